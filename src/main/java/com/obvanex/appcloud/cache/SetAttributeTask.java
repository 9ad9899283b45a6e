/*
 * Wraps applying a JSON attribute object to the tool panel as a Runnable that can run later.
 */
package com.obvanex.appcloud.cache;

import org.json.JSONObject;

/**
 * 设置工具面板样式
 */

final class SetAttributeTask implements Runnable {

	final BadgeLoader owner;
	final JSONObject attributes;

	SetAttributeTask(BadgeLoader owner, JSONObject attribute) {
		this.owner = owner;
		this.attributes = attribute;
	}

	public final void run() {
		owner.activity.ui.toolPanel.setAttribute(attributes);
	}

}
