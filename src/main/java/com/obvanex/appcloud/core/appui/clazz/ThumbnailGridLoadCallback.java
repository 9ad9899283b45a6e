/*
 * Receives a finished thumbnail download, clears its loading mark and puts the result into the
 * grid cell that is still tagged with the same JSON item. A result is dropped when no cell carries
 * that tag any more.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.loader.ThumbnailLoadListener;

import org.json.JSONObject;

/**
 * Classname: ThumbnailGridLoadCallback<br>
 */

final class ThumbnailGridLoadCallback implements
		ThumbnailLoadListener {

	ThumbnailGridLoadCallback(ThumbnailGridAdapter adapter, String photoKey) {
		this.adapter = adapter;
		this.photoKey = photoKey;
	}

	final ThumbnailGridAdapter adapter;
	final String photoKey;

	@Override
	public final void onThumbnailLoaded(int error, Object obj, Object param) {
		JSONObject json = (JSONObject) param;
		String photoUrl = JsonUtils.getString(json, "small_photo", null);
		// Cleared before the view lookup, so a later preload can retry this url even when no cell
		// shows it.
		adapter.removeLoadingUrl(photoUrl);
		ImageView imageView = (ImageView) adapter.gridView
				.findViewWithTag(param);
		if (imageView == null) {
			return;
		}
		// No bitmap with error 0 shows the failure image. No bitmap with any other error leaves
		// the cell as it is.
		if (obj == null && error == 0) {
			imageView.setImageResource(R.drawable.load_failed);
		} else if (obj != null) {
			Bitmap bm = (Bitmap) obj;
			Bitmap scaled = DisplayUtils.scaleBitmap(bm, adapter.itemWidth,
					adapter.itemHeight);
			// A bitmap is cached only when scaling changed it, under photoKey and the adapter's
			// current cell size.
			if (scaled != bm) {
				BitmapCache.getInstance(adapter.activity).put(
						BitmapCache.buildKey(photoKey,
								adapter.itemWidth, adapter.itemHeight),
						scaled);
			}
			imageView.setImageBitmap(scaled);
		}
	}
}
