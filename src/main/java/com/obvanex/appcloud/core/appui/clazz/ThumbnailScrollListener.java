/*
 * Tracks the grid's visible window during scrolling and starts a single thumbnail preload only
 * when scrolling becomes idle, so flings start no downloads.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ThumbnailScrollListener implements OnScrollListener {

	ThumbnailScrollListener(ThumbnailGridAdapter adapter) {
		this.adapter = adapter;
	}

	final ThumbnailGridAdapter adapter;

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a change in the window marks it dirty, so going idle without movement loads
		// nothing.
		if (firstVisibleItem != adapter.firstVisible
				|| visibleItemCount != adapter.visibleCount) {
			adapter.scrollChanged = true;
			adapter.firstVisible = firstVisibleItem;
			adapter.visibleCount = visibleItemCount;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (adapter.scrollChanged) {
				adapter.preloadThumbnails(adapter.firstVisible,
						adapter.visibleCount);
				adapter.scrollChanged = false;
			}
			break;
		}
	}
}
