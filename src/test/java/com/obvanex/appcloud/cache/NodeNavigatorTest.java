/*
 * Covers node navigation. Opening a link fetches its node from the server, writes it to
 * uiAttri.xml and loads the page. Once the server stops, the cached node is used instead. Further
 * cases cover off-site links, photo links and too-short URLs. Others exercise NodeLoadCallback's
 * choice between keeping, replacing, cancelling and falling back. The count listener records each
 * fallback so a test can see when the navigator gave up.
 */
package com.obvanex.appcloud.cache;

import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.net.NodeLoadTask;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Open a link (NodeNavigator and the node cache). */
@RunWith(RobolectricTestRunner.class)
public class NodeNavigatorTest {
	static final String LIST = "http://www.imusic.com/list?appid=2409&id=3";
	@Rule public StubServerRule server = new StubServerRule();
	AppMain activity;
	NodeNavigator nav;
	int fired;
	/**
	 * Incremented on every fallback. The tests compare it with 0 or 1 to see whether the navigator
	 * gave up on a link.
	 */
	final FallbackListener count = new FallbackListener() {
		public void onFallback() {
			fired++;
		}
	};

	@Before
	public void setUp() throws Exception {
		activity = TestApp.start();
		nav = activity.navigator;
	}

	@Test
	public void linkShowsNodeFromServerThenFromCacheWhenServerStops() throws Exception {
		activity.pageLayout.open(LIST);
		await(() -> LIST.equals(shadowOf(activity.webView).getLastLoadedUrl()));
		assertEquals("list", nav.currentNode);
		// Reading the saved file as raw UTF-8 text shows the fetched node reached disk and did not
		// stay only in memory.
		File xml = new File(UiAttriStore.cacheDir, "uiAttri.xml");
		assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("node=list"));

		server.stop();
		// Loading about:blank first makes the second open a real change of URL, so the await below
		// cannot be satisfied by the old value.
		activity.pageLayout.loadUrl("about:blank");
		activity.pageLayout.open(LIST);
		await(() -> LIST.equals(shadowOf(activity.webView).getLastLoadedUrl()));
		// Waits for the load task to finish, so cancelled reflects the failed fetch and not a task
		// that is still running.
		await(() -> nav.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse("failed fetch fell back to the cached node", nav.cancelled);
	}

	@Test
	public void offSiteGoesToExternalNodeOnceThenFallsBack() throws Exception {
		// An off-site link is expected to open the outlink node, with the app id appended to the
		// query.
		nav.open("http://www.other.org/news/a?x=1", count);
		assertEquals("outlink", nav.currentNode);
		assertTrue(nav.currentQuery.endsWith("&appid=2409"));
		// Keeps the task from the first off-site open. The second off-site open only fires one
		// fallback and leaves this same task in place.
		NodeLoadTask task = nav.loadTask;
		nav.open("http://www.another.net/b", count);
		assertEquals(1, fired);
		assertSame(task, nav.loadTask);
	}

	@Test
	public void photoSetsSinglePictureModeAndShortUrlIsRefused() {
		// No listener is passed because no fallback is expected. The cid of 5 from the query
		// becomes the activity's picture cid.
		nav.open("http://www.imusic.com/photo?appid=2409&cid=5&x=1", null);
		assertTrue(activity.isViewSinglePicFlag());
		assertEquals(5, activity.getViewPicCid());
		// "abc" is too short to route, and the refusal shows up as exactly one fallback.
		nav.open("abc", count);
		assertEquals(1, fired);
	}

	/**
	 * Builds a node whose URL carries node=x, matching the "x" passed to the callbacks below. The
	 * text argument is its attribute JSON.
	 */
	NodeBean node(String text) {
		return new NodeBean("http://www.imusic.com/node?a&node=x", text);
	}

	@Test
	public void fetchedNodeReplacesCachedOnlyWhenKeyChanged() {
		nav.callback = count;
		// Cached and fetched attributes are both "{}", so nothing fires. In the next call the
		// fetched attribute differs, and the listener fires once as the sign that the cached node
		// was replaced.
		new NodeLoadCallback(nav, node("{}"), AppConstants.MODE_DEFAULT, true, "x").onLoaded(node("{}"), 200);
		assertEquals(0, fired);
		new NodeLoadCallback(nav, node("{}"), AppConstants.MODE_DEFAULT, true, "x").onLoaded(node("{\"a\":1}"), 200);
		assertEquals(1, fired);
	}

	@Test
	public void cancelAndFailureWithoutCachedNode() {
		nav.callback = count;
		// With no cached node, the cancel code only sets cancelled. A 404 sets cancelled and fires
		// the fallback once. cancelled is cleared in between so the two cases can be told apart.
		new NodeLoadCallback(nav, null, AppConstants.MODE_DEFAULT, true, "x").onLoaded(null, NodeLoadTask.CANCELED_CODE);
		assertTrue(nav.cancelled);
		assertEquals(0, fired);
		nav.cancelled = false;
		new NodeLoadCallback(nav, null, AppConstants.MODE_DEFAULT, true, "x").onLoaded(null, 404);
		assertTrue(nav.cancelled);
		assertEquals(1, fired);
	}
}
