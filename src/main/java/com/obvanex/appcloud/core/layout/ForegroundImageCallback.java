/*
 * Sets a loaded bitmap as the button's background, but only while the button is in its selected
 * state, the reverse of the background callback.
 */
package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

final class ForegroundImageCallback implements ImageLoadListener {
	final StyledButton owner;
	ForegroundImageCallback(StyledButton button) {
	  owner = button;
	}

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap bitmap = (Bitmap) imageObj;
		if (null != bitmap && owner.isSelectedState()) {
			owner.setBackgroundImage(bitmap);
		}
	}
}// end ForegroundImageCallback.
