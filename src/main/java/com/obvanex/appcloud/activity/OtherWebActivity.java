/*
 * Shows one web view as the whole screen and loads the URL from the intent. For album pages the
 * position extra is appended as a query parameter.
 */
package com.obvanex.appcloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;

/**
 * 在应用内显示 EXTRA_URL 的网页；专辑页还带上 EXTRA_POSITION
 */
public class OtherWebActivity extends Activity {

	AppcloudWebview webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new AppcloudWebview(this);
		setContentView(webView);
		Intent intent = getIntent();
		String url = intent.getStringExtra(AppConstants.EXTRA_URL);
		// Uses "&", so the url is expected to carry a query already: "...?a=1" with position 3
		// becomes "...?a=1&position=3".
		if (intent.getBooleanExtra(AppConstants.EXTRA_IS_ALBUM, false))
			url += "&" + AppConstants.EXTRA_POSITION + "=" + intent.getIntExtra(AppConstants.EXTRA_POSITION, 0);
		webView.loadUrl(url);
	}
}
