/*
 * Applies a JSON style to a gallery by passing its text form, so the style object must be
 * non-null.
 */
package com.obvanex.appcloud.cache;

import com.obvanex.appcloud.core.appui.api.Gallery_API;

import org.json.JSONObject;

/**
 * 设置画廊样式
 */
final class SetGalleryStyleTask implements Runnable {

	final BadgeLoader owner;
	final Gallery_API gallery;
	final JSONObject style;

	SetGalleryStyleTask(BadgeLoader owner, Gallery_API gallery,
			JSONObject style) {
		this.owner = owner;
		this.gallery = gallery;
		this.style = style;
	}

	public final void run() {
		gallery.setStyle(style.toString());
	}

}
