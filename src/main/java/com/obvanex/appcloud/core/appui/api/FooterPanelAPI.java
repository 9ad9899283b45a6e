/*
 * Footer toolbar module. Attributes style the layout_bottom view, and content rebuilds a
 * horizontal row of equal-width buttons, which is added to that view once and then reused.
 * hasColumn lets callers find the footer button that points at a given address.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.UrlUtils;
import com.obvanex.appcloud.core.layout.StyledButton;

/**
 * 页脚：按钮平分底部栏（R.id.layout_bottom）
 */
public final class FooterPanelAPI extends ToolPanelAPI {

	private LinearLayout row;

	public FooterPanelAPI(AppcloudActivity activity) {
		super(activity);
	}

	public void setAttribute(JSONObject attr) {
		applyBar(activity.findViewById(R.id.layout_bottom), attr);
	}

	public void setContent(JSONArray content) {
		// The row is created with the first content and kept, so later calls only refill it.
		if (row == null) {
			row = new LinearLayout(activity);
			((ViewGroup) activity.findViewById(R.id.layout_bottom)).addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		fill(row, content);
	}

	public boolean hasContentInited() {
		return !buttons.isEmpty();
	}

	/** 地址相同的按钮的 viewId，没有时 -1 */
	public int hasColumn(String url) {
		for (int i = 0; i < buttons.size(); i++) {
			StyledButton btn = (StyledButton) buttons.get(i);
			// The first match in content order wins.
			if (UrlUtils.isSameUrl(url, btn.style.href))
				return btn.style.viewId;
		}
		return -1;
	}
}
