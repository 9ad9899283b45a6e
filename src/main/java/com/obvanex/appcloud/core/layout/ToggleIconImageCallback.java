/*
 * Applies a loaded bitmap as the button's icon only while the button is selected, pairing with the
 * unselected icon callback.
 */
package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

final class ToggleIconImageCallback implements ImageLoadListener {
  final StyledButton owner;

 ToggleIconImageCallback(StyledButton button) {
    owner = button;
  }

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap bitmap = (Bitmap) imageObj;
		if (null != bitmap && owner.isSelectedState()) {
			owner.applyIcon(bitmap);
		}
	}
}// end ToggleIconImageCallback.
