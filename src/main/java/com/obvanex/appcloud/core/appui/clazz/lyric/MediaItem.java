/*
 * Track read from a JSON object with optString, so every missing key becomes an empty string,
 * except that a missing title falls back to name. Two items are equal when both id and url match;
 * hashCode uses url alone, which stays consistent because equal items always share a url.
 */
package com.obvanex.appcloud.core.appui.clazz.lyric;

import org.json.JSONObject;

/**
 * 播放列表中的一首曲目
 */
public final class MediaItem {

	public final String id;
	/** 列表中显示的名字 */
	public final String name;
	private final String title;
	/** 音频、页面和歌词的地址 */
	public final String url, pageUrl, lyric;

	public MediaItem(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		title = json.optString("title", name);
		url = json.optString("url");
		pageUrl = json.optString("pageUrl");
		lyric = json.optString("lyric");
	}

	public final String getTitle() {
		return title;
	}

	public final String getPageUrl() {
		return pageUrl;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MediaItem && id.equals(((MediaItem) o).id) && url.equals(((MediaItem) o).url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}
}
