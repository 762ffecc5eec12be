/*
 * Supplies ViewPager pages that each show a title and a description, taken from one map per page
 * keyed by CourseScreen.Tag. Each page is inflated from course_info_item, and both texts pass
 * through UtilsGeneral.showRightUnitDistance before display.
 */
package com.telvedex.nycmarathon.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.fragment.CourseScreen;
import com.telvedex.nycmarathon.util.TextViewCustom_NormalCharacter;
import com.telvedex.util.UtilsGeneral;

import java.util.List;
import java.util.Map;

public class CourseInfoAdapter extends PagerAdapter {
	private List<Map<CourseScreen.Tag, String>> mData;
	private Activity mActivity;
	private LayoutInflater mInflater;

	public CourseInfoAdapter(Activity activity, List<Map<CourseScreen.Tag, String>> data) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mData = data;
	}

	/**
	 * Removes the page view that instantiateItem returned, since that view is also the key object
	 * handed to the pager.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = mInflater.inflate(R.layout.course_info_item, container, false);

		TextViewCustom_NormalCharacter titleTextView = (TextViewCustom_NormalCharacter) view.findViewById(R.id.titleTextView);
		TextViewCustom_NormalCharacter descriptionTextView = (TextViewCustom_NormalCharacter) view.findViewById(R.id.descriptionTextView);

		titleTextView.setText(UtilsGeneral.showRightUnitDistance(mData.get(position).get(
				CourseScreen.Tag.title)));

		descriptionTextView.setText(UtilsGeneral.showRightUnitDistance(mData.get(position).get(
				CourseScreen.Tag.desc)));
		// The pager does not attach pages by itself, so the view is added here before it is
		// returned as the page key.
		container.addView(view);

		return view;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of failing.
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast requires the root of course_info_item to be a LinearLayout; any other root type
		// makes this throw ClassCastException.
		return (view == (LinearLayout) object);
	}
}
