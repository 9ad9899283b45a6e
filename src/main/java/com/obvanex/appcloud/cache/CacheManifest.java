/*
 * Chooses how each resource URL should be loaded by combining network availability, a
 * URL-to-last-modified map and lists of URLs from manifest sections. loadManifest rebuilds the map
 * from the JSON array in the resList cache file, then parses manifest text into section lists.
 * putLastModified changes the map in memory, and saveLastModified writes it back in the same JSON
 * shape. getResourceType reads both structures, so its answers depend on loadManifest having run.
 * One lazily created instance holds all of this state.
 */
package com.obvanex.appcloud.cache;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.net.NetworkUtils;

public final class CacheManifest {
	
	private boolean loaded = true;
	private static CacheManifest instance;
    private NodeBean currentItem;

    /**
     * Keys are URLs known to the cache, and presence alone marks a URL as cached. As a
     * ConcurrentHashMap it can be iterated in saveLastModified while other threads put entries,
     * without ConcurrentModificationException.
     */
    private Map lastModifiedMap  = new ConcurrentHashMap();;
    /**
     * Maps a section number below to that section's list of trimmed manifest lines.
     */
    private Map sectionMap  = new HashMap();;

    
    /**
     * JSON keys of each resList entry, shared by loading and saving.
     */
    String urlKey = "res_url";
    String modifiedKey = "last_modified";

    
	private CacheManifest() {
		
	}
	
	public static CacheManifest getInstance() {
		if (instance == null) {
			instance = new CacheManifest();
		}
		return instance;
	}

	/**
	 * Section numbers, used as sectionMap keys; loadManifest relies on them running 0 to 3, with
	 * FALLBACK highest.
	 */
	static int sectionPreload = 0;
	static int sectionCache = 1;
	static int sectionNetwork = 2;
	static int sectionFallback = 3;
	
	/**
	 * Exact, case-sensitive match of the URL against the manifest lines of that section.
	 */
	private boolean isCacheEntry(String url) {
		if (sectionMap.containsKey(sectionCache)) {
			List list = (List)sectionMap.get(sectionCache);
			return list.contains(url);
		}
		return false;
	}
	
	private boolean isPreloadEntry(String url) {
		if (sectionMap.containsKey(sectionPreload)) {
			List list = (List)sectionMap.get(sectionPreload);
			return list.contains(url);
		}
		return false;		
	}
	
	private boolean isNetworkEntry(String url) {
		if (sectionMap.containsKey(sectionNetwork)) {
			List list = (List)sectionMap.get(sectionNetwork);
			return list.contains(url);
		}
		return false;		
	}
	
	public final String getLastModified(String url) {
		if (lastModifiedMap.containsKey(url)) {
			return (String)lastModifiedMap.get(url);
		} else {
			return "0";
		}
	}
	
	/**
	 * Either way the map ends up holding modified for url; the change stays in memory until
	 * saveLastModified.
	 */
	public final void putLastModified(String url, String modified) {
		if (lastModifiedMap.containsKey(url)) {
			String oldModified = (String)lastModifiedMap.get(url);
			if (oldModified.equals(modified)) {
				// no need.
			} else {
				lastModifiedMap.put(url, modified);
			}
		} else {
			lastModifiedMap.put(url, modified);
		}		
	}
	
	/**
	 * Checks run in a fixed order. Offline gives LOAD_CACHE, and a URL absent from lastModifiedMap
	 * gives LOAD_NETWORK. A cached URL in no section gives LOAD_DEFAULT. Otherwise CACHE wins over
	 * NETWORK, which wins over PRELOAD. E.g. online, a URL in the map and listed under both CACHE
	 * and NETWORK yields LOAD_CACHE.
	 */
	public final int getResourceType(String url) {
		
    	int type = AppConstants.LOAD_DEFAULT;
    	
    	if (NetworkUtils.isAvailable(AppConstants.application) == false) {
    		return AppConstants.LOAD_CACHE;
    	}
    	
    	// 检测缓存目录下是否存在
    	boolean isInCache = false;
    	if (lastModifiedMap.containsKey(url)) {
    		isInCache = true;
    	}
    	    	
    	if (isInCache == false) {
    		
    		type = AppConstants.LOAD_NETWORK;
    		
    	} else {
    		
    		boolean inCache = false;

    		if (isPreloadEntry(url) || isNetworkEntry(url) || isCacheEntry(url)) {
        		inCache = true;
        	} else {
        		inCache = true;
        		
        		return AppConstants.LOAD_DEFAULT;    			
        	}
    		
    		if (inCache) {
    			
    			if (this.isCacheEntry(url)) {
    				return AppConstants.LOAD_CACHE;
    			}
    			
    			if (this.isNetworkEntry(url)) {
    				return AppConstants.LOAD_NETWORK;
    			}
    			
    			if (this.isPreloadEntry(url)) {
    				return AppConstants.LOAD_CACHE;
    			}
    						
    		} else {
    			
        		return AppConstants.LOAD_DEFAULT;
    		}
    	}
    	
    	return type;
    }
	
