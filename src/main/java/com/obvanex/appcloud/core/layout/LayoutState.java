package com.obvanex.appcloud.core.layout;

/**
 * 布局状态
 */
public final class LayoutState {
	/** 当前标签页，-1 为没有 */
	public static int currentTab = -1;
}
