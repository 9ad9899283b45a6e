/*
 * Receives a result object and, unless it is null or the host is destroyed, casts it to a Map and
 * hands it with the stored names array to BadgeLoader.updatePanels.
 */
package com.obvanex.appcloud.cache;

import java.util.Map;

import org.json.JSONArray;

/**
 * 把返回的映射结果交给BadgeLoader更新面板
 */
final class MapResultCallback implements ResultCallback {

	final BadgeLoader owner;
	final JSONArray names;
	
	MapResultCallback(BadgeLoader owner, JSONArray names) {

		this.owner = owner;
		this.names = names;
	}

    @Override
    public final void onResult(Object obj) {
    	
    	// Returning before the cast means a null result or a destroyed host leaves every panel as
    	// it was.
    	if (obj == null || this.owner.host.destroyed) return;
    	
    	Map updatedPanels = (Map)obj;
		
        this.owner.updatePanels(this.names, updatedPanels);
    }
}
