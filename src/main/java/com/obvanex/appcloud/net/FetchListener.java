package com.obvanex.appcloud.net;

/**
 * RemoteLoader 的结果（主线程）
 */
public interface FetchListener {
	/** result 为取得的文本，失败时为 null；extra 为请求的地址 */
	public void onFetchFinished(Object result, Object extra);
}
