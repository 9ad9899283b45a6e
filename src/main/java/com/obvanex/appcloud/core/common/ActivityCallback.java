/*
 * Callback with one method; PageLoader calls onFinish once, after the next page finishes loading.
 */
package com.obvanex.appcloud.core.common;

/**
 * 界面或页面完成时的回调
 */
public interface ActivityCallback {
	public void onFinish();
}
