/*
 * Shared base for toolbar modules. Each subclass sends attributes to applyBar on its own bar view
 * and sends content to fill. fill rebuilds the bar's buttons and the buttons list, which
 * subclasses then search by address.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.core.layout.StyledButton;

/**
 * 工具面板（页头、页脚、菜单、分享）：属性和按钮内容由节点设置
 */
public abstract class ToolPanelAPI extends ApiModule {

	/** 面板中的按钮，按内容的顺序 */
	public final ArrayList buttons = new ArrayList();

	protected ToolPanelAPI(AppcloudActivity activity) {
		super(activity);
	}

	public abstract void setAttribute(JSONObject attr);

	public abstract void setContent(JSONArray content);

	/** 隐藏广告 */
	public void hideAdsView() {
		activity.adContainer.setVisibility(View.GONE);
	}

	/** 面板条的属性：bgColor、height（dip）、visible */
	protected static void applyBar(View bar, JSONObject attr) {
		if (attr == null)
			return;
		// A result of -2 leaves the background unchanged.
		int color = AppConstants.parseColor(attr.optString("bgColor", null));
		if (color != -2)
			bar.setBackgroundColor(color);
		// The height is given in dip and converted to pixels; without the key the current height
		// stays.
		if (attr.has("height"))
			bar.getLayoutParams().height = DisplayUtils.dipToPx(attr.optInt("height"));
		// Without a visible key the bar keeps its current state, but INVISIBLE counts as not
		// visible and becomes GONE.
		bar.setVisibility(attr.optBoolean("visible", bar.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
		bar.requestLayout();
	}

	/** 用 content 重建 bar 中的按钮；LinearLayout 中按钮平分宽度，RelativeLayout 中按样式放置（没有规则时居中） */
	protected final void fill(ViewGroup bar, JSONArray content) {
		// Both are cleared together so the list always matches the bar's children; null content
		// leaves an empty bar.
		bar.removeAllViews();
		buttons.clear();
		for (int i = 0; content != null && i < content.length(); i++) {
			JSONObject item = content.optJSONObject(i);
			// Non-object entries are skipped, so a button's index in the list can differ from its
			// content index.
			if (item == null)
				continue;
			StyledButton btn = new StyledButton(activity);
			btn.loadStyle(item);
			btn.applyStyle();
			buttons.add(btn);
			if (bar instanceof LinearLayout) {
				// Width 0 with weight 1 splits the row evenly, so three buttons each get a third.
				bar.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			} else if (btn.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				bar.addView(btn);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				bar.addView(btn, lp);
			}
		}
	}
}
