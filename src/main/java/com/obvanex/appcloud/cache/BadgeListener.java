/*
 * Receives the badge item list after a badge fetch finishes.
 */
package com.obvanex.appcloud.cache;

import java.util.List;

public interface BadgeListener {
	
	public void onBadgesLoaded(List items);

}
