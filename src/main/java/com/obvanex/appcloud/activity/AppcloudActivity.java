/*
 * Builds the main screen's view tree in code and wires the client UI controller, audio player,
 * router and node navigator to it. Other parts then reach their shared state through this
 * activity's public fields. onCreate nests a content RelativeLayout inside MainLayout inside a
 * root FrameLayout. Top and bottom bars are pinned by id, and the ad container, web view, player
 * area and loading bar are placed relative to them. The player area is stored in a map keyed by
 * layout area, so setAreaView, showArea and addToArea can swap or toggle its children. One
 * remembered module receives the next onActivityResult.
 */
package com.obvanex.appcloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.HashMap;

import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.AppSettings;
import com.obvanex.appcloud.cache.BadgeLoader;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.NodeNavigator;
import com.obvanex.appcloud.cache.SchemaRouter;
import com.obvanex.appcloud.core.appui.LoadingBarController;
import com.obvanex.appcloud.core.appui.SplashPanel;
import com.obvanex.appcloud.core.appui.api.MenuPanelAPI;
import com.obvanex.appcloud.core.appui.api.PlayerPageAPI;
import com.obvanex.appcloud.core.appui.api.SideMenuAPI;
import com.obvanex.appcloud.core.appui.api.ToolPanelAPI;
import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;
import com.obvanex.appcloud.core.appui.clazz.ClientUiControl;
import com.obvanex.appcloud.core.appui.clazz.UiModule;
import com.obvanex.appcloud.core.layout.AdContainer;
import com.obvanex.appcloud.core.layout.LayoutArea;
import com.obvanex.appcloud.core.layout.PageLayout;
import com.obvanex.appcloud.multimedia.AudioPlayer;

/**
 * 应用界面：建立并连接页面、面板、路由和节点管理器
 */
public class AppcloudActivity extends Activity {

	/** 面板、布局和组件都由本界面持有，各部分用以下名字取得它 */
	public final AppcloudActivity ui = this, core = this, layoutManager = this, appManager = this,
			components = this, engine = this, appFactory = this, viewer = this,
			styleConfig = this, appConfig = this;

	/** 启动画面和进度 */
	public SplashPanel splashPanel;
	/**
	 * Taken from the ClientUiControl footer panel in onCreate, so it is null until then.
	 */
	public ToolPanelAPI toolPanel;
	/**
	 * Both names refer to the same side menu object from uiControl.
	 */
	public SideMenuAPI sideBar, sidebarController;
	public MenuPanelAPI menuControl;
	/** 当前页面（持有当前 web view） */
	public PageLayout pageLayout, currentLayout;
	/** 内容视图，背景设在它上面 */
	public View rootView;
	/**
	 * Horizontal progress bar placed just below the top bar; it starts as GONE.
	 */
	public ProgressBar loadingBar;
	public LoadingBarController loadingBarController;
	/**
	 * Root FrameLayout passed to setContentView; it holds mainLayout.
	 */
	public ViewGroup rootLayout;
	public AppcloudWebview webView;
	public AdContainer adContainer;
	public AudioPlayer playerApi;
	public PlayerPageAPI playerUi;
	public MainLayout mainLayout;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run there; BadgeLoader
	 * posts its panel tasks through it.
	 */
	public Handler handler;
	public AppSettings settings;
	public SchemaRouter schemaRouter;
	public ClientUiControl uiControl;
	public NodeNavigator navigator;
	public BadgeLoader badgeLoader;
	/**
	 * Set first in onDestroy and volatile, so callbacks on other threads see it and can skip work,
	 * as the main activity's startup handler does.
	 */
	public volatile boolean destroyed = false;

	/**
	 * Plain holders for single-picture viewing, read and written only through the accessors below.
	 */
	private boolean viewSinglePicFlag = false;
	private int viewPicCid = 0;
	/** 收到 onActivityResult 的模块 */
	private UiModule resultModule;
	/**
	 * Layout area -> ViewGroup. Only PLAYER is put here in onCreate, so the area methods expect
	 * that area.
	 */
	private final HashMap areas = new HashMap();

	/**
	 * 包含内容视图的布局；侧边菜单把内容视图移到自己的滑动视图中
	 */
	public static final class MainLayout extends FrameLayout {
		/**
		 * The content RelativeLayout, kept here so a side menu can find it and move it.
		 */
		public View contentView;

