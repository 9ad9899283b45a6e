/*
 * Drives one MediaPlayer at a time over PlaylistManager's shared list. playPos releases any
 * previous player, records the index and item, updates the player UI, starts a lyric download and
 * prepares the new player asynchronously. The MediaPlayer callbacks then move the state from
 * PREPARING to PLAYING, advance to the next track on completion, or stop on error. Every state
 * change is pushed to the player panel through setState.
 */
package com.obvanex.appcloud.multimedia;

import android.media.MediaPlayer;
import android.util.Log;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.PlayerPanel;
import com.obvanex.appcloud.core.appui.clazz.lyric.MediaItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * 音频播放器：播放播放列表中的曲目，下载歌词，把曲目和状态告诉播放窗口
 */
public final class AudioPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private final AppcloudActivity activity;
	private MediaPlayer player;
	private MediaItem currentItem;
	/** 当前曲目在列表中的位置，没有时为 -1 */
	private int currentIndex = -1;
	/**
	 * Volatile, so reads from other threads see the latest state.
	 */
	private volatile int state = PlayState.IDLE;

	public AudioPlayer(AppcloudActivity activity) {
		this.activity = activity;
	}

	/** 播放位置（毫秒） */
	public final int getPlayPosition() {
		// Read once into a local so the null check and the call use the same player.
		MediaPlayer p = player;
		return p != null && (state == PlayState.PLAYING || state == PlayState.PAUSED) ? p.getCurrentPosition() : 0;
	}

	public final MediaItem getCurrentItem() {
		return currentItem;
	}

	public final int getPlayState() {
		return state;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	/** 播放列表中第 pos 首；超出列表时不做什么 */
	public final void playPos(int pos) {
		List items = PlaylistManager.getInstance().getItems();
		if (pos < 0 || pos >= items.size())
			return;
		// Releasing before creating the new player keeps at most one MediaPlayer holding native
		// resources.
		releasePlayer();
		currentIndex = pos;
		currentItem = (MediaItem) items.get(pos);
		activity.playerUi.showPlayer();
		setState(PlayState.PREPARING);
		activity.playerUi.getPlaylistPanel().refresh();
		// The lyric download runs on its own thread and does not delay preparation.
		downloadLyric(currentItem);
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(currentItem.url);
			// Preparation finishes in onPrepared, or in onError if the source cannot be played.
			player.prepareAsync();
		} catch (Exception e) {
			Log.w("AudioPlayer", "cannot play " + currentItem.url, e);
			setState(PlayState.STOPPED);
		}
	}

	/** 停止播放，列表中不再有当前曲目 */
	public final void stop() {
		releasePlayer();
		// Resetting the index means the refreshed playlist panel shows no current track.
		currentIndex = -1;
		setState(PlayState.STOPPED);
		activity.playerUi.getPlaylistPanel().refresh();
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void setState(int state) {
		this.state = state;
		// The panel may be absent; the state is still recorded.
		PlayerPanel panel = activity.playerUi.playerPanel;
		if (panel != null)
			panel.onPlayStateChanged(state);
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.start();
		setState(PlayState.PLAYING);
	}

	/** 一首放完，接着放下一首 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		setState(PlayState.STOPPED);
		// After the last track, currentIndex + 1 equals the list size, so playPos returns and
		// playback stays stopped. For example, with 3 items, finishing index 2 requests 3.
		playPos(currentIndex + 1);
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		setState(PlayState.STOPPED);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	/** 后台下载曲目的歌词文件，下载后交给播放窗口 */
	private void downloadLyric(final MediaItem item) {
		if (item.lyric.length() == 0)
			return;
		// The file name comes from the lyric URL's hash, so the same URL always maps to one file
		// and a later download overwrites it.
		final File file = new File(activity.getCacheDir(), "lyric" + item.lyric.hashCode() + ".lrc");
		new Thread() {
			public void run() {
				try (InputStream in = new URL(item.lyric).openStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception e) {
					Log.w("AudioPlayer", "lyric not loaded: " + item.lyric, e);
					return;
				}
				// The result is posted through the activity's handler so the panel is touched on
				// that handler's thread; a failed download returns earlier and never reaches the
				// panel.
				activity.handler.post(new Runnable() {
					public void run() {
						PlayerPanel panel = activity.playerUi.playerPanel;
						if (panel != null)
							panel.onLyricFileReady(file, item);
					}
				});
			}
		}.start();
	}
}
