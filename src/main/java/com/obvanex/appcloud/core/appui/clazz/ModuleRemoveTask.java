/*
 * Runnable that calls removeUIModule on one module. ClientUiControl posts one per module to the UI
 * thread.
 */
package com.obvanex.appcloud.core.appui.clazz;

/**
 * Classname: ModuleRemoveTask<br>
 * 类功能描述: 模块移除任务</br>
 */
  
final class ModuleRemoveTask implements Runnable{
	ModuleRemoveTask(ClientUiControl control, UiModule module) {
		this.control = control;
		this.module = module;
	}
	final ClientUiControl control;
	final UiModule module;
	
	@Override
	public final void run() {
		module.removeUIModule();
	}
}
