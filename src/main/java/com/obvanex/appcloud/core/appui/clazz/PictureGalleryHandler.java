/*
 * Runs gallery updates on the handler's thread for three message codes. Code 10 flings the gallery
 * one step in the direction given in arg1, unless the adapter reports loading. Code 11 moves the
 * highlighted indicator dot to the selected position, and code 12 hides and clears the zoom view.
 * SlideshowTimerTask posts code 10 and PictureGallerySelectionListener posts codes 11 and 12.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvanex.appcloud.app_imusicapp2409.R;

final class PictureGalleryHandler extends Handler {

	PictureGalleryHandler(PictureGallery gallery){
		this.gallery = gallery;
	}

	final PictureGallery gallery;

	@Override
	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 10:
			// The velocity is negative by default and for arg1 2, and positive for arg1 1.
			int velocity = -gallery.mStyle.flingDistance;
			
			if (msg.arg1 == 2) {

				velocity = -gallery.mStyle.flingDistance;

			}
			if (msg.arg1 == 1) {

				velocity = gallery.mStyle.flingDistance;

			}
		
			if(!gallery.mGalleryAdapter.isLoading()){
				gallery.mPictureGallery.fling(velocity);
			}
			break;
		case 11:
			int position = msg.arg1;
			
			// Folds the position to a dot index; with 4 dots, position 9 gives 1. The previous dot
			// is reset to the small image unless it is the same dot.
			gallery.mDotPosition = position % gallery.styleContentLength;
			
			if (gallery.mDotPosition > gallery.styleContentLength) {
				gallery.mDotPosition = 0;
			}
			// 改变背光图片
			gallery.mDots[gallery.mDotPosition].setBackgroundResource(R.drawable.player_big_point);
			
			if(gallery.mDotPosition != gallery.mPreDotPosition){
				gallery.mDots[gallery.mPreDotPosition].setBackgroundResource(R.drawable.player_small_point);
			}
			
			gallery.mPreDotPosition = gallery.mDotPosition;
			break;
		case 12:
			//设置缩放的图不可见
			gallery.mPhotoZoom.touchView.setVisibility(View.GONE);
			//重置缩放图片内容
			gallery.mPhotoZoom.touchView.setImageDrawable(null);
			break;
		}
	}

}
