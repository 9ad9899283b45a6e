/*
 * Script-callable module exposed as "Comment", adding no operations of its own.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;

public final class CommentAPI extends ApiModule {
	public CommentAPI(AppcloudActivity activity) {
		super(activity);
	}
}
