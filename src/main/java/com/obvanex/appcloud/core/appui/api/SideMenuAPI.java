/*
 * Side menu module. It adds a SideMenuLayout to the main layout when the first non-empty content
 * arrives, applies its data and a remembered background color, and toggles the menu open or shut.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.core.layout.SideMenuScrollView;
import com.obvanex.appcloud.core.layout.SideMenuLayout;

/**
 * 侧边菜单：菜单在左，内容视图滑开时露出它
 */
public final class SideMenuAPI extends ApiModule {

	public SideMenuLayout menu;
	/**
	 * -2 means no color has been given, so the background is left alone.
	 */
	private int bgColor = -2;

	public SideMenuAPI(AppcloudActivity activity) {
		super(activity);
	}

	public boolean isInited() {
		return menu != null && menu.getChildCount() > 0;
	}

	public int hasColumn(String url) {
		return SideMenuLayout.findIdByUrl(url);
	}

	public void setAttrAndContent(JSONObject attr, JSONArray content) {
		// Null or empty content changes nothing and leaves any existing menu as it was.
		if (content == null || content.length() == 0)
			return;
		if (menu == null) {
			menu = new SideMenuLayout(activity);
			activity.mainLayout.addView(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		menu.applyData(attr, content);
		// Passing null reapplies the stored color to the new or refreshed menu without reading any
		// attributes.
		setAttribute(null);
	}

	/** 侧边栏属性：bgColor */
	public void setAttribute(JSONObject attr) {
		if (attr != null)
			bgColor = AppConstants.parseColor(attr.optString("bgColor", null));
		if (menu != null && bgColor != -2)
			menu.setBackgroundColor(bgColor);
	}

	/** 打开或关上侧边菜单 */
	public void showOrHideSidebar() {
		// This does nothing until the menu has children; the first child must be a
		// SideMenuScrollView or the cast fails.
		if (isInited())
			((SideMenuScrollView) menu.getChildAt(0)).toggle();
	}
}
