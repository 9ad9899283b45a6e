package com.obvanex.appcloud.core.layout;

/**
 * 界面中可放入视图的区域
 */
public enum LayoutArea {
	/** 播放窗口，盖在页面上 */
	PLAYER
}
