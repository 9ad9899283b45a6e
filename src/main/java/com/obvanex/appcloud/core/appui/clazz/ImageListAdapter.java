/*
 * Base adapter for image lists backed by a JSONArray. It holds the items, the target cell size and
 * the URLs being downloaded, so that subclasses start at most one load per URL. Cell size defaults
 * to the full screen.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.DisplayUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Classname: ImageListAdapter<br>
 * 类功能描述: 图片列表适配器</br> 
 */

public class ImageListAdapter extends BaseAdapter {
	public ImageListAdapter(AppcloudActivity activity) {
		this.activity = activity;
		loadingUrls = new ArrayList();
		itemWidth = DisplayUtils.screenWidth;
		itemHeight = DisplayUtils.screenHeight;
	}
	protected AppcloudActivity activity;
	protected JSONArray items;
	protected int itemWidth;
	protected int itemHeight;
	protected ArrayList loadingUrls;

	public final void setItems(JSONArray items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Returns true when the url is already loading. Otherwise it records the url and returns
	 * false, so the caller that sees false owns the load and must call removeLoadingUrl when it
	 * ends.
	 */
	protected boolean checkAndMarkLoading(String url) {
		if (loadingUrls.contains(url)) {
			return true;
		} else {
			loadingUrls.add(url);
			return false;
		}
	}

	/**
	 * Sizes of zero or less fall back to the screen dimensions, and the views are refreshed so
	 * cells are rebuilt at the new size.
	 */
	public final void setItemSize(int width, int height) {
		if (width > 0) {
			this.itemWidth = width;
		} else {
			this.itemWidth = DisplayUtils.screenWidth;
		}
		if (height > 0) {
			this.itemHeight = height;
		} else {
			this.itemHeight = DisplayUtils.screenHeight;
		}
		notifyDataSetChanged();
	}

	protected void removeLoadingUrl(String url) {
		loadingUrls.remove(url);
	}

	public int getCount() {
		return items == null ? 0 : items.length();
	}

	/**
	 * Returns the position itself, not the JSON item. Item data is read from items or from the
	 * view tag.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
