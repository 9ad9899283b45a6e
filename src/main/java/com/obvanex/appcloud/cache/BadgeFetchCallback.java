/*
 * Handles the reply to a badge request. It merges the returned counts into the manager's cache,
 * saves the cache to disk and hands the item list to the listener. It then resets the manager, so
 * the next getInstance rebuilds it from the saved file.
 */
package com.obvanex.appcloud.cache;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

import com.obvanex.appcloud.net.FetchListener;

final class BadgeFetchCallback implements FetchListener {
	
	final BadgeManager manager;
	final BadgeListener listener;
	
	BadgeFetchCallback(BadgeManager badgeManager, BadgeListener badgeListener) {
		manager = badgeManager;
		listener = badgeListener;
	}

	@Override
	public final void onFetchFinished(Object result, Object extra) {
		Log.i("BadgeMsgMgr", "finish getBadgeMgr:" + result);
		
		if (result != null) {
			
			JSONObject json = JsonUtils.parseObject((String)result);
			
			long ts = JsonUtils.getLong(json, "ts", 0L);
			if (ts != 0) {
				manager.cache.timestamp = ts;
			}
			
			json = JsonUtils.getJsonObject(json, "list");
			if (json != null) {
				Iterator it = json.keys();
				while(it.hasNext()) {
					String key = it.next().toString();
					
					int count = JsonUtils.getInt(json, key, 0);
					BadgeItem item = new BadgeItem(manager, key, count);
					// Matching uses BadgeItem.equals, so names compare ignoring case; e.g. a
					// stored "Mail" with count 2 plus a reply key "mail" with count 3 gives Mail
					// count 5.
					if (manager.cache.items.contains(item)) {
						int index = manager.cache.items.indexOf(item);
						BadgeItem oldItem = (BadgeItem)manager.cache.items.get(index);
						oldItem.count += item.count;
					}
					else {
						manager.cache.items.add(item);
					}
				}
				
			}
			
			FileUtils.writeObject(manager.cache, PathUtils.getCachePath(AppConstants.application, PathUtils.badgeDir), "badge");
		}

		// Also reached when result is null, so the listener is still called, with the cached
		// items.
		listener.onBadgesLoaded(manager.cache.items);
		manager.reset();
	}
}
