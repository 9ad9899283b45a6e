/*
 * Static helpers shared by the loaders. isAvailable gates each network attempt, and connect
 * returns a configured but unconnected HttpURLConnection that callers then query.
 */
package com.obvanex.appcloud.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态和 HTTP 连接
 */
public final class NetworkUtils {

	/** 是否有已连接的网络 */
	public static boolean isAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 打开 GET 连接（连接和读取各 10 秒超时；代理由 JVM 的 http.proxyHost/Port 设置） */
	public static HttpURLConnection connect(String url) throws IOException {
		// openConnection does not contact the server; the request goes out on the first call that
		// needs a response, such as getResponseCode.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}
}
