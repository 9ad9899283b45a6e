/*
 * Callback that NodeNavigator fires once, when a URL open finishes or is refused.
 */
package com.obvanex.appcloud.cache;

/**
 * URL回退接口
 * 
 */
public interface FallbackListener {
    public void onFallback();
}
