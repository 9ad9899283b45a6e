/*
 * Script module for audio: it remembers whether a new playlist should start playing, replaces the
 * shared PlaylistManager items, and then stops playback, plays from the first track, or only
 * refreshes the playlist panel.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.multimedia.PlaylistManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音频模块：播放器样式和节点给出的播放列表
 */
public final class Audio_API extends ApiModule {

	/** 设置播放列表后是否从第一首开始播放（样式 autoPlay，默认是） */
	private boolean autoPlay = true;

	public Audio_API(AppcloudActivity activity) {
		super(activity);
	}

	public void setStyle(JSONObject style) {
		// A null style, or one without autoPlay, turns autoplay back on.
		autoPlay = style == null || style.optBoolean("autoPlay", true);
	}

	public int getPlaylistSize() {
		return PlaylistManager.getInstance().getItems().size();
	}

	/** 换上播放列表，按样式自动播放；空列表停止播放 */
	public void setPlaylistAuto(JSONArray list) {
		PlaylistManager.getInstance().setItems(list);
		// The size is read after setItems, so the check sees the new list.
		if (getPlaylistSize() == 0)
			activity.playerApi.stop();
		else if (autoPlay)
			activity.playerApi.playPos(0);
		else
			activity.playerUi.getPlaylistPanel().refresh();
	}
}
