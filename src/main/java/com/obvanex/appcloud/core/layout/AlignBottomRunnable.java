/*
 * Adds an ALIGN_BOTTOM rule to the paged layout's container so its bottom lines up with the
 * layout_bottom view; bindConfig posts it for layout type 2.
 */
package com.obvanex.appcloud.core.layout;

import android.widget.RelativeLayout;

import com.obvanex.appcloud.app_imusicapp2409.R;

final class AlignBottomRunnable implements Runnable {
	private final PagedScrollLayout owner;

	AlignBottomRunnable(PagedScrollLayout outer) {
		super();
		owner = outer;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) owner.container
				.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_bottom);
		owner.container.setLayoutParams(rlp);
	}
}
