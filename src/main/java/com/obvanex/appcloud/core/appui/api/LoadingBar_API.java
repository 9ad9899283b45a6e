/*
 * Script-callable module exposed as "LoadingBar", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class LoadingBar_API extends ApiModule {
	public LoadingBar_API(AppcloudActivity activity) {
		super(activity);
	}
}
