/*
 * Script-callable module exposed as "Util", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Util_API extends ApiModule {
	public Util_API(AppcloudActivity activity) {
		super(activity);
	}
}
