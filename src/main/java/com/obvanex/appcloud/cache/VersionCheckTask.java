/*
 * Runs on the thread that AppUpdater.checkVersion starts and refreshes cached startup data when
 * the installed version code exceeds the saved one. It reads the saved code from a JSON file named
 * version, copies the UiAttriStore file and resList from assets, and records the new code. It then
 * deletes and recopies res on another thread. The handler gets an empty message 0 whether or not
 * an update ran. The context must be an AppcloudActivity, because splash progress is set through a
 * cast.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;
import android.os.Handler;

import com.obvanex.appcloud.activity.AppcloudActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckTask implements Runnable {

	final Context context;
	final Handler handler;

	VersionCheckTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public final void run() {
		// 更新初始资源
		int versionCode = AppUpdater.getVersionCode(context);
		String oldVersionJson = FileUtils.readText(PathUtils
				.getCachePath(context, ""),
				"version");
		// A missing or unparsable version file leaves 0, so any positive installed code triggers
		// an update; e.g. installed 5 against saved 3 updates, and 3 against 3 does not.
		int oldVersionCode = 0;
		if (oldVersionJson != null) {
			JSONObject json = JsonUtils.parseObject(oldVersionJson);
			if (json != null)
				oldVersionCode = JsonUtils.getInt(json,
						"versionCode", 0);
		}
		if (versionCode > oldVersionCode) {
			AppUpdater.updating = true;
			// 更新 storage数据
			((AppcloudActivity) (context)).ui.splashPanel.setProgress(30);
			FileUtils.copyAsset(context, UiAttriStore.fileName, PathUtils
					.getCachePath(context, "")
					+ File.separator + UiAttriStore.fileName);
			((AppcloudActivity) (context)).ui.splashPanel.setProgress(40);
			// 更新 resList
			FileUtils.copyAsset(context, "resList", PathUtils
					.getCachePath(context, "")
					+ File.separator + "resList");
			((AppcloudActivity) (context)).ui.splashPanel.setProgress(50);

			// The code is read and saved only after both copies, so if the process stops mid-copy
			// the old number stays and the update repeats on the next start.
			int savedVersionCode = AppUpdater.getVersionCode(context);
			JSONObject json = new JSONObject();
			try {
				json.put("versionCode", savedVersionCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 更新版本号
			FileUtils.writeText(PathUtils.getCachePath(context,
					""), "version", json
					.toString());

			// 删除并复制 res 资源
			Thread resourceCopyThread = new Thread(new ResourceCopyTask(context));
			// The res copy runs on its own thread, so the handler message below is sent without
			// waiting for it.
			resourceCopyThread.start();
		}
		handler.sendEmptyMessage(0);
	}
}
