/*
 * Adapts ImageLoader for resource downloads by always allowing the network and passing zero width
 * and height. Because of the zero size, no downsampling happens even when sampled is true.
 */
package com.obvanex.appcloud.download;

import android.content.Context;

import com.obvanex.appcloud.loader.ImageLoadListener;
import com.obvanex.appcloud.loader.ImageLoader;

/**
 * 下载资源图片：由 ImageLoader 先问网络（有网络时），再读文件缓存；cacheMissed 不影响做法
 */
public final class ResourceDownloadTask {

	private final ImageLoader loader;

	public ResourceDownloadTask(Context context, Object param, boolean sampled, Boolean cacheMissed,
			ImageLoadListener listener) {
		loader = new ImageLoader(context, param, true, 0, 0, sampled, listener);
	}

	public void download(String[] urls) {
		// Only the first URL is loaded, and a single instance can be started only once because it
		// wraps one AsyncTask.
		loader.start(urls);
	}
}
