/*
 * Fetches a node document, wraps it with its normalized address in a NodeBean, and saves it to
 * UiAttriStore before reporting. The code field is written on the worker thread and read in
 * onPostExecute. It distinguishes no network or an exception (-1), a real HTTP status, and
 * cancellation (-2).
 */
package com.obvanex.appcloud.net;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.FileUtils;
import com.obvanex.appcloud.cache.UiAttriStore;
import com.obvanex.appcloud.core.appui.beans.NodeBean;

/**
 * 从服务器载入节点，存入 UiAttriStore（uiAttri.xml），在主线程回调 NodeCallback
 */
public final class NodeLoadTask extends AsyncTask<Object, Void, NodeBean> {

	/** 任务被取消时的结果码 */
	public static final int CANCELED_CODE = -2;
	/** 没有网络或连接失败时的结果码 */
	public static final int FAILED_CODE = -1;

	private final AppcloudActivity activity;
	private final NodeCallback callback;
	/**
	 * Stays FAILED_CODE when the URL is null or the network is offline, so the callback sees -1
	 * with a null node.
	 */
	private int code = FAILED_CODE;

	public NodeLoadTask(AppcloudActivity activity, NodeCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** params[0] 为节点地址 */
	@Override
	protected NodeBean doInBackground(Object... params) {
		String url = (String) params[0];
		if (url == null || !NetworkUtils.isAvailable(activity))
			return null;
		try {
			HttpURLConnection conn = NetworkUtils.connect(url);
			code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				return null;
			NodeBean node = new NodeBean(AppConstants.normalizeUrl(url),
					new String(FileUtils.readAll(conn.getInputStream()), "UTF-8"));
			conn.disconnect();
			// Checked after the download so that a cancelled task never stores the node.
			if (isCancelled())
				return null;
			UiAttriStore store = UiAttriStore.getInstance(activity);
			store.addItem(node);
			store.save();
			return node;
		} catch (Exception e) {
			Log.i("node", "load failed:" + url + " " + e);
			// Overwrites any status already recorded; for example, a 200 followed by a read error
			// is reported as -1.
			code = FAILED_CODE;
			return null;
		}
	}

	@Override
	protected void onPostExecute(NodeBean node) {
		callback.onLoaded(node, code);
	}

	@Override
	protected void onCancelled(NodeBean node) {
		// For a cancelled task this runs instead of onPostExecute, so the callback is called
		// exactly once either way.
		callback.onLoaded(null, CANCELED_CODE);
	}
}
