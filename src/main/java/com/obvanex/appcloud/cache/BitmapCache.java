/*
 * A lazily created, process-wide bitmap cache. It holds an in-memory LRU keyed by string and maps
 * keys to files in an images folder under the app cache directory. For files it only builds paths
 * and checks that they exist; it does not read or write them.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 图片缓存：内存中按键（图片地址等）保存位图，下载的图片文件保存在缓存目录的 images 下
 */
public final class BitmapCache {

	private static BitmapCache instance;
	private final String fileDir;
	/** 按字节计算大小，最多用可用内存的 1/8 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private BitmapCache(Context context) {
		fileDir = PathUtils.getCachePath(context, "images");
	}

	public static synchronized BitmapCache getInstance(Context context) {
		// The first caller's context fixes the file directory for the process.
		if (instance == null)
			instance = new BitmapCache(context);
		return instance;
	}

	/** 缩放后图片的键 */
	public static String buildKey(String url, int w, int h) {
		// E.g. "a.png", 100, 50 -> "a.png_100x50".
		return url + "_" + w + "x" + h;
	}

	/** 内存中的位图，没有时返回 null */
	public Bitmap get(String key) {
		return key == null ? null : memory.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null)
			memory.put(key, bitmap);
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	/** 文件缓存中是否有 key 的图片 */
	public boolean hasCachedFile(String key) {
		return key != null && fileOf(key).exists();
	}

	/** key 在文件缓存中的文件 */
	public File fileOf(String key) {
		// The name is the hex hash plus the length, e.g. hash 255 and length 10 -> "ff_10".
		// Different keys with the same hash and length share one file.
		return new File(fileDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
	}
}
