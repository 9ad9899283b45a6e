/*
 * Runnable that places a GalleryPanel's web view relative to its gallery. The web view's top
 * margin becomes the gallery's top margin, plus the gallery height when alignTop is set.
 */
package com.obvanex.appcloud.core.appui;

import android.util.Log;
import android.widget.RelativeLayout;

final class GalleryTopMarginOffset implements Runnable {
    final GalleryPanel host;

    GalleryTopMarginOffset(GalleryPanel host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (this.host.components.webView != null) {
            RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) this.host.components.webView.getLayoutParams();
            int top = 0;
            // The height is read when the runnable runs, so it gives 0 before the gallery is laid
            // out. For example, margin 10 and height 120 give a top margin of 130.
            if (this.host.layoutAttrs.alignTop) {
                top = this.host.galleryView.getHeight();
            }
            RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) this.host.galleryView.getLayoutParams();
            webParams.topMargin = galleryParams.topMargin + top;
            this.host.components.webView.setLayoutParams(webParams);
            Log.i(GalleryPanel.TAG, "in LocGallery2, top, set webview topMargin:" + webParams.topMargin);
        }
    }
}
