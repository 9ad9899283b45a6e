/*
 * Keeps, in static fields shared by the whole process, the activity and source of the last web
 * (map) page opened; callers write and read them directly.
 */
package com.obvanex.appcloud.core.common.web;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 最近一次打开网页（地图）的界面和来源
 */
public final class MapInfo {
	public static AppcloudActivity activity;
	public static String source;
}
