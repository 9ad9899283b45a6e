/*
 * Supplies ImageViews for a looping picture gallery from a JSON array of items with url and
 * small_photo fields. With two or more items getCount reports Integer.MAX_VALUE, and positions are
 * folded back into the array by modulo. Each view shows the full bitmap from BitmapCache if
 * present, else the small one, else a placeholder. Each view also starts ImageLoader jobs for its
 * item and its neighbours. Pending jobs sit in loadTasks, newest first, capped at three, and the
 * loading flag is read through isLoading.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.CacheManifest;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.loader.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PictureAdapter extends ImageListAdapter {

	PictureGallery pictureGallery;
	MultiTouchController photoZoom;
	
	/**
	 * Applied to new views and to small-bitmap previews; the placeholder uses FIT_XY instead.
	 */
	ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

	public PictureAdapter(AppcloudActivity activity) {
		super(activity);
	}

	/**
	 * Set true at the start of every getView call and cleared there only when the full bitmap is
	 * already cached.
	 */
	private volatile boolean loading;
	
	private String currentUrl;

	/**
	 * Holds ImageLoadTask entries, with index 0 the most recently started.
	 */
	protected ArrayList loadTasks = new ArrayList();

	private int getRealPosition(int position) {
		// Maps a virtual gallery position to a data index; with 5 items, position 12 maps to 2. An
		// empty array gives 0.
		return getDataCount() == 0 ? 0 : position % getDataCount();
	}

	private void loadImageIfNeeded(JSONObject itemObj) {
		if (itemObj != null) {		
			String url = JsonUtils.getString(itemObj, "url", null);
			if (url != null) {
				// Loads when the url is not in the memory cache, or when the manifest does not
				// list it as TYPE_CACHED.
				if (!BitmapCache.getInstance(activity).contains(url)
					||CacheManifest.getInstance().getResourceType(url) != AppConstants.TYPE_CACHED) {
					loadImage(itemObj);
				}
			}
		}
	}

	private void loadImage(JSONObject itemObj) {
		if (itemObj != null) {		
			String url = JsonUtils.getString(itemObj, "url", null);
			if (url != null) {
				// Skips the url if a task for it is already queued, so each url has one loader in
				// the list.
				if (!checkAndMarkLoading(url)) {
					boolean hasCacheFile = BitmapCache.getInstance(activity).hasCachedFile(url);
					// The network is allowed only when no cached file exists for the url.
					boolean networkEnable = !hasCacheFile;
					ImageLoader loader = new ImageLoader(activity, itemObj, networkEnable,itemWidth, itemHeight, false, new PictureLoadCallback(this));
					loader.start(new String[] { url });

					loadTasks.add(0, new ImageLoadTask(this, url, loader)); 
					Log.i("loadImg", "addUrl:" + url); 					

					// keep at most 3 pending loads, sparing the one for the current url
					while (loadTasks.size() > 3) {
						ImageLoadTask imageLoadTask = (ImageLoadTask)loadTasks.get(loadTasks.size()-1); 
						if(imageLoadTask.url.equals(currentUrl)){
							imageLoadTask = (ImageLoadTask)loadTasks.get(loadTasks.size()-2); 
						}
						if (!imageLoadTask.loader.isFinished()) { 
							imageLoadTask.loader.cancel(); 
							Log.i("loadImg", "Cancel Url:" + imageLoadTask.url); 
						} 
						loadTasks.remove(imageLoadTask); 
						Log.i("loadImg", "cancel remove Url:" + imageLoadTask.url); 
					} 
				}
			}
		}
	}

	public final int getDataCount() {
		return items != null ? items.length() : 0;
	}
	
	public final void setScaleType(ImageView.ScaleType scaleType){
		this.scaleType = scaleType;
	}
	
	public final void setPhotoZoom(MultiTouchController photoZoom){
		this.photoZoom = photoZoom;
	}
	
	public final synchronized void setLoading(boolean b) {
		loading = b;
    }
	
	/**
	 * Returns whether a load task for the url is already queued.
	 */
	@Override
	protected final boolean checkAndMarkLoading(String currentUrl) {
		// Only reads the list; the task itself is queued by loadImage.
		boolean loading = false;

		for (int i = 0; i < loadTasks.size(); i++) {
			if (((ImageLoadTask)loadTasks.get(i)).url.equals(currentUrl)) {
				loading = true;
				break;
			}
		}

		return loading;
	}
	
	public final void cancelAllLoads() {
		// Cancels every loader but leaves the tasks in the list.
		for (int i = 0; i < loadTasks.size(); i++) {
			((ImageLoadTask) loadTasks.get(i)).loader.cancel();
		}
	}

	@Override
	protected final void removeLoadingUrl(String url) {
        // Removes only the first task with this url.
        for (int i = 0; i < loadTasks.size(); i++) { 
            if (((ImageLoadTask)loadTasks.get(i)).url.equals(url)) { 
                loadTasks.remove(i); 
                Log.i("loadImg", "removeLoaded:" + url);
                break; 
            } 
        } 
    } 

	public final synchronized boolean isLoading() {
	        return loading;
	}
	
	@Override
	public final int getCount() {
		// No items gives 0, and one item gives 1 with no looping. Two or more give
		// Integer.MAX_VALUE, so the gallery can scroll endlessly.
		return items == null || items.length() == 0 ? 0 : items.length() == 1 ? 1
				: Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		int count = getDataCount();
		// Returns the boxed data index, computed the same way as getRealPosition.
		return count == 0 ? 0 : position % count;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// The parent from the first call is kept and cast to PictureGallery.
		if(pictureGallery == null){
			pictureGallery = (PictureGallery) parent;
		}
		
		ImageView imageView;
		if (convertView == null) {
				imageView = new ImageView(activity);
				imageView.setBackgroundColor(Color.TRANSPARENT);
				imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
				imageView.setScaleType(scaleType);
		} else {
			imageView = (ImageView) convertView;
		}
		
		JSONObject itemObj = JsonUtils.getJsonObject(items, getRealPosition(position));
		
		// The tag carries the item JSON, which PictureGalleryItemClickListener reads for href and
		// target.
		imageView.setTag(itemObj);
		
		String url = JsonUtils.getString(itemObj, "url", null);
		String smallUrl = JsonUtils.getString(itemObj, "small_photo", null);
		Bitmap bm = BitmapCache.getInstance(activity).get(url);
		setLoading(true);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			setLoading(false);
		} else {
			Bitmap smallBm = BitmapCache.getInstance(activity).get(smallUrl);
			if (smallBm != null) {
				imageView.setImageBitmap(smallBm);
				// Restores the scale type, since a recycled view may still carry FIT_XY from the
				// placeholder.
				imageView.setScaleType(scaleType);
			} else {
				imageView.setImageResource(R.drawable.default_load_new);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		currentUrl = url;
		// Even with a bitmap shown, the image is reloaded when the manifest marks its url as
		// network or fallback.
		if ((bm == null || AppConstants.TYPE_NETWORK == CacheManifest.getInstance().getResourceType(url) || CacheManifest.getInstance().getResourceType(url) == AppConstants.TYPE_FALLBACK)
				) {
			loadImage(itemObj);
		}
		
		// Neighbours are prefetched without wrapping: the first item has no previous one and the
		// last has no next.
		if (getRealPosition(position) < (items.length()-1)) {
			loadImageIfNeeded(JsonUtils.getJsonObject(items, getRealPosition(position) + 1));
		}
		if (getRealPosition(position) > 0) {
			loadImageIfNeeded(JsonUtils.getJsonObject(items, getRealPosition(position) - 1));
		}
		
		return imageView;
	}
	
	
}
