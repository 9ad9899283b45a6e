/*
 * Loads pages into the activity's web view. open runs the url through UrlCheckTask and then the
 * activity's navigator, loading the page directly only when the navigator falls back, and showing
 * the error page when the check returns null. loadUrl always hides the player first. The
 * constructor installs a PageLoader as the web view client, so http links clicked inside pages
 * come back through open, and refresh syncs the selected state of footer buttons and menu items
 * with LayoutState.currentTab.
 */
package com.obvanex.appcloud.core.layout;

import java.util.ArrayList;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.AppSettings;
import com.obvanex.appcloud.cache.FallbackListener;
import com.obvanex.appcloud.cache.UrlCheckCallback;
import com.obvanex.appcloud.cache.UrlCheckTask;
import com.obvanex.appcloud.core.appui.BackgroundManager;
import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;
import com.obvanex.appcloud.core.appui.clazz.DataListAdapter;

/**
 * 页面：在界面的网页视图中打开地址，打开前切换到地址的节点
 */
public final class PageLayout {

	/** 离线或地址无效时显示的页面 */
	public static final String ERROR_PAGE = "file:///android_asset/error.html";

	final AppcloudActivity activity;
	final AppcloudWebview webView;
	/** 页面背景 */
	public final BackgroundManager background;
	/** 页面载入器，处理页面中的链接 */
	public final PageLoader pageLoader;

	public PageLayout(AppcloudActivity activity, AppcloudWebview webView) {
		this.activity = activity;
		this.webView = webView;
		background = new BackgroundManager(activity);
		pageLoader = new PageLoader(this);
		// Every link in a loaded page now goes through PageLoader.shouldOverrideUrlLoading.
		webView.setWebViewClient(pageLoader);
	}

	/** 直接载入地址；打开页面时关闭播放窗口 */
	public final void loadUrl(String url) {
		activity.playerUi.hidePlayer();
		webView.loadUrl(url);
	}

	/**
	 * 检查地址后先切换节点，节点完成（或地址被拒绝）时载入页面；离线时显示错误页
	 */
	public final void open(String url) {
		new UrlCheckTask(activity, new UrlCheckCallback() {
			public void onResult(final String checked) {
				// A null result means the check did not pass the url, and the error page is shown
				// instead.
				if (checked == null) {
					loadUrl(ERROR_PAGE);
					return;
				}
				activity.navigator.open(checked, new FallbackListener() {
					public void onFallback() {
						// checked is final so that the fallback can still load it after onResult
						// has returned.
						loadUrl(checked);
					}
				});
			}
		}).execute(new String[] { url });
	}

	/** "page:名字" 打开应用的页面 */
	public final void openPage(String href) {
		AppSettings settings = AppSettings.getInstance(activity);
		// Drops the first PREFIX_PAGE.length() characters of href, so href must start with that
		// prefix, then builds root path + page name + "?appid=" + app id.
		open(settings.getRootPath() + href.substring(AppConstants.PREFIX_PAGE.length())
				+ "?appid=" + settings.getAppId());
	}

	public final void openCssPage(String url) {
		open(url);
	}

	/** 不切换节点，只载入页面 */
	public final void openHidePage(String url) {
		loadUrl(url);
	}

	/** 重新布局界面，显示当前标签页：viewId 为 LayoutState.currentTab 的页脚按钮和侧边菜单项选中，其余不选中 */
	public final void refresh() {
		// Copies the footer buttons and appends the visible menu items; every element is then cast
		// to StyledButton.
		ArrayList tabs = new ArrayList(activity.uiControl.footerPanel.buttons);
		tabs.addAll(DataListAdapter.visibleItems);
		DataListAdapter.selectedViewId = LayoutState.currentTab;
		for (int i = 0; i < tabs.size(); i++) {
			StyledButton btn = (StyledButton) tabs.get(i);
			// Only buttons whose state differs are changed, because applySelection reapplies the
			// whole style.
			if (btn.isSelectedState() != (btn.style.viewId == LayoutState.currentTab))
				btn.applySelection(!btn.isSelectedState());
		}
		// Asks the root view to lay out again after the selection changes.
		activity.rootView.requestLayout();
	}

	public final void reload() {
		webView.reload();
	}
}
