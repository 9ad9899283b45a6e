/*
 * Adapter for the playlist ListView. Each row shows a MediaItem name, and the row at selectedIndex
 * gets a visible state icon, a selected label and no number. Rows are reused through a
 * PlaylistItemHolder stored in each row's tag.
 */
package com.obvanex.appcloud.core.appui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.clazz.lyric.MediaItem;

import java.util.List;

/**
 * 播放列表使用的adapter
 */
public final class PlaylistAdapter extends BaseAdapter {
	
	/**
	 * Defaults to the first row. setSelectedIndex does not refresh the list, so callers notify
	 * afterwards, as PlaylistPanel.refresh does.
	 */
	private int selectedIndex = 0;
	private List items;
	final PlaylistPanel panel;
	
	public PlaylistAdapter(PlaylistPanel panel) {
		super();
		this.panel = panel;
	}
	
	public final void setSelectedIndex(int index){
		this.selectedIndex = index;
	}
	
	/**
	 * The list is kept by reference and the view refreshes at once; a null list shows no rows.
	 */
	public final void setItems(List list){
		this.items = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		RelativeLayout layout = null;
		PlaylistItemHolder holder = null;
		// A new row is inflated only when no recycled view is given; a recycled row gets its
		// holder back from its tag.
		if (view == null) {
			layout = (RelativeLayout) LayoutInflater.from(this.panel.activity).inflate(
					R.layout.playlist_item, null);
			holder = new PlaylistItemHolder(this);
			holder.icon = (ImageView) layout.findViewById(R.id.imgview_state);
			holder.label = (TextView) layout.findViewById(R.id.tv_name);
			layout.setTag(holder);
			view = layout;
		} else {
			holder = (PlaylistItemHolder) view.getTag();
		}
		String label = null;
		// Other rows get a 1-based number and four spaces, so position 2 shows "3    " before the
		// name; the selected row shows the name alone.
		if (position == this.selectedIndex) {
			label = "" + ((MediaItem)this.items.get(position)).name;
		} else {
			label = (position + 1) + "    " + ((MediaItem)this.items.get(position)).name;
		}
		holder.label.setText(label);
		if (position == this.selectedIndex) {
			holder.label.setSelected(true);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.label.setSelected(false);
		}
		Log.i("playlist","select pos："+ selectedIndex);
		return view;
	}
}
