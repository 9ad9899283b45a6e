/*
 * Script-callable module exposed as "EBook", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class EBook_API extends ApiModule {
	public EBook_API(AppcloudActivity activity) {
		super(activity);
	}
}
