/*
 * Applies a loaded bitmap as the button's icon while the button is unselected; null bitmaps and
 * selected buttons leave the icon unchanged.
 */
package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

final class IconImageCallback implements ImageLoadListener {
	final StyledButton owner;

	IconImageCallback(StyledButton button) {
	  owner = button;
	}

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap bitmap = (Bitmap) imageObj;
		if (null != bitmap && !owner.isSelectedState()) {
			owner.applyIcon(bitmap);
		}
	}
}// end IconImageCallback.
