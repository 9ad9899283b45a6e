/*
 * Finishes a gallery image load by showing the bitmap only when it belongs to the gallery's
 * currently selected view. In that case it sets the bitmap and the adapter's scale type on the
 * view, refreshes the zoom overlay if zoom is enabled, clears the adapter's loading flag and
 * passes the item's url to removeLoadingUrl. Views are matched by tag, so each gallery view must
 * carry, as its tag, the same JSONObject that arrives here as obj.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.loader.ImageLoadListener;

import org.json.JSONObject;

/**
 * Applies a loaded bitmap only if the item's view is the gallery's selected view; otherwise
 * nothing changes and the task stays queued.
 */
final class PictureLoadCallback implements ImageLoadListener {

	PictureLoadCallback(PictureAdapter adapter){
		this.adapter = adapter;
	}

	final PictureAdapter adapter;

	/**
	 * @see com.obvanex.appcloud.loader.ImageLoadListener#onLoaded(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final void onLoaded(Object resource, Object obj) {
		JSONObject itemObj = (JSONObject)obj;
		ImageView selectedView = (ImageView)adapter.pictureGallery.getSelectedView();
		// JSONObject does not override equals, so this finds only the view tagged with this very
		// object.
		ImageView loadView = (ImageView) adapter.pictureGallery.findViewWithTag(obj);
		
		if (resource != null && loadView != null && loadView == selectedView) {
			selectedView.setImageBitmap((Bitmap) resource);
			selectedView.setScaleType(adapter.scaleType);
			
			// Refreshes the zoom overlay when zooming is enabled.
			if (adapter.photoZoom != null && adapter.photoZoom.isEnabled()) {
				adapter.photoZoom.showSelectedView();
	        }
			// Clears the flag that blocks slideshow flings and drops the finished task.
			adapter.setLoading(false);
			String url = JsonUtils.getString(itemObj, "url", null);
			adapter.removeLoadingUrl(url);
		}
	}

}
