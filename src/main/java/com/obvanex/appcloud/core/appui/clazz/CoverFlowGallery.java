/*
 * Vertical cover-flow view. On top, a Gallery of reflected covers built from the style items takes
 * the spare height. Below it, two centered text lines hold the album name and time. The selection
 * and click listeners receive this view and use its fields.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.config.GridConfig;

/**
 * Classname: CoverFlowGallery<br>
 * 类功能描述: 专辑封面画廊，下面显示选中专辑的名字和发布时间</br>
 */

public final class CoverFlowGallery extends LinearLayout {

	final AppcloudActivity mActivity;
	final Gallery mCoverFlowGallery;
	final TextView mAlbumName;
	final TextView mAlbumTime;

	public CoverFlowGallery(AppcloudActivity activity, GridConfig style, int coverSize) {
		super(activity);
		mActivity = activity;
		setOrientation(VERTICAL);
		CoverFlowAdapter adapter = new CoverFlowAdapter(activity);
		// 倒影画在封面下方，占封面一半高
		adapter.setItemSize(coverSize, coverSize * 3 / 2);
		adapter.setItems(style.items);
		mCoverFlowGallery = new Gallery(activity);
		mCoverFlowGallery.setAdapter(adapter);
		// Items other than the selected one are drawn at 60 percent opacity.
		mCoverFlowGallery.setUnselectedAlpha(0.6f);
		mCoverFlowGallery.setOnItemSelectedListener(new CoverFlowSelectListener(this));
		mCoverFlowGallery.setOnItemClickListener(new CoverFlowItemClickListener(this));
		// Height 0 with weight 1 gives the gallery whatever height the two text lines leave.
		addView(mCoverFlowGallery, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mAlbumName = new TextView(activity);
		mAlbumTime = new TextView(activity);
		mAlbumName.setTextColor(Color.WHITE);
		mAlbumTime.setTextColor(Color.LTGRAY);
		mAlbumName.setGravity(Gravity.CENTER);
		mAlbumTime.setGravity(Gravity.CENTER);
		addView(mAlbumName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mAlbumTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
