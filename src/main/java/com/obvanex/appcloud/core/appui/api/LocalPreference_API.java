/*
 * Script-callable module exposed as "LocalPreference", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class LocalPreference_API extends ApiModule {
	public LocalPreference_API(AppcloudActivity activity) {
		super(activity);
	}
}
