/*
 * A page transformer that changes no page's drawing and instead moves the pager: an offset below
 * -1 selects item 9, and one above 1 selects item 0.
 */
package com.telvedex.nycmarathon.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewpaggerTransform implements ViewPager.PageTransformer {

	private ViewPager mViewPager;
	@Override
	public void transformPage(View view, float position) {
		// setmViewPager must be called before the pager uses this transformer, or these jumps
		// dereference null.
		if (position < -1) 
			mViewPager.setCurrentItem(9);
		else if (position <= 0) {
			// pages within range are left unchanged
		} else if (position <= 1) {
		} else { 
			mViewPager.setCurrentItem(0);
		}
	}
	public ViewPager getmViewPager() {
		return mViewPager;
	}
	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

}
