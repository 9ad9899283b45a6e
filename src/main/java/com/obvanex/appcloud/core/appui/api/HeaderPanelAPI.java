/*
 * Header toolbar module that styles the top bar view and fills it with buttons from node content.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;

/**
 * 页头：按钮在标题栏（R.id.top）中
 */
public final class HeaderPanelAPI extends ToolPanelAPI {

	public HeaderPanelAPI(AppcloudActivity activity) {
		super(activity);
	}

	public void setAttribute(JSONObject attr) {
		applyBar(activity.findViewById(R.id.top), attr);
	}

	public void setContent(JSONArray content) {
		// fill removes every child of the top view first, not only earlier buttons.
		fill((ViewGroup) activity.findViewById(R.id.top), content);
	}
}
