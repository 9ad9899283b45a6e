/*
 * Shows and hides the shared loading progress bar from a JSON attribute set with enable and
 * visible flags; both flags keep their values between calls.
 */
package com.obvanex.appcloud.core.appui;

import android.view.View;
import android.widget.ProgressBar;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.core.appui.clazz.UiPanel;

import org.json.JSONObject;

public final class LoadingBarController extends UiPanel {
	
	public static String barName = "loadingbar";
	private boolean enabled = true;
	private boolean visible = false;
	//加载进度条
	private ProgressBar progressBar = components.loadingBar;
	
	public LoadingBarController(AppcloudActivity activity) {
		super(activity);
	}

	public final void show(){
		// Only a GONE bar is shown, and the app setting that hides the loading bar overrides show.
		if (enabled && progressBar.getVisibility() == View.GONE) {
			if (!appConfig.settings.isLoadingBarHidden()) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void applyAttributes(String json){
		
		JSONObject attr = JsonUtils.parseObject(json);
		if (attr != null) {
			// Missing keys keep the current values, so {"visible":true} alone leaves enable as it
			// was.
			this.enabled = JsonUtils.opt(attr, "enable", this.enabled);
			this.visible = JsonUtils.opt(attr, "visible", this.visible);
		}

		// Both flags must be true for the bar to show; visible true with enable false hides it.
		if (this.visible && this.enabled) {
            show();
			
		} else {
            hide();
		}
	}
	
	public final void hide(){
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	
}
