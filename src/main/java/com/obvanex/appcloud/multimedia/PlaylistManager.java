/*
 * Lazily creates one process-wide playlist under a class lock. getItems returns the live list
 * rather than a copy, so AudioPlayer sees every replacement in place.
 */
package com.obvanex.appcloud.multimedia;

import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.core.appui.clazz.lyric.MediaItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：全应用一份；清空和设置都在同一个列表对象上进行
 */
public final class PlaylistManager {

	private static PlaylistManager instance;
	/**
	 * Raw list of MediaItem objects; it is never replaced, only cleared and refilled.
	 */
	private final ArrayList items = new ArrayList();

	public static synchronized PlaylistManager getInstance() {
		if (instance == null)
			instance = new PlaylistManager();
		return instance;
	}

	public final List getItems() {
		return items;
	}

	/** 用JSON数组（每项一首曲目）替换列表 */
	public final void setItems(JSONArray list) {
		items.clear();
		// A null array leaves the list empty, and non-object entries are skipped, so list
		// positions can differ from array indexes.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json != null)
				items.add(new MediaItem(json));
		}
	}

	/**
	 * 清空列表
	 * 
	 * @param stop 是否同时停止播放
	 */
	public final void clear(boolean stop) {
		items.clear();
		// Stopping goes through the application's player API and is skipped silently when either
		// of them is not set.
		if (stop && AppConstants.application != null && AppConstants.application.playerApi != null)
			AppConstants.application.playerApi.stop();
	}
}
