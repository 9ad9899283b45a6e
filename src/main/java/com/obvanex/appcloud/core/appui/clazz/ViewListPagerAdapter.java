/*
 * Pager adapter over a fixed list of views. Each page's view is added to the pager when
 * instantiated and removed when destroyed. The view itself is the page key, so isViewFromObject is
 * an identity check. Page state is neither saved nor restored.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Classname: ViewListPagerAdapter<br> 
 * 类功能描述: ViewPager适配器</br>
 */

public final class ViewListPagerAdapter extends PagerAdapter {
	private ArrayList views;
	
	public ViewListPagerAdapter(ArrayList views) {
		this.views = views;
	}
	
    public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

    @Override
	public void finishUpdate(View container) {
	}

    @Override
    public int getCount() {
		return views.size();
	}

    @Override
    public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

    @Override
    public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
	}

    @Override
    public Parcelable saveState() {
		return null;
	}

    @Override
    public void startUpdate(View container) {
	}
}
