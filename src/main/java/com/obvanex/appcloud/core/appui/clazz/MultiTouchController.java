/*
 * Links a PictureGallery to a MultiTouchView overlay that shows a picture for zooming. When
 * enabled, showSelectedView copies the gallery's selected image, its bounds and its scale type
 * into the overlay and makes the overlay visible. bindTouchListener passes gallery touches to
 * PhotoZoomTouchListener.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

public final class MultiTouchController {
	public MultiTouchController(PictureGallery gallery, MultiTouchView touchView) {
		this.gallery = gallery;
		this.touchView = touchView;
		downPoint = new PointF();
		zoomCenter = new PointF();
		// Starts idle and disabled, with the overlay registered on the gallery before any image is
		// shown.
		touchState = 0;
		this.gallery.setTouchView(this.touchView);
		enabled = false;
	}

	boolean enabled;
	public MultiTouchView touchView;
	View selectedView;
	PictureGallery gallery;
	int touchState;
	PointF zoomCenter;
	PointF downPoint;
	int edgeSign;
	Drawable imageDrawable;
	VelocityTracker velocityTracker;
	float pinchDistance;

	// 计算前两个触点之间的距离
	static float spacing(MotionEvent event) {
		// Needs at least two pointers. Points (0,0) and (3,4) give 5.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public final void showImage(ImageView targetView) {
		// Does nothing while the overlay is already showing, so an open zoom is not replaced.
		if (touchView.getVisibility() != View.VISIBLE) {
			Drawable drawable = targetView.getDrawable();
			touchView.setConsultView(targetView);
			touchView.setBound(targetView.getLeft(), targetView.getTop(),
					targetView.getRight(), targetView.getBottom());
			touchView.setImageDrawable(drawable);
			Log.e("MultiTouchView", "设置图像：" + drawable);
			// 将目标view设置到gallery中
			gallery.setAttachView(targetView);
			touchView.setVisibility(View.VISIBLE);
			touchView.setInitialScaleType(targetView.getScaleType());
		}
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void showSelectedView() {
		if (enabled) {
			selectedView = gallery.getSelectedView();
			// The selected view is cast to ImageView, so the gallery's items must be ImageViews.
			showImage((ImageView) selectedView);
		}
	}
	
	public final void bindTouchListener() {
		gallery.setOnTouchListener(new PhotoZoomTouchListener(this));
	}
}
