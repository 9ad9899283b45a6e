/*
 * Script module that forwards gallery style JSON to a single GalleryPanel created along with the
 * module.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.GalleryPanel;

/**
 * 画廊模块：页面脚本的 Gallery.setStyle 和节点的 "gallery"
 */
public final class Gallery_API extends ApiModule {

	final GalleryPanel panel;

	public Gallery_API(AppcloudActivity activity) {
		super(activity);
		// There is one panel per module, so repeated setStyle calls reuse it.
		panel = new GalleryPanel(activity);
	}

	/** 按样式 JSON 显示画廊，见 GalleryPanel */
	public void setStyle(String style) {
		panel.setStyle(style);
	}
}
