/*
 * Builds the playlist view on first request and then reuses it. The view has a close button that
 * hides the player, a clear button, and a list backed by PlaylistAdapter over PlaylistManager's
 * items. refresh has an effect only after getPanelView has created the adapter.
 */
package com.obvanex.appcloud.core.appui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.clazz.UiPanel;
import com.obvanex.appcloud.multimedia.PlaylistManager;

import java.util.List;

/**
 * 播放列表
 * 布局和用法参考layout：layout_playlist.xml文件
 */
public final class PlaylistPanel extends UiPanel {

	private LinearLayout panelView;
	private ListView listView;
	PlaylistAdapter adapter;

	public PlaylistPanel(AppcloudActivity activity) {
		super(activity);
	}
	
	/**
	 * 刷新选中项
	 */
	public final void refresh(){
		if (this.adapter != null) {
			this.adapter.setSelectedIndex(activity.components.playerApi.getCurrentIndex());
			// Invalidating makes the list rebuild its rows, so the highlight moves to the new
			// current index.
			this.adapter.notifyDataSetInvalidated();
		}
	}
	
	public final View getPanelView(){
		
		// Built only once; later calls return the same view with its listeners and adapter.
		if (this.panelView == null) {
			this.panelView = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.layout_playlist, null);
			
			this.panelView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.components.playerUi.hidePlayer();
				}
			});
			
			Button btn_clear = (Button) this.panelView.findViewById(R.id.btn_clear);
			btn_clear.setOnClickListener(new PlaylistClearListener(this));
			
			this.listView = (ListView) this.panelView.findViewById(R.id.listview);
			this.adapter = new PlaylistAdapter(this);
			List items = PlaylistManager.getInstance().getItems();
			this.adapter.setItems(items);
			this.adapter.setSelectedIndex(activity.components.playerApi.getCurrentIndex());
			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(new PlaylistItemClickListener(this));
			
			this.listView.setSelection(activity.components.playerApi.getPlayPosition());
		}
		return this.panelView;
	}
}
