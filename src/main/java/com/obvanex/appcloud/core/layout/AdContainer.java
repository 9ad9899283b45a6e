/*
 * Frame that creates the ad SDK's DomobAdView, registers a DomobAdListener holding this container
 * for the view's callbacks, and adds the ad view as the only child.
 */
package com.obvanex.appcloud.core.layout;

import android.content.Context;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdView;

/**
 * 广告位：放广告 SDK 的广告视图，DomobAdListener 接收它的回调
 */
public final class AdContainer extends FrameLayout {

	final Context context;
	public final DomobAdView adView;

	public AdContainer(Context context) {
		super(context);
		this.context = context;
		adView = new DomobAdView(context);
		adView.setAdListener(new DomobAdListener(this));
		addView(adView);
	}
}
