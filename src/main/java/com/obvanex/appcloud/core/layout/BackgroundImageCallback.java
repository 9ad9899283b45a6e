/*
 * Applies a loaded bitmap as the owning button's background while that button is unselected.
 */
package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

final class BackgroundImageCallback implements ImageLoadListener {
	final StyledButton owner;

	BackgroundImageCallback(StyledButton button) {
	  owner = button;
	}

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap bitmap = (Bitmap) imageObj;
		// A null load or a selected button leaves the current background as it is.
		if (null != bitmap && !owner.isSelectedState()) {
			owner.setBackgroundImage(bitmap);
		}
	}
}// end BackgroundImageCallback.
