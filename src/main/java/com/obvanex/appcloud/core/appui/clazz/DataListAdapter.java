/*
 * Feeds a JSON array of item styles into list rows, each row a StyledButton that is built once and
 * then reused through its tag. Each newly created button is added to the static visibleItems list.
 * ItemSelectionObserver scans that list to mark the button whose style viewId matches a selected
 * position. The static selectedViewId keeps that choice, so rows restyled later are drawn selected
 * again. Row clicks go to the shared listener, and each button's action handler toggles the
 * sidebar.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.SchemaRouter;
import com.obvanex.appcloud.core.layout.StyledButton;
import com.obvanex.appcloud.core.listener.PageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataListAdapter extends BaseAdapter {

	AppcloudActivity activity;

	protected JSONArray data;
	private SchemaRouter schemaRouter;
	/**
	 * Static, so it is shared by every adapter instance; buttons are appended here only when first
	 * created, not when recycled.
	 */
	public static List visibleItems = new ArrayList();
	
	//当前被选中的列表项的 viewId
	public static int selectedViewId = -1;
	
	public int pageIndex = 0;
	
	public DataListAdapter(AppcloudActivity activity) {
		this.activity = activity;
		schemaRouter = activity.schemaRouter;
		listener = new ItemSelectionObserver(this);
	}

	public final void setData(JSONArray data) {
		this.data = data;
	}
	
	public PageListener listener;
	
	@Override
	public final int getCount() {
		// A null array gives an empty list instead of throwing.
		return data == null ? 0 : (data.length());
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the JSON item.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		JSONObject itemObj = data.optJSONObject(position);
		if (itemObj == null) {
			// A missing or non-object entry at this position yields a null view.
			convertView = null;
		} else {
			StyledButton v;
			if (convertView == null) {
				v = new StyledButton(activity);
				v.actionHandler.setListener(new SidebarToggleListener(this));
				// The button is its own tag, so a recycled convertView is cast straight back to
				// the button.
				v.setTag(v);
				visibleItems.add(v);
				convertView = v;
			} else {
				v = (StyledButton) convertView.getTag();
			}
			// The style must be loaded first, because the selection check below reads style.viewId
			// from it.
			v.loadStyle(itemObj);
			
			// Matches on the item's style.viewId, not the adapter position.
			if(selectedViewId != -1 && selectedViewId == v.style.viewId){
				v.applySelection(true);
			}
			
			v.applyStyle();
			v.setClickListener(listener);
		}
		return convertView;
	}

}
