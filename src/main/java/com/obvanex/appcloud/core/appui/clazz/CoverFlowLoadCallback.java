/*
 * Finishes a cover load. It clears the adapter's loading mark for the url and finds the image view
 * tagged with the same item JSON. It then shows a reflected copy of the bitmap there and caches it
 * under the key given at creation.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.loader.ImageLoadListener;

import org.json.JSONObject;

/**
 * Classname: CoverFlowLoadCallback<br>
 * 类功能描述: 专辑封面加载回调</br>
 */

final class CoverFlowLoadCallback implements ImageLoadListener {
	
	CoverFlowLoadCallback(CoverFlowAdapter adapter, ViewGroup container, String imageKey) {
		this.adapter = adapter;
		this.container = container;
		this.imageKey = imageKey;
	}

	final CoverFlowAdapter adapter;
	final ViewGroup container;
	final String imageKey;

	@Override
	public final void onLoaded(Object data, Object task_param) {
		// A null result returns before anything else, so the loading mark stays in place.
		if (data == null) {
			return;
		}
		JSONObject json = (JSONObject) task_param;
		String url = JsonUtils.getString(json, "url", null);
		adapter.removeLoadingUrl(url);
		Bitmap bitmap = (Bitmap) data;
		// The view is matched by the tag object the adapter set, so a view recycled for another
		// item no longer matches and is left alone.
		ImageView iv = (ImageView) container.findViewWithTag(task_param);
		if (iv != null) {
			Bitmap reflectedBitmap = DisplayUtils.createReflectedBitmap(bitmap);
			iv.setImageBitmap(reflectedBitmap);
			// 缓存专辑封面
			BitmapCache.getInstance(adapter.activity).put(
					imageKey + "_reflect", reflectedBitmap);
		}
	}
}
