/*
 * Starts the version check on a new thread and supplies the installed version code it compares
 * against. VersionCheckTask sets the volatile updating flag when a refresh begins, so other
 * threads see the change.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

/**
 * 应用初始版本更新
 * 
 */
public final class AppUpdater {

    /** 资源更新标志 */
    public static volatile boolean updating = false;

    /**
     * Returns 0 when the package info cannot be found; 0 never exceeds a saved code, so no update
     * runs.
     */
    static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Each call starts a new thread, and the result arrives as a message on the given handler.
     */
    public static void checkVersion(Context context, Handler handler) {
        new Thread(new VersionCheckTask(context, handler)).start();
    }
}
