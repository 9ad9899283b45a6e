/*
 * Drives the panels drawn from the global node once AppMain has started against the stub server.
 * It checks header and footer buttons, badge counts, the side menu's slide, the background, ads
 * and loading bar. It also checks that a later node redraws only what changed, that side-menu taps
 * select their page, and that the share pager and photo gallery leave with their page. The static
 * helpers read a StyledButton's label and badge, and other suites import them.
 */
package com.obvanex.appcloud.cache;

import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.core.layout.SideMenuScrollView;
import com.obvanex.appcloud.core.layout.StyledButton;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NodePanelsTest {
	@Rule public StubServerRule server = new StubServerRule();
	AppMain activity;

	@Before
	public void setUp() throws Exception {
		activity = TestApp.start();
	}

	/**
	 * A node with only its attribute JSON set. finishNode then handles it as if it had just been
	 * loaded.
	 */
	static NodeBean node(String json) {
		NodeBean node = new NodeBean();
		node.setAttribute(json);
		return node;
	}

	/**
	 * The label lives in the StyledButton's inner button field, not in the wrapper view itself.
	 */
	static String text(View button) {
		return ((StyledButton) button).button.getText().toString();
	}

	/**
	 * Child 1 of the button holds the badge overlay. An empty overlay means no badge; otherwise
	 * its first TextView carries the count, which is trimmed before comparing.
	 */
	static String badge(View button) {
		ViewGroup overlay = (ViewGroup) ((ViewGroup) button).getChildAt(1);
		return overlay.getChildCount() == 0 ? null : ((TextView) overlay.getChildAt(0)).getText().toString().trim();
	}

	@Test
	public void globalNodeFromServerDrawsPanels() throws Exception {
		// Waits for the side bar to be initialised, which the test uses as the sign that the
		// server's global node has been applied.
		await(() -> activity.sideBar.isInited());
		View top = activity.findViewById(R.id.top), bottom = activity.findViewById(R.id.layout_bottom);
		// Buttons are found by the viewId given in the node JSON: 3 in the header, and 10 to 13 in
		// the footer in that order.
		assertEquals("iMusic", text(top.findViewById(3)));
		assertEquals(Arrays.asList("Home", "List", "Photos", "Music"), Arrays.asList(text(bottom.findViewById(10)),
				text(bottom.findViewById(11)), text(bottom.findViewById(12)), text(bottom.findViewById(13))));
		// hasColumn gives the viewId of the footer button whose link matches, here 11, even though
		// this URL lists id before appid. It gives -1 when nothing matches, as checked in the
		// side-menu test.
		assertEquals(11, activity.uiControl.footerPanel.hasColumn("http://www.imusic.com/list?id=3&appid=2409"));
		// badge counts from the server land on the named buttons
		await(() -> "3".equals(badge(bottom.findViewById(11))) && "2".equals(badge(bottom.findViewById(13))));
		// The home button gets no count, so its overlay stays empty.
		assertNull(badge(bottom.findViewById(10)));
		// A null layout means the share panel was never built for the home page.
		assertNull("no share panel on the home page", activity.uiControl.sharePanel.layout);

		SideMenuScrollView menu = (SideMenuScrollView) activity.sideBar.menu.getChildAt(0);
		// A positive scroll offset is how the closed menu is hidden. Each toggle moves it to 0
		// when open and back to this same offset when closed.
		int closed = menu.getScrollX();
		assertTrue(!menu.isOpen() && closed > 0);
		activity.sidebarController.showOrHideSidebar();
		assertTrue(menu.isOpen());
		assertEquals(0, menu.getScrollX());
		activity.sidebarController.showOrHideSidebar();
		assertEquals(closed, menu.getScrollX());

		// The root view's tag holds the background image URL, and a drawable is set once the image
		// is in place.
		assertEquals("http://www.imusic.com/res/img/bg.png", activity.rootView.getTag());
		assertNotNull(activity.rootView.getBackground());
		assertEquals(View.GONE, activity.loadingBar.getVisibility());
		assertEquals(View.VISIBLE, activity.adContainer.getVisibility());

		// a later node: only what changed is redrawn (through LoadTask mode 1)
		View home = bottom.findViewById(10);
		// The attribute turns ads off, shows the loading bar and gives the header a single button
		// with viewId 2. Getting the same footer view object back at id 10 afterwards shows the
		// footer was not rebuilt.
		activity.navigator.finishNode(node("{\"hideads\":true,\"loadingbar\":{\"visible\":true},\"header\":{\"content\":["
				+ "{\"text\":\"List\",\"viewId\":2}]}}"));
		// The update is applied on a later looper turn, so the test waits for it before checking.
		await(() -> activity.adContainer.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());
		assertEquals("List", text(top.findViewById(2)));
		assertSame(home, bottom.findViewById(10));
	}

	@Test
	public void sideMenuItemTapOpensItsPageAndANewNodeShowsItsMenu() throws Exception {
		await(() -> activity.sideBar.isInited());
		SideMenuScrollView menu = (SideMenuScrollView) activity.sideBar.menu.getChildAt(0);
		// The grid sits inside the scroll view's first child. The menu is opened first, and the
		// test then waits for its six items.
		GridView grid = (GridView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
		activity.sidebarController.showOrHideSidebar();
		await(() -> grid.getChildCount() == 6);
		// Item 3 is the albums entry. Tapping it loads the album page, closes the menu and marks
		// the item selected.
		StyledButton albums = (StyledButton) grid.getChildAt(3);
		TestApp.tap(albums);
		await(() -> "http://www.imusic.com/album?appid=2409".equals(shadowOf(activity.webView).getLastLoadedUrl()));
		assertFalse(menu.isOpen());
		assertTrue(albums.isSelectedState());

		// A new node whose side menu has one column and two items replaces the grid contents. The
		// old album link is no longer in the menu, so hasColumn gives -1.
		activity.navigator.finishNode(node("{\"sidemenu\":{\"attr\":{\"column\":1},\"content\":["
				+ "{\"text\":\"X\",\"viewId\":300,\"font\":[\"sans-serif\",14,0],\"padding\":[1,1,1,1]},{\"text\":\"Y\",\"viewId\":301}]}}"));
		await(() -> grid.getChildCount() == 2 && "X".equals(text(grid.getChildAt(0))));
		assertEquals(1, grid.getNumColumns());
		assertEquals(-1, activity.sideBar.hasColumn("http://www.imusic.com/album?appid=2409"));
	}

	/**
	 * The web view's top margin, which the test expects to be above 0 while the gallery is shown
	 * and 0 after it leaves.
	 */
	int webTop() {
		return ((ViewGroup.MarginLayoutParams) activity.webView.getLayoutParams()).topMargin;
	}

	@Test
	public void shareAndGalleryLeaveWithTheirPage() throws Exception {
		await(() -> activity.sideBar.isInited());
		// Tapping header button 2 opens the share panel. The wait covers both the layout being
		// created and its container becoming visible.
		TestApp.tap(activity.findViewById(R.id.top).findViewById(2));
		await(() -> activity.uiControl.sharePanel.layout != null
				&& activity.uiControl.sharePanel.layout.container.getVisibility() == View.VISIBLE);
		// share: 12 items, 5 columns, 2 rows -> 2 pages; a fling goes to the next page
		View share = activity.uiControl.sharePanel.layout.container;
		// The indicator is the second child of the share view and has one radio per page, checked
		// from id 100.
		RadioGroup indicator = (RadioGroup) ((ViewGroup) share.findViewById(R.id.share)).getChildAt(1);
		assertEquals(2, indicator.getChildCount());
		assertEquals(100, indicator.getCheckedRadioButtonId());
		// A fling from x=400 to x=20 with negative x velocity moves to the next page, so the
		// checked id becomes 101.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0);
		activity.uiControl.sharePanel.layout.onFling(down, MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 20, 10, 0), -2000, 0);
		assertEquals(101, indicator.getCheckedRadioButtonId());
		// Tapping the home footer tab leaves the page, and the share panel is hidden with it.
		TestApp.tap(activity.findViewById(R.id.layout_bottom).findViewById(10));
		await(() -> share.getVisibility() == View.GONE);

		// the photo page's gallery goes with a link to the list page
		ViewGroup content = (ViewGroup) activity.webView.getParent();
		// Child count before the photo page opens. The gallery adds exactly one view to the web
		// view's parent and pushes the web view down.
		int views = content.getChildCount();
		activity.pageLayout.open("http://www.imusic.com/photo?appid=2409&cid=5");
		await(() -> content.getChildCount() == views + 1 && webTop() > 0);
		// A link followed inside the page goes through the web view client. Leaving the photo page
		// removes the gallery and puts the margin back to 0.
		shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
				"http://www.imusic.com/list?appid=2409&id=3");
		await(() -> content.getChildCount() == views && webTop() == 0);
	}
}
