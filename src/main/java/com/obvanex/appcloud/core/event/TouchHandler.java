/*
 * Holds at most one ClickListener; setting a new one replaces the old, and trigger calls it.
 */
package com.obvanex.appcloud.core.event;

/**
 * 按钮点击结束时调用它的 ClickListener。
 */
public final class TouchHandler {
	private ClickListener listener;

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public void trigger() {
		if (listener != null) {
			listener.onClick();
		}
	}
}
