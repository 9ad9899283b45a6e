/*
 * Adapts an ad container to the ad library's callback interface h: methods a through f only write
 * a fixed log message under one tag, and g returns the container's context.
 */
package com.obvanex.appcloud.core.layout;

import android.content.Context;
import android.util.Log;

final class DomobAdListener implements cn.domob.android.ads.h {
	final AdContainer adHost;

	DomobAdListener(AdContainer adContainer) {
		adHost = adContainer;
	}

	@Override
	public void a() {
		Log.i("DomobSDKDemo", "onDomobAdReturned");
	}

	@Override
	public void b() {
		Log.i("DomobSDKDemo", "onDomobAdFailed");
	}

	@Override
	public void c() {
		Log.i("DomobSDKDemo", "overlayPresented");
	}

	@Override
	public void d() {
		Log.i("DomobSDKDemo", "Overrided be dismissed");
	}

	@Override
	public void e() {
		Log.i("DomobSDKDemo", "onDomobLeaveApplication");
	}

	@Override
	public void f() {
		Log.i("DomobSDKDemo", "onDomobAdClicked");
	}

	@Override
	public Context g() {
		// Read from the container given at construction on each call, not stored here.
		return adHost.context;
	}
}
