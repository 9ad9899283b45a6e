/*
 * Item click listener that asks the player to play the tapped row by its list position, so row
 * order must match the player's playlist order.
 */
package com.obvanex.appcloud.core.appui;

import android.view.View;
import android.widget.AdapterView;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistPanel panel;

    PlaylistItemClickListener(PlaylistPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.panel.activity.components.playerApi.playPos(position);
    }
}
