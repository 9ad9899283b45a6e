/*
 * Opens the link attached to a cover-flow item, but only when the tapped item is already the
 * selected one. A first tap on a side cover just selects it, and a second tap navigates.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obvanex.appcloud.cache.JsonUtils;

import org.json.JSONObject;

/**
 * Classname: CoverFlowItemClickListener<br>
 * 类功能描述: 专辑跳转事件</br>
 */

final class CoverFlowItemClickListener implements OnItemClickListener {
	CoverFlowItemClickListener(CoverFlowGallery gallery) {
		this.gallery = gallery;
	}

	final CoverFlowGallery gallery;

	@Override
	public final void onItemClick(AdapterView parent, View v,
			int position, long id) {
		if (gallery.mCoverFlowGallery.getSelectedItemPosition() == position) {
			// Item views carry their JSON data as the view tag. href and target go to the
			// activity's schemaRouter, and a missing or empty href does nothing.
			JSONObject customData = (JSONObject) v.getTag();
			if (customData != null) {
				String href = JsonUtils.getString(customData, "href", null);
				String target = JsonUtils.getString(customData, "target", null);
				if (href != null && href.length() > 0) {
					gallery.mActivity.schemaRouter.dispatchUrl(href, target);
				}
			}
		}

	}
}
