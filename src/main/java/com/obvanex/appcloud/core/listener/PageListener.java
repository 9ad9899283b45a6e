/*
 * Dispatches a clicked view's id to two overridable hooks, and both always run, so subclasses may
 * override either one or both.
 */
package com.obvanex.appcloud.core.listener;

/**
 * 按钮点击时收到按钮的 viewId；子类覆盖 onSelect 或 onPageSelected。
 */
public abstract class PageListener {

	public void onViewClicked(int viewId) {
		onSelect(viewId);
		onPageSelected(viewId);
	}

	public void onSelect(int pos) {
	}

	public void onPageSelected(int position) {
	}
}
