/*
 * Reacts to page selection by flipping the selected state of each button in the owner's items list
 * whose style.viewId equals the selected position; buttons with other ids are left as they are.
 */
package com.obvanex.appcloud.core.layout;

import com.obvanex.appcloud.core.listener.PageListener;

import java.util.ListIterator;

final class PageSelectionListener extends PageListener {
    private final PagedScrollLayout outer;

    PageSelectionListener(PagedScrollLayout outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onPageSelected(int position) {
        ListIterator<StyledButton> iter = outer.items.listIterator();
        StyledButton btn;
        while (iter.hasNext()) {
            btn = iter.next();
            // Example: for position 3, an unselected button with viewId 3 becomes selected, and an
            // already selected one becomes unselected.
            if (!btn.isSelectedState() && position == btn.style.viewId) {
                btn.applySelection(true);
            } else if (btn.isSelectedState() && position == btn.style.viewId) {
                btn.applySelection(false);
            }
        }
    }
}
