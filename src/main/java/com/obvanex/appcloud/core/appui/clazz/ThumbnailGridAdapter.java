/*
 * Grid adapter that shows the small_photo thumbnails of JSON items at cell size. A bitmap comes
 * from BitmapCache under a size-specific key, or is scaled from the raw cached bitmap, and
 * otherwise a placeholder is shown. Downloads start in preloadThumbnails for the visible window.
 * This happens once on the first getView after a reload request, and again through
 * ThumbnailScrollListener whenever scrolling stops. Results are delivered to
 * ThumbnailGridLoadCallback.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.CacheManifest;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.loader.ImageLoader;

import org.json.JSONObject;

/**
 * Classname: ThumbnailGridAdapter<br>
 */

public final class ThumbnailGridAdapter extends ImageListAdapter {
	public ThumbnailGridAdapter(AppcloudActivity activity) {
		super(activity);
		// A 120x120 cell replaces the parent's screen-sized default until setItemSize is called.
		this.itemWidth = 120;
		this.itemHeight = 120;
	}

	private boolean reloadRequested;

	public final void requestReload() {
		reloadRequested = true;
	}

	/**
	 * Visible window shared with ThumbnailScrollListener, which updates it while scrolling and
	 * sets scrollChanged.
	 */
	GridView gridView;
	int firstVisible;
	int visibleCount;
	boolean scrollChanged;

	public final void preloadThumbnails(int firstVisible, int visibleCount) {
		if (items == null) {
			return;
		}
		// Walks only the window and stops at the end of items.
		for (int i = 0; i < visibleCount; ++i) {
			if (i + firstVisible >= items.length()) {
				break;
			}
			JSONObject item = JsonUtils.getJsonObject(items, i + firstVisible);
			String thumb_url = JsonUtils.getString(item, "small_photo", null);
			boolean inCache = BitmapCache.getInstance(activity)
					.contains(thumb_url)
					|| BitmapCache.getInstance(activity).contains(
					BitmapCache.buildKey(thumb_url,
							itemWidth, itemHeight));
			// A load starts when neither the raw nor the scaled bitmap is in memory, or when the
			// manifest does not record the url as an image, and checkAndMarkLoading shows that no
			// load is already running. The boolean passed after item is true when there is no
			// cached file for the scaled key.
			if ((!inCache || CacheManifest.getInstance()
					.getResourceType(thumb_url) != AppConstants.RESOURCE_TYPE_IMAGE)
					&& !checkAndMarkLoading(thumb_url)) {
				new ImageLoader(
						activity,
						item,
						!BitmapCache.getInstance(activity)
								.hasCachedFile(BitmapCache
										.buildKey(thumb_url,
												itemWidth, itemHeight)),
						itemWidth, itemHeight, true, new ThumbnailGridLoadCallback(
								this, thumb_url)).start(new String[]{thumb_url});
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// The first call after construction or requestReload captures the parent grid, attaches
		// the scroll listener and preloads.
		if (gridView == null || reloadRequested) {
			reloadRequested = false;
			gridView = (GridView) parent;
			if (gridView != null) {
				gridView.setOnScrollListener(new ThumbnailScrollListener(this));
			}
			firstVisible = 0;

			 // Estimates how many cells fit on screen from areas: a 720x1280 screen with 120x120
			 // cells gives 921600/14400 = 64.
			 visibleCount = (DisplayUtils.screenHeight * DisplayUtils.screenWidth) / (itemWidth * itemHeight);

			preloadThumbnails(firstVisible, visibleCount);
		}

		if (convertView == null) {
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));
			imageView.setScaleType(ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}

		JSONObject item = JsonUtils.getJsonObject(items, position);
		// The JSON item is the tag, so click listeners can read href and the load callback can
		// find this view with findViewWithTag.
		imageView.setTag(item);

		String thumb_url = JsonUtils.getString(item, "small_photo", null);
		Bitmap bitmap = BitmapCache.getInstance(activity).get(
				BitmapCache.buildKey(thumb_url,
						itemWidth, itemHeight));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			Bitmap raw = BitmapCache.getInstance(activity).get(thumb_url);
			if (raw != null) {
				Bitmap scaled = DisplayUtils.scaleBitmap(raw, itemWidth, itemHeight);
				// A bitmap is cached under the sized key only when scaling actually changed it.
				if (scaled != raw) {
					BitmapCache.getInstance(activity).put(
							BitmapCache.buildKey(thumb_url,
									itemWidth, itemHeight), scaled);
				}
				imageView.setImageBitmap(scaled);
			} else {
				imageView.setImageResource(R.drawable.default_load_grid);
			}
		}

		return imageView;
	}
}
