/*
 * Runnable that lines up the top of a GalleryPanel's web view with the gallery by copying the
 * gallery's top margin, without adding the gallery height.
 */
package com.obvanex.appcloud.core.appui;

import android.util.Log;
import android.widget.RelativeLayout;

final class GalleryTopMarginReset implements Runnable {
    final GalleryPanel host;

    GalleryTopMarginReset(GalleryPanel host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Nothing happens when the panel has no web view. Both views must use RelativeLayout
        // params, or the casts throw.
        if (this.host.components.webView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.host.components.webView.getLayoutParams();
            RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) this.host.galleryView.getLayoutParams();
            params.topMargin = galleryParams.topMargin;
            this.host.components.webView.setLayoutParams(params);
            Log.i(GalleryPanel.TAG, "in LocGallery1,over, set webview topMargin:" + params.topMargin);
        }
    }
}
