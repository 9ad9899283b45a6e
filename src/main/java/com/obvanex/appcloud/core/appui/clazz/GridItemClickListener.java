/*
 * Handles taps in an AlbumGridView. It marks the tapped cell as selected, then either calls the
 * JavaScript function named in the item's href with the cell position, or, when there is no href,
 * opens the album page in OtherWebActivity at that position.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obvanex.appcloud.activity.OtherWebActivity;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.JsonUtils;

import org.json.JSONObject;

final class GridItemClickListener implements OnItemClickListener {

	GridItemClickListener(AlbumGridView grid) {
		this.grid = grid;
	}
	final AlbumGridView grid;

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		parent.setSelection(position);
		// Redraws the grid so the cell picks up the selection highlight.
		grid.adapter.notifyDataSetChanged();
		JSONObject customData = (JSONObject) v.getTag();
		if (customData != null) {
			String href = JsonUtils.getString(customData, "href", null);
			String target = JsonUtils.getString(customData, "target", null);

			if (href != null && href.length() > 0) {
				// Only the text up to and including the first parenthesis is kept, and the
				// position is appended: href showPhoto('a') at position 4 becomes
				// javascript:showPhoto(4). An href without a parenthesis does nothing.
				int index = href.indexOf("(");
				if (-1 != index) {
					String callPrefix = href.substring(0, index + 1);
					grid.activity.schemaRouter.dispatchUrl(
							"javascript:" + callPrefix + position + ")", target);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(grid.activity, OtherWebActivity.class);
				intent.putExtra(AppConstants.EXTRA_IS_ALBUM, true);
				// The album page URL is the web view's current URL plus URL_SUFFIX, and the slide
				// animations are applied after startActivity.
				intent.putExtra(AppConstants.EXTRA_URL, grid.activity.webView.getUrl()
						+ AppConstants.URL_SUFFIX);
				intent.putExtra(AppConstants.EXTRA_POSITION, position);
				grid.activity.startActivity(intent);
				grid.activity.overridePendingTransition(
						android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
	}
}
