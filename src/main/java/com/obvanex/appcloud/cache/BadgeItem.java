/*
 * Badge entry made of a name and a count, serialized with the cache. Equality compares names only,
 * ignoring case and count, and the fetch merge relies on this.
 */
package com.obvanex.appcloud.cache;

import java.io.Serializable;

public final class BadgeItem implements Serializable {
	
	transient final BadgeManager manager;
	public String name;
	public int count;
	
	public BadgeItem(BadgeManager badgeManager, String name, int count) {
		manager = badgeManager;
		this.name = name;
		this.count = count;
	}
	
    @Override
    public final boolean equals( Object obj ) { 
        BadgeItem item = (BadgeItem)obj;
        return item.name.equalsIgnoreCase(this.name);
    }
}
