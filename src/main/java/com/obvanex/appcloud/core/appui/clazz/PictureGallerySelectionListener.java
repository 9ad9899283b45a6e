/*
 * On each selection change, refreshes the header when single-picture viewing is on and posts
 * message 11 to move the indicator dot when autoplay is on. It always posts message 12 to hide the
 * zoom view. Both messages go through mHandler, so that work runs after this callback returns.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class PictureGallerySelectionListener implements OnItemSelectedListener {

	PictureGallerySelectionListener(PictureGallery gallery){
		this.gallery = gallery;
	}

	final PictureGallery gallery;

	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		if(gallery.mActivity.layoutManager.styleConfig.isViewSinglePicFlag()){
			gallery.setHeaderChild();
		}
		
		//更新指示点
		if(gallery.mStyle.autoPlay){
			Message message = gallery.mHandler.obtainMessage();
			message.what = 11;
			message.arg1 = position;
			gallery.mHandler.sendMessage(message);
		}
		
		//设置缩放图片不可见
		Message message = gallery.mHandler.obtainMessage();
		message.what = 12;
		gallery.mHandler.sendMessage(message);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		
	}

}
