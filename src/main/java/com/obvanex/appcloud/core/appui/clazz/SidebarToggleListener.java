/*
 * Toggles the activity's sidebar when the StyledButton it is attached to is clicked;
 * DataListAdapter attaches one to each button's action handler.
 */
package com.obvanex.appcloud.core.appui.clazz;

import com.obvanex.appcloud.core.event.ClickListener;

final class SidebarToggleListener implements ClickListener {

	SidebarToggleListener(DataListAdapter adapter){
		this.adapter = adapter;
	}

	final DataListAdapter adapter;

	/**
	 * @see com.obvanex.appcloud.core.event.ClickListener#onClick()
	 */
	@Override
	public final void onClick() {
		adapter.activity.layoutManager.sidebarController.showOrHideSidebar();
	}

}
