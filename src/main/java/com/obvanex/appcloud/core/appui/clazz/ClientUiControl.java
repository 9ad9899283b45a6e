/*
 * Owns one instance of every UI API module for an activity, holds them in a list in construction
 * order, and passes lifecycle calls, JavaScript interface registration and text commands out to
 * them. Commands are strings of the form name.op("arg"). dispatchJsCall splits them and gives op
 * and argument to the first module whose interface name matches, ignoring case. Removal is posted
 * to the UI thread for each module, while destroy and registration run on the caller's thread. The
 * public fields give typed access to the same objects that the list holds.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.util.Log;
import android.webkit.WebView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.api.ADViewAPI;
import com.obvanex.appcloud.core.appui.api.Activity_API;
import com.obvanex.appcloud.core.appui.api.Audio_API;
import com.obvanex.appcloud.core.appui.api.Camera_API;
import com.obvanex.appcloud.core.appui.api.CommentAPI;
import com.obvanex.appcloud.core.appui.api.Dialog_API;
import com.obvanex.appcloud.core.appui.api.EBook_API;
import com.obvanex.appcloud.core.appui.api.FooterPanelAPI;
import com.obvanex.appcloud.core.appui.api.Gallery_API;
import com.obvanex.appcloud.core.appui.api.HeaderPanelAPI;
import com.obvanex.appcloud.core.appui.api.LoadingBar_API;
import com.obvanex.appcloud.core.appui.api.LocalPreference_API;
import com.obvanex.appcloud.core.appui.api.MenuPanelAPI;
import com.obvanex.appcloud.core.appui.api.PlayListAPI;
import com.obvanex.appcloud.core.appui.api.PlayerPageAPI;
import com.obvanex.appcloud.core.appui.api.PopupWindow_API;
import com.obvanex.appcloud.core.appui.api.SharePanelAPI;
import com.obvanex.appcloud.core.appui.api.SideMenuAPI;
import com.obvanex.appcloud.core.appui.api.Splash_API;
import com.obvanex.appcloud.core.appui.api.UI_API;
import com.obvanex.appcloud.core.appui.api.Util_API;
import com.obvanex.appcloud.core.appui.api.Video_API;
import com.obvanex.appcloud.core.appui.api.Voice_API;
import com.obvanex.appcloud.core.appui.api.Webview_API;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classname: ClientUiControl<br> 
 * 类功能描述: 通用UI控制</br>
 */

public final class ClientUiControl {
	
	public final AppcloudActivity activity;

	public UI_API ui;
	
    public Util_API util;
	
    public Audio_API audio;
    
	public Webview_API webview;
	
	public Gallery_API gallery;
	
	public Video_API video;
	
	public Camera_API camera;
	
	public EBook_API ebook;
	
    public PopupWindow_API popupWindow;
    
    public Activity_API activityApi;
    
    public Dialog_API dialog;
    
    public Splash_API splash;
    
    public LoadingBar_API loadingBar;
    
    public MenuPanelAPI menuPanel;
    
    public FooterPanelAPI footerPanel;
    
    public HeaderPanelAPI headerPanel;
    
    public SharePanelAPI sharePanel;
    
    public SideMenuAPI sideMenu;
    
    public LocalPreference_API localPreference;
    
    public ADViewAPI adView;
    
    public Voice_API voice;
    
    public PlayerPageAPI playerPage;
    
    public PlayListAPI playList;

    public CommentAPI comment;
    
    private final HashMap apiMap = new HashMap();
	
	/**
	 * Each module is stored both in its typed field and in modules, and the list order set here is
	 * the order for registration, removal, destroy and name lookup. The list can be used here
	 * although it is declared below, because field initializers run before the constructor body.
	 */
	public ClientUiControl(AppcloudActivity activity) {
		this.activity = activity;
		
		ui = new UI_API(this.activity);
		modules.add(ui);
		util = new Util_API(this.activity);
		modules.add(util);
		audio = new Audio_API(this.activity);
		modules.add(audio);
		webview = new Webview_API(this.activity);
		modules.add(webview);
		gallery = new Gallery_API(this.activity);
		modules.add(gallery);
		video = new Video_API(this.activity);
		modules.add(video);
		camera = new Camera_API(this.activity);
		modules.add(camera);
		ebook = new EBook_API(this.activity);
		modules.add(ebook);
		popupWindow = new PopupWindow_API(this.activity);
		modules.add(popupWindow);
		activityApi = new Activity_API(this.activity);
		modules.add(activityApi);
		dialog = new Dialog_API(this.activity);
		modules.add(dialog);
		splash = new Splash_API(this.activity);
		modules.add(splash);
		loadingBar = new LoadingBar_API(this.activity);
		modules.add(loadingBar);
		menuPanel = new MenuPanelAPI(this.activity);
		modules.add(menuPanel);
		footerPanel = new FooterPanelAPI(this.activity);
		modules.add(footerPanel);
		headerPanel = new HeaderPanelAPI(this.activity);
		modules.add(headerPanel);
		sharePanel = new SharePanelAPI(this.activity);
		modules.add(sharePanel);
		sideMenu = new SideMenuAPI(this.activity);
		modules.add(sideMenu);
		localPreference = new LocalPreference_API(this.activity);
		modules.add(localPreference);
		adView = new ADViewAPI(this.activity);
		modules.add(adView);
		voice = new Voice_API(this.activity);
		modules.add(voice);
		playerPage = new PlayerPageAPI(this.activity);
		modules.add(playerPage);
		playList = new PlayListAPI(this.activity);
		modules.add(playList);
		comment = new CommentAPI(this.activity);
		modules.add(comment);
	}
	
