/*
 * Drives pinch-zoom and dragging of the gallery's current picture, keeping all gesture state on
 * the shared MultiTouchController. A first finger down starts scroll mode and picks the gallery's
 * selected view. A second finger switches to zoom mode, calls showImage with that view, then saves
 * and blanks its drawable. Each move either pans touchView or scales it by the change in finger
 * spacing, and chooses whether the gallery gets the selected view or null through setAttachView.
 * Returning true consumes the event, while false leaves it to the gallery.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.obvanex.appcloud.cache.DisplayUtils;

final class PhotoZoomTouchListener implements OnTouchListener {

	PhotoZoomTouchListener(MultiTouchController photoZoom) {
		this.photoZoom = photoZoom;
	}

	final MultiTouchController photoZoom;

	/**
	 * @see android.view.View.OnTouchListener#onTouch(android.view
	 *      .View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		if (photoZoom.enabled) {
			// The tracker is obtained lazily and recycled on ACTION_UP, so each gesture starts
			// with fresh samples.
			if (photoZoom.velocityTracker == null) {
				photoZoom.velocityTracker = VelocityTracker.obtain();
			}
			photoZoom.velocityTracker.addMovement(event);

			// touchState: 0 rest, 1 zoom, 2 scroll
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				photoZoom.touchState = 2;
			
				photoZoom.downPoint.set(event.getRawX(), event.getRawY());
				
				// Refreshes selectedView when there is none, when it has scrolled fully off screen
				// (right at or below 0, or left at or past the screen width), or when the gallery
				// has since selected another view.
				if (photoZoom.selectedView == null || photoZoom.selectedView.getRight() <= 0
						|| photoZoom.selectedView.getLeft() >= DisplayUtils.screenWidth || photoZoom.selectedView != photoZoom.gallery.getSelectedView()) {
					photoZoom.selectedView = photoZoom.gallery.getSelectedView();
					Log.e("MultiTouchView", "更新selectView:" + photoZoom.selectedView);
				}
				Log.i("MultiTouchView", "pointer 0 down");
				break;
			case MotionEvent.ACTION_POINTER_1_DOWN:
				photoZoom.showImage((ImageView) photoZoom.selectedView);
				photoZoom.touchState = 1;
			
				// Baseline finger spacing; each later move divides by it to get a relative scale
				// step.
				photoZoom.pinchDistance = photoZoom.spacing(event);

				// If the image's left edge is on screen, the zoom pivots on that edge's vertical
				// middle; for example left 40, top 100, bottom 500 gives (40, 300). The right edge
				// is used the same way, and the finger midpoint only when the image spans the full
				// width, the only case that consumes this event.
				if (photoZoom.touchView.getLeft() > 0) {
					photoZoom.zoomCenter.set(photoZoom.touchView.getLeft(), (photoZoom.touchView
							.getBottom() + photoZoom.touchView.getTop()) / 2);
				} else if (photoZoom.touchView.getRight() < DisplayUtils.screenWidth) {
					photoZoom.zoomCenter.set(photoZoom.touchView.getRight(), (photoZoom.touchView
							.getBottom() + photoZoom.touchView.getTop()) / 2);
				} else {
					photoZoom.zoomCenter.set((event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					consumed = true;
				}
				
				// The drawable is saved before it is cleared from the gallery view.
				photoZoom.imageDrawable = ((ImageView) photoZoom.selectedView)
						.getDrawable();
				((ImageView) photoZoom.selectedView).setImageDrawable(null);

				break;
			case MotionEvent.ACTION_POINTER_1_UP:
				photoZoom.touchState = 2;
				// Lifting the second finger returns to scroll mode and, if the zoomed copy ended
				// up narrower than the original, snaps it back to the original's bounds.
				if (photoZoom.touchView.getWidth() < photoZoom.selectedView.getWidth()
						&& photoZoom.touchView.getVisibility() == View.VISIBLE) {
					photoZoom.touchView.setBound(photoZoom.selectedView.getLeft(), photoZoom.selectedView
							.getTop(), photoZoom.selectedView.getRight(), photoZoom.selectedView
							.getBottom());
				}
				break;
			case MotionEvent.ACTION_UP:
				photoZoom.touchState = 0;

				if (photoZoom.velocityTracker != null) {
					photoZoom.velocityTracker.recycle();
					photoZoom.velocityTracker = null;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				Log.v("MultiTouchView", "pointer move");
				// The move is consumed when touchView lies strictly inside selectedView
				// horizontally, or when it overflows both screen edges.
				if (photoZoom.touchView.getLeft() > photoZoom.selectedView.getLeft()
						&& photoZoom.touchView.getRight() < photoZoom.selectedView.getRight()
						|| photoZoom.touchView.getLeft() < 0 && photoZoom.touchView.getRight() > DisplayUtils.screenWidth) {
					consumed = true;
				}
				if (photoZoom.touchState == 2
						&& photoZoom.touchView.getVisibility() == View.VISIBLE) {

					// The offset is taken from the last raw point, and downPoint is then reset so
					// each move applies only its increment; a move from x 200 to 230 shifts by 30.
					int offsetX = (int) (event.getRawX() - photoZoom.downPoint.x);
					int offsetY = (int) (event.getRawY() - photoZoom.downPoint.y);

					photoZoom.downPoint.set(event.getRawX(), event.getRawY());

					// Units of 1000 give velocity in pixels per second.
					photoZoom.velocityTracker.computeCurrentVelocity(1000);
					float xVelocity = photoZoom.velocityTracker.getXVelocity();

					photoZoom.edgeSign = photoZoom.touchView.setPosition(photoZoom.touchView
							.getLeft()
							+ offsetX, photoZoom.touchView.getTop()
							+ offsetY, photoZoom.touchView.getRight()
							+ offsetX, photoZoom.touchView.getBottom()
							+ offsetY);

					// setPosition returns an edge sign; when it is nonzero and has the same sign
					// as the horizontal velocity (for example 1 and 500), the selected view is
					// handed to the gallery. Otherwise, if the original is fully on screen and the
					// copy's width differs, the gallery is detached and the move consumed.
					if (photoZoom.edgeSign != 0 && photoZoom.edgeSign * xVelocity > 0) {
						photoZoom.gallery.setAttachView((ImageView)photoZoom.selectedView);
					} else if(photoZoom.selectedView.getLeft() >= 0 && photoZoom.selectedView.getRight() <= DisplayUtils.screenWidth && photoZoom.touchView.getWidth() != photoZoom.selectedView.getWidth()){
						photoZoom.gallery.setAttachView(null);
						consumed = true;
					}

				} else if (photoZoom.touchState == 1
						&& photoZoom.touchView.getVisibility() == View.VISIBLE) {
					// In zoom mode the gallery is detached only while the original is fully on
					// screen and the copy is wider than it.
					if(photoZoom.selectedView.getLeft() >= 0 && photoZoom.selectedView.getRight() <= DisplayUtils.screenWidth && photoZoom.touchView.getWidth() > photoZoom.selectedView.getWidth()){
						photoZoom.gallery.setAttachView(null);
					} else {
						photoZoom.gallery.setAttachView((ImageView)photoZoom.selectedView);
					}
					
					float newDist = photoZoom.spacing(event);
					// Ratio of successive spacings, so steps compound; a spacing going from 300 to
					// 330 scales by 1.1, and 330 becomes the new baseline.
					float scale = newDist / photoZoom.pinchDistance;
					photoZoom.pinchDistance = newDist;
					photoZoom.touchView.setScale(scale, photoZoom.zoomCenter);
					consumed = true;
				}
				break;
			}
		}
		return consumed;
	}
}
