/*
 * Reads key=value lines from a bundled asset file into a table once, and serves configuration
 * values from it through one shared instance. getInstance builds the instance on first use and
 * loads the file before deriving rootUrl from root_path, so the getters always see a filled table.
 * setHomeUrl is the only override, and getHomeUrl prefers it when it is set.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import com.obvanex.appcloud.core.util.ToastHelper;

public final class AppSettings {

    private static AppSettings instance;

    private String rootUrl = null;
    private String homeUrl = null;

    /**
     * 全局配置信息list
     */
    private Hashtable settings;

    private AppSettings(Context context) {
        loadSettings(context);
    }

    /** 单例模式取得实例 */
    public static AppSettings getInstance(Context context) {

        // Only the context from the first call is used; later calls return the cached instance
        // whatever context they pass.
        if (instance == null) {
            instance = new AppSettings(context);
            instance.rootUrl = UrlUtils.extractDomain(instance.getRootPath());

        }
        return instance;
    }

    /**
     * 加载系统配置信息
     * 
     * @param context
     */
    private void loadSettings(Context context) {
        settings = new Hashtable();
        InputStream in = null;
        try {
            in = context.getAssets().open(AppConstants.CONFIG_FILE);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = br.readLine()) != null) {
                // A split limit of 2 keeps any further '=' in the value, so home_page=a?b=c gives
                // key home_page and value a?b=c; lines with no '=', a blank key or a blank value
                // are skipped.
                String[] config = line.split("=", 2);
                if (config.length >= 2) {
                    String key = config[0].trim();
                    String value = config[1].trim();
                    if (key.length() > 0 && value.length() > 0) {
                        if (settings.contains(key))
                            settings.remove(key);
                        // put replaces an existing entry, so when a key appears on several lines
                        // the last one wins.
                        settings.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a missing or unreadable file the table keeps whatever was read before the
            // failure, possibly nothing, and lookups of absent keys return null.
            new ToastHelper(context).show(
                    "没有找到配置文件:" + AppConstants.CONFIG_FILE, 5000);

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /** 取得应用根地址 */
    public final String getRootUrl() {
        return rootUrl;
    }

    public final void setHomeUrl(String url) {
        homeUrl = url;
    }

    public final String getAppBasePath() {
        StringBuilder node = new StringBuilder();
        node.append(getRootPath());
        node.append(AppConstants.APP_PATH_SEPARATOR);
        node.append(getAppId());
        return node.toString();
    }

    public final String getRootPath() {
        return (String) settings.get("root_path");
    }

    /**
     * 应用ID
     * 
     * @return
     */
    public final String getAppId() {
        return (String) settings.get("app_id");
    }

    /**
     * 取得应用首页地址
     * 
     * @return
     */
    public final String getHomeUrl() {
        if (homeUrl != null && homeUrl.length() > 0)
            return homeUrl;
        // Without an override the address is root_path, home_page and the app id joined, e.g. R,
        // page.html and 7 give Rpage.html?appid=7.
        return (String) settings.get("root_path")
                + (String) settings.get("home_page") + "?appid=" + getAppId();
    }

    /** 配置 loadingbar_hidden=true 时不显示加载条 */
    public final boolean isLoadingBarHidden() {
        // A missing key compares as not equal, so the bar shows by default; true in any letter
        // case hides it.
        return "true".equalsIgnoreCase((String) settings.get("loadingbar_hidden"));
    }

    /**
     * 取得全部配置信息
     * */
    public final Hashtable getSettingsMap() {
        // Returns the live table, so changes made by callers affect every later lookup.
        return settings;
    }
}
