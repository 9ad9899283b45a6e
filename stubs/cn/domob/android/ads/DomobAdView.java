package cn.domob.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Domob ad SDK's ad view. It serves no ad: once a listener is set it reports
 * "ad failed" (h.b()) and stays empty.
 */
public class DomobAdView extends FrameLayout {

	public DomobAdView(Context context) {
		super(context);
	}

	public void setAdListener(final h listener) {
		post(new Runnable() {
			public void run() {
				listener.b();
			}
		});
	}
}
