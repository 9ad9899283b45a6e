/*
 * Builds the root view's background from a JSON config holding a mask color and a background image
 * key. apply parses the config, resets both layers, then makes or reuses a screen-sized bitmap
 * filled with the mask color and looks the image up in BitmapCache. buildDrawable stacks the image
 * under the mask when both exist. When the image is not cached, or its manifest type is not local,
 * a download is started with a BackgroundImageCallback that receives this manager and the key.
 */
package com.obvanex.appcloud.core.appui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.CacheManifest;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.download.ResourceDownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主窗口背景和Mask的实现
 * 背景配置：{"mask":颜色, "bgimage":图片地址}，mask为"-2"时不设置mask
 */
public final class BackgroundManager {
	
	public static String backgroundKey = "background";
	
	/**背景图片
	 * */
	Drawable bgDrawable = null;
	AppcloudActivity activity;
	private Canvas canvas;
	private Bitmap maskBitmap;
	/**要设置背景和mask的view，为Activity的view*/
	View targetView;
	
	public BackgroundManager(AppcloudActivity activity) {
		this.activity = activity;
		targetView = this.activity.layoutManager.rootView;
		canvas = new Canvas();
	}
	
	/**
	 * 同时有mask和bgimage时，的处理办法
	 * @return
	 */
	final Drawable buildDrawable(){
		// The image is the first layer so the mask bitmap draws over it; with neither layer the
		// result is null, which clears the background.
		Drawable drawable = null;
		if (maskBitmap!=null && bgDrawable!=null) {
			drawable = new LayerDrawable(new Drawable[]{bgDrawable, new BitmapDrawable(activity.getResources(), maskBitmap)});
		} else if(maskBitmap != null){
			drawable = new BitmapDrawable(activity.getResources(), maskBitmap);
		} else if(bgDrawable != null){
			drawable = bgDrawable;
		}
		return drawable;
	}
	
	public final void apply(String json){
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unparseable JSON is only logged, so the current background and both layer fields stay as
		// they were.
		if (jObj != null) {
			// -2 marks no mask. It changes only when the mask string is present, non-empty and not
			// "-2"; a parsed color equal to -2 still counts as no mask.
			int maskColor = -2;
			// Both layers are cleared first so that a config without a mask or image drops the
			// previous one.
			maskBitmap = null;
			bgDrawable = null;
			String maskString = JsonUtils.getString(jObj, "mask", null);
			if (maskString == null || maskString.length() == 0 || maskString.equals("-2")) {
				 
			}else{
				maskColor = AppConstants.parseColor(maskString);
			}
			if (jObj!= null && jObj.has("mask") && maskColor != -2) {
				// Mask bitmaps are cached under the color's hex string, for example opaque black
				// -16777216 becomes "ff000000", so each color is drawn only once.
				maskBitmap = BitmapCache.getInstance(activity).get(Integer.toHexString(maskColor));
				if (maskBitmap == null) {
					// The mask covers the full screen size from DisplayUtils, and ARGB_4444 keeps
					// an alpha channel so a translucent color stays translucent.
					maskBitmap = Bitmap.createBitmap(DisplayUtils.screenWidth , DisplayUtils.screenHeight , Bitmap.Config.ARGB_4444);
					canvas.setBitmap(maskBitmap);
					canvas.drawColor(maskColor);
					BitmapCache.getInstance(activity).put(Integer.toHexString(maskColor), maskBitmap);
				}
			}
			String bgImageKey = JsonUtils.getString(jObj, "bgimage", null);
			// The view tag holds the current image key, which is null when none is configured.
			targetView.setTag(bgImageKey);
			if (bgImageKey!=null && bgImageKey.length() > 0) {
				Bitmap bgBitmap = BitmapCache.getInstance(activity).get(bgImageKey);
				// The background is set at once from the cache. If the bitmap is missing, the
				// BitmapDrawable wraps null and no image is shown.
				targetView.setBackgroundDrawable(null);
				bgDrawable = new BitmapDrawable(activity.getResources(), bgBitmap);
				targetView.setBackgroundDrawable(buildDrawable());
				
				CacheManifest cm = CacheManifest.getInstance();
				int type = cm.getResourceType(bgImageKey);
				// A download starts when the image is not cached or its type is not TYPE_LOCAL;
				// the Boolean argument tells the task whether the cached bitmap was missing.
				if (bgBitmap == null || type != AppConstants.TYPE_LOCAL) {
					new ResourceDownloadTask(activity, null, false, Boolean.valueOf(bgBitmap == null),
							new BackgroundImageCallback(this, bgImageKey)).download(new String[]{bgImageKey});
				}
			}else{
				targetView.setBackgroundDrawable(buildDrawable());
			}
		}
	}
}
