/*
 * WebViewClient for PageLayout. It intercepts every link: function-prefixed urls go, decoded, to
 * the UI control's JS dispatcher, urls starting with http go to PageLayout.open, and anything else
 * goes to the schema router. It shows the loading bar while a page loads, and runs a one-shot
 * callback when the page finishes.
 */
package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.core.common.ActivityCallback;

/**
 * 页面载入器：页面中的链接交给节点管理器、脚本模块或路由，页面完成时回调一次
 */
public final class PageLoader extends WebViewClient {

	final PageLayout page;
	private ActivityCallback callback;

	PageLoader(PageLayout page) {
		this.page = page;
	}

	/** 下一次页面完成时调用 callback，之后清除 */
	public final void setCallback(ActivityCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(AppConstants.PREFIX_FUNCTION))
			page.activity.uiControl.dispatchJsCall(Uri.decode(url.substring(AppConstants.PREFIX_FUNCTION.length())));
		else if (url.startsWith("http"))
			page.open(url);
		else
			page.activity.schemaRouter.handleHref(url);
		// Returning true for every url means the web view never loads a link itself; loading
		// happens only through the routes above.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		page.activity.loadingBarController.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		page.activity.loadingBarController.hide();
		ActivityCallback cb = callback;
		// The field is cleared before the call, so a callback that sets a new callback keeps it
		// for the next page.
		callback = null;
		if (cb != null)
			cb.onFinish();
	}
}
