/*
 * Base for native layouts. The constructor creates a FrameLayout container and adds it to the
 * activity's root view; subclasses then add views through addContent and fill them from JSON
 * through bindConfig and bindData. layoutType and layoutStyle are public and start at type 1 and
 * one row of five columns.
 */
package com.obvanex.appcloud.core.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生布局的基类：container 放在界面的内容视图（RelativeLayout）中
 */
public abstract class BaseLayout {

	/** 行数和列数，默认 1 行 5 列 */
	public static final class LayoutStyle {
		public int rowCount = 1;
		public int columnCount = 5;
	}

	public final AppcloudActivity activity;
	public final FrameLayout container;
	public int layoutType = 1;
	public final LayoutStyle layoutStyle = new LayoutStyle();

	public BaseLayout(AppcloudActivity activity) {
		this.activity = activity;
		// rootView must be a ViewGroup; the container spans the full width, wraps its content's
		// height and is given RelativeLayout parameters.
		container = new FrameLayout(activity);
		((ViewGroup) activity.rootView).addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addContent(View view) {
		container.addView(view);
	}

	/** 读 rowCount、columnCount（不是正数时不用） */
	public void bindConfig(JSONObject jo) {
		if (jo == null)
			return;
		// A missing key keeps the current value, and a value below 1 is raised to 1: rowCount 0 or
		// -3 becomes 1.
		layoutStyle.rowCount = Math.max(1, jo.optInt("rowCount", layoutStyle.rowCount));
		layoutStyle.columnCount = Math.max(1, jo.optInt("columnCount", layoutStyle.columnCount));
	}

	/**
	 * Subclasses build their content from the array.
	 */
	public abstract void bindData(JSONArray array);
}
