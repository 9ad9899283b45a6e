/*
 * Script-callable module exposed as "Camera", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class Camera_API extends ApiModule {
	public Camera_API(AppcloudActivity activity) {
		super(activity);
	}
}
