/*
 * Base for UI panels: stores the activity and copies its components and appConfig references once,
 * in the constructor, so a panel keeps whatever objects the activity held when the panel was
 * built.
 */
package com.obvanex.appcloud.core.appui.clazz;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 界面面板的基类：持有所在界面和它的组件、配置
 */
public class UiPanel {

	public final AppcloudActivity activity;
	/** 界面的组件（web view、加载条、根布局、播放器） */
	public final AppcloudActivity components;
	/** 界面的配置（settings） */
	public final AppcloudActivity appConfig;

	public UiPanel(AppcloudActivity activity) {
		this.activity = activity;
		this.components = activity.components;
		this.appConfig = activity.appConfig;
	}
}
