/*
 * Script-callable module exposed as "Dialog", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Dialog_API extends ApiModule {
	public Dialog_API(AppcloudActivity activity) {
		super(activity);
	}
}
