/*
 * Receives a LoadTask's result, or null for a cancelled task.
 */
package com.obvanex.appcloud.cache;

public interface ResultCallback {
	
	public void onResult(Object result);
	
}
