/*
 * Contract for each UI API module: lifecycle hooks, a named text-command entry point and removal.
 * getInterfaceName is both the module's JavaScript name and its dispatch key.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Intent;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * Classname: UiModule<br> 
 * 类功能描述: 界面模块</br>
 */

public interface UiModule {
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onDestroy(AppcloudActivity activity);

	public boolean receiveOpt(String opt, String params);
	
	public void removeUIModule();

	public String getInterfaceName();

}
