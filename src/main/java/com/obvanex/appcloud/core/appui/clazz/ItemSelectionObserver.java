/*
 * Reacts to a page selection by scanning every button DataListAdapter has created. Each button
 * that is not yet selected and whose style viewId equals the position is marked selected, and that
 * position is stored as selectedViewId so rows drawn later match.
 */
package com.obvanex.appcloud.core.appui.clazz;

import com.obvanex.appcloud.core.layout.StyledButton;
import com.obvanex.appcloud.core.listener.PageListener;

import java.util.List;

final class ItemSelectionObserver extends PageListener {

	ItemSelectionObserver(DataListAdapter adapter){
		this.adapter = adapter;
	}

	final DataListAdapter adapter;

	/**
	 * @see com.obvanex.appcloud.core.listener.PageListener#onSelect(int)
	 */
	@Override
	public final void onSelect(int pos) {
		for(StyledButton btn : (List<StyledButton>)DataListAdapter.visibleItems){
			if(!btn.isSelectedState() && pos == btn.style.viewId){
				DataListAdapter.selectedViewId = pos;
				btn.applySelection(true);
			}
		}
	}

}
