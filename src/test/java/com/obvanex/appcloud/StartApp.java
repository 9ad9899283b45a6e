/*
 * Runs AppMain under Robolectric with the stub server carrying its HTTP, waits until the web view
 * has loaded the home URL, then reports what is on screen. It finishes the page by hand and idles
 * for about two seconds more so that button images can arrive. It then prints the last loaded URL
 * and the visible texts, and writes a PNG of the decor view under target. Native graphics mode
 * lets drawing to a Canvas produce real pixels for the screenshot.
 */
package com.obvanex.appcloud;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.cache.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start (not part of the test run): AppMain with the server stand-in until the home page is shown;
 * prints the web view's URL and the texts on screen and saves target/start.png.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void start() throws Exception {
		// Resetting the singletons first keeps settings and cache objects from an earlier test in
		// the same JVM out of this run.
		Singletons.reset();
		AppMain activity = Robolectric.buildActivity(AppMain.class).setup().get();
		String home = AppSettings.getInstance(activity).getHomeUrl();
		ShadowWebView web = shadowOf(activity.webView);
		// Polls for at most 20 s of wall time. If the home URL never loads, the loop just ends and
		// the output shows whatever was loaded last, because nothing here asserts.
		for (long end = System.currentTimeMillis() + 20000; !home.equals(web.getLastLoadedUrl())
				&& System.currentTimeMillis() < end;)
			idle(50);
		web.getWebViewClient().onPageFinished(activity.webView, home); // the page is only recorded: finish it
		// Forty rounds of idle(50) give both the looper clock and real background threads about
		// two seconds.
		for (int i = 0; i < 40; i++)
			idle(50); // images of the node's buttons
		View root = activity.getWindow().getDecorView();
		System.out.println("URL: " + web.getLastLoadedUrl());
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("Texts:" + texts);
		// The decor view must already be laid out by setup(), because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// Creates the target directory so the write also works where it does not exist yet. A
		// false result for an existing directory is harmless.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	/**
	 * Advances the main looper's simulated clock and runs the tasks that fall due. The real sleep
	 * then gives background threads time to post their results, which the next call picks up.
	 */
	private static void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms);
	}

	/**
	 * Depth-first walk that skips a view that is not VISIBLE together with its whole subtree. It
	 * appends each non-empty TextView text, buttons included, as " [text]", giving output such as
	 * " [Home] [List]".
	 */
	private static void collectTexts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), out);
	}
}
