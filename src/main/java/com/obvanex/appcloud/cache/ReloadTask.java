/*
 * Wraps a reload of the owner's page layout as a Runnable.
 */
package com.obvanex.appcloud.cache;

final class ReloadTask implements Runnable {
	final BadgeLoader owner;

	ReloadTask(BadgeLoader owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.pageLayout.reload();
	}
}
