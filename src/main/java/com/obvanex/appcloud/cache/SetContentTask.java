/*
 * Sets a JSON content array on a panel passed as a general UiModule. Side menus are skipped; any
 * other module is cast to ToolPanelAPI, so it must implement that interface.
 */
package com.obvanex.appcloud.cache;

import com.obvanex.appcloud.core.appui.api.ToolPanelAPI;
import com.obvanex.appcloud.core.appui.clazz.UiModule;
import com.obvanex.appcloud.core.appui.api.SideMenuAPI;

import org.json.JSONArray;

/**
 * 设置内容
 */
final class SetContentTask implements Runnable {

	final BadgeLoader owner;
	final JSONArray content;
	final UiModule panel;

	SetContentTask(BadgeLoader owner, UiModule panel, JSONArray content) {
		this.owner = owner;
		this.panel = panel;
		this.content = content;
	}

	public final void run() {
		if (!(panel instanceof SideMenuAPI)) {
			((ToolPanelAPI) panel).setContent(content);
		}
	}

}
