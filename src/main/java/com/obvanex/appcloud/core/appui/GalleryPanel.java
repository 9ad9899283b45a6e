/*
 * Rebuilds the gallery view each time a style arrives. The JSON is parsed into GridConfig and any
 * previous gallery is removed from the web view's parent. A grid, cover flow or picture gallery is
 * then inserted just after the web view. Posted runnables adjust the web view after a gallery is
 * laid out or removed.
 */
package com.obvanex.appcloud.core.appui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.core.appui.clazz.AlbumGridView;
import com.obvanex.appcloud.core.appui.clazz.CoverFlowGallery;
import com.obvanex.appcloud.core.appui.clazz.PictureGallery;
import com.obvanex.appcloud.core.appui.clazz.UiPanel;
import com.obvanex.appcloud.core.config.GridConfig;

import org.json.JSONObject;

/**
 * 画廊面板：在网页上方（标题栏下）显示样式指定的画廊。样式 JSON（节点的 "gallery" 或 Gallery.setStyle）：
 * <pre>
 * {"type":"picture"|"coverflow"|"grid", "alignTop":true (网页移到画廊下方), "height":180 (dp，网格默认占满),
 *  "autoPlay":true, "interval":3000 (毫秒), "flingDistance":1280 (每次滑动的速度，像素/秒),
 *  "columns":3 (网格列数), "visible":true,
 *  "items":[{"url":大图或封面, "small_photo":小图, "href":.., "target":.., "albumName":.., "publishTime":..}]}
 * </pre>
 * items 为空时移除画廊。
 */
public final class GalleryPanel extends UiPanel {

	static final String TAG = "GalleryPanel";

	View galleryView;
	GridConfig layoutAttrs;

	public GalleryPanel(AppcloudActivity activity) {
		super(activity);
	}

	public final void setStyle(String json) {
		try {
			// A bad style is logged, and the current gallery stays in place.
			layoutAttrs = new GridConfig(new JSONObject(json));
		} catch (Exception e) {
			Log.w(TAG, "bad gallery style: " + json);
			return;
		}
		ViewGroup content = (ViewGroup) components.webView.getParent();
		// Removal happens before the empty check, so an empty items list clears the gallery.
		if (galleryView != null) {
			content.removeView(galleryView);
		}
		if (layoutAttrs.items.length() == 0) {
			// The reset is posted only when galleryView is set, that is, once any gallery has been
			// built.
			if (galleryView != null) {
				components.webView.post(new GalleryTopMarginReset(this));
			}
			return;
		}
		// Height defaults to 180 dp, e.g. 360 px at density 2.
		int height = DisplayUtils.dipToPx(layoutAttrs.height > 0 ? layoutAttrs.height : 180);
		if ("grid".equals(layoutAttrs.type)) {
			galleryView = new AlbumGridView(activity, layoutAttrs);
		} else if ("coverflow".equals(layoutAttrs.type)) {
			// Cover flow items get two thirds of the height minus 40 dp: 180 dp at density 1 ->
			// (180 - 40) * 2 / 3 = 93 px.
			galleryView = new CoverFlowGallery(activity, layoutAttrs, (height - DisplayUtils.dipToPx(40)) * 2 / 3);
		} else {
			// The picture gallery contributes its frame view rather than itself.
			galleryView = new PictureGallery(activity, layoutAttrs, height).frame;
		}
		// Params the gallery set itself are kept and taken to be RelativeLayout params. Otherwise
		// the view gets full width at the computed height.
		RelativeLayout.LayoutParams params = galleryView.getLayoutParams() != null
				? (RelativeLayout.LayoutParams) galleryView.getLayoutParams() : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.BELOW, R.id.top);
		// A MATCH_PARENT height is also bounded above the bottom bar, so the view spans between
		// the two bars.
		if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			params.addRule(RelativeLayout.ABOVE, R.id.layout_bottom);
		}
		// A gallery marked invisible is still built and inserted, only GONE.
		galleryView.setVisibility(layoutAttrs.visible ? View.VISIBLE : View.GONE);
		// The index after the web view puts the gallery later in drawing order, on top of the web
		// view.
		content.addView(galleryView, content.indexOfChild(components.webView) + 1, params);
		// 画廊布局后再移动网页
		galleryView.post(new GalleryTopMarginOffset(this));
	}
}
