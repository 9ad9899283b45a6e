/*
 * Script-callable module exposed as "PopupWindow", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class PopupWindow_API extends ApiModule {
	public PopupWindow_API(AppcloudActivity activity) {
		super(activity);
	}
}
