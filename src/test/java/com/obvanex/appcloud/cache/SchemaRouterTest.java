/*
 * Checks how SchemaRouter dispatches an href by its prefix and target. note: opens
 * OtherWebActivity, and tab: switches to a known footer tab or falls back. menu: loads a page, an
 * off-site link goes out through ACTION_VIEW, and an unhandled prefix shows a toast. Links from
 * the page pass through the web view client to the router or to the function: bridge.
 */
package com.obvanex.appcloud.cache;

import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.activity.OtherWebActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.core.appui.clazz.AlbumGridView;
import com.obvanex.appcloud.core.appui.clazz.DataListAdapter;
import com.obvanex.appcloud.core.layout.StyledButton;
import com.obvanex.appcloud.core.layout.LayoutState;

/** Routing an href. */
@RunWith(RobolectricTestRunner.class)
public class SchemaRouterTest {
    @Rule public StubServerRule server = new StubServerRule();
    AppMain app;

    @Before
    public void start() throws Exception {
        app = TestApp.start();
    }

    private Intent started() {
        // getNextStartedActivity consumes the intent, so each call sees only activities started
        // since the previous call. It returns null when none were started.
        return shadowOf(app).getNextStartedActivity();
    }

    private String loaded() {
        return shadowOf(app.webView).getLastLoadedUrl();
    }

    @Test
    public void noteHrefOpensOtherWebActivityShowingTheUrl() {
        // The intent carries the URL after the prefix as EXTRA_URL. Starting OtherWebActivity with
        // it shows that URL in the web view that is the first child of its content view.
        assertTrue(app.schemaRouter.handleHref("note:http://www.imusic.com/about"));
        Intent intent = started();
        assertEquals(OtherWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.imusic.com/about", intent.getStringExtra(AppConstants.EXTRA_URL));
        OtherWebActivity web = Robolectric.buildActivity(OtherWebActivity.class, intent).setup().get();
        android.webkit.WebView view = (android.webkit.WebView)
                ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.imusic.com/about", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void emptyHrefsAreRefused() {
        // null, blank text and the literal text "null" are all refused and start nothing.
        assertFalse(app.schemaRouter.handleHref(null));
        assertFalse(app.schemaRouter.handleHref("  "));
        assertFalse(app.schemaRouter.handleHref("null"));
        assertNull(started());
    }

    @Test
    public void prefixIsCheckedBeforeTargetAndOnlyAsWrittenOrUpperCase() throws Exception {
        // The prefix is decided before the target, so an exec: URL with the note target only shows
        // a toast naming it.
        app.schemaRouter.dispatchUrl("exec:nothing-handles-this", AppConstants.TARGET_NOTE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("exec:nothing-handles-this"));
        assertNull(started());
        // An upper-case prefix works like lower case. Mixed case is not recognised, and the href
        // is loaded as an ordinary URL in the web view.
        app.schemaRouter.handleHref("NOTE:http://www.imusic.com/a");
        assertEquals("http://www.imusic.com/a", started().getStringExtra(AppConstants.EXTRA_URL));
        app.schemaRouter.handleHref("Note:x");
        assertEquals("mixed case opens a hidden page", "Note:x", loaded());
        app.schemaRouter.dispatchUrl("http://www.imusic.com/b", "unknown");
        assertEquals("unknown target opens a hidden page", "http://www.imusic.com/b", loaded());
        // An off-site link is expected to leave the app through an ACTION_VIEW intent.
        app.schemaRouter.handleHref("http://maps.google.com/?q=x");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        // menu:share leads to the share page with the app id appended.
        app.schemaRouter.handleHref("menu:share");
        await(() -> "http://www.imusic.com/share?appid=2409".equals(loaded()));
    }

    @Test
    public void tabFallsBackToWebPageOrSwitchesToAKnownTab() throws Exception {
        // A tab URL with no matching footer tab opens OtherWebActivity. A matching one sets
        // currentTab above 0, starts no activity and loads the URL in the main web view.
        app.schemaRouter.handleHref("tab:http://www.imusic.com/nowhere?appid=2409");
        assertEquals(OtherWebActivity.class.getName(), started().getComponent().getClassName());
        String list = "http://www.imusic.com/list?appid=2409&id=3";
        app.schemaRouter.handleHref("tab:" + list);
        assertTrue(LayoutState.currentTab > 0);
        assertNull(started());
        await(() -> list.equals(loaded()));
        assertEquals(list, loaded());
    }

    /** taps the footer tab viewId, finishes its page and gives the selected side-menu items' viewIds */
    private String tapTab(int viewId, String url) throws Exception {
        // The tap, the wait for the URL and the manual page finish must happen in this order
        // before the selection is read from the static visibleItems.
        TestApp.tap(app.findViewById(R.id.layout_bottom).findViewById(viewId));
        await(() -> url.equals(loaded()));
        shadowOf(app.webView).getWebViewClient().onPageFinished(app.webView, url);
        // A TreeSet gives a sorted, duplicate-free list such as "[11]", so the result can be
        // compared as a string.
        java.util.TreeSet<Integer> selected = new java.util.TreeSet<>();
        for (Object item : DataListAdapter.visibleItems)
            if (((StyledButton) item).isSelectedState())
                selected.add(((StyledButton) item).style.viewId);
        return selected.toString();
    }

    @Test
    public void tappedFooterTabShowsSelectedOnceItsPageHasLoaded() throws Exception {
        android.view.View bottom = app.findViewById(R.id.layout_bottom);
        // Waits until the side bar is ready and at least six items are visible, so the selection
        // check has buttons to read.
        await(() -> app.sideBar.isInited() && DataListAdapter.visibleItems.size() >= 6);
        StyledButton list = bottom.findViewById(11), home = bottom.findViewById(10);
        // Selection follows the tab: after tapping 11 only 11 is selected. After tapping 10 only
        // 10 is, its text takes the selected colour and 11 goes back to the other colour.
        assertEquals("[11]", tapTab(11, "http://www.imusic.com/list?appid=2409&id=3"));
        assertTrue(list.isSelectedState());
        assertEquals("[10]", tapTab(10, "http://www.imusic.com/home?appid=2409"));
        assertFalse(list.isSelectedState());
        assertTrue(home.isSelectedState());
        assertEquals(0xFFFFC107, home.button.getCurrentTextColor());
        assertEquals(0xFFB0B0B0, list.button.getCurrentTextColor());
    }

    @Test
    public void pageLinksGoToTheRouterOrTheBridge() throws Exception {
        android.webkit.WebViewClient client = shadowOf(app.webView).getWebViewClient();
        // The client overrides a note: link by returning true, and routes it the same way
        // handleHref does.
        assertTrue(client.shouldOverrideUrlLoading(app.webView, "note:http://www.imusic.com/a"));
        assertEquals("http://www.imusic.com/a", started().getStringExtra(AppConstants.EXTRA_URL));
        // A function: link with URL-encoded quotes calls the Gallery bridge. A grid style adds an
        // AlbumGridView next to the web view, which the await below looks for.
        client.shouldOverrideUrlLoading(app.webView,
                "function:Gallery.setStyle(%22{'type':'grid','items':[{'small_photo':'s.png'}]}%22)");
        android.view.ViewGroup content = (android.view.ViewGroup) app.webView.getParent();
        await(() -> {
            for (int i = 0; i < content.getChildCount(); i++)
                if (content.getChildAt(i) instanceof AlbumGridView)
                    return true;
            return false;
        });
    }
}
