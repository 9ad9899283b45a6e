/*
 * Hands badge data for a fixed item array to BadgeLoader.applyBadges once a request returns. A
 * null result or a destroyed activity ends the call with no change; any other result must be a
 * Map.
 */
package com.obvanex.appcloud.cache;

import java.util.Map;

import org.json.JSONArray;

final class DataCallbackTask implements ResultCallback {
	final BadgeLoader owner;

	final JSONArray items;

	DataCallbackTask(BadgeLoader owner, JSONArray items) {
		this.owner = owner;
		this.items = items;
	}

	/**
	 * 数据请求返回后调用该函数，设置角标
	 */
	public final void onResult(Object data) {
		if (data == null || owner.activity.destroyed)
			return;
		BadgeLoader.applyBadges(owner, items, (Map) data);
	}
}
