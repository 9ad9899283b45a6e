/*
 * Holds app-wide constants for node URLs, load modes, href prefixes, targets and intent extras,
 * plus two parsing helpers. The static application field is set in AppcloudActivity.onCreate and
 * read by helpers that need a Context, so it is null before then.
 */
package com.obvanex.appcloud.cache;

import android.graphics.Color;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 全局常量
 */
public final class AppConstants {

	/** 主界面，也作为全局Context */
	public static AppcloudActivity application;

	/** 配置文件（assets中，每行 key=value） */
	public static final String CONFIG_FILE = "appcloud.properties";
	public static final String APP_PATH_SEPARATOR = "app?appid=";
	/** 节点地址：root_path + NODE_PATH + 查询参数 + "&node=" + 节点名 */
	public static final String NODE_PATH = "node?";
	/** 单图参数，cid 紧随其后 */
	public static final String PIC_PARAM = "cid=";
	public static final String SINGLE_PIC_SUFFIX = "&single=1";

	/** 节点载入模式 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_CACHE_ONLY = 1;
	public static final int MODE_NETWORK_ONLY = 2;

	/** CacheManifest.getResourceType 的结果 */
	public static final int LOAD_DEFAULT = 0;
	public static final int LOAD_CACHE = 1;
	public static final int LOAD_NETWORK = 2;
	/**
	 * These aliases share values: local, cached, image and default all equal LOAD_DEFAULT (0),
	 * network is 2 and fallback is 1, so comparing them cannot tell one alias from another.
	 */
	public static final int TYPE_LOCAL = LOAD_DEFAULT;
	public static final int TYPE_CACHED = LOAD_DEFAULT;
	public static final int RESOURCE_TYPE_IMAGE = LOAD_DEFAULT;
	public static final int DEFAULT_RESOURCE_TYPE = LOAD_DEFAULT;
	public static final int TYPE_NETWORK = LOAD_NETWORK;
	public static final int TYPE_FALLBACK = LOAD_CACHE;

	/** href 前缀 */
	public static final String PREFIX_NOTE = "note:";
	public static final String PREFIX_CSSP = "cssp:";
	public static final String PREFIX_HIDE = "hide:";
	public static final String PREFIX_TAB = "tab:";
	public static final String PREFIX_MENU = "menu:";
	public static final String PREFIX_PAGE = "page:";
	public static final String PREFIX_COMPONENT = "component:";
	public static final String PREFIX_EXEC = "exec:";
	public static final String PREFIX_FUNCTION = "function:";

	/** 打开方式 */
	public static final String TARGET_NOTE = "note://";
	public static final String TARGET_CSSP = "cssp";
	public static final String TARGET_HIDE = "hide";
	public static final String TARGET_TAB = "tab";
	public static final String TARGET_MENU = "menu";

	/** 地图地址 */
	public static final String MAP_URL_PREFIX = "http://maps.google.com";
	public static final String MAP_URL_PREFIX_CN = "http://ditu.google.cn";
	public static final String MAP_URL_PREFIX_AMAP = "http://m.amap.com";

	/** OtherWebActivity 的参数 */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_IS_ALBUM = "is_album";
	public static final String EXTRA_POSITION = "position";
	/** 专辑页地址后缀 */
	public static final String URL_SUFFIX = "&view=album";

	/**
	 * 去掉空白和 "#" 之后的部分；没有协议时加上 http://
	 */
	public static String normalizeUrl(String url) {
		String u = url.trim();
		int hash = u.indexOf('#');
		if (hash >= 0)
			u = u.substring(0, hash);
		if (u.indexOf("://") < 0 && !u.startsWith("javascript:"))
			u = "http://" + u;
		return u;
	}

	/**
	 * "#RRGGBB"、"#AARRGGBB" 或十进制整数；无法解析时返回 -2（不设颜色）
	 */
	public static int parseColor(String color) {
		// Null, empty or blank input gives -2.
		if (color == null || color.trim().length() == 0)
			return -2;
		String c = color.trim();
		try {
			if (c.startsWith("#"))
				return Color.parseColor(c);
			// Decimal text is read as a long and cast, so "4294901760" (0xFFFF0000) becomes opaque
			// red as an ARGB int. Values beyond 32 bits keep only their low 32 bits.
			return (int) Long.parseLong(c);
		} catch (Exception e) {
			return -2;
		}
	}
}
