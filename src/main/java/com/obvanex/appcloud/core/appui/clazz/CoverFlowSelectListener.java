/*
 * Keeps the album title and time labels of a CoverFlowGallery in step with the selected cover,
 * reading both from the JSON that is stored as the item view's tag.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.obvanex.appcloud.cache.JsonUtils;

import org.json.JSONObject;

/**
 * Classname: CoverFlowSelectListener<br>
 * 类功能描述: 专辑封面选中事件</br>
 */

final class CoverFlowSelectListener implements OnItemSelectedListener {
	CoverFlowSelectListener(CoverFlowGallery gallery) {
		this.gallery = gallery;
	}

	final CoverFlowGallery gallery;

	@Override
	public final void onItemSelected(AdapterView parent, View v,
			int position, long id) {
		JSONObject customData = (JSONObject) v.getTag();
		// A missing key falls back to an empty string, so the label is cleared rather than keeping
		// the previous album's text.
		String albumName = JsonUtils.getString(customData, "albumName", "");
		String publishTime = JsonUtils.getString(customData, "publishTime", "");
		gallery.mAlbumName.setText(albumName);
		gallery.mAlbumTime.setText(publishTime);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
