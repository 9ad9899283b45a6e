/*
 * Script-callable module exposed as "Webview", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Webview_API extends ApiModule {
	public Webview_API(AppcloudActivity activity) {
		super(activity);
	}
}
