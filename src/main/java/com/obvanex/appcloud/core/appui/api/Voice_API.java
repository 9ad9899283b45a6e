/*
 * Script-callable module exposed as "Voice", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Voice_API extends ApiModule {
	public Voice_API(AppcloudActivity activity) {
		super(activity);
	}
}
