/*
 * Menu toolbar module. On first use it creates a button bar under the title bar and moves the web
 * view below that bar. It then styles and fills the bar from node content. switchMenu marks the
 * button that matches an address and opens that page.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.UrlUtils;
import com.obvanex.appcloud.core.common.ActivityCallback;
import com.obvanex.appcloud.core.layout.StyledButton;

/**
 * 菜单：标题栏下的一排按钮，网页移到它的下面
 */
public final class MenuPanelAPI extends ToolPanelAPI {

	LinearLayout bar;

	public MenuPanelAPI(AppcloudActivity activity) {
		super(activity);
	}

	private LinearLayout bar() {
		if (bar == null) {
			bar = new LinearLayout(activity);
			// The bar needs a generated id so the web view can be laid out relative to it.
			bar.setId(View.generateViewId());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// This runs only when the bar is first created; the web view's layout params must be
			// RelativeLayout params for the cast below.
			lp.addRule(RelativeLayout.BELOW, R.id.top);
			((ViewGroup) activity.rootView).addView(bar, lp);
			((RelativeLayout.LayoutParams) activity.webView.getLayoutParams()).addRule(RelativeLayout.BELOW, bar.getId());
		}
		return bar;
	}

	public void setAttribute(JSONObject attr) {
		applyBar(bar(), attr);
	}

	public void setContent(JSONArray content) {
		fill(bar(), content);
	}

	/** 选中地址为 href 的菜单按钮并打开名为 href 的页面；cb 在页面载入完时调用 */
	public void switchMenu(String href, ActivityCallback cb) {
		for (int i = 0; i < buttons.size(); i++) {
			StyledButton btn = (StyledButton) buttons.get(i);
			boolean same = UrlUtils.isSameUrl(href, btn.style.href);
			// Only buttons whose selection actually changes are restyled.
			if (btn.isSelectedState() != same)
				btn.applySelection(same);
		}
		// The callback is set before openPage so the loader already has it when loading finishes.
		if (cb != null)
			activity.pageLayout.pageLoader.setCallback(cb);
		activity.pageLayout.openPage(AppConstants.PREFIX_PAGE + href);
	}
}
