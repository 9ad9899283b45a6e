/*
 * Builds the player screen as a three-page ViewPager of playlist, web page and lyric view, with
 * one indicator view per page, and puts it in the player layout area. The constructor loads the
 * current item's page and lyrics, then sets the lyric timer from the current play state. While
 * playing, a Timer runs LyricProgressTask every second to move the lyric view; the idle,
 * preparing, paused and stopped states cancel it. currentPage starts at -1 and is only read here.
 * release stops the timer and drops the pager, web panel and lyric view.
 */
package com.obvanex.appcloud.core.appui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.clazz.UiPanel;
import com.obvanex.appcloud.core.appui.clazz.ViewListPagerAdapter;
import com.obvanex.appcloud.core.appui.clazz.lyric.LyricView;
import com.obvanex.appcloud.core.appui.clazz.lyric.MediaItem;
import com.obvanex.appcloud.core.layout.LayoutArea;
import com.obvanex.appcloud.core.layout.PullToRefreshWebView;
import com.obvanex.appcloud.core.layout.StyledButton;
import com.obvanex.appcloud.multimedia.PlayState;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放窗口
 * 
 * 由播放列表、WebView页面和歌词三页组成，可以通过view pager切换
 */
public final class PlayerPanel extends UiPanel {
	
	/**播放列表*/
	private View playlistView;
	/**WebView页面*/
	private PullToRefreshWebView webPanel;
	/**歌词界面*/
	LyricView lyricView;
	/**包含viewPager的根布局*/
	private FrameLayout container;
	/**viewPager*/
	private ViewPager pager;
	/**
	 * Page views in pager order are 0 playlist, 1 web page and 2 lyrics; updateTitle and
	 * togglePage use the same indices.
	 */
	private ArrayList pages = new ArrayList();
	ArrayList indicators = new ArrayList();
	private MediaItem currentItem;
	/**
	 * -1 means no page is recorded; while it holds, updateTitle and togglePage do nothing.
	 */
	int currentPage = -1;
	/**歌词进度定时器*/
	private Timer timer;
	/**歌词进度定时器Task*/
	private TimerTask timerTask;

	public PlayerPanel(AppcloudActivity activity) {
		super(activity);

		// 1、初始化容器
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		this.container = (FrameLayout) inflater.inflate(R.layout.viewpager, null);
		this.pager = (ViewPager) this.container.findViewById(R.id.viewpager);

		// 2、各个page视图
		this.playlistView = this.activity.components.playerUi.getPlaylistView();
		this.webPanel = components.playerUi.getWebPanel();
		this.lyricView = (LyricView) inflater.inflate(R.layout.lyric_view,
				null);
		this.webPanel.setBackgroundColor(Color.TRANSPARENT);
		this.webPanel.setBackgroundResource(R.drawable.player_bg_main);
		this.webPanel.setRefreshEnabled(false);
		this.pages.add(this.playlistView);
		this.pages.add(this.webPanel);
		this.pages.add(this.lyricView);

		// 3、设置指示
		this.indicators.add(this.container.findViewById(R.id.selector1));
		this.indicators.add(this.container.findViewById(R.id.selector2));
		this.indicators.add(this.container.findViewById(R.id.selector3));

		// 4、设置pager
		this.pager.setAdapter(new ViewListPagerAdapter(this.pages));
		this.pager.setOnPageChangeListener(new PlayerPageChangeListener(this));
		// Opens on the web page, index 1.
		this.pager.setCurrentItem(1);
		
		// 5、加载UI
		if (this.container != null) {
			this.activity.layoutManager.setAreaView(LayoutArea.PLAYER, this.container);
		}
		this.activity.layoutManager.addToArea(LayoutArea.PLAYER, -1, this.container);
		
		// 6、加载数据
		MediaItem currentItem = this.activity.components.playerApi.getCurrentItem();
		this.lyricView.setItem(currentItem);
		if (currentItem != null) {
			this.currentItem = currentItem;
			this.webPanel.getWebView().loadUrl(this.currentItem.getPageUrl());
			// currentPage is still -1 here, so this call sets no title.
			this.updateTitle(this.currentPage);
		}
		// Starts the lyric timer at once if playback is already under way.
		this.onPlayStateChanged(this.activity.components.playerApi.getPlayState());
	}

