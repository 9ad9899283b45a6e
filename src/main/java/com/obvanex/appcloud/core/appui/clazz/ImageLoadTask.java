/*
 * Pairs an image url with the loader fetching it, so PictureAdapter can find, cancel and drop
 * pending loads by url.
 */
package com.obvanex.appcloud.core.appui.clazz;

import com.obvanex.appcloud.loader.ImageLoader;

final class ImageLoadTask {

	final PictureAdapter adapter;

	String url;
	ImageLoader loader;

	public ImageLoadTask(PictureAdapter adapter, String url, ImageLoader loader){
		this.adapter = adapter;
		this.url = url;
		this.loader = loader;
	}
}
