/*
 * Holds a playlist row's icon and label so a reused row does not look them up again.
 */
package com.obvanex.appcloud.core.appui;

import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistItemHolder {

	ImageView icon;
	TextView label;
	final PlaylistAdapter adapter;
	
	PlaylistItemHolder(PlaylistAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
