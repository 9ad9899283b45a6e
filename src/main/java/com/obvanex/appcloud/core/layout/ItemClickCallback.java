/*
 * Opens a paged item's href through UrlOpener with the owner's activity when the item is clicked;
 * addPageItems binds one callback to each button it builds.
 */
package com.obvanex.appcloud.core.layout;

import com.obvanex.appcloud.cache.UrlOpener;
import com.obvanex.appcloud.core.event.ClickListener;

final class ItemClickCallback implements ClickListener {
    private final StyledButton item;
    private final PagedScrollLayout owner;

    ItemClickCallback(PagedScrollLayout outer, StyledButton item) {
        super();
        owner = outer;
        this.item = item;
    }

    @Override
    public final void onClick() {
        String url = item.style.href;
        // A null or empty href makes the click do nothing.
        if (url == null || url.length() == 0) {
            return;
        }
        UrlOpener.open(owner.activity, url);
    }
}
