/*
 * Two static entry points. The four-argument open only logs the node, count and extras. The
 * two-argument open hands the href to the activity's SchemaRouter.
 */
package com.obvanex.appcloud.cache;

import android.util.Log;

import java.util.Map;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 打开地址；四个参数的形式只记录节点的切换（节点由 NodeNavigator 载入，这里不再打开）
 */
public final class UrlOpener {

	/** 记录节点切换事件 */
	public static void open(AppcloudActivity activity, String node, int count, Map extras) {
		Log.i("UrlOpener", "node:" + node + " count:" + count + (extras == null ? "" : " " + extras));
	}

	/** 按 href 的前缀和目标打开地址 */
	public static void open(AppcloudActivity activity, String url) {
		activity.schemaRouter.handleHref(url);
	}
}
