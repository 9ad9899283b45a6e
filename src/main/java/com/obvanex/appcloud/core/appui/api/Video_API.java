/*
 * Script-callable module exposed as "Video", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Video_API extends ApiModule {
	public Video_API(AppcloudActivity activity) {
		super(activity);
	}
}
