/*
 * Robolectric tests for AppMain's music player: loading a playlist, opening the player from a song
 * page, playing by tapping rows, keeping the title, marked row and shown page in step with the
 * current track, showing lyrics in time, and closing and clearing. Each test builds a fresh
 * activity after Singletons.reset(). Before that, the three track audio URLs are registered with
 * ShadowMediaPlayer as 60 s media, so playback can reach PLAYING without real audio. The helpers
 * build track and node JSON, drain the main looper, read the web panel's last URL and turn a
 * playlist row into text.
 */
package com.obvanex.appcloud.core.appui;

import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.core.appui.clazz.lyric.LyricView;
import com.obvanex.appcloud.core.appui.clazz.lyric.MediaItem;
import com.obvanex.appcloud.core.layout.StyledButton;
import com.obvanex.appcloud.multimedia.PlayState;
import com.obvanex.appcloud.multimedia.PlaylistManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Base of every track's audio and lyric URL; setUp registers media info only for track1 to
	 * track3 under it.
	 */
	static final String RES = "http://www.imusic.com/res/";
	@Rule public StubServerRule server = new StubServerRule();
	AppMain activity;

	/**
	 * Builds one playlist entry's JSON, with name and title both set to title, and url, pageUrl
	 * and lyric derived from n; track(3, "Other") yields id 3, audio/track3.wav and
	 * lyric/track3.lrc under RES. The title is pasted in unescaped, so it must hold no quote or
	 * backslash.
	 */
	static String track(int n, String title) {
		return "{\"id\":" + n + ",\"name\":\"" + title + "\",\"title\":\"" + title + "\",\"url\":\"" + RES + "audio/track" + n
				+ ".wav\",\"pageUrl\":\"http://www.imusic.com/song?id=" + n + "\",\"lyric\":\"" + RES + "lyric/track" + n + ".lrc\"}";
	}

	/**
	 * Wraps a comma-joined list of track JSON objects in a NodeBean attribute with an empty audio
	 * style.
	 */
	static NodeBean node(String playlist) {
		NodeBean node = new NodeBean();
		node.setAttribute("{\"audio\":{\"style\":{},\"playlist\":[" + playlist + "]}}");
		return node;
	}

	@Before
	public void setUp() throws Exception {
		// Called before the activity is built, so the new activity starts from the reset state.
		Singletons.reset();
		// MediaInfo takes the duration (60000 ms) and the preparation delay (0 ms), so prepare
		// completes with no wait.
		for (int n = 1; n <= 3; n++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RES + "audio/track" + n + ".wav"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		activity = Robolectric.buildActivity(AppMain.class).setup().get();
		idle();
	}

	/**
	 * Runs only the tasks already due on the paused main looper; delayed tasks wait until the
	 * clock is advanced.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String page() {
		return shadowOf(activity.playerUi.getWebPanel().getWebView()).getLastLoadedUrl();
	}

	/**
	 * Renders the row afresh, with a null convertView, and reads it as text: "*" plus the name
	 * when the state image is visible, otherwise the name text exactly as shown, e.g. "2
	 * Evening Song".
	 */
	String row(int position) {
		ListView list = (ListView) activity.playerUi.getPlaylistView().findViewById(R.id.listview);
		View row = list.getAdapter().getView(position, null, list);
		boolean marked = row.findViewById(R.id.imgview_state).getVisibility() == View.VISIBLE;
		return (marked ? "*" : "") + ((TextView) row.findViewById(R.id.tv_name)).getText();
	}

	@Test
	public void playlistFromNodePlaysWithPagesAndLyrics() throws Exception {
		// the stand-in's global node holds two tracks (autoPlay off)
		await(() -> shadowOf(activity.webView).getLastLoadedUrl() != null && PlaylistManager.getInstance().getItems().size() == 2);
		// No player panel exists until the player window has been opened.
		assertNull(activity.playerUi.playerPanel);
		// Showing a node with a different one-track playlist must keep the two loaded items and
		// must not start playback.
		activity.navigator.showNode(node(track(3, "Other")));
		idle();
		assertEquals(2, PlaylistManager.getInstance().getItems().size());
		assertEquals(PlayState.IDLE, activity.playerApi.getPlayState());

		// the song page's link opens the player window; a tap on its playlist plays
		String song = new String(new URL("http://www.imusic.com/song?appid=2409&id=1").openStream().readAllBytes(), "UTF-8");
		// The leading (?s).* is greedy, so the regex keeps the last function: href in the page;
		// with no match, replaceAll returns the whole page unchanged.
		shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
				song.replaceAll("(?s).*href=\"(function:[^\"]*)\".*", "$1"));
		idle();
		View pager = activity.findViewById(R.id.viewpager);
		assertTrue(pager.isShown());
		ListView list = (ListView) activity.playerUi.getPlaylistView().findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		// A tap on row 0 plays the first track; it also creates playerPanel and moves the pager to
		// item 1.
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals(PlayState.PLAYING, activity.playerApi.getPlayState());
		final PlayerPanel panel = activity.playerUi.playerPanel;
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		// The pattern allows other query parameters before id.
		assertTrue(page().matches("http://www.imusic.com/song\\?(.*&)?id=1"));
		StyledButton title = (StyledButton) activity.findViewById(R.id.top).findViewById(3);
		assertEquals("Morning Song - iMusic Band", title.button.getText().toString());
		// Only the current row shows the "*" mark; the other rows show a number and spaces before
		// the name.
		assertEquals("*Morning Song", row(0));
		assertEquals("2    Evening Song", row(1));

		list.performItemClick(null, 1, 0);
		idle();
		assertEquals("Evening Song - iMusic Band", title.button.getText().toString());
		assertEquals("1    Morning Song", row(0));
		assertEquals("*Evening Song", row(1));
		assertTrue(page().matches("http://www.imusic.com/song\\?(.*&)?id=2"));

		// Page 2 holds the lyrics, and switching to it replaces the track title in the top button.
		panel.setPage(2);
		assertEquals("歌词", title.button.getText().toString());
		await(() -> "Evening Song".equals(panel.lyricView.getCurrentLine()));
		// Moves the looper clock 250 ms forward so the lyric timer reaches the track's next timed
		// line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		await(() -> "The stars come out".equals(panel.lyricView.getCurrentLine()));

		// the close button shows the page, the music plays on; showPlayer shows it again, a footer tab leaves it
		activity.playerUi.getPlaylistView().findViewById(R.id.btn_close).performClick();
		assertFalse(pager.isShown());
		assertEquals(PlayState.PLAYING, activity.playerApi.getPlayState());
		// receiveOpt with "showPlayer" reopens the pager that the close button hid.
		activity.uiControl.playerPage.receiveOpt("showPlayer", "");
		assertTrue(pager.isShown());
		TestApp.tap(activity.findViewById(R.id.layout_bottom).findViewById(10));
		await(() -> !pager.isShown());

		activity.playerUi.getPlaylistView().findViewById(R.id.btn_clear).performClick();
		idle();
		assertTrue(PlaylistManager.getInstance().getItems().isEmpty());
		assertEquals(PlayState.STOPPED, activity.playerApi.getPlayState());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void lrcParsingAndLineAtPosition() throws Exception {
		File f = File.createTempFile("lrc", ".lrc");
		// Parsing trace: the BOM and the [ti:T] tag are skipped; 1.5 s becomes 1500 ms; one line
		// with two tags gives "two" at 2250 ms and at 60125 ms, with its spaces trimmed; "no tag"
		// is dropped. The sorted entries are one(1500), two(2250), three(3000), two(60125).
		Files.write(f.toPath(), "\uFEFF[ti:T]\n[00:01.5]one\n[00:02.25][01:00.125] two \nno tag\n[00:03]three\n".getBytes("UTF-8"));
		LyricView.lyricLoader.load(f);
		// Before the first timestamp there is no line, and the index is -1.
		assertNull(LyricView.lyricLoader.lineAt(1499));
		assertEquals(-1, LyricView.lyricLoader.indexAt(1499));
		assertEquals("one", LyricView.lyricLoader.lineAt(1500));
		assertEquals("two", LyricView.lyricLoader.lineAt(2999));
		// At exactly 3000 ms, index 2 ("three") applies, so every line holds until the next line's
		// start.
		assertEquals(2, LyricView.lyricLoader.indexAt(3000));
		assertEquals("three", LyricView.lyricLoader.lineAt(59999));
		assertEquals("two", LyricView.lyricLoader.lineAt(60125));
	}

	@Test
	public void onlyPlayingRunsTheLyricTimer() throws Exception {
		PlayerPanel panel = new PlayerPanel(activity);
		// The timer field is private, so it is read by reflection.
		java.lang.reflect.Field timer = PlayerPanel.class.getDeclaredField("timer");
		timer.setAccessible(true);
		// Even indexes are PLAYING; the loop asserts that the timer exists after each PLAYING
		// state and is gone after every other state.
		int[] states = {PlayState.PLAYING, PlayState.PAUSED, PlayState.PLAYING, PlayState.STOPPED, PlayState.PLAYING,
				PlayState.PREPARING, PlayState.PLAYING, PlayState.IDLE};
		for (int i = 0; i < states.length; i++) {
			panel.onPlayStateChanged(states[i]);
			assertEquals(i % 2 == 0, timer.get(panel) != null);
		}
		// Releases the panel made only for this test.
		panel.release();
	}

	@Test
	public void lyricsOfTrackNoLongerCurrentIgnored() throws Exception {
		activity.uiControl.audio.setStyle(new JSONObject());
		// setPlaylistAuto with the default style starts the first track at once.
		activity.uiControl.audio.setPlaylistAuto(new org.json.JSONArray("[" + track(1, "A") + "," + track(2, "B") + "]"));
		assertEquals("A", activity.playerApi.getCurrentItem().name); // autoPlay by default
		activity.playerApi.playPos(1);
		PlayerPanel panel = activity.playerUi.playerPanel;
		File f = File.createTempFile("lrc", ".lrc");
		Files.write(f.toPath(), "[00:00.00]old".getBytes("UTF-8"));
		// Lyrics that arrive for item 0 after playPos(1) must not be shown.
		panel.onLyricFileReady(f, (MediaItem) PlaylistManager.getInstance().getItems().get(0));
		assertNull(panel.lyricView.getCurrentLine());
		// The file's only line starts at 0 ms, so it becomes the current line at once.
		panel.onLyricFileReady(f, activity.playerApi.getCurrentItem());
		assertEquals("old", panel.lyricView.getCurrentLine());
		// Rows must be laid out before the empty playlist arrives, so the check covers clearing a
		// list that is already shown.
		activity.playerUi.showPlayer(); // rows laid out
		idle();
		ListView list = (ListView) activity.playerUi.getPlaylistView().findViewById(R.id.listview);
		activity.uiControl.audio.receiveOpt("setPlaylistAuto", "[]"); // a page's empty playlist
		idle();
		assertEquals(PlayState.STOPPED, activity.playerApi.getPlayState());
		assertEquals(0, list.getCount());
	}
}
