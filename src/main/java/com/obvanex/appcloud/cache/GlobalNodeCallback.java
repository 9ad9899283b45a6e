/*
 * Completes the home node load when NodeNavigator.loadGlobalNode had no cached copy. Only an HTTP
 * 200 result shows the node and loads the configured home URL; any other code leaves the screen
 * unchanged.
 */
package com.obvanex.appcloud.cache;

import java.net.HttpURLConnection;

import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.net.NodeCallback;

final class GlobalNodeCallback implements NodeCallback {
	final NodeNavigator navigator;

	GlobalNodeCallback(NodeNavigator navigator) {
		this.navigator = navigator;
	}

	public final void onLoaded(NodeBean node, int resultCode) {
		if (resultCode == HttpURLConnection.HTTP_OK) {
			navigator.showNode(node);
			navigator.pageLayout.loadUrl(AppSettings.getInstance(
					navigator.activity).getHomeUrl());
		}
	}
}
