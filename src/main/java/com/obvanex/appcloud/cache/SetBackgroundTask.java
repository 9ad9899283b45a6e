/*
 * Hands the background JSON as text to the page layout's background; background must be non-null,
 * since toString is called on it.
 */
package com.obvanex.appcloud.cache;

import org.json.JSONObject;

/**
 * 设置视图背景
 */

final class SetBackgroundTask implements Runnable {

	final BadgeLoader owner;

	final JSONObject background;

	SetBackgroundTask(BadgeLoader owner, JSONObject background) {
		this.owner = owner;
		this.background = background;
	}

	public final void run() {
		owner.pageLayout.background.apply(background.toString());
	}

}
