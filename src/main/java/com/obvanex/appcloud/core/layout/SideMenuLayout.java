/*
 * Builds a side menu: a GridView of items from a JSON array, wrapped with the activity's existing
 * content view in a SideMenuScrollView that is added to this frame. applyData takes the column
 * count from the config object and the font, icon width, text width and padding from the first
 * item, works out the menu width, and binds a new DataListAdapter. The grid and scroll view are
 * made on the first call only, and later calls change just the columns and adapter. findIdByUrl
 * searches the adapter's static visibleItems list, and refreshScroll refreshes the scroll view on
 * the UI thread.
 */
package com.obvanex.appcloud.core.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.cache.UrlUtils;
import com.obvanex.appcloud.core.appui.clazz.DataListAdapter;
import com.obvanex.appcloud.loader.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SideMenuLayout extends FrameLayout {
    private DataListAdapter adapter;
    public static String sideMenuName = "sidemenu";
    /**
     * Defaults hold until a first item carries "font"; the size starts at 12.
     */
    FontStyle fontStyle = new FontStyle(this);
    /**
     * Grid columns, overwritten by "column" in applyData.
     */
    int column = 2;
    /**
     * Menu text width in characters, used as a multiplier in the width formula.
     */
    int maxEms = 4;
    Padding padding = new Padding(this);
    /**
     * Pixel width passed to the scroll view when it is first built.
     */
    int menuWidth = 0;
    private GridView gridView = null;
    SideMenuScrollView scrollView = null;
    private AppcloudActivity activity;
    public ImageLoader loader;

    @SuppressWarnings("deprecation")
	public SideMenuLayout(Context context) {
        super(context);
        // The context must be an AppcloudActivity, or this cast throws ClassCastException.
        activity = (AppcloudActivity) context;
        loader = new ImageLoader(activity);
        setBackgroundDrawable(null);
    }

    public static int findIdByUrl(String url) {
        // Returns the viewId of the first visible button whose non-empty href matches url by
        // UrlUtils.isSameUrl, or -1 when none does, including when the list is empty.
        int id = -1;
        StyledButton btn;
        for (int i = 0; i < DataListAdapter.visibleItems.size(); i++) {
            btn = (StyledButton) DataListAdapter.visibleItems
                    .get(i);
            String href = btn.style.href;
            if (href != null && href.length() > 0
                    && UrlUtils.isSameUrl(url, href)) {
                id = btn.style.viewId;
                break;
            }
        }
        return id;
    }


    public final void refreshScroll() {
    	// Does nothing before applyData has built the scroll view; runOnUiThread lets callers on
    	// other threads use it.
    	if(scrollView!=null)
    		activity.runOnUiThread(new RefreshScrollTask(this));
    }

    public void applyData(JSONObject json, JSONArray array) {
        // 从第一个item中获取数据进行布局
        JSONObject firstItem = new JSONObject();
        try {
            // Font, padding and icon metrics come from the object at index 0 only; without one the
            // defaults hold.
            firstItem = array.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read from the config object, not from the first item, with the current value as the
        // default.
        column = JsonUtils.getInt(json, "column", column);
        if (firstItem.has("font")) {
            JSONArray fontArray = JsonUtils.opt(firstItem, "font", (JSONArray) null);
            if (fontArray != null) {
                fontStyle = new FontStyle(this);
                fontStyle.fontName = JsonUtils.optFirstString(fontArray);
                // Array layout: the name first, then the size at index 1 (default 12) and the
                // colour at index 2 (default 0).
                fontStyle.fontSize = JsonUtils.optInt(fontArray, 1, 12);
                fontStyle.fontColor = JsonUtils.optInt(fontArray, 2, 0);
            }
        }
        // Icon width in dp, default 36, converted to pixels.
        int iconWidth = DisplayUtils.dipToPx(JsonUtils.getInt(firstItem,
                "iconWidth", 36));
        maxEms = JsonUtils.getInt(firstItem, "maxEms", maxEms);

        int[] pads = JsonUtils.toIntArray(firstItem
                .optJSONArray("padding"));
        // pads needs at least four entries, read in dp as left, top, right and bottom.
        if (pads != null) {
            padding = new Padding(this);
            padding.left = DisplayUtils.dipToPx(pads[0]);
            padding.top = DisplayUtils.dipToPx(pads[1]);
            padding.right = DisplayUtils.dipToPx(pads[2]);
            padding.bottom = DisplayUtils.dipToPx(pads[3]);
        }
        DisplayUtils.dipToPx(JsonUtils.getInt(firstItem,
                "iconHeight", 0));
        // The width formulas read fontStyle and padding: size 12 and no padding until a first item
        // carries "font" and "padding". Other textAlign values leave menuWidth unchanged.
        int textAlign = JsonUtils.getInt(json, "textAlign", 1);
        // Example with column 2, iconWidth 72 px, a measured glyph width of 16, maxEms 4 and no
        // padding: textAlign 2 gives 2*(72+64)=272, while textAlign 1 gives 2*64=128.
        if (textAlign == 2 || textAlign == 4 || textAlign == 5) {
            menuWidth = column
                    * (iconWidth + DisplayUtils.measureTextWidth("汗",
                    fontStyle.fontSize) * maxEms + padding.bottom + padding.top);
        }
        if (textAlign == 1 || textAlign == 3) {
            menuWidth = column
                    * (DisplayUtils.measureTextWidth("汗", fontStyle.fontSize) * maxEms
                    + padding.bottom + padding.top);
        }
        // The buttons of the items shown before leave the static list; the grid shows the new adapter.
        DataListAdapter.visibleItems.clear();
        // Each call makes a fresh adapter, and setData receives the whole array.
        adapter = new DataListAdapter(activity);
        adapter.setData(array);
        if (gridView == null) {
            if (gridView == null) {
                gridView = new GridView(activity);
                gridView.setHorizontalSpacing(0);
                gridView.setVerticalSpacing(0);
                gridView.setBackgroundDrawable(null);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                LayoutParams lp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                gridView.setLayoutParams(lp);
            }

            // Built once: the activity's content view is taken out of mainLayout and handed to
            // initViews with the grid and the current menuWidth, so menuWidth from later calls
            // does not reach it.
            if (scrollView == null) {
                scrollView = new SideMenuScrollView(activity);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                View[] views = new View[2];
                views[0] = gridView;
                views[1] = activity.mainLayout.contentView;
                activity.mainLayout.removeView(activity.mainLayout.contentView);
                scrollView.initViews(views, gridView, menuWidth);
            }
            // Runs only on the first call, so the scroll view is added to this frame a single
            // time.
            addView(scrollView);
        }
        // Applied on every call, so a new column count or data list shows without rebuilding the
        // views.
        gridView.setNumColumns(column);
        gridView.setAdapter(adapter);
    }
}
