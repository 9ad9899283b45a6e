/*
 * Adds a startup sequence to the host activity. It shows the splash panel and waits for the
 * version check to post to a main-thread handler. It then loads the cache manifest and sets the
 * splash progress to 70. Finally it makes page completion dismiss the splash and loads the global
 * node.
 */
package com.obvanex.appcloud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvanex.appcloud.cache.AppUpdater;
import com.obvanex.appcloud.cache.CacheManifest;
import com.obvanex.appcloud.core.appui.SplashPanel;
import com.obvanex.appcloud.core.common.ActivityCallback;

/**
 * 主界面：显示启动画面，更新初始资源后载入全局节点和首页，首页完成时关闭启动画面
 */
public class AppcloudMainActivity extends AppcloudActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashPanel = new SplashPanel(this);
		splashPanel.show();
		AppUpdater.checkVersion(this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any message other than 0, or one that arrives after destroy, ends startup here
				// and leaves the splash showing.
				if (msg.what != 0 || destroyed)
					return;
				CacheManifest.getInstance().loadManifest();
				splashPanel.setProgress(70);
				// The callback is set before the load starts, so the first page finish closes the
				// splash.
				currentLayout.pageLoader.setCallback(new ActivityCallback() {
					public void onFinish() {
						splashPanel.dismiss();
					}
				});
				navigator.loadGlobalNode();
			}
		});
	}
}
