/*
 * Acts on a tap only when it hits the item the gallery already has selected, reading that item's
 * JSON from the view tag. A non-blank href other than the text null is dispatched with its target
 * through the activity's schemaRouter. Otherwise, when single-picture viewing is on, the context
 * menu display is toggled.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obvanex.appcloud.cache.JsonUtils;

import org.json.JSONObject;

final class PictureGalleryItemClickListener implements OnItemClickListener {

	PictureGalleryItemClickListener(PictureGallery gallery){
		this.gallery = gallery;
	}

	final PictureGallery gallery;

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// Taps on any other visible item are ignored.
		if (gallery.mPictureGallery.getSelectedItemPosition() == position) {
			JSONObject itemObject = (JSONObject) v.getTag();
			if(itemObject != null){
				String href = JsonUtils.getString(itemObject, "href", null);
				String target = JsonUtils.getString(itemObject, "target", null);
				if(href != null && href.trim().length() > 0 && !href.trim().equalsIgnoreCase("null")){
					gallery.mActivity.schemaRouter.dispatchUrl(href, target);
				}else{
					if (gallery.mActivity.layoutManager.styleConfig.isViewSinglePicFlag()) {
						gallery.changeContextMenuDisplay();
					}
				}
			}
		}	
	}

}
