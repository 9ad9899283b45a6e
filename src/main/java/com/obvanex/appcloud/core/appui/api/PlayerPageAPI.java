/*
 * Script module for the player window. It shows and hides the player area and builds the player
 * panel the first time it is shown. On later shows it refreshes the panel with the current track.
 * The playlist and web pages the window hosts are also built on first request.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.PlayerPanel;
import com.obvanex.appcloud.core.appui.PlaylistPanel;
import com.obvanex.appcloud.core.layout.LayoutArea;
import com.obvanex.appcloud.core.layout.PullToRefreshWebView;

/**
 * 播放窗口模块：建立播放窗口和它的播放列表、网页两页
 */
public final class PlayerPageAPI extends ApiModule {

	/** 播放窗口，第一次显示时建立 */
	public PlayerPanel playerPanel;
	private PlaylistPanel playlistPanel;
	private PullToRefreshWebView webPanel;

	public PlayerPageAPI(AppcloudActivity activity) {
		super(activity);
	}

	public PlaylistPanel getPlaylistPanel() {
		if (playlistPanel == null)
			playlistPanel = new PlaylistPanel(activity);
		return playlistPanel;
	}

	public View getPlaylistView() {
		return getPlaylistPanel().getPanelView();
	}

	public PullToRefreshWebView getWebPanel() {
		if (webPanel == null)
			webPanel = new PullToRefreshWebView(activity);
		return webPanel;
	}

	/** 显示播放窗口，换上播放器的当前曲目 */
	public void showPlayer() {
		activity.layoutManager.showArea(LayoutArea.PLAYER, true);
		// On the first show the panel is only constructed; on later shows the player's current
		// item is pushed into it, unless there is none.
		if (playerPanel == null)
			playerPanel = new PlayerPanel(activity);
		else if (activity.playerApi.getCurrentItem() != null)
			playerPanel.setItem(activity.playerApi.getCurrentItem());
	}

	/** 关闭播放窗口，显示页面；音乐继续播放 */
	public void hidePlayer() {
		activity.layoutManager.showArea(LayoutArea.PLAYER, false);
	}

	/** 在播放列表和网页之间翻页 */
	public void togglePage() {
		if (playerPanel != null)
			playerPanel.togglePage();
	}

	@Override
	public void onDestroy(AppcloudActivity activity) {
		// Playback stops and the panel is released; setting it to null makes the next showPlayer
		// build a fresh one.
		activity.playerApi.stop();
		if (playerPanel != null)
			playerPanel.release();
		playerPanel = null;
	}
}
