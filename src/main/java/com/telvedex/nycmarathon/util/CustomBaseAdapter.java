/*
 * Supplies a fixed run of 50 digit views for one column of a goal-time picker and records which
 * digit the user settles on. Each instance serves one digit slot, chosen by roleNumber 1 to 4, and
 * writes into the shared static digits. setClockValue stores the chosen digit, tells the
 * GoalTimeScreen whether any digit is non-zero, and then recomputes the total in mGoalTimeValue.
 */
package com.telvedex.nycmarathon.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvedex.nycmarathon.fragment.GoalTimeScreen;
import com.telvedex.nycmarathon.fragment.NumberTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CustomBaseAdapter extends BaseAdapter {

	/**
	 * These fields are static, so every adapter instance writes into the same four digits. In
	 * convertTimeToSeconds, m1 and m2 count as tens and units of hours, and se1 and se2 as tens
	 * and units of minutes.
	 */
	public static int m1;
	public static int m2;
	public static int se1;
	public static int se2;
	public static int mGoalTimeValue;

	public final int MM1 = 1;
	public final int MM2 = 2;
	public final int SS1 = 3;
	public final int SS2 = 4;

	private GoalTimeScreen mGoalTimeScreen;
	private int mMaxNumber;
	private int roleNumber;

	private final int TOTAL_NUMBERS = 50;

	public CustomBaseAdapter(GoalTimeScreen goaltime, int maxNum, int roleBase) {
		mGoalTimeScreen = goaltime;
		mMaxNumber = maxNum;
		roleNumber = roleBase;
	}

	@Override
	public int getCount() {
		return TOTAL_NUMBERS;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		/*
		 * map the position to a digit, counting down within each cycle of
		 * mMaxNumber entries
		 */
		int digit = Math.abs((i % mMaxNumber) - (mMaxNumber - 1));
		NumberTextView tv;

		if (convertView == null) {
			Context context = parent.getContext();
			tv = new NumberTextView(context, digit);
		} else {
			tv = (NumberTextView) convertView;
			tv.setNumber(digit);
		}

		return tv;
	}

	public int getResetIndex() {
		// Integer division; mMaxNumber of 1 would divide by zero. Example: maxNum 10 gives 50/9 =
		// 5, so the index is (5/2)*10-1 = 19.
		int devideNumber = TOTAL_NUMBERS / (mMaxNumber - 1);
		BigDecimal bd = new BigDecimal(devideNumber);
		bd = bd.setScale(2, RoundingMode.FLOOR);
		
		return (bd.intValue()/2)*mMaxNumber - 1;
	}

	private void IsContentNeedToChange(){
		mGoalTimeScreen.contentSubmit(isClockValueChanging());
	}
	
	public int getRoleNumber() {
		return roleNumber;
	}

	public void setRoleNumber(int roleNumber) {
		this.roleNumber = roleNumber;
	}

	public void setClockValue(int position) {
		
		// This uses the same mapping as getView, so the stored digit matches the one shown. With
		// mMaxNumber 10, position 0 gives 9, position 9 gives 0 and position 23 gives 6.
		int digit = Math.abs((position % mMaxNumber) - (mMaxNumber - 1));
		
		// A roleNumber outside 1 to 4 changes no digit, but the screen is still notified and the
		// total is still recomputed.
		switch (roleNumber) {
		case MM1:
			m1 = digit;
			break;
		case MM2:
			m2 = digit;
			break;
		case SS1:
			se1 = digit;
			break;
		case SS2:
			se2 = digit;
			break;
		default:
			break;
		}

		// This runs before mGoalTimeValue is updated, so anything that reads that field during
		// contentSubmit sees the previous total.
		IsContentNeedToChange();
		
		mGoalTimeValue = convertTimeToSeconds();
	}

	private int convertTimeToSeconds(){
		// 1 hour 30 minutes (0,1,3,0) gives 3600+1800 = 5400.
		return (m1*10*60*60) + (m2*60*60) + (se1*10*60) + (se2*60);
	}

	/*
	 * check if any clock digit is non-zero
	 */
	private boolean isClockValueChanging()
	{
		boolean result = false;
		if(m1 != 0 || m2 != 0 || se1 != 0 || se2 != 0)
		{
			result = true;
		}
		return result;
	}
	
	/*
	 * reset all flip number
	 */
	public static void resetFlipNumber() {
		// mGoalTimeValue keeps its last total until the next setClockValue call.
		m1 = 0;
		m2 = 0;
		se1 = 0;
		se2 = 0;
	}
}
