/*
 * Compares and dissects URL strings case-insensitively. parseQuery and stripQuery split a URL at
 * '?', isSameUrl combines them, and extractDomain pulls a domain name out with a regular
 * expression.
 */
package com.obvanex.appcloud.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtils {
	
	public static Map parseQuery(String url) {		
		
		Map map = new HashMap();
		
		// Lowercasing covers keys and values alike, and only the text between the first and second
		// '?' is read. E.g. "/p?A=1&b" gives {a=1, b=""}; a later duplicate key overwrites an
		// earlier one.
		url = url.trim().toLowerCase();
		String[] ary = url.split("[?]");
		String query = null;
		if (url.length() > 1 && ary.length > 1 && ary[1] != null) {
			query = ary[1];
		}
		
		if (query != null) {
			ary = query.split("[&]");
			for (int i = 0; i < ary.length; i++) {
				String[] tmp = ary[i].split("[=]");
				if (tmp.length > 1) {
					map.put(tmp[0], tmp[1]);
				} else {
					if (tmp[0].length() != 0) {
						map.put(tmp[0], "");
					}					
				}
			}
		}
		
		return map;
	}

	public static boolean isSameUrl(String url1, String url2) {
		if (url1 == null || url1.length() == 0 || url2 == null || url2.length() == 0) {
			return false;
		}
		
		boolean rel = false;
		// The parts before '?' must match. Then every key present in both URLs must have the same
		// value, while keys in only one are ignored; e.g. "/p?a=1" and "/p?a=1&b=2" count as the
		// same.
		if (stripQuery(url1).equals(stripQuery(url2))) {
			Map map1 = parseQuery(url1);
			Map map2 = parseQuery(url2);
			
			rel = true;
			Iterator it = map1.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				String key = (String)e.getKey();
				String value = (String)e.getValue();
				
				if (map2.containsKey(key)) {
					String v2 = (String)map2.get(key);
					if (v2.equals(value) == false) {
						rel = false;
						break;
					}
				}
			}
		}

		return rel;
	}
	
	private static String stripQuery(String url) {
		String newUrl = null;
		
		url = url.trim().toLowerCase();
		String[] ary = url.split("[?]");
		if (url.length() > 0 && ary.length > 0 && ary[0] != null) {
			newUrl = ary[0];
		}
		
		return newUrl;
	}
	
	public static String extractDomain(String url) {
		String host = null;
		try{
		    String urlPattern="(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)";    
		      
		    Pattern pattern = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);    
		    Matcher matcher = pattern.matcher(url);    
		    boolean rs = matcher.find();
		    host = matcher.group();
		}catch(Exception e){
			  
		}
	    
	    return host;
	}
}
