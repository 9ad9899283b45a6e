/*
 * Refreshes the side menu's scroll view; refreshScroll hands it to runOnUiThread.
 */
package com.obvanex.appcloud.core.layout;

final class RefreshScrollTask implements Runnable {
	private final SideMenuLayout owner;

	RefreshScrollTask(SideMenuLayout outer) {
		super();
		owner = outer;
	}

	@Override
	public void run() {
		owner.scrollView.refresh();
	}
}
