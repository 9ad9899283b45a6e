/*
 * Wraps applying a JSON attribute object to the side bar as a Runnable that can run later.
 */
package com.obvanex.appcloud.cache;

import org.json.JSONObject;

/**
 * 设置侧边栏样式
 */
final class SetSideBarAttributeTask implements Runnable {

	final BadgeLoader owner;
	final JSONObject attributes;

	SetSideBarAttributeTask(BadgeLoader owner, JSONObject attributes) {
		this.owner = owner;
		this.attributes = attributes;
	}

	public final void run() {
		owner.activity.ui.sideBar.setAttribute(attributes);
	}

}
