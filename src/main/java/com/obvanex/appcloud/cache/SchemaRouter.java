/*
 * Routes link addresses inside the app. handleHref reads an optional target prefix, strips it and
 * calls dispatchUrl with the matching target, defaulting to TARGET_HIDE. dispatchUrl first matches
 * scheme prefixes that ignore the target: pages, components, external apps, functions and map
 * addresses. Only addresses with none of these are routed by target: to the internal browser,
 * openCssPage, openHidePage, the menu control or a tab. openWebPage is a separate path that
 * records map context before opening the internal browser.
 */
package com.obvanex.appcloud.cache;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.activity.OtherWebActivity;
import com.obvanex.appcloud.core.appui.clazz.ClientUiControl;
import com.obvanex.appcloud.core.common.web.MapInfo;
import com.obvanex.appcloud.core.util.ToastHelper;

public final class SchemaRouter {

	AppcloudActivity	activity;
	/**
	 * Taken from the layout manager once at construction and used for every later page open.
	 */
	com.obvanex.appcloud.core.layout.PageLayout	pageLayout;

	public SchemaRouter(AppcloudActivity activity) {
		this.activity = activity;
		
		pageLayout = activity.layoutManager.currentLayout;
	}
	
	/**
	 * Returns false only for a null, blank or literal "null" href; any other href returns true,
	 * even when dispatch ends up doing nothing.
	 */
	public final boolean handleHref(String href) {
		
		if (href == null) {
			return false;
		}
		if (href.trim().length() == 0) {
			return false;
		}
		if (href.trim().equalsIgnoreCase("null")) {
			return false;
		}
		
		Log.i("schema", "href:" + href);
		
		href = href.trim();
		
		// Each prefix matches as declared or fully upper-cased; mixed case falls through to the
		// default branch.
		if (href.startsWith(AppConstants.PREFIX_NOTE) || href.startsWith(AppConstants.PREFIX_NOTE.toUpperCase())) {
			/* open internal web browser */
			dispatchUrl(href.substring(AppConstants.PREFIX_NOTE.length()), AppConstants.TARGET_NOTE);
		}
		else if (href.startsWith(AppConstants.PREFIX_CSSP) || href.startsWith(AppConstants.PREFIX_CSSP.toUpperCase())) {
			/* open internal web page */
			dispatchUrl(href.substring(AppConstants.PREFIX_CSSP.length()), AppConstants.TARGET_CSSP);
		}
		else if (href.startsWith(AppConstants.PREFIX_HIDE) || href.startsWith(AppConstants.PREFIX_HIDE.toUpperCase())) {
			/* open internal web page */
			dispatchUrl(href.substring(AppConstants.PREFIX_HIDE.length()), AppConstants.TARGET_HIDE);
		}
		else if (href.startsWith(AppConstants.PREFIX_TAB) || href.startsWith(AppConstants.PREFIX_TAB.toUpperCase())) {
			/* switch to tab page */
			dispatchUrl(href.substring(AppConstants.PREFIX_TAB.length()), AppConstants.TARGET_TAB);
		}
		else if (href.startsWith(AppConstants.PREFIX_MENU) || href.startsWith(AppConstants.PREFIX_MENU.toUpperCase())) {
			/* switch to menu page */
			dispatchUrl(href.substring(AppConstants.PREFIX_MENU.length()), AppConstants.TARGET_MENU);
		}
		else {
			// Unprefixed addresses get TARGET_HIDE, but the scheme prefixes in dispatchUrl still
			// take precedence.
			dispatchUrl(href, AppConstants.TARGET_HIDE);
		}
		
		return true;
	}
	
