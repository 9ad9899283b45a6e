/*
 * Applies a style to an audio component. When a playlist object is supplied and the player is
 * empty, it also fills the player automatically from the array under BadgeLoader.PLAYLIST_KEY.
 */
package com.obvanex.appcloud.cache;

import com.obvanex.appcloud.core.appui.api.Audio_API;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置样式并且设置自动播放列表
 */
final class SetAudioStyleTask implements Runnable {

	final BadgeLoader owner;
	final Audio_API audio;
	final JSONObject style;
	final JSONObject playlist;

	SetAudioStyleTask(BadgeLoader owner, Audio_API audio, JSONObject style,
			JSONObject playlist) {
		this.owner = owner;
		this.audio = audio;
		this.style = style;
		this.playlist = playlist;
	}

	public final void run() {
		audio.setStyle(style);
		// A player that already has entries keeps them; a missing key passes null to
		// setPlaylistAuto.
		if (playlist != null && audio.getPlaylistSize() <= 0) {
			JSONArray list = JsonUtils.opt(playlist,
					BadgeLoader.PLAYLIST_KEY, (JSONArray) null);
			audio.setPlaylistAuto(list);
		}
	}

}
