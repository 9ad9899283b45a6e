/*
 * Checks panel rules with the stub server stopped before AppMain starts, so no global node or
 * badge counts arrive to interfere. The cases are paging in PagedScrollLayout, the background mask
 * and image layering, and the loading bar's two switches. Also covered are which panel types
 * accept content and how badges are matched, fetched and merged through BadgeLoader and
 * BadgeManager.
 */
package com.obvanex.appcloud.cache;

import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static com.obvanex.appcloud.cache.NodePanelsTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.BackgroundManager;
import com.obvanex.appcloud.core.appui.LoadingBarController;
import com.obvanex.appcloud.core.layout.PagedScrollLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rules of the node panels, the background, the loading bar and the badges, with the network off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelRulesTest {
	@Rule public StubServerRule server = new StubServerRule();
	AppMain activity;

	@Before
	public void setUp() throws Exception {
		server.stop(); // requests fail at once: no global node, no badge counts
		Singletons.reset();
		// Built directly rather than through TestApp.start, so nothing waits for a page load.
		activity = Robolectric.buildActivity(AppMain.class).setup().get();
	}

	/**
	 * Builds n items with texts s0, s1, ... and viewIds counting up from 300.
	 */
	static JSONArray items(int n) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < n; i++)
			a.put(new JSONObject().put("text", "s" + i).put("viewId", 300 + i));
		return a;
	}

	@Test
	public void pagedScrollLayoutPagesAndRows() throws Exception {
		PagedScrollLayout layout = new PagedScrollLayout(activity);
		layout.bindConfig(new JSONObject("{\"rowCount\":2,\"columnCount\":5}"));
		// Each case is {items, indicator radios, cells in row 0, cells in row 1 or -1 for no row
		// 1}, with pages of 2 rows by 5 columns. Pages sit side by side in the same table rows.
		// For 12 items, page 1 takes 5+5 and page 2 takes 2, so row 0 holds 7 and row 1 holds 5. A
		// single page has no indicator radios.
		int[][] cases = { { 12, 2, 7, 5 }, { 11, 2, 6, 5 }, { 10, 0, 5, 5 }, { 3, 0, 3, -1 } };
		for (int[] c : cases) {
			layout.bindData(items(c[0]));
			// The table is the first child of the share container. The indicator is the second
			// child of the share view.
			TableLayout table = (TableLayout) ((ViewGroup) layout.container.findViewById(R.id.share_container)).getChildAt(0);
			RadioGroup indicator = (RadioGroup) ((ViewGroup) layout.container.findViewById(R.id.share)).getChildAt(1);
			assertEquals(c[1], indicator.getChildCount());
			assertEquals(c[3] < 0 ? 1 : 2, table.getChildCount());
			assertEquals(c[2], ((TableRow) table.getChildAt(0)).getChildCount());
			if (c[3] > 0)
				assertEquals(c[3], ((TableRow) table.getChildAt(1)).getChildCount());
		}
	}

	@Test
	public void backgroundMaskAndMissingImage() throws Exception {
		BackgroundManager bg = new BackgroundManager(activity);
		// A mask colour alone gives a bitmap background with no image URL tag. The red channel,
		// bits 16 to 23 of the pixel, confirms the colour.
		bg.apply("{\"mask\":\"#80FF0000\"}");
		BitmapDrawable mask = (BitmapDrawable) activity.rootView.getBackground();
		assertEquals(0xFF, mask.getBitmap().getPixel(1, 1) >> 16 & 0xFF);
		assertNull(activity.rootView.getTag());
		// With mask "-2" only the image is shown. Mask and image together give a two-layer
		// drawable, and an empty attribute clears the background.
		bg.apply("{\"mask\":\"-2\",\"bgimage\":\"http://www.imusic.com/res/img/none.png\"}");
		// missing image: shown at once with no bitmap, download left to the callback
		assertEquals("http://www.imusic.com/res/img/none.png", activity.rootView.getTag());
		assertNull(((BitmapDrawable) activity.rootView.getBackground()).getBitmap());
		bg.apply("{\"mask\":\"#80FF0000\",\"bgimage\":\"http://www.imusic.com/res/img/none.png\"}");
		assertEquals(2, ((LayerDrawable) activity.rootView.getBackground()).getNumberOfLayers());
		bg.apply("{}");
		assertNull(activity.rootView.getBackground());
	}

	@Test
	public void loadingBarNeedsEnableAndVisible() {
		LoadingBarController bar = new LoadingBarController(activity);
		// The flags persist across calls. Trace: visible true shows the bar; enable false hides
		// it; invalid JSON keeps it hidden; enable true shows it again because visible is still
		// true; visible false hides it.
		String[] attrs = { "{\"visible\":true}", "{\"enable\":false}", "not json", "{\"enable\":true}", "{\"visible\":false}" };
		int[] shown = { View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < attrs.length; i++) {
			bar.applyAttributes(attrs[i]);
			assertEquals(attrs[i], shown[i], activity.loadingBar.getVisibility());
		}
	}

	@Test
	public void panelTypeDispatch() throws Exception {
		BadgeLoader loader = activity.badgeLoader;
		JSONArray menu = new JSONArray("[{\"text\":\"M\",\"viewId\":400}]"); // no font or padding: size 12, none
		// SetContentTask alone leaves the side menu unbuilt. PanelContentUpdater with an attribute
		// object builds it.
		new SetContentTask(loader, activity.uiControl.sideMenu, menu).run();
		assertNull(activity.uiControl.sideMenu.menu);
		new PanelContentUpdater(loader, activity.uiControl.sideMenu, new JSONObject(), menu).run();
		assertTrue(activity.uiControl.sideMenu.isInited());
		// visible false hides the header panel but still builds its button s0 at viewId 300.
		new PanelContentUpdater(loader, activity.uiControl.headerPanel, new JSONObject("{\"visible\":false}"), items(1)).run();
		assertEquals(View.GONE, activity.findViewById(R.id.top).getVisibility());
		assertEquals("s0", text(activity.findViewById(R.id.top).findViewById(300)));
		try {
			// The audio panel is not a content panel, and the test expects the updater to throw
			// ClassCastException.
			new PanelContentUpdater(loader, activity.uiControl.audio, null, menu).run();
			fail();
		} catch (ClassCastException expected) {
		}
	}

	@Test
	public void badgesByNameIgnoringCase() throws Exception {
		AppSettings.getInstance(activity).getSettingsMap().put("badge_url", ""); // no fetch racing the counts below
		BadgeLoader loader = activity.badgeLoader;
		// Two footer buttons are named Alerts and other. Idling lets them be drawn before the
		// counts arrive.
		loader.showNode(node("{\"footer\":{\"content\":[{\"text\":\"a\",\"name\":\"Alerts\",\"viewId\":500},"
				+ "{\"text\":\"b\",\"name\":\"other\",\"viewId\":501}]}}"));
		shadowOf(Looper.getMainLooper()).idle();
		// "ALERTS" matches "Alerts" ignoring case. "x" matches no button, so 501 gets no badge.
		loader.onBadgesLoaded(Arrays.asList(new BadgeItem(null, "ALERTS", 4), new BadgeItem(null, "x", 1)));
		await(() -> "4".equals(badge(activity.findViewById(500))));
		assertNull(badge(activity.findViewById(501)));
		// a tap takes the badge away; the next counts put it back
		TestApp.tap(activity.findViewById(500));
		assertNull(badge(activity.findViewById(500)));
		loader.onBadgesLoaded(Arrays.asList(new BadgeItem(null, "alerts", 5)));
		await(() -> "5".equals(badge(activity.findViewById(500))));
	}

	@Test
	public void blankBadgeUrlStartsNoRequest() throws Exception {
		// A badge_url of one space counts as blank. After about half a second of idling, the
		// callback has still not been called. reset() clears earlier badge state first.
		AppSettings.getInstance(activity).getSettingsMap().put("badge_url", " ");
		BadgeManager.getInstance(activity).reset();
		final List[] got = new List[1];
		BadgeManager.getInstance(activity).requestBadges(items -> got[0] = items);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(got[0]);
	}

	@Test
	public void fetchMergesByNameAndKeepsTs() throws Exception {
		BadgeManager manager = BadgeManager.getInstance(activity);
		// The cache starts with timestamp 5 and News=2. The response has NEWS:3 and music:1 and no
		// timestamp. Traced: News is matched ignoring case and summed to 5, music is appended as
		// the second item, and the timestamp stays 5.
		manager.cache.timestamp = 5;
		manager.cache.items = new ArrayList(Arrays.asList(new BadgeItem(manager, "News", 2)));
		final List[] got = new List[1];
		new BadgeFetchCallback(manager, items -> got[0] = items).onFetchFinished("{\"list\":{\"NEWS\":3,\"music\":1}}", null);
		assertEquals(2, got[0].size());
		assertEquals(5, ((BadgeItem) got[0].get(0)).count);
		BadgeCache saved = BadgeManager.getInstance(activity).cache;
		assertEquals(5, saved.timestamp);
		assertEquals("music", ((BadgeItem) saved.items.get(1)).name);
	}
}
