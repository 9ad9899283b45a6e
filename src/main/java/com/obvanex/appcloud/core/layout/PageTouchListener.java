/*
 * Snaps the paged horizontal scroll to a whole page when the finger lifts, unless the gesture
 * detector has just handled a fling.
 */
package com.obvanex.appcloud.core.layout;

import android.view.MotionEvent;
import android.view.View;

import com.obvanex.appcloud.cache.DisplayUtils;

final class PageTouchListener implements View.OnTouchListener {
    private final PagedScrollLayout owner;

    PageTouchListener(PagedScrollLayout outer) {
        super();
        this.owner = outer;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Cleared first, so a true value after onTouchEvent means onFling ran for this event.
        owner.isFlinging = false;
        owner.gestureDetector.onTouchEvent(event);
        if (event != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                if (!owner.isFlinging) {
                    int offset = owner.scrollView.getScrollX();
                    // With width 720 on page 1, an offset of 1080 or more goes to page 2, under
                    // 360 goes to page 0, otherwise page 1 is restored.
                    if (offset >= (owner.currentPage * DisplayUtils.screenWidth)
                            + DisplayUtils.screenWidth / 2) {
                        owner.scrollToPage(owner.currentPage + 1);
                    } else if (offset < (owner.currentPage * DisplayUtils.screenWidth)
                            - DisplayUtils.screenWidth / 2) {
                        owner.scrollToPage(owner.currentPage - 1);
                    } else
                        owner.scrollToPage(owner.currentPage);

                }
            }
        }
        // Returning true consumes every touch, so onScroll does the dragging.
        return true;
    }

}
