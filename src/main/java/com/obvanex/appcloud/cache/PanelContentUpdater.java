/*
 * Runnable that holds one panel with its attribute object and content array, and applies both to
 * that panel when run. Because the values are captured in the constructor, the update can be
 * created in one place and run later.
 */
package com.obvanex.appcloud.cache;

import com.obvanex.appcloud.core.appui.api.SideMenuAPI;
import com.obvanex.appcloud.core.appui.api.ToolPanelAPI;

import com.obvanex.appcloud.core.appui.clazz.UiModule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把属性和内容设置到侧边菜单或工具面板
 */
final class PanelContentUpdater implements Runnable {

	final BadgeLoader owner;
	final UiModule panel;
	final JSONObject attributes;
	final JSONArray content;
	
	PanelContentUpdater(BadgeLoader owner, UiModule panel, JSONObject attributes, JSONArray content) {
		this.owner = owner;
		this.panel = panel;
		this.attributes = attributes;
		this.content = content;
	}

    @Override
    public final void run() {
    	
        // A SideMenuAPI panel takes both values in one call. Any other panel is cast to
        // ToolPanelAPI and gets its attributes before its content, so a panel implementing neither
        // interface throws ClassCastException.
        if (this.panel instanceof SideMenuAPI) {
        	((SideMenuAPI)panel).setAttrAndContent(this.attributes, this.content);
        	
        } else {
	    	((ToolPanelAPI)this.panel).setAttribute(this.attributes);
			((ToolPanelAPI)this.panel).setContent(this.content);
        }
    }
}
