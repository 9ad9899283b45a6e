/*
 * Builds absolute paths inside the app's internal files directory. Everything lives in an
 * "appcloud" folder there, and sub folders are created when first asked for.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录：uiAttri.xml、resList、徽标、图片缓存和 res 资源都在缓存目录下
 */
public final class PathUtils {

	/** 随应用复制的资源目录 */
	public static final String RES_DIR = "res";
	/** 徽标缓存目录 */
	public static final String badgeDir = "badge";

	/** 应用的根目录 */
	public static String getRootDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** 缓存目录下的 sub 目录（sub 为空时为缓存目录本身），不存在时建立 */
	public static String getCachePath(Context context, String sub) {
		File dir = new File(getRootDir(context), "appcloud");
		if (sub != null && sub.length() > 0)
			dir = new File(dir, sub);
		// mkdirs runs on every call and its result is ignored; getCachePath(ctx, "images") gives
		// <files>/appcloud/images.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
