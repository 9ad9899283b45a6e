package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

/**
 * Applies the loaded icon only while the button is unselected. A null result is ignored.
 */
final class IconImageCallback implements ImageLoadListener {
	final ObfuscatedStyledButton owner;

	IconImageCallback(ObfuscatedStyledButton obfuscatedStyledButton) {
	  owner = obfuscatedStyledButton;
	}

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap btmap = (Bitmap) imageObj;
		if (null != btmap && !owner.isSelectedState()) {
			owner.applyIcon(btmap);
		}
	}
}// end IconImageCallback.
