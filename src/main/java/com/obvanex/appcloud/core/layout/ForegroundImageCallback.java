package com.obvanex.appcloud.core.layout;

import android.graphics.Bitmap;

import com.obvanex.appcloud.loader.ImageLoadListener;

/**
 * Applies a loaded foreground only if the button is still selected when the image arrives. A null
 * result is ignored.
 */
final class ForegroundImageCallback implements ImageLoadListener {
	final ObfuscatedStyledButton owner;
	ForegroundImageCallback(ObfuscatedStyledButton obfuscatedStyledButton) {
	  owner = obfuscatedStyledButton;
	}

	@Override
	public void onLoaded(Object imageObj, Object type) {
		Bitmap btmap = (Bitmap) imageObj;
		if (null != btmap && owner.isSelectedState()) {
			owner.setBackgroundImage(btmap);
		}
	}
}// end ForegroundImageCallback.
