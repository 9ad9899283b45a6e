/*
 * Receives the normalized URL from UrlCheckTask, or null when the check fails.
 */
package com.obvanex.appcloud.cache;

public interface UrlCheckCallback {
    public void onResult(String url);
}
