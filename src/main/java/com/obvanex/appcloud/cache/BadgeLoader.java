/*
 * Applies a node's JSON to the screen one top-level key at a time. Each key (panels, tool panel,
 * side bar, background, loading bar, gallery, audio, reload, hideads) becomes a Runnable posted to
 * the activity handler. The shown table remembers the last JSON text per key, so only changed
 * parts are rebuilt. showNode compares and updates on the calling thread. finishNode instead
 * queues the JSON in pending for loadChangedParts and starts a LoadTask with a MapResultCallback
 * holding the key names. When updated panel content has named buttons, badge counts are requested
 * from BadgeManager; onBadgesLoaded stores them and starts another LoadTask to apply them.
 */
package com.obvanex.appcloud.cache;

import android.view.View;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.BackgroundManager;
import com.obvanex.appcloud.core.appui.LoadingBarController;
import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.core.appui.clazz.ClientUiControl;
import com.obvanex.appcloud.core.appui.clazz.UiModule;
import com.obvanex.appcloud.core.layout.StyledButton;
import com.obvanex.appcloud.core.layout.PageLayout;
import com.obvanex.appcloud.core.layout.PagedScrollLayout;
import com.obvanex.appcloud.core.layout.SideMenuLayout;

/**
 * 节点绘制：把节点 JSON 的各部分（面板、背景、加载条、画廊、音频、广告、重载）交给界面线程，
 * 只重建内容有变化的部分；节点中有带 name 的按钮时取角标。
 * 分享面板和画廊属于页面：页面节点（或没有节点的页面）中没有时以空内容撤下；全局节点的其他部分一直保留。
 */
public final class BadgeLoader implements BadgeListener {

	public static final String PLAYLIST_KEY = "playlist";
	/** 页面自己的部分和撤下它们的空内容 */
	private static final String[] PAGE_PARTS = { PagedScrollLayout.shareName, "gallery" },
			EMPTY_PARTS = { "{\"content\":[]}", "{\"items\":[]}" };

	/**
	 * Two names for the same activity.
	 */
	public final AppcloudActivity activity, host;
	public final PageLayout pageLayout;
	/** 节点键 -> 面板 */
	private final HashMap panels = new HashMap();
	/** 已显示的各部分：键 -> JSON 文本 */
	private final Hashtable shown = new Hashtable();
	/** 等后台比较的节点，LoadTask 依次取 */
	private final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
	/**
	 * Volatile, so a read on another thread sees the list last set by onBadgesLoaded.
	 */
	private volatile List badges;
	/**
	 * Named buttons from the latest update that had any; this is replaced only when a new update
	 * finds named buttons.
	 */
	private JSONArray badgeButtons = new JSONArray();

	public BadgeLoader(AppcloudActivity activity) {
		this.activity = host = activity;
		pageLayout = activity.pageLayout;
		ClientUiControl ui = activity.uiControl;
		// The keys are node JSON keys whose values go to generic panel content in updatePanels.
		panels.put("header", ui.headerPanel);
		panels.put("footer", ui.footerPanel);
		panels.put("menu", ui.menuPanel);
		panels.put(PagedScrollLayout.shareName, ui.sharePanel);
		panels.put(SideMenuLayout.sideMenuName, ui.sideMenu);
		// 开始时页面部分都未显示
		for (int i = 0; i < PAGE_PARTS.length; i++)
			shown.put(PAGE_PARTS[i], EMPTY_PARTS[i]);
	}

	private static JSONObject parse(NodeBean node) {
		// A null node, null attribute text or malformed JSON all give null.
		return node == null ? null : JsonUtils.parseObject(node.getAttribute());
	}

	/** 立即显示节点 */
	public final void showNode(NodeBean node) {
		JSONObject json = parse(node);
		// names() is null for an empty object, so an empty node does nothing.
		if (json != null && json.names() != null)
			updatePanels(json.names(), changedParts(json));
	}

	/** 页面节点载入结束（node 可为 null）：补上它没有的页面部分（空内容），在后台找出有变化的部分，再更新 */
	public final void finishNode(NodeBean node) {
		JSONObject json = parse(node);
		if (json == null)
			json = new JSONObject();
		try {
			// Adding the empty forms makes changedParts see a change when the previous page had a
			// share panel or gallery and this one does not, which clears them.
			for (int i = 0; i < PAGE_PARTS.length; i++)
				if (!json.has(PAGE_PARTS[i]))
					json.put(PAGE_PARTS[i], new JSONObject(EMPTY_PARTS[i]));
		} catch (JSONException e) {
		}
		// Each finishNode adds one JSON and starts one task, keeping queue entries and tasks
		// paired.
		pending.add(json);
		new LoadTask(1, this, new MapResultCallback(this, json.names())).execute();
	}

