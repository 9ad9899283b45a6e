/*
 * Supplies cover-flow image views. Each position shows a reflected cover from the bitmap cache;
 * when only the plain bitmap is cached, the reflection is built from it and cached. Otherwise a
 * placeholder is shown while an ImageLoader fetches the image, and CoverFlowLoadCallback later
 * fills it in.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.loader.ImageLoader;

import org.json.JSONObject;

/**
 * Classname: CoverFlowAdapter<br>
 * 类功能描述: 专辑封面适配器，封面带倒影</br>
 */

public final class CoverFlowAdapter extends ImageListAdapter {

	public CoverFlowAdapter(AppcloudActivity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; only new ones get a size and scale type.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		JSONObject item = items.optJSONObject(position);
		// 选中和加载回调按标签找到这张封面
		imageView.setTag(item);
		String url = item == null ? null : item.optString("url", null);
		BitmapCache cache = BitmapCache.getInstance(activity);
		// Reflections are cached under the url plus "_reflect", separately from the plain bitmap.
		Bitmap reflected = cache.get(url + "_reflect");
		if (reflected == null && cache.get(url) != null) {
			reflected = DisplayUtils.createReflectedBitmap(cache.get(url));
			cache.put(url + "_reflect", reflected);
		}
		if (reflected != null) {
			imageView.setImageBitmap(reflected);
		} else {
			imageView.setImageResource(R.drawable.default_load_new);
			// checkAndMarkLoading allows one load per url at a time, and the callback clears the
			// mark. The third loader argument is true only when no cached file exists.
			if (url != null && !checkAndMarkLoading(url)) {
				new ImageLoader(activity, item, !cache.hasCachedFile(url), itemWidth, itemHeight, false,
						new CoverFlowLoadCallback(this, parent, url)).start(new String[] { url });
			}
		}
		return imageView;
	}
}
