/*
 * Horizontal scroller holding one row: the menu, then a screen-wide content view. The open flag
 * picks the scroll position, 0 to show the menu or menuWidth to hide it, and both refresh and
 * onLayout apply it. Touch scrolling is turned off, so only toggle moves the view. initViews must
 * run before the first layout, or there is no row and menuWidth is still 0.
 */
package com.obvanex.appcloud.core.layout;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.DisplayUtils;

/**
 * 侧边菜单的滑动视图：左边是菜单，右边是内容视图。关上时内容占满屏幕，打开时内容滑到右边露出菜单。
 * 只由 toggle 移动，不跟手指滚动。
 */
public final class SideMenuScrollView extends HorizontalScrollView {

	private int menuWidth;
	private boolean open = false;
	private GridView menuGrid;

	public SideMenuScrollView(AppcloudActivity activity) {
		super(activity);
		setHorizontalScrollBarEnabled(false);
	}

	/** views[0] 为菜单，views[1] 为内容；width 为菜单宽度（不是正数时用半屏） */
	public final void initViews(View[] views, GridView grid, int width) {
		menuGrid = grid;
		menuWidth = width > 0 ? width : DisplayUtils.screenWidth / 2;
		LinearLayout row = new LinearLayout(getContext());
		row.addView(views[0], new LinearLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		// The content is one screen wide, so when scrolled to menuWidth it fills the screen and
		// the menu sits off the left edge.
		row.addView(views[1], new LinearLayout.LayoutParams(DisplayUtils.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final boolean isOpen() {
		return open;
	}

	public final void toggle() {
		open = !open;
		refresh();
	}

	/** 按开关状态放好位置 */
	public final void refresh() {
		// Also redraws the menu grid's item views so they match the new state.
		scrollTo(open ? 0 : menuWidth, 0);
		if (menuGrid != null)
			menuGrid.invalidateViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reapplies the position after each layout, so the open or closed state holds whenever the
		// view is laid out again.
		scrollTo(open ? 0 : menuWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here and in onTouchEvent means the scroller never drags; touches still
		// reach the menu and the content.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