	/**
	 * 跳转URL
	 * 
	 * @param url
	 * @param target
	 */
	public final void dispatchUrl(String url, String target) {
		if (url == null) {
			return;
		}
		if (url.trim().length() == 0) {
			return;
		}
		
		Log.i("schema", "target:" + target + "  href:" + url);
				
		String href = url.trim();
		
		if (href.length() == 0) {
			return;
		}
		// Scheme prefixes are checked before the target, so a page or component address ignores
		// the target passed in.
		if (href.startsWith(AppConstants.PREFIX_PAGE) || href.startsWith(AppConstants.PREFIX_PAGE.toUpperCase())) {
			/* open mobile ui page */
			pageLayout.openPage(href);
		}
		else if (href.startsWith(AppConstants.PREFIX_COMPONENT) || href.startsWith(AppConstants.PREFIX_COMPONENT.toUpperCase())) {
			/* open mobile component */
			activity.uiControl.openComponent(href.substring(AppConstants.PREFIX_COMPONENT.length()));
		}
		else if (href.startsWith(AppConstants.PREFIX_EXEC) || href.startsWith(AppConstants.PREFIX_EXEC.toUpperCase())) {
			/* let another application handle the address */
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(href.substring(AppConstants.PREFIX_EXEC.length())));
			
			// Only exec addresses are checked for a handling app first; with none, a toast names
			// the address instead of an activity being started.
			List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			
			if (list.size() == 0) {
				new ToastHelper(activity).show("您的手机无法处理:" + href, 2000);
			} else {
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
		else if (href.startsWith(AppConstants.PREFIX_FUNCTION) || href.startsWith(AppConstants.PREFIX_FUNCTION.toUpperCase())) {
			/* mobile functions are not handled here */
		}
		else if (href.startsWith(AppConstants.MAP_URL_PREFIX) || href.startsWith(AppConstants.MAP_URL_PREFIX.toUpperCase())
				|| href.startsWith(AppConstants.MAP_URL_PREFIX_CN) || href.startsWith(AppConstants.MAP_URL_PREFIX_CN.toUpperCase())
				|| href.startsWith(AppConstants.MAP_URL_PREFIX_AMAP) || href.startsWith(AppConstants.MAP_URL_PREFIX_AMAP.toUpperCase())) {
			/* map addresses open in an external viewer */
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Map addresses are started without a resolver check, using the full address with its
			// prefix.
			intent.setData(Uri.parse(href));
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
		} else {
			if (target != null && target.equalsIgnoreCase(AppConstants.TARGET_NOTE)) {
				/* open internal web browser */
				String u = href;
				// The target value doubles as a prefix here: it is stripped when the lower-cased
				// address starts with it.
				if (href.toLowerCase().startsWith(AppConstants.TARGET_NOTE)) {
					u = href.substring(AppConstants.TARGET_NOTE.length());
				}
				
				Intent intent = new Intent();
				intent.setClass(activity, OtherWebActivity.class);
				intent.putExtra(AppConstants.EXTRA_URL, u);	
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			else if (target != null && target.equalsIgnoreCase(AppConstants.TARGET_CSSP)) {
				/* open internal web page */
				pageLayout.openCssPage(href);
			}
			else if (target != null && target.equalsIgnoreCase(AppConstants.TARGET_HIDE)) {
				/* open internal web page */
				pageLayout.openHidePage(href);
			}
			else if (target != null && target.equalsIgnoreCase(AppConstants.TARGET_MENU)) {
				/* switch to menu page */
				activity.menuControl.switchMenu(href, null);
			}
			else if (target != null && target.equalsIgnoreCase(AppConstants.TARGET_TAB)) {
				/* switch to tab page */
				ClientUiControl uiCtrl = activity.uiControl;
				int tabIndex = -1;
				// The side menu is consulted after the footer and overrides its index whenever it
				// is initialised; -1 means neither shows href.
				if (uiCtrl.footerPanel.hasContentInited()) {
					tabIndex = uiCtrl.footerPanel.hasColumn(href);
				}
				if (uiCtrl.sideMenu.isInited()) {
					tabIndex = uiCtrl.sideMenu.hasColumn(href);
				}
				if (tabIndex == -1) {
					/* no tab shows this address, open it in the internal web browser */
					activity.schemaRouter.dispatchUrl(href, AppConstants.TARGET_NOTE);
				}
				else {
					// The tab is recorded before dispatching as a cssp target. The callback set
					// afterwards refreshes this router's layout when the page loader calls
					// onFinish.
					com.obvanex.appcloud.core.layout.LayoutState.currentTab = tabIndex;
					activity.schemaRouter.dispatchUrl(href, AppConstants.TARGET_CSSP);
	        pageLayout.pageLoader.setCallback(new RouterCallback(this));					
				}
			}
			else {							
				// An unknown or null target opens the address as a hidden page.
				pageLayout.openHidePage(href);
			}
			
		}
	}
		
	/**
	 * Handles the address the same way as the TARGET_NOTE branch. It first stores the activity and
	 * source in MapInfo's static fields, then launches through launchActivity with request code 1.
	 */
	public final void openWebPage(String url, String source) {
		
		String u = url;
		if (url.toLowerCase().startsWith(AppConstants.TARGET_NOTE)) {
			u = url.substring(AppConstants.TARGET_NOTE.length());
		}
		
		Intent intent = new Intent();
		intent.setClass(activity, OtherWebActivity.class);
		intent.putExtra(AppConstants.EXTRA_URL, u);		
		
		MapInfo.activity = activity;
		MapInfo.source = source;
		activity.launchActivity(null, intent, 1);
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
