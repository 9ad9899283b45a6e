/*
 * Serializable badge state: the server timestamp and the merged badge items, stored without its
 * transient manager.
 */
package com.obvanex.appcloud.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BadgeCache implements Serializable {
	transient final BadgeManager manager;
	long timestamp;
	List items;
	
	BadgeCache(BadgeManager badgeManager) {
		manager = badgeManager;
		timestamp = 0L;
		items = new ArrayList();
	}
	
}
