/*
 * One-shot text fetch. fetch runs doInBackground on the shared thread pool, which reads the first
 * URL as UTF-8 only on HTTP 200. onPostExecute then hands the text and the URL to the listener.
 */
package com.obvanex.appcloud.net;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;

import com.obvanex.appcloud.cache.FileUtils;

/**
 * 在后台取得地址的文本，在主线程回调 onFetchFinished(文本或 null, 地址)
 */
public final class RemoteLoader extends AsyncTask<String, Void, String> {

	private final Context context;
	private final FetchListener listener;
	/**
	 * Set on the worker thread and read in onPostExecute, so the callback can report which address
	 * was requested.
	 */
	private String url;

	public RemoteLoader(Context context, FetchListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** 取得 urls[0] 的内容 */
	public void fetch(String[] urls) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, urls);
	}

	@Override
	protected String doInBackground(String... urls) {
		url = urls[0];
		if (!NetworkUtils.isAvailable(context))
			return null;
		try {
			HttpURLConnection conn = NetworkUtils.connect(url);
			// Any non-200 status, offline state or exception yields null, so the listener cannot
			// tell these cases apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new String(FileUtils.readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String text) {
		listener.onFetchFinished(text, url);
	}
}
