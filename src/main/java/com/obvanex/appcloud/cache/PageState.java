/*
 * Holds one cached page snapshot: JSON sections for root, body, tool panel and navigation, plus a
 * map from integer view id to each view's JSON state. clone makes an independent copy by
 * round-tripping every JSON object through its text form, and viewsToArray flattens the view map
 * into an array whose objects carry their ids.
 */
package com.obvanex.appcloud.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面缓存对象
 * 
 */
public final class PageState implements Cloneable {

	/** 视图状态信息 */
	Map views = new HashMap();

	/** 根节点数据 */
	JSONObject rootData;
	/** 内容节点数据 */
	JSONObject bodyData;
	/** 工具面板数据 */
	JSONObject panelData;

	/** 单/多任务视图数据 */
	JSONObject navData;

	/** 取得页面状态内容视图对象池 */
	public final Map getViews() {
		return this.views;
	}

	/** 工具面板数据 */
	public final void setPanelData(JSONObject panel) {
		this.panelData = panel;
	}

	public final JSONArray viewsToArray() {
		// Each stored view object gets a viewId field added in place, since node is the map's own
		// value; entries with a non-Integer key or non-JSON value are skipped, and whatever was
		// collected is returned.
		if (views == null)
			return null;
		JSONArray jsonViews = new JSONArray();
		JSONObject node = new JSONObject();
		try {
			Iterator i = views.entrySet().iterator();
			while (i.hasNext()) {
				try {
					Map.Entry e = (Map.Entry) i.next();
					int key = (Integer) e.getKey();
					node = (JSONObject) e.getValue();
					node.put("viewId", key);
					jsonViews.put(node);
				} catch (Exception ex) {
				}
			}
		} finally {
			return jsonViews;
		}
	}

	/** 单/多任务数据 */
	public final void setNavData(JSONObject data) {
		this.navData = data;
	}

	/** 取得页面状态工具面板数据 */
	public final JSONObject getPanelData() {
		return panelData;
	}

	/**
	 * 根节点数据
	 */
	public final void setRootData(JSONObject data) {
		this.rootData = data;
	}

	/**
	 * 导航数据
	 */
	public final JSONObject getNavData() {
		return navData;
	}

	/**
	 * 内容节点数据
	 * 
	 * @param data
	 */
	public final void setBodyData(JSONObject data) {
		this.bodyData = data;
	}

	/**
	 * 根节点数据
	 */
	public final JSONObject getRootData() {
		return rootData;
	}

	/**
	 * 内容节点数据
	 */
	public final JSONObject getBodyData() {
		return bodyData;
	}

	/**
	 * Serializing and reparsing gives a copy that shares no nested objects with source; null or
	 * unparsable text yields null.
	 */
	private static JSONObject copyJson(JSONObject source) {
		JSONObject newData = null;
		if (source != null) {
			try {
				newData = new JSONObject(source.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newData;
	}

	public final Object clone() {
		PageState newObject = null;
		try {
			// super.clone copies only field references, so each JSON field and the view map are
			// then replaced by copies to keep the clone independent.
			newObject = (PageState) (super.clone());

			if (rootData != null)
				newObject.setRootData(copyJson(rootData));

			if (bodyData != null)
				newObject.setBodyData(copyJson(bodyData));

			if (panelData != null)
				newObject.setPanelData(copyJson(panelData));

			if (navData != null)
				newObject.setNavData(copyJson(navData));

			if (views != null)
				newObject.views = copyViews(views);
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return newObject;
	}

	private static Map copyViews(Map viewsMap) {
		Map result = new HashMap();
		Iterator itr = viewsMap.keySet().iterator();
		while (itr.hasNext()) {
			Integer key = (Integer) itr.next();
			JSONObject data = (JSONObject) viewsMap.get(key);
			data = copyJson(data);
			// Null values and values that fail to copy are left out, so the copied map can hold
			// fewer entries than the original.
			if (data != null)
				result.put(key, data);
		}
		return result;
	}
}
