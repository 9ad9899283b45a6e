/*
 * Keeps a player panel in step with its pager: each time a page is selected it records the page,
 * shows the large dot for that page and small dots for the rest, then refreshes the title.
 */
package com.obvanex.appcloud.core.appui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obvanex.appcloud.app_imusicapp2409.R;

/**
 * 播放窗口翻页：记下当前页，更新指示点和标题
 */
final class PlayerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PlayerPanel panel;

	PlayerPageChangeListener(PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPageSelected(int position) {
		this.panel.currentPage = position;
		for (int i = 0; i < this.panel.indicators.size(); i++) {
			((ImageView) this.panel.indicators.get(i)).setImageResource(
					i == position ? R.drawable.player_big_point : R.drawable.player_small_point);
		}
		this.panel.updateTitle(position);
	}
}
