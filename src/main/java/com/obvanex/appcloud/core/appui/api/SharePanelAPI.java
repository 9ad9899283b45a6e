/*
 * Share panel module. It creates one paged button layout on first use, passes it attributes and
 * content, and hides it when the content is null or empty.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.layout.PagedScrollLayout;

/**
 * 分享面板：分页的按钮表格（PagedScrollLayout）；没有按钮时隐藏
 */
public final class SharePanelAPI extends ToolPanelAPI {

	public PagedScrollLayout layout;

	public SharePanelAPI(AppcloudActivity activity) {
		super(activity);
	}

	private PagedScrollLayout layout() {
		if (layout == null)
			layout = new PagedScrollLayout(activity);
		return layout;
	}

	public void setAttribute(JSONObject attr) {
		layout().bindConfig(attr);
	}

	public void setContent(JSONArray content) {
		// Visibility is set before binding, so an empty list is still bound after the panel is
		// hidden.
		layout().container.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
		layout().bindData(content);
	}
}
