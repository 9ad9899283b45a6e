/*
 * Robolectric tests for StyledButton and the side menu's DataListAdapter. A button is built by
 * loadStyle then applyStyle on a JSON style. The tests check trimmed text, parsed colors and view
 * id, then that a tap starts OtherWebActivity with the href and loads the callback into the
 * activity's web view. They also check the fallbacks for identifier, foreImg and active color, the
 * right-anchor layout rule, that a cancelled touch fires no click, and that the adapter lists each
 * item once and selects rows by viewId.
 */
package com.obvanex.appcloud.core.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.TestApp;
import com.obvanex.appcloud.activity.OtherWebActivity;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.core.appui.clazz.DataListAdapter;
import com.obvanex.appcloud.core.listener.PageListener;
import com.obvanex.appcloud.core.style.ButtonStyle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyledButtonTest {

	@Rule
	public StubServerRule server = new StubServerRule();
	private AppMain activity;

	@Before
	public void start() throws Exception {
		Singletons.reset();
		activity = Robolectric.buildActivity(AppMain.class).setup().get();
	}

	/**
	 * loadStyle must come before applyStyle; the tests read style after both.
	 */
	private StyledButton button(String json) throws Exception {
		StyledButton b = new StyledButton(activity);
		b.loadStyle(new JSONObject(json));
		b.applyStyle();
		return b;
	}

	@Test
	public void buttonShowsStyleAndTapOpensHrefAndRunsCallback() throws Exception {
		// About 30 rounds of looper idling and 30 ms real sleeps, so that startup work does not
		// interfere with the tap.
		for (int i = 0; i < 30; i++) { // let the start settle first
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		StyledButton b = button("{\"text\":\" Home \",\"textColor\":\"#FF0000\",\"textActiveColor\":\"#00FF00\","
				+ "\"viewId\":7,\"href\":\"http://www.imusic.com/about\",\"target\":\"note://\",\"onClickCallback\":\"clicked()\"}");
		((ViewGroup) activity.findViewById(R.id.top)).addView(b);
		// The text is trimmed, and "#FF0000" parses to the opaque 0xFFFF0000.
		assertEquals("Home", b.button.getText().toString());
		assertEquals(0xFFFF0000, b.button.getCurrentTextColor());
		assertEquals(7, b.getId());

		TestApp.tap(b);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.imusic.com/about", next.getStringExtra(AppConstants.EXTRA_URL));
		// onClickCallback is loaded into the activity's web view as a javascript: URL.
		assertEquals("javascript:clicked()", shadowOf(activity.webView).getLastLoadedUrl());

		b.applySelection(true);
		// Selection switches the text to textActiveColor.
		assertEquals(0xFF00FF00, b.button.getCurrentTextColor());
	}

	@Test
	public void identifierFallsBackToTypeThenContext() throws Exception {
		// identifier wins over type, and type wins over context.
		assertEquals(2, button("{\"type\":2,\"context\":3}").style.identifier);
		assertEquals(3, button("{\"context\":3}").style.identifier);
		assertEquals(5, button("{\"identifier\":5,\"type\":2}").style.identifier);
	}

	@Test
	public void foreImgFallsBackToBgImgAndActiveColorToTextColor() throws Exception {
		// foreImg " ab " falls back to bgImg, and textActiveColor falls back to textColor when it
		// is missing.
		ButtonStyle s = button("{\"bgImg\":\"http://x/bg.png\",\"foreImg\":\" ab \",\"textColor\":\"#123456\"}").style;
		assertEquals("http://x/bg.png", s.foreImg);
		assertEquals(0xFF123456, s.textActiveColor);
		s = button("{\"bgImg\":\"http://x/bg.png\",\"foreImg\":\"http://x/fg.png\",\"textActiveColor\":\"#00FF00\"}").style;
		assertEquals("http://x/fg.png", s.foreImg);
		assertEquals(0xFF00FF00, s.textActiveColor);
	}

	@Test
	public void rightAnchorBorderWithoutColorAndCancelledTouch() throws Exception {
		StyledButton b = new StyledButton(activity);
		// Set before applyStyle; with layout 5 the button is placed LEFT_OF this id and gets no
		// RIGHT_OF rule.
		b.anchorRightId = 9;
		// border holds no color here, and applyStyle must still complete.
		b.loadStyle(new JSONObject("{\"identifier\":1,\"layout\":5,\"viewId\":8,\"border\":[1,4]}"));
		b.applyStyle();
		int[] rules = ((RelativeLayout.LayoutParams) b.getLayoutParams()).getRules();
		assertEquals(9, rules[RelativeLayout.LEFT_OF]);
		assertEquals(0, rules[RelativeLayout.RIGHT_OF]);

		final int[] clicked = { 0 };
		b.setClickListener(new PageListener() {
			public void onSelect(int id) {
				clicked[0] = id;
			}
		});
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// CANCEL clears the highlight, so an UP that follows fires no onSelect and clicked stays
		// 0.
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertFalse(b.highlighted);
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(0, clicked[0]);
	}

	@Test
	public void sideMenuItemsAreListedAndSelectedByViewId() throws Exception {
		// visibleItems and selectedViewId are static and outlive a test, so they are reset here.
		DataListAdapter.visibleItems.clear();
		DataListAdapter.selectedViewId = -1;
		DataListAdapter adapter = new DataListAdapter(activity);
		adapter.setData(new JSONArray("[{\"text\":\"A\",\"viewId\":1},"
				+ "{\"text\":\"B\",\"viewId\":2,\"href\":\"http://www.imusic.com/list?id=2\"}]"));
		StyledButton a = (StyledButton) adapter.getView(0, null, null);
		StyledButton b = (StyledButton) adapter.getView(1, null, null);
		// Passing b back as convertView must not add a second entry.
		adapter.getView(1, b, null); // recycled view is not listed twice
		assertEquals(2, DataListAdapter.visibleItems.size());
		// findIdByUrl returns the viewId of the listed item whose href matches.
		assertEquals(2, SideMenuLayout.findIdByUrl("http://www.imusic.com/list?id=2"));

		// A click with viewId 2 selects b, clears a, and stores 2 as the selected id.
		adapter.listener.onViewClicked(2);
		assertTrue(b.isSelectedState());
		assertFalse(a.isSelectedState());
		assertEquals(2, DataListAdapter.selectedViewId);
	}
}