	/**
	 * 更新标题
	 */
	final void updateTitle(int idx) {
		// Negative indexes are ignored. The title button is the child with id 3 in the top layout,
		// and a missing child or one that is not a StyledButton leaves the title unchanged.
		if (idx >= 0) {
			RelativeLayout topLayout = (RelativeLayout) this.activity.findViewById(R.id.top);
			StyledButton titleButton = null;
			try {
				titleButton = (StyledButton) topLayout.findViewById(3);// 标题默认id==3
			} catch (Exception e) {
			}
			if (titleButton != null) {
				String title = null;
				// An index above 2 leaves title null and sets a null label.
				switch (idx) {
					case 0 :
						title = "播放列表";
						break;
					case 1 :
						title = this.currentItem == null ? "播放器" : this.currentItem.getTitle();
						break;
					case 2 :
						title = "歌词";
						break;
				}
				titleButton.setLabel(title);
				titleButton.requestLayout();
			}
		}
	}

	/**
	 * 停止歌词定时器
	 */
	private void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}

	}

	/**
	 * 翻页一次 ，如果当前是播放列表 -> 播放器页，其他 -> 播放列表
	 */
	public final void togglePage() {

		// From the playlist (0) it goes to the player page (1); from page 1 or 2 it goes back to
		// the playlist.
		if (this.currentPage != -1) {
			if (this.currentPage == 0) {
				this.setPage(1);
			} else {
				this.setPage(0);
			}
		}
	}

	/**
	 * 设置页面
	 * 
	 * @param pageIndex
	 */
	public final void setPage(int pageIndex) {
		this.pager.setCurrentItem(pageIndex);
	}

	/**
	 * 设置当前播放的Item，刷新歌词视图
	 */
	public final void setItem(MediaItem item) {
		this.currentItem = item;
		this.lyricView.setItem(this.currentItem);
		this.updateTitle(this.currentPage);
		// item must not be null, and the panel must not be released, because the page URL is read
		// and loaded here.
		this.webPanel.getWebView().loadUrl(this.currentItem.getPageUrl());
	}

	/**
	 * 歌词文件下载成功,刷新歌词显示
	 */
	public final void onLyricFileReady(File file, MediaItem item) {
		MediaItem current = this.activity.components.playerApi.getCurrentItem();
		// Lyric files for an item that is no longer current are ignored. Loading goes through the
		// static lyricLoader on LyricView.
		if (current != null && item.equals(current)) {
			LyricView.lyricLoader.load(file);
		}
	}

	/**
	 * 释放
	 */
	public final void release() {
		// The timer is stopped first, so no new lyric tick is scheduled after the views are
		// dropped.
		this.stopTimer();
		this.pager = null;
		this.webPanel = null;
		if (this.lyricView != null) {
			this.lyricView.release();
			this.lyricView = null;
		}
	}

	/**
	 * 播放状态变化时驱动歌词
	 */
	public final void onPlayStateChanged(int pstate) {
		// IDLE, PREPARING, PAUSED and STOPPED all cancel the timer; any other state leaves it as
		// it is.
		if (pstate == PlayState.IDLE) {
			this.stopTimer();
		} else if (pstate == PlayState.PREPARING || pstate == PlayState.PAUSED
				|| pstate == PlayState.STOPPED) {
			this.stopTimer();
		} else if (pstate == PlayState.PLAYING) {
			// The old timer is cancelled before a new one is made, so repeated PLAYING events
			// never leave two timers. The first tick comes after 1000 ms, then one every 1000 ms.
			this.stopTimer();
			this.timer = new Timer();
			this.timerTask = new LyricProgressTask(this);
			this.timer.schedule(this.timerTask, 1000, 1000);
		}
	}

}
