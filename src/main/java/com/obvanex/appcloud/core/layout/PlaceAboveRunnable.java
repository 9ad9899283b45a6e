/*
 * Adds an ABOVE rule to the paged layout's container so it sits above the layout_bottom view;
 * bindConfig posts it for layout type 1.
 */
package com.obvanex.appcloud.core.layout;

import android.widget.RelativeLayout;

import com.obvanex.appcloud.app_imusicapp2409.R;

final class PlaceAboveRunnable implements Runnable {
	private final PagedScrollLayout owner;

	PlaceAboveRunnable(PagedScrollLayout outer) {
		super();
		owner = outer;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) owner.container
				.getLayoutParams();
		rlp.addRule(RelativeLayout.ABOVE, R.id.layout_bottom);
		owner.container.setLayoutParams(rlp);
	}
}
