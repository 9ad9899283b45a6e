package com.obvanex.appcloud.loader;

/**
 * 图片载入结果（主线程）
 */
public interface ImageLoadListener {
	/** image 为载入的位图，失败时为 null；param 为建立载入器时给的参数 */
	public void onLoaded(Object image, Object param);
}
