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
	
    public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) views.get(arg1));
	}

    @Override
	public void finishUpdate(View arg0) {
	}

    @Override
    public int getCount() {
		return views.size();
	}

    @Override
    public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) views.get(arg1));
		return views.get(arg1);
	}

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (arg1);
	}

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

    @Override
    public Parcelable saveState() {
		return null;
	}

    @Override
    public void startUpdate(View arg0) {
	}
}
