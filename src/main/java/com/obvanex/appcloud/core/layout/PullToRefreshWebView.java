/*
 * Wraps an AppcloudWebview that fills the frame, and watches the touches passing to it. A press
 * that starts while the page is scrolled to the top and is released more than 80dip lower reloads
 * the page, unless refresh has been disabled.
 */
package com.obvanex.appcloud.core.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvanex.appcloud.cache.DisplayUtils;

import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;

/**
 * 包含网页视图的布局；允许下拉刷新时，下拉重新载入页面
 */
public final class PullToRefreshWebView extends FrameLayout {

	private final AppcloudWebview webView;
	private boolean refreshEnabled = true;
	/** 在页面顶部按下时的位置，-1 为不在顶部 */
	private float downY = -1;

	public PullToRefreshWebView(Context context) {
		super(context);
		webView = new AppcloudWebview(context);
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final AppcloudWebview getWebView() {
		return webView;
	}

	public final void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	/** 页面在顶部时向下拉过 80dip 放开，重新载入页面 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A press made while the page is not at the top stores -1, so the release that ends it
		// never reloads.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downY = webView.getScrollY() == 0 ? event.getY() : -1;
		else if (event.getAction() == MotionEvent.ACTION_UP && refreshEnabled && downY >= 0
				&& event.getY() - downY > DisplayUtils.dipToPx(80))
			webView.reload();
		// Events are always passed on, so the web view still scrolls and handles clicks normally
		// during a pull.
		return super.dispatchTouchEvent(event);
	}
}