	/** 与已显示的不同的部分（键 -> 值）；reload、hideads 为 true 时每次都算 */
	private Map changedParts(JSONObject json) {
		HashMap map = new HashMap();
		JSONArray names = json.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String key = names.optString(i);
			Object part = json.opt(key);
			// Map.put returns the previous text, so one call records the new text and compares it.
			// Identical text is skipped, while a part that is boolean true (reload, hideads) is
			// always included.
			if (Boolean.TRUE.equals(part) || !part.toString().equals(shown.put(key, part.toString())))
				map.put(key, part);
		}
		return map;
	}

	/** 角标：名字（小写） -> 数目 */
	final Object loadBadgeCounts() {
		// Names are lowercased, so a badge "Mail" matches a button named "mail"; a later duplicate
		// name overwrites the earlier count.
		HashMap map = new HashMap();
		for (int i = 0; badges != null && i < badges.size(); i++) {
			BadgeItem item = (BadgeItem) badges.get(i);
			map.put(item.name.toLowerCase(), Integer.valueOf(item.count));
		}
		return map;
	}

	final Object loadChangedParts() {
		// Takes the oldest queued node, so calls must not outnumber finishNode calls.
		return changedParts((JSONObject) pending.poll());
	}

	public final void onBadgesLoaded(List items) {
		badges = items;
		// The task gets the button array as it stands now; a later update that replaces
		// badgeButtons does not change it.
		new LoadTask(0, this, new DataCallbackTask(this, badgeButtons)).execute();
	}

	/** 把数目放到同名（不分大小写）按钮上 */
	static void applyBadges(BadgeLoader loader, JSONArray items, Map counts) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			// Button names are lowercased to match the keys from loadBadgeCounts.
			Integer count = (Integer) counts.get(item.optString("name").toLowerCase());
			// 先在内容视图的面板中找（侧边菜单项可与页脚标签同 viewId）
			int id = item.optInt("viewId", View.NO_ID);
			// Falls back to the whole window when the content view has no view with that id.
			View v = loader.activity.rootView.findViewById(id);
			if (v == null)
				v = loader.activity.findViewById(id);
			// A missing or zero count leaves the button untouched, and only StyledButton views
			// take a badge.
			if (count != null && count.intValue() > 0 && v instanceof StyledButton)
				((StyledButton) v).setBadgeText(count.toString());
		}
	}

	/** 按 names 的顺序把 parts 中的各部分交给界面线程 */
	final void updatePanels(JSONArray names, Map parts) {
		// Loops over names rather than parts so posts follow the node's key order. Keys missing
		// from parts (unchanged) fall to the obj == null test and are skipped. The loading bar is
		// the one part applied directly on the calling thread instead of being posted.
		ClientUiControl ui = activity.uiControl;
		JSONArray named = new JSONArray();
		for (int i = 0; i < names.length(); i++) {
			String key = names.optString(i);
			Object part = parts.get(key);
			JSONObject obj = part instanceof JSONObject ? (JSONObject) part : null;
			UiModule panel = (UiModule) panels.get(key);
			Runnable task = null;
			// reload and hideads act only when their value is boolean true. Any other value that
			// is not an object is skipped.
			if (Boolean.TRUE.equals(part) && key.equals("reload"))
				task = new ReloadTask(this);
			else if (Boolean.TRUE.equals(part) && key.equals("hideads"))
				task = new HideAdsTask(this);
			else if (obj == null)
				continue;
			else if (key.equals("toolpanel"))
				task = new SetAttributeTask(this, obj);
			else if (key.equals("sidebar"))
				task = new SetSideBarAttributeTask(this, obj);
			else if (key.equals(BackgroundManager.backgroundKey))
				task = new SetBackgroundTask(this, obj);
			else if (key.equals(LoadingBarController.barName))
				activity.loadingBarController.applyAttributes(obj.toString());
			else if (key.equals("gallery"))
				task = new SetGalleryStyleTask(this, ui.gallery, obj);
			else if (key.equals("audio"))
				task = new SetAudioStyleTask(this, ui.audio, obj.optJSONObject("style"), obj);
			else if (panel != null) {
				// A panel with attr gets a PanelContentUpdater; otherwise only its content is set.
				JSONArray content = obj.optJSONArray("content");
				JSONObject attr = obj.optJSONObject("attr");
				task = attr == null ? new SetContentTask(this, panel, content)
						: new PanelContentUpdater(this, panel, attr, content);
				// Named buttons from every panel in this update are gathered into one array.
				for (int j = 0; content != null && j < content.length(); j++) {
					JSONObject button = content.optJSONObject(j);
					if (button != null && button.optString("name").length() > 0)
						named.put(button);
				}
			}
			if (task != null)
				activity.handler.post(task);
		}
		// Badges are requested only when this update changed a panel with named buttons; otherwise
		// the previous badgeButtons stay.
		if (named.length() > 0) {
			badgeButtons = named;
			BadgeManager.getInstance(activity).requestBadges(this);
		}
	}

	/** 设置中的角标地址（badge_url） */
	public static String getBadgeUrl() {
		// Reads AppSettings through the global activity, so AppConstants.application must be set
		// first.
		return (String) AppSettings.getInstance(AppConstants.application).getSettingsMap().get("badge_url");
	}
}
