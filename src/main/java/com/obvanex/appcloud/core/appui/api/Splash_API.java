/*
 * Script-callable module exposed as "Splash", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Splash_API extends ApiModule {
	public Splash_API(AppcloudActivity activity) {
		super(activity);
	}
}
