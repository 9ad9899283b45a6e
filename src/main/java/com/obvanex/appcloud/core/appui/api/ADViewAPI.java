/*
 * Script-callable module exposed as "ADView", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class ADViewAPI extends ApiModule {
	public ADViewAPI(AppcloudActivity activity) {
		super(activity);
	}
}
