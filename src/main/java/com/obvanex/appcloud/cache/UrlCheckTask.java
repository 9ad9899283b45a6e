/*
 * Normalizes a URL off the UI thread and reports the result to a UrlCheckCallback. onPreExecute
 * stops early when the network is unavailable, doInBackground rejects short input and normalizes
 * the rest, and onPostExecute passes the result on.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.obvanex.appcloud.net.NetworkUtils;

public final class UrlCheckTask extends AsyncTask {

    private Context context;
    private UrlCheckCallback callback;
    private String url;

    /**
     * callback must be non-null, since notifyResult calls it without a check.
     */
    public UrlCheckTask(Context context, UrlCheckCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void notifyResult(String url) {
        callback.onResult(url);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] urls = (String[]) params;
        url = urls[0];
        // Null or short input yields null for the callback, e.g. a three-character string like a.b
        // is rejected.
        if (url == null || url.trim().length() < 4)
            return null;
        else {
            url = AppConstants.normalizeUrl(urls[0]);
            return url;
        }
    }

    @Override
    protected final void onPostExecute(Object url) {
        notifyResult((String) url);
    }

    @Override
    protected final void onPreExecute() {
        if (!NetworkUtils.isAvailable(context)) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the callback
            // hears only the null sent here.
            cancel(true);
            notifyResult(null);
        }
        else {
            super.onPreExecute();
        }
    }
}
