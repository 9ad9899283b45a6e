/*
 * Timer step for autoplay that chooses a direction and posts message 10 carrying it to the gallery
 * handler, which performs the fling.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.os.Message;

import java.util.TimerTask;

final class SlideshowTimerTask extends TimerTask {

	SlideshowTimerTask(PictureGallery gallery){
		this.gallery = gallery;
		// The count is captured once at construction, so later changes to the gallery are not
		// seen.
		totalCount = this.gallery.mPictureGallery.getCount();
	}
	
	final PictureGallery gallery;
	
	int totalCount = 0;

	@Override
	public final void run() {

		// Position 0 sets direction 2 and the last position sets 1; anywhere else the previous
		// direction is kept.
		if (gallery.mPictureGallery.getSelectedItemPosition() == 0) {
			//如果是首位则反向
			gallery.mPlayDirect = 2;
		}

		if ((totalCount - 1) == gallery.mPictureGallery
				.getSelectedItemPosition()) {
			//如果是末位则正向
			gallery.mPlayDirect = 1;
		}

		// 发消息到主线程
		Message message = gallery.mHandler.obtainMessage();
		message.what = 10;
		message.arg1 = gallery.mPlayDirect;
		gallery.mHandler.sendMessage(message);
	}

}
