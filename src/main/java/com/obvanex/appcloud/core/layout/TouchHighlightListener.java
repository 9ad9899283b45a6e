package com.obvanex.appcloud.core.layout;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch down highlights the button unless it is selected and not locked. Touch up while
 * highlighted restores the normal matrix, reports viewId and fires the touch handler, then the action view. Cancel
 * restores the normal matrix and clears the highlight. Every event is consumed.
 */
final class TouchHighlightListener implements View.OnTouchListener {

	StyledButton owner;

	TouchHighlightListener(StyledButton button) {
		this.owner = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:// button touch down, button highlight
			if (!owner.isSelectedState()) {
				owner.setHighlighted(true);
			} else {
				if(owner.isLocked()){
					owner.setHighlighted(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (owner.highlighted) {//如果高亮 则true进入
			owner.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.normalMatrix));
			owner.setBackgroundDrawable(owner.getBackground());
			if (owner.clickListener != null) {
				owner.clickListener.onViewClicked(owner.style.viewId);
			}
			owner.touchHandler.trigger();
			owner.actionHandler.trigger();
			}
			// The flag is always cleared, so an unhighlighted touch up never triggers a click.
			owner.setHighlighted(false);
			break;
		case MotionEvent.ACTION_CANCEL:// a parent took the gesture: drop the highlight, no click
			owner.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.normalMatrix));
			owner.setHighlighted(false);
			break;
			default:
				break;
		}
		return true;
	}
}
