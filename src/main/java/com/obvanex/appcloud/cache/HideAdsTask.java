/*
 * Wraps a call that hides the tool panel's ads view as a Runnable for BadgeLoader.
 */
package com.obvanex.appcloud.cache;

/**
 * 隐藏广告
 */
final class HideAdsTask implements Runnable {

	final BadgeLoader owner;

	HideAdsTask(BadgeLoader owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.ui.toolPanel.hideAdsView();
	}

}
