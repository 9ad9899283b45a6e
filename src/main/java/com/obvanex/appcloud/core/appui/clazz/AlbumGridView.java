/*
 * Grid of thumbnails built from a GridConfig. It shows or hides itself as the config says, sizes
 * its cells from the screen width and column count, fills a ThumbnailGridAdapter with the config
 * items and sends taps to GridItemClickListener.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.core.config.GridConfig;

/**
 * 缩略图列表
 */
public final class AlbumGridView extends GridView {
	public GridConfig config;
	ThumbnailGridAdapter adapter;
	AppcloudActivity activity;

	public AlbumGridView(Context context, GridConfig config) {
		super(context);
		this.config = config;
		activity = (AppcloudActivity) context;
		setOnItemClickListener(new GridItemClickListener(this));
		adapter = new ThumbnailGridAdapter(activity);
		setAdapter(adapter);
		setVisibility(config.visible ? View.VISIBLE : View.GONE);
		setBackgroundDrawable(null);
		setSelector(R.drawable.sharder);

		setNumColumns(config.columns);
		int spacing = 5;
		setVerticalSpacing(spacing);
		setHorizontalSpacing(spacing);

		// 设置原图尺寸
		if (config.columns > 0) {
			// Cell size uses integer division. With screen width 720, 3 columns and spacing 5,
			// width is (720-4*5)/3 = 233 and height is (720-4*3)/3 = 236. It is skipped when there
			// are no columns, which avoids dividing by zero and keeps the adapter's 120x120
			// default.
			adapter.setItemSize(
					(DisplayUtils.screenWidth - (config.columns + 1) * spacing)
							/ config.columns, (DisplayUtils.screenWidth - (config.columns + 1)
							* (spacing - 2))
							/ config.columns);
		}

		// Set before the items arrive, so the adapter's next getView rebinds its scroll listener
		// and preloads the visible thumbnails.
		adapter.requestReload();
		adapter.setItems(config.items);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		setLayoutParams(params);

	}

}
