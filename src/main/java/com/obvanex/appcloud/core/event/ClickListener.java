/*
 * Called by TouchHandler.trigger when a button tap completes.
 */
package com.obvanex.appcloud.core.event;

/**
 * 按钮被点击（TouchHandler.trigger）时调用。
 */
public interface ClickListener {
	void onClick();
}
