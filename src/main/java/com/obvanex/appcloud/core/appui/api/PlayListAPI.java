/*
 * Script-callable module exposed as "PlayList", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class PlayListAPI extends ApiModule {
	public PlayListAPI(AppcloudActivity activity) {
		super(activity);
	}
}
