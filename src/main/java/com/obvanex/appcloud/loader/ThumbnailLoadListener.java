package com.obvanex.appcloud.loader;

/**
 * 缩略图载入结果（主线程）
 */
public interface ThumbnailLoadListener {
	/** error 为 0 表示载入已结束（bitmap 为 null 时即失败）；param 为建立载入器时给的参数 */
	public void onThumbnailLoaded(int error, Object bitmap, Object param);
}
