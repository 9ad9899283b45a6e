/*
 * Helpers shared by the suites. start() resets the singletons, builds AppMain and blocks in await
 * until the web view reports the home URL. await alternates idling the main looper with short real
 * sleeps, so both posted UI work and background threads make progress. tap sends a down and up
 * pair straight to one view.
 */
package com.obvanex.appcloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.cache.AppSettings;

/** Starts AppMain for a test and waits for what runs on its threads. */
public final class TestApp {

    /** Clears the singletons, starts AppMain and waits until its home page is loaded. */
    public static AppMain start() throws Exception {
        Singletons.reset();
        AppMain app = Robolectric.buildActivity(AppMain.class).setup().get();
        String home = AppSettings.getInstance(app).getHomeUrl();
        await(() -> home.equals(shadowOf(app.webView).getLastLoadedUrl()));
        return app;
    }

    /** A tap (down, up) on view. */
    public static void tap(View view) {
        // One timestamp serves as both down time and event time. The point (5,5) is in the view's
        // own coordinates, so the tap lands near its top-left corner.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Runs the main looper until done holds (10 s at most), then asserts it. */
    public static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round. That gives 400 rounds of at least 25 ms
        // each, bounding the wait to roughly 10 s.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle flushes work posted during the final round. The assertion then fails the
        // test if the condition never became true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }
}
