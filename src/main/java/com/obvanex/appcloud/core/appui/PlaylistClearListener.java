/*
 * Click listener for the clear button. It clears the shared playlist through PlaylistManager and
 * gives the resulting item list to the panel's adapter so the rows refresh.
 */
package com.obvanex.appcloud.core.appui;

import android.view.View;

import com.obvanex.appcloud.multimedia.PlaylistManager;

final class PlaylistClearListener implements View.OnClickListener {
    final PlaylistPanel panel;

    PlaylistClearListener(PlaylistPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        PlaylistManager.getInstance().clear(true);
        this.panel.adapter.setItems(PlaylistManager.getInstance().getItems());
    }
}
