/*
 * Pager adapter for a slideshow with an icon indicator. Each page is a new SlideShowTopScreen, and
 * only page 0 gets the cover title from MainControlling. The page count and getNumberKm both read
 * mMainControlling.listNumberKms.
 */
package com.telvedex.nycmarathon.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.viewpagerindicator.IconPagerAdapter;

class IncaditorSlideShowAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

	private static final String TAG = IncaditorSlideShowAdapter.class.getSimpleName();
	private MainControlling mMainControlling;
	protected int[] mICONS;
	
	private int mCount; 

	public IncaditorSlideShowAdapter(FragmentManager fm, MainControlling mMainControlling) {
		super(fm);
		this.mMainControlling = mMainControlling;
	}

	public void setmIcon(int[] img){
		mICONS = img;
		mCount = 5;
	}
	
	@Override
	public Fragment getItem(int position) {
		SlideShowTopScreen fragment = new SlideShowTopScreen();

		if (position == 0) {
			
			fragment.setText(mMainControlling.getCoverTitle());
		} 

		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows the size of listNumberKms.
		return mMainControlling.listNumberKms.size();
	}

	@Override
	public  int getNumberKm(int index){
		ApplicoLogger.i(TAG, "getNumberKm with index = " + index);
		// The modulo wraps the index, so with three entries index 4 reads entry 1. That string is
		// parsed as an int.
		return Integer.parseInt(mMainControlling.listNumberKms.get(index%mMainControlling.listNumberKms.size()));
	}

	public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }


}
