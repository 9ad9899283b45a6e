/*
 * Script-callable module exposed as "UI", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class UI_API extends ApiModule {
	public UI_API(AppcloudActivity activity) {
		super(activity);
	}
}