		public MainLayout(Context context) {
			super(context);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this activity as the global context before any helper that reads
		// AppConstants.application is built below.
		AppConstants.application = this;
		// Screen size and density are read before the panels are built, since DisplayUtils holds
		// defaults until init runs.
		DisplayUtils.init(this);
		handler = new Handler();
		settings = AppSettings.getInstance(this);

		FrameLayout root = new FrameLayout(this);
		rootLayout = root;
		mainLayout = new MainLayout(this);
		RelativeLayout content = new RelativeLayout(this);
		mainLayout.contentView = content;
		rootView = content;
		mainLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(mainLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The top bar gets R.id.top so the web view, loading bar and gallery can be placed BELOW
		// it.
		RelativeLayout top = new RelativeLayout(this);
		top.setId(R.id.top);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		content.addView(top, topParams);

		// R.id.layout_bottom is the anchor for every ABOVE rule in this layout.
		RelativeLayout bottom = new RelativeLayout(this);
		bottom.setId(R.id.layout_bottom);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		content.addView(bottom, bottomParams);

		// The ad container sits just above the bottom bar. It is added before the web view, so the
		// web view draws over it where they overlap.
		adContainer = new AdContainer(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ABOVE, R.id.layout_bottom);
		content.addView(adContainer, adParams);

		// The web view fills the space between the two bars; GalleryPanel later inserts its view
		// right after it in this same parent.
		webView = new AppcloudWebview(this);
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webParams.addRule(RelativeLayout.BELOW, R.id.top);
		webParams.addRule(RelativeLayout.ABOVE, R.id.layout_bottom);
		content.addView(webView, webParams);

		// The player area gets params built from the web view's. Being added after the web view,
		// it draws above it.
		FrameLayout player = new FrameLayout(this);
		areas.put(LayoutArea.PLAYER, player);
		content.addView(player, new RelativeLayout.LayoutParams(webParams));

		// The loading bar is added after the web view and player area, so it draws over the top
		// edge of both.
		loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		loadingBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.BELOW, R.id.top);
		content.addView(loadingBar, barParams);
		loadingBarController = new LoadingBarController(this);
		setContentView(root);

		// Both page fields point to one PageLayout wrapping the web view. The UI controller is
		// built after it and registers its JavaScript interfaces on that web view.
		pageLayout = currentLayout = new PageLayout(this, webView);
		uiControl = new ClientUiControl(this);
		uiControl.registerJsInterfaces(webView);
		// These fields alias panels owned by uiControl, so they are valid only once it is built.
		toolPanel = uiControl.footerPanel;
		sideBar = sidebarController = uiControl.sideMenu;
		menuControl = uiControl.menuPanel;
		playerUi = uiControl.playerPage;
		playerApi = new AudioPlayer(this);
		schemaRouter = new SchemaRouter(this);
		// The navigator is built after the router, player and panels are set; badgeLoader is taken
		// from its nodeRenderer rather than built here.
		navigator = new NodeNavigator(this);
		badgeLoader = navigator.nodeRenderer;
	}

	public final void setViewSinglePicFlag(boolean flag) {
		viewSinglePicFlag = flag;
	}

	public final boolean isViewSinglePicFlag() {
		return viewSinglePicFlag;
	}

	public final void setViewPicCid(int cid) {
		viewPicCid = cid;
	}

	public final int getViewPicCid() {
		return viewPicCid;
	}

	/** 把区域内容换成 view */
	public final void setAreaView(LayoutArea area, View view) {
		// Replaces all children with the single view. As with any addView, the view must not
		// already have another parent.
		ViewGroup group = (ViewGroup) areas.get(area);
		group.removeAllViews();
		group.addView(view);
	}

	/** 显示或隐藏区域 */
	public final void showArea(LayoutArea area, boolean show) {
		((View) areas.get(area)).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 把 view 加到区域的 index 处（-1 为末尾）；已在区域中时不再加入 */
	public final void addToArea(LayoutArea area, int index, View view) {
		ViewGroup group = (ViewGroup) areas.get(area);
		// Skips the add when the view is already in this group, which avoids the
		// already-has-a-parent error on repeated calls. A view held by a different parent is still
		// added and fails.
		if (view.getParent() != group)
			group.addView(view, index);
	}

	/** 打开界面，其结果交给 module（可为 null） */
	public final void launchActivity(UiModule module, Intent intent, int requestCode) {
		// Only one module is remembered. A second launch before the first result replaces it, and
		// the earlier module gets nothing.
		resultModule = module;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The module is cleared after one delivery, so a later result from a launch with a null
		// module goes nowhere.
		if (resultModule != null) {
			resultModule.onActivityResult(requestCode, resultCode, data);
			resultModule = null;
		}
	}

	/** 在当前页面执行脚本 */
	public final void evaluateJavascript(String script) {
		// Prefixes "javascript:" when it is missing, e.g. "a()" -> "javascript:a()", and runs the
		// script through loadUrl.
		webView.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
	}

	@Override
	protected void onDestroy() {
		// The flag is raised before the modules are torn down, so callbacks that arrive meanwhile
		// see it.
		destroyed = true;
		uiControl.removeAllUiModules();
		uiControl.destroyModules(this);
		super.onDestroy();
	}
}
