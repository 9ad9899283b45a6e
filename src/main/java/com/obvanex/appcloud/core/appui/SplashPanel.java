/*
 * Shows a full-screen splash image over the root layout with a progress bar at the bottom, lets
 * callers set the bar's progress, and removes the whole overlay on dismiss. Each show builds a new
 * container, and dismiss removes only the latest one, so show should run once before each dismiss.
 */
package com.obvanex.appcloud.core.appui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.clazz.UiPanel;

public final class SplashPanel extends UiPanel {
	
	public static String splashName = "splash";

	View splashView;
	ProgressBar progressBar;
	private RelativeLayout container;

	public SplashPanel(AppcloudActivity activity) {
		super(activity);
	}
	
	public final void show(){
		this.container = new RelativeLayout(this.activity);
		this.splashView = new View(this.activity);
		this.splashView.setBackgroundResource(R.drawable.splash);
		RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.container.addView(this.splashView, splashParams);

		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bar's layout fills the width and sits at the bottom of the splash image.
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout progressBarLayout = (LinearLayout) LayoutInflater.from(
				this.activity).inflate(R.layout.seekbar_layout, null);
		this.progressBar = (ProgressBar) progressBarLayout
				.findViewById(R.id.progress_bar);
		this.container.addView(progressBarLayout, progressParams);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.components.rootLayout.addView(this.container, linearLayoutParams);
	}

	public final void setProgress(int progress) {
		// Before show there is no bar and the value is dropped.
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
		}
	}
	
	public final void dismiss() {
		// The bar is filled to 100 before the container is removed. progressBar is kept, so later
		// setProgress calls update a detached bar.
		this.setProgress(100);
		this.components.rootLayout.removeView(this.container);
		this.container = null;
	}
}
