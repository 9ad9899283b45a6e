/*
 * Robolectric tests for the gallery module that a style JSON drives: the picture slideshow with
 * its dots, pinch zoom and taps that open hrefs, the cover flow, the album grid, the adapter's
 * looping, load-task eviction, grid item sizing and removal. The style helper fills BitmapCache
 * for every item URL, so no test needs real images. show applies a style, runs the looper and
 * searches the web view's parent for the new view. step drives the clock 1 ms at a time so that
 * flings and slideshow posts run. tearDown clears the gallery so its timer stops posting.
 */
package com.obvanex.appcloud.core.appui.clazz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.activity.OtherWebActivity;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.core.config.GridConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	static final String IMG = "http://www.imusic.com/res/img/pic";
	@Rule public StubServerRule server = new StubServerRule();
	AppMain activity;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		activity = Robolectric.buildActivity(AppMain.class).setup().get();
		// the global node's side menu moves the content view (detaching the views in it): wait for it first
		for (int i = 0; i < 100 && activity.mainLayout.contentView.getParent() == activity.mainLayout; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** takes the gallery down: its slideshow timer would post to the next test's looper */
	@After
	public void tearDown() {
		// A style with no items removes the gallery, as the empty-style test shows.
		activity.uiControl.gallery.setStyle("{}");
		step();
	}

	static void idle() {
		// Advances the looper clock 500 ms and runs every task that falls due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** runs the main looper through 1 s of clock time, 1 ms at a time: a Gallery's fling re-posts itself with no delay */
	static void step() {
		// The cap of 500 tasks per millisecond ends a task that keeps re-posting itself with zero
		// delay.
		for (int i = 0; i < 1000; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			for (int n = 0; n < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); n++)
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** items pic1..n with cached pictures (w x h) and thumbnails */
	String style(String type, int n, String extra) {
		// extra is spliced in right after the type, so it must begin with a comma. Each item gets
		// a 200x100 picture and a 60x60 thumbnail in BitmapCache under the URLs it names, and its
		// album name and publish month are derived from i.
		StringBuilder s = new StringBuilder("{\"type\":\"" + type + "\"" + extra + ",\"items\":[");
		for (int i = 1; i <= n; i++) {
			BitmapCache.getInstance(activity).put(IMG + i + ".png", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
			BitmapCache.getInstance(activity).put(IMG + i + "_s.png", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
			s.append(i > 1 ? "," : "").append("{\"url\":\"" + IMG + i + ".png\",\"small_photo\":\"" + IMG + i
					+ "_s.png\",\"albumName\":\"Album " + i + "\",\"publishTime\":\"2012-0" + i + "\"}");
		}
		return s + "]}";
	}

	<T> T show(String style, Class<T> type) {
		// Returns the first view of type found depth-first under the web view's parent, or null
		// when the style produced none.
		activity.uiControl.gallery.setStyle(style);
		idle();
		return find((View) activity.webView.getParent(), type);
	}

	static <T> T find(View v, Class<T> type) {
		// Preorder search: v itself is tested before its children.
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	int webTop() {
		// A gallery with alignTop pushes the web view down through this margin; it is 0 when no
		// gallery is shown.
		return ((ViewGroup.MarginLayoutParams) activity.webView.getLayoutParams()).topMargin;
	}

	Intent started() {
		// Drains the queue of started activities and returns the last intent, or null; calling it
		// before an action discards older intents.
		Intent last = null;
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;)
			last = i;
		return last;
	}

	static int resId(View dot) {
		// The drawable resource id that Robolectric records for the dot's background.
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	static void touch(View v, int action, float... xy) {
		// xy holds x,y pairs, one pointer per pair with its array index as pointer id; an odd
		// trailing value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; metaState, buttonState, deviceId, edgeFlags,
		// source and flags are 0, and both precisions are 1.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pictureSlideshowMovesAndDotsFollow() throws Exception {
		activity.uiControl.gallery.setStyle(style("picture", 3, ",\"autoPlay\":true,\"interval\":100,\"alignTop\":true"));
		step();
		PictureGallery g = find((View) activity.webView.getParent(), PictureGallery.class);
		// The web view's top margin equals the frame's height, so the page starts right below the
		// pictures.
		assertEquals(g.frame.getHeight(), webTop());
		assertTrue(webTop() > 0);
		int start = g.getSelectedItemPosition();
		Thread.sleep(300);
		step();
		int position = g.getSelectedItemPosition();
		assertTrue(position > start);
		// The adapter loops, so the dot index is the position modulo the three items.
		assertEquals(position % 3, g.mPreDotPosition);
		assertEquals(R.drawable.player_big_point, resId(g.mDots[position % 3]));
	}

	@Test
	public void pinchShowsZoomAndTapOpensHref() throws Exception {
		// Gives every item an href and a target by inserting them before albumName.
		String style = style("picture", 2, "").replace("\"albumName\"", "\"href\":\"http://www.imusic.com/p\",\"target\":\"note://\",\"albumName\"");
		PictureGallery g = show(style, PictureGallery.class);
		View selected = g.getSelectedView();
		touch(g, MotionEvent.ACTION_DOWN, 100, 50);
		// Second pointer down, index 1 shifted into the action, 50 px from the first; this pinch
		// start shows the zoom view.
		touch(g, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 50, 150, 50);
		MultiTouchView zoom = g.mPhotoZoom.touchView;
		assertEquals(View.VISIBLE, zoom.getVisibility());
		// Spreads the pointers from 50 px to 150 px apart, which must enlarge the zoom view beyond
		// the selected view.
		touch(g, MotionEvent.ACTION_MOVE, 50, 50, 200, 50);
		assertTrue(zoom.getWidth() > selected.getWidth());

		// Discards intents started earlier so that the next call sees only the one from the click.
		started();
		g.performItemClick(selected, g.getSelectedItemPosition(), 0);
		Intent intent = started();
		assertEquals(OtherWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.imusic.com/p", intent.getStringExtra(AppConstants.EXTRA_URL));
	}

	@Test
	public void coverFlowShowsReflectedCoversAndSelectedAlbum() {
		CoverFlowGallery c = show(style("coverflow", 3, ""), CoverFlowGallery.class);
		assertEquals("Album 1", c.mAlbumName.getText().toString());
		assertEquals("2012-01", c.mAlbumTime.getText().toString());
		Bitmap cover = ((BitmapDrawable) ((ImageView) c.mCoverFlowGallery.getSelectedView()).getDrawable()).getBitmap();
		// The source picture is 100 px high, so a taller cover has the reflection added below it.
		assertTrue(cover.getHeight() > 100);
		c.mCoverFlowGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// step lets the selection animation settle and idle lets the album label update.
		step();
		idle();
		assertEquals("Album 2", c.mAlbumName.getText().toString());
	}

	@Test
	public void gridShowsThumbnailsAndTapOpensAlbum() {
		AlbumGridView grid = show(style("grid", 4, ",\"columns\":3"), AlbumGridView.class);
		ImageView first = (ImageView) grid.getChildAt(0);
		// The thumbnail is scaled to the adapter's item width.
		assertEquals(grid.adapter.itemWidth, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		started();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent intent = started();
		assertEquals(OtherWebActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra(AppConstants.EXTRA_IS_ALBUM, false));
		assertEquals(2, intent.getIntExtra(AppConstants.EXTRA_POSITION, -1));
		assertTrue(intent.getStringExtra(AppConstants.EXTRA_URL).endsWith(AppConstants.URL_SUFFIX));
	}

	@Test
	public void adapterLoopsOverItsData() throws Exception {
		PictureAdapter a = new PictureAdapter(activity);
		assertEquals(0, a.getCount());
		a.setItems(new org.json.JSONArray("[{}]"));
		assertEquals(1, a.getCount());
		a.setItems(new org.json.JSONArray("[{},{},{}]"));
		// With more than one item, the count is Integer.MAX_VALUE so the gallery can scroll
		// without end; with exactly one item it does not loop.
		assertEquals(Integer.MAX_VALUE, a.getCount());
		// Position 7 over three items maps to 7 % 3 = 1.
		assertEquals(1, a.getItem(7));
	}

	@Test
	public void evictionSparesTheCurrentUrl() throws Exception {
		String u = "http://www.imusic.com/res/img/x";
		// Items 0 and 3 share the URL ending in a, so a URL requested twice is expected only once
		// among the tasks.
		PictureGallery g = new PictureGallery(activity, new GridConfig(new JSONObject("{\"items\":[{\"url\":\"" + u
				+ "a\"},{\"url\":\"" + u + "b\"},{\"url\":\"" + u + "c\"},{\"url\":\"" + u + "a\"},{\"url\":\"" + u + "d\"}]}")), 100);
		PictureAdapter a = g.mGalleryAdapter;
		for (int position : new int[] { 0, 2, 3 })
			a.getView(position, null, g);
		String urls = "";
		// Task URLs are reduced to their suffix after the common prefix and joined in task-list
		// order.
		for (Object task : a.loadTasks)
			urls += ((ImageLoadTask) task).url.substring(u.length());
		assertEquals("dca", urls);
	}

	@Test
	public void dotFollowsLoopedPosition() throws Exception {
		PictureGallery g = new PictureGallery(activity, new GridConfig(new JSONObject(
				"{\"autoPlay\":true,\"interval\":600000,\"items\":[{},{},{},{},{}]}")), 100);
		// Message what 11 with arg1 7 over five items must select dot 7 % 5 = 2.
		g.mHandler.handleMessage(Message.obtain(g.mHandler, 11, 7, 0));
		assertEquals(2, g.mDotPosition);
		assertEquals(R.drawable.player_big_point, resId(g.mDots[2]));
		assertEquals(R.drawable.player_small_point, resId(g.mDots[0]));
	}

	@Test
	public void gridItemSizeFollowsColumns() throws Exception {
		AlbumGridView grid = new AlbumGridView(activity, new GridConfig(new JSONObject("{\"columns\":4}")));
		// Width is (screenWidth - 25) / 4 and height is (screenWidth - 15) / 4; on a 320 px screen
		// that gives 73 and 76.
		assertEquals((DisplayUtils.screenWidth - 25) / 4, grid.adapter.itemWidth);
		assertEquals((DisplayUtils.screenWidth - 15) / 4, grid.adapter.itemHeight);
	}

	@Test
	public void emptyStyleRemovesGalleryAndResetsWebView() {
		show(style("picture", 2, ",\"alignTop\":true"), PictureGallery.class);
		assertTrue(webTop() > 0);
		// Empty items leave no gallery under the web view's parent and reset its top margin to 0.
		assertNull(show("{\"items\":[]}", PictureGallery.class));
		assertEquals(0, webTop());
	}
}
