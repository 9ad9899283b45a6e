/*
 * Covers offline use and the caches. The background image and installation id survive a restart
 * with no network, and an uncached page falls to the error page. It also checks how CacheManifest
 * ranks its sections and saves its stamps. uiAttri.xml is round-tripped with a missing attribute
 * and with escaped text. PageState.clone is checked for a deep copy, along with UrlUtils' query
 * rules.
 */
package com.obvanex.appcloud.cache;

import com.obvanex.appcloud.TestApp;
import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.core.layout.PageLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline use and the caches. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {
	static final String BG = "http://www.imusic.com/res/img/bg.png";
	@Rule public StubServerRule server = new StubServerRule();
	AppMain activity;

	@Before
	public void setUp() throws Exception {
		start();
	}

	/**
	 * Kept apart from setUp so the first test can start AppMain a second time after going offline.
	 */
	void start() throws Exception {
		activity = TestApp.start();
	}

	/**
	 * True only once a bitmap is actually in the root background. A BitmapDrawable with no bitmap,
	 * as shown for a missing image, does not count.
	 */
	boolean backgroundShown() {
		Drawable d = activity.rootView.getBackground();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	@Test
	public void cachedImageNodeAndErrorPageAfterRestartOffline() throws Exception {
		String id = InstallationId.getInstallationId(activity);
		// Applying bgimage fetches the image. resList in the cache directory then names it,
		// showing the file was recorded for offline use.
		activity.pageLayout.background.apply("{\"bgimage\":\"" + BG + "\"}");
		await(this::backgroundShown);
		String resList = FileUtils.readText(PathUtils.getCachePath(activity, ""), "resList");
		assertTrue(resList, resList.contains("bg.png"));

		// With the server stopped and no active network info, the restarted app sees no connection
		// and its requests fail.
		server.stop();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(); // the home node opens from uiAttri.xml
		// The installation id is persisted, so the offline restart reads back the same value.
		assertEquals(id, InstallationId.getInstallationId(activity));
		// The manifest still holds a real Last-Modified for the image rather than "0", which is
		// what an unstamped URL gives as the next test shows.
		assertNotEquals("0", CacheManifest.getInstance().getLastModified(BG));
		activity.pageLayout.background.apply("{\"bgimage\":\"" + BG + "\"}");
		await(this::backgroundShown);
		// The list page has no cached node, so opening it offline ends on the error page.
		activity.pageLayout.open("http://www.imusic.com/list?appid=2409");
		await(() -> PageLayout.ERROR_PAGE.equals(shadowOf(activity.webView).getLastLoadedUrl()));
	}

	@Test
	public void resourceTypeOrderAndResListRoundTrip() throws Exception {
		CacheManifest cm = CacheManifest.getInstance();
		// The section map is filled through reflection. A raw Map is used because its element
		// types are not visible here.
		Field f = CacheManifest.class.getDeclaredField("sectionMap");
		f.setAccessible(true);
		Map sections = (Map) f.get(cm);
		// c is in all three sections, np is in preload and network, p is only in preload, and
		// plain is in none.
		sections.put(CacheManifest.sectionPreload, Arrays.asList("c", "p", "np"));
		sections.put(CacheManifest.sectionCache, Arrays.asList("c"));
		sections.put(CacheManifest.sectionNetwork, Arrays.asList("c", "np"));
		for (String u : new String[] { "c", "p", "np", "plain" })
			cm.putLastModified(u, "Mon, 01 Jan 2024 00:00:00 GMT");
		// Traced results: c gives cache, so cache wins over network; np gives network; p, in
		// preload only, gives cache; plain gives default. A URL with no stamp gives network
		// whatever its sections.
		assertEquals(AppConstants.LOAD_CACHE, cm.getResourceType("c"));
		assertEquals(AppConstants.LOAD_NETWORK, cm.getResourceType("np"));
		assertEquals(AppConstants.LOAD_CACHE, cm.getResourceType("p"));
		assertEquals(AppConstants.LOAD_DEFAULT, cm.getResourceType("plain"));
		assertEquals(AppConstants.LOAD_NETWORK, cm.getResourceType("unstamped"));

		// Save, reset, then reload: the stamp comes back from disk, and a URL never stamped reads
		// "0".
		cm.saveLastModified();
		Singletons.reset();
		CacheManifest.getInstance().loadManifest();
		assertEquals("Mon, 01 Jan 2024 00:00:00 GMT", CacheManifest.getInstance().getLastModified("np"));
		assertEquals("0", CacheManifest.getInstance().getLastModified("unstamped"));
	}

	@Test
	public void uiAttriRoundTripWithMissingAttribute() throws Exception {
		String dir = PathUtils.getCachePath(activity, "");
		// An item written without an attribute loads with " " as its attribute. A lookup without
		// the scheme still finds it.
		FileUtils.writeText(dir, "uiAttri.xml", "<items><item url=\"http://a.com/n\"/></items>");
		Singletons.reset();
		UiAttriStore store = UiAttriStore.getInstance(activity);
		assertEquals(" ", store.findItem("a.com/n").getAttribute());
		// The attribute's <, & and > must survive XML save and load. The lookup with a #top
		// fragment still finds the item.
		store.addItem(new NodeBean("http://b.com/m", "{\"x\":\"<&>\"}"));
		store.save();
		Singletons.reset();
		assertEquals("{\"x\":\"<&>\"}", UiAttriStore.getInstance(activity).findItem("http://b.com/m#top").getAttribute());
	}

	@Test
	public void pageStateCloneSharesNoData() throws Exception {
		// The clone must copy both the body JSON and each view JSON. Changing the copy leaves the
		// original values at 1 and 2.
		PageState state = new PageState();
		state.setBodyData(new JSONObject("{\"a\":1}"));
		state.getViews().put(1, new JSONObject("{\"b\":2}"));
		PageState copy = (PageState) state.clone();
		copy.getBodyData().put("a", 9);
		((JSONObject) copy.getViews().get(1)).put("b", 9);
		assertEquals(1, state.getBodyData().getInt("a"));
		assertEquals(2, ((JSONObject) state.getViews().get(1)).getInt("b"));
	}

	@Test
	public void urlRules() {
		// Keys are lower-cased, so "X" is found as "x". A key with no = maps to "". isSameUrl
		// ignores case and accepts the second URL carrying an extra parameter. It rejects a
		// different value and a null URL.
		assertEquals("1", UrlUtils.parseQuery("A?X=1&y&&z=2=3").get("x"));
		assertEquals("", UrlUtils.parseQuery("A?X=1&y").get("y"));
		assertTrue(UrlUtils.isSameUrl("a?x=1", "A?x=1&y=2"));
		assertFalse(UrlUtils.isSameUrl("a?x=1", "a?x=2"));
		assertFalse(UrlUtils.isSameUrl("a?x=1", null));
	}
}
