/*
 * WebView subclass whose only change is turning on JavaScript at construction, so page scripts can
 * run.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.webkit.WebView;

/**
 * 应用的网页视图，启用脚本
 */
public class AppcloudWebview extends WebView {

	public AppcloudWebview(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}
}
