/*
 * Lets a caller run one BadgeLoader load off the main thread and receive the result through a
 * ResultCallback in onPostExecute, which AsyncTask runs on the main thread.
 */
package com.obvanex.appcloud.cache;

import android.os.AsyncTask;

/**
 * Runs one BadgeLoader call in the background: mode 0 calls loadBadgeCounts, and any other mode calls
 * loadChangedParts.
 */
public final class LoadTask extends AsyncTask {
	
	private int mode = 0;
	private BadgeLoader loader = null;
	private ResultCallback callback;
	private volatile boolean cancelled = false;
	
	public LoadTask(int mode, BadgeLoader loader, ResultCallback callback) {
		this.mode = mode;
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (mode == 0) {
			return loader.loadBadgeCounts();
		}
		return loader.loadChangedParts();
	}
	
	@Override
	protected final void onCancelled() {
		this.cancelled = true;
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);

		// A task marked cancelled reports null instead of the loaded object.
		callback.onResult(cancelled ? null : obj);
	}
}
