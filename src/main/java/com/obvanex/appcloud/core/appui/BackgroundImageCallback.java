/*
 * Receives a finished background image for BackgroundManager. The key is checked against the
 * target view's tag, so the result for a background that has since been replaced is dropped.
 * Otherwise the bitmap is cached under the key and the manager's drawable is rebuilt on the view.
 */
package com.obvanex.appcloud.core.appui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.loader.ImageLoadListener;

/**
 * 背景图片下载完成：放入 BitmapCache，仍是当前背景时重新设置背景
 */
final class BackgroundImageCallback implements ImageLoadListener {

	final BackgroundManager manager;
	final String key;

	BackgroundImageCallback(BackgroundManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}

	@Override
	public void onLoaded(Object image, Object param) {
		// A null image also leaves the view unchanged.
		if (image == null || !key.equals(manager.targetView.getTag()))
			return;
		BitmapCache.getInstance(manager.activity).put(key, (Bitmap) image);
		manager.bgDrawable = new BitmapDrawable(manager.activity.getResources(), (Bitmap) image);
		manager.targetView.setBackgroundDrawable(manager.buildDrawable());
	}
}