	private final ArrayList modules = new ArrayList();
	
	/**
	 * 删除所有的UiModule
	 */
	public final void removeAllUiModules() {
		for (int i = 0; i < modules.size(); i++) {
			final UiModule module = (UiModule) modules.get(i);
			// Each removal is posted rather than run inline, so removeUIModule works on views on
			// the main thread. The loop returns before any removal has run.
			activity.runOnUiThread(new ModuleRemoveTask(this, module));
		}

	}

	public final void registerJsInterfaces(WebView webView) {
		for (int i = 0; i < modules.size(); ++i) {
			// Each module is exposed to page JavaScript under getInterfaceName, the same name that
			// dispatchJsCall matches against.
			webView.addJavascriptInterface(modules.get(i),
					((UiModule) modules.get(i)).getInterfaceName());
			Log.i("js", "add jsObj " + modules.get(i) + " "
					+ ((UiModule) modules.get(i)).getInterfaceName());
		}
	}

	/**
	 * Calls onDestroy synchronously in list order, passing the given activity rather than the
	 * stored one.
	 */
	public final void destroyModules(AppcloudActivity activity) {
		for (int i = 0; i < modules.size(); ++i) {
			((UiModule) modules.get(i)).onDestroy(activity);
		}
	}

	/**
	 * 打开组件：接口名（执行它的 open 操作），或 管理器名.方法名("参数")
	 */
	public final void openComponent(String component) {
		// A bare name becomes name.open(): "sideMenu" becomes "sideMenu.open()", which dispatches
		// op "open" with null params. Anything that contains a dot is passed on as written.
		dispatchJsCall(component.indexOf('.') < 0 ? component + ".open()" : component);
	}

	/**
	 * 去执行
	 * 
	 * @param call  管理器名.方法名("参数")
	 */
	public final void dispatchJsCall(String call) {
		// Both positions are first occurrences: the api name ends at the first dot and the op name
		// at the first parenthesis.
		int apiEndPosition = call.indexOf(".");
		int opEndPosition = call.indexOf("(");

		int quotePosition = call.indexOf("\"");

		// Without both a dot and an opening parenthesis the call is ignored silently.
		if (apiEndPosition < 0 || opEndPosition < 0) {
			return;
		}

		String apiName;
		String opName;
		String params;
		// If a parenthesis comes before the dot, substring throws, and the catch turns that into a
		// silent return.
		try {
			apiName = call.substring(0, apiEndPosition);
			opName = call.substring(apiEndPosition + 1, opEndPosition);
			params = call.substring(opEndPosition);

			// A double quote anywhere in the call strips two characters from each end of the
			// parenthesised tail. For gallery.open("abc") the tail is ("abc"), of length 7, and
			// substring(2, 5) gives abc. Without a quote the argument is null, even when unquoted
			// text is present.
			if (quotePosition > 0) {
				params = params.substring(2, params.length() - 2);
			} else {
				params = null;
			}
		} catch (Exception e) {
			return;
		}

		if (apiName == null || apiName.length() == 0 || opName == null
				|| opName.length() == 0) {
			return;
		}

		try {
            UiModule apiObj = null;
		    // Linear scan in which the first case-insensitive name match wins.
		    for (int i = 0; i < modules.size(); i++) {
		        UiModule module = (UiModule) modules.get(i);
                if (module.getInterfaceName().equalsIgnoreCase(apiName)){
                    apiObj = module;
                    break;
                }
		    }
			apiObj.receiveOpt(opName, params);
		} catch (Exception e) {
			// Any exception thrown by the module is logged with the api and op names and is not
			// rethrown. The boolean that receiveOpt returns is not used.
			Log.i("ClientUiControl", "receive opt failed for apiName:" + apiName + " opName:" + opName, e);
		}
	}
}
