package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

/**
 * Applies the loaded toggle icon only while the button is selected. A null result is ignored.
 */
final class ToggleIconImageCallback implements ImageLoadListener {
  final ObfuscatedStyledButton owner;

 ToggleIconImageCallback(ObfuscatedStyledButton obfuscatedStyledButton) {
    owner = obfuscatedStyledButton;
  }

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap btmap = (Bitmap) imageObj;
		if (null != btmap && owner.isSelectedState()) {
			owner.applyIcon(btmap);
		}
	}
}// end ToggleIconImageCallback.
