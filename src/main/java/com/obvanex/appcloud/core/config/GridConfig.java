/*
 * Reads a gallery style JSON object once into final fields, with a default for each missing key:
 * picture type, not aligned to top, no autoplay, visible, a 3000 ms interval, default height and
 * three columns.
 */
package com.obvanex.appcloud.core.config;

import com.obvanex.appcloud.cache.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 画廊样式（图片、封面、缩略图三种画廊共用），由 GalleryPanel 的样式 JSON 读出
 */
public final class GridConfig {

	/** "picture"、"coverflow" 或 "grid" */
	public final String type;
	/** 网页是否移到画廊下方 */
	public final boolean alignTop;
	public final boolean autoPlay;
	public final boolean visible;
	/** 幻灯片每次滑动的速度（像素/秒） */
	public final int flingDistance;
	/** 幻灯片间隔（毫秒） */
	public final int interval;
	/** 画廊高度（dp），0 为默认 */
	public final int height;
	public final int columns;
	public final JSONArray items;

	public GridConfig(JSONObject style) {
		type = style.optString("type", "picture");
		alignTop = style.optBoolean("alignTop", false);
		autoPlay = style.optBoolean("autoPlay", false);
		visible = style.optBoolean("visible", true);
		// The default speed is four screen widths per second, e.g. 2880 when screenWidth is 720.
		flingDistance = style.optInt("flingDistance", DisplayUtils.screenWidth * 4);
		interval = style.optInt("interval", 3000);
		height = style.optInt("height", 0);
		columns = style.optInt("columns", 3);
		JSONArray list = style.optJSONArray("items");
		// items is never null: a missing or non-array value gives an empty array.
		items = list != null ? list : new JSONArray();
	}
}
