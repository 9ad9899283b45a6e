/*
 * Process-wide holder of the badge cache. The first getInstance restores the cache from the
 * "badge" file or starts an empty one, and requestBadges sends the stored timestamp to the server.
 * The fetch callback merges the reply and then calls reset, which drops the instance.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;
import android.util.Log;

import com.obvanex.appcloud.net.RemoteLoader;

/**
 * 
 * <p>Title: 获得徽标消息结果缓存</p>
 *
 */
public final class BadgeManager {
	
	private Context context;
	
	BadgeCache cache;
	private RemoteLoader remoteLoader;
	private static BadgeManager instance;
	
	private BadgeManager(Context context) {
		this.context = context.getApplicationContext();
		
		cache = (BadgeCache)FileUtils.readObject(PathUtils.getCachePath(AppConstants.application, PathUtils.badgeDir), "badge");
		
		if (cache == null) {
			cache = new BadgeCache(this);
		}
	}
	
	public static BadgeManager getInstance(Context context) {
		if (instance == null) {
			instance = new BadgeManager(context);
		}
		return instance;
	}
	
	/**
	 * Clears every field, including the singleton, so callers go back through getInstance for a
	 * fresh copy.
	 */
	public final void reset() {
		cache = null;
		remoteLoader = null;
		context = null;
		instance = null;
	}

	public final void requestBadges(BadgeListener listener) {
		
    	// Ignored while a loader exists, which lasts until the callback calls reset.
    	if (remoteLoader == null) {
    		remoteLoader = new RemoteLoader(context, new BadgeFetchCallback(this, listener));
    		
        	BadgeLoader loader = AppConstants.application.appFactory.badgeLoader;
    		
        	String msgUrl = BadgeLoader.getBadgeUrl();
        	
        	if (msgUrl == null || msgUrl.trim().length() == 0) {
        		
        	} else {
        		// The stored timestamp is appended as ts, e.g. ts=0 before any reply has set one.
        		msgUrl = msgUrl + "&ts=" + Long.toString(cache.timestamp);
        		Log.i("BadgeMsgMgr", "start getBadgeMsg:" + msgUrl);
        		
        		remoteLoader.fetch(new String[] { msgUrl } );
        	}
    	}
		
	}

}
