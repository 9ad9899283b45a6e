/*
 * Checks AppMain's launch against the stub server. The splash sits over the main layout until the
 * first page finishes. The first start writes the version and UI attribute files and caches the
 * global node. A second start leaves the resource directory alone. A settings file that cannot be
 * read produces a toast.
 */
package com.obvanex.appcloud.activity;

import static com.obvanex.appcloud.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.cache.AppSettings;
import com.obvanex.appcloud.cache.PathUtils;
import com.obvanex.appcloud.cache.UiAttriStore;

/** Launch. */
@RunWith(RobolectricTestRunner.class)
public class AppMainTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Before
    public void reset() throws Exception {
        // Each test starts from fresh singletons, so caches and settings from another test are not
        // reused.
        Singletons.reset();
    }

    @Test
    public void launchShowsSplashThenHomePage() throws Exception {
        AppMain app = Robolectric.buildActivity(AppMain.class).setup().get();
        // Right after setup the root layout has two children, the main layout and the splash. The
        // count falls to one after the page finishes, as asserted below.
        assertEquals("splash over the main layout", 2, app.rootLayout.getChildCount());
        await(() -> shadowOf(app.webView).getLastLoadedUrl() != null);
        String home = "http://www.imusic.com/home?appid=2409";
        assertEquals(home, shadowOf(app.webView).getLastLoadedUrl());
        // Robolectric only records the load, so the page is finished by hand before the after-load
        // state is checked.
        shadowOf(app.webView).getWebViewClient().onPageFinished(app.webView, home);
        String base = PathUtils.getCachePath(app, "");
        assertTrue(new File(base, "version").exists());
        assertTrue(new File(base, UiAttriStore.fileName).exists());
        assertEquals("splash dismissed", 1, app.rootLayout.getChildCount());
        // The global node is looked up under the app base path taken from the settings.
        assertNotNull("global node cached", UiAttriStore.getInstance(app)
                .findItem(AppSettings.getInstance(app).getAppBasePath()));
    }

    @Test
    public void nextStartDoesNotCopyAgain() throws Exception {
        AppMain first = TestApp.start();
        File res = new File(PathUtils.getCachePath(first, PathUtils.RES_DIR));
        // Waits until the first start has put at least one file into the resource directory.
        // list() returns null while the directory does not exist yet.
        await(() -> res.list() != null && res.list().length > 0);
        // The app never writes a file with this name. Its survival after the second start is the
        // test's sign that resources were not copied again.
        File marker = new File(res, "marker");
        Files.write(marker.toPath(), new byte[] {1});
        AppMain second = Robolectric.buildActivity(AppMain.class).setup().get();
        await(() -> shadowOf(second.webView).getLastLoadedUrl() != null);
        // An extra 200 ms of real time before checking, so a background copy would have had the
        // chance to run if one had been started.
        Thread.sleep(200);
        assertEquals("http://www.imusic.com/home?appid=2409", shadowOf(second.webView).getLastLoadedUrl());
        assertTrue(marker.exists());
    }

    @Test
    public void missingSettingsFileShowsToast() {
        // A context whose getAssets returns null makes the settings file unreadable. The test
        // expects a toast naming appcloud.properties rather than an exception reaching the test.
        AppSettings.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("appcloud.properties"));
    }
}
