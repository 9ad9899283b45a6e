/*
 * Script-callable module exposed as "Activity", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Activity_API extends ApiModule {
	public Activity_API(AppcloudActivity activity) {
		super(activity);
	}
}
