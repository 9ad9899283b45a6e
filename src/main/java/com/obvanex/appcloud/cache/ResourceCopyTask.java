/*
 * Deletes the cached res directory and then copies the res assets into it, so files dropped from
 * the assets do not linger. VersionCheckTask runs it on its own thread after an update.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;

final class ResourceCopyTask implements Runnable {

	final Context context;

	ResourceCopyTask(Context context) {
		this.context = context;
	}

	public final void run() {
		// 删除res所有资源
		FileUtils.deleteDir(PathUtils.getCachePath(context, PathUtils.RES_DIR));
		// 拷贝res资源
		FileUtils.copyAsset(context, PathUtils.RES_DIR, PathUtils.getCachePath(
				context, PathUtils.RES_DIR));
	}
}