	public final void loadManifest() {
				
		currentItem = null;
		loaded = false;
		// Cleared first, so URLs dropped from the file disappear instead of lingering from an
		// earlier load.
		lastModifiedMap.clear();
		
		String content = FileUtils.readText(PathUtils.getCachePath(AppConstants.application, ""), "resList");
        
        JSONArray json;
        // Text that is not a JSON array ends in the empty catch, leaving the map empty.
        try {
        	json = new JSONArray(content);
			
        	for (int i = 0; i < json.length(); i++) {
        		JSONObject obj = JsonUtils.getJsonObject(json, i);
        		if (obj != null) {
        			String urlStr = JsonUtils.getString(obj, urlKey, null);
        			String modifiedStr = JsonUtils.getString(obj, modifiedKey, "0");
        			
        			// Entries without a url are skipped; a missing last_modified is stored as "0".
        			if (urlStr != null && urlStr.length() > 0) {
            			lastModifiedMap.put(urlStr, modifiedStr);
        			}
        			
        		}
			}
			
		} catch (Exception e1) {
			
		}
        
		try {
            sectionMap.clear();

            String[] lines = currentItem.getAttribute().split("\r\n");
            // Lines before any section header count as CACHE entries.
            int section = CacheManifest.sectionCache;
            
            // Every section gets a list up front, so the add below never meets a missing key.
            for (int i = CacheManifest.sectionPreload; i <= CacheManifest.sectionFallback; i++) {
                sectionMap.put(i, new ArrayList());
            }

            for (int i = 0; i < lines.length; i++) {
                lines[i] = lines[i].trim();
                if (lines[i].equalsIgnoreCase("CACHE MANIFEST") || lines[i].startsWith("#")) {
                    continue;
                } else if (lines[i].equalsIgnoreCase("PRELOAD:") || lines[i].equalsIgnoreCase("CACHE:")
                        || lines[i].equalsIgnoreCase("NETWORK:") || lines[i].equalsIgnoreCase("FALLBACK:")) {
                    section = lines[i].equalsIgnoreCase("PRELOAD:") ? CacheManifest.sectionPreload
                            : lines[i].equalsIgnoreCase("CACHE:") ? CacheManifest.sectionCache
                                    : lines[i].equalsIgnoreCase("NETWORK:") ? CacheManifest.sectionNetwork
                                            : lines[i].equalsIgnoreCase("FALLBACK:") ? CacheManifest.sectionFallback
                                                    : CacheManifest.sectionCache;
                    continue;
                } else {
                    // FALLBACK lines are dropped, since only sections 0 to 2 are kept; blank lines
                    // pass through as empty entries.
                    if (section < 0 || section > CacheManifest.sectionNetwork) {
                        continue;
                    }
                    
                    ((List) sectionMap.get(section)).add(lines[i]);
                }
            }
        } catch (Exception e) {
            Log.i("CachList", "Parse Cache List error:" + e.getMessage());
        }
	}
	
	/**
	 * Writes every map entry to the resList file as an object with res_url and last_modified, the
	 * format loadManifest reads back.
	 */
	public final void saveLastModified() {
		if (lastModifiedMap != null) {
			// save to disk
			Iterator it = lastModifiedMap.entrySet().iterator();
			JSONArray a = new JSONArray();
			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String)entry.getKey();
				String value = (String)entry.getValue();
				
				JSONObject json = new JSONObject();
				try {
					json.putOpt(urlKey, key);
					json.putOpt(modifiedKey, value);
					a.put(json);
				} catch (Exception e) {

				}
			}
			
			FileUtils.writeText(PathUtils.getCachePath(AppConstants.application, ""), "resList", a.toString());
		}
	}
}
