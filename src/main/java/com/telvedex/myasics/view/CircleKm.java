/*
 * A circular kilometre marker inflated from a layout, with one number label. The label switches
 * between a circle-backed default look and a larger, transparent highlighted look. The marker lays
 * itself out with weight 1 so that markers in a row share the width.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.util.FontUtil;

public class CircleKm extends LinearLayout {
	private static final int TEXT_SIZE_DEFAULT_NUMBER = 11;
	private static final int TEXT_SIZE_HIGHLIGHT_NUMBER = 16;
	private TextView mTvContent;
	private View mViewContain;
	/**
	 * Set only by the (Context, int) constructor; markers inflated from XML keep 0.
	 */
	private int mIndex;

	public CircleKm(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUp(context);
	}

	public CircleKm(Context context, int index) {
		super(context);
		this.mIndex = index;
		setUp(context);
	}

	public CircleKm(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public int getIndex() {
		return mIndex;
	}

	public void setContent(String text) {
		mTvContent.setText(text);
	}

	public void setBackgroundOutsideResource(int backgroundResource) {
		mViewContain.setBackgroundResource(backgroundResource);
	}

	/**
	 * true gives a transparent background at size 16, false restores the circle background at size
	 * 11. setTextSize(float) counts in sp. The text is white in both states.
	 */
	public void changeStatus(boolean isClick) {
		if (isClick) {
			mTvContent.setBackgroundResource(android.R.color.transparent);
			mTvContent.setTextSize(TEXT_SIZE_HIGHLIGHT_NUMBER);
		} else {
			mTvContent.setBackgroundResource(R.drawable.circle_km_background);
			mTvContent.setTextSize(TEXT_SIZE_DEFAULT_NUMBER);
		}
		mTvContent.setTextColor(Color.WHITE);
	}

	private void setUp(Context context) {
		LayoutInflater.from(context).inflate(R.layout.custom_control_circle_km, this);
		mTvContent = (TextView) findViewById(R.id.textViewContent);
		mViewContain = findViewById(R.id.viewContain);
        // Starts in the unhighlighted look, the same as changeStatus(false) apart from the text
        // colour.
        mTvContent.setTextSize(TEXT_SIZE_DEFAULT_NUMBER);
		mTvContent.setBackgroundResource(R.drawable.circle_km_background);
		// Weight 1 and centre gravity, so markers placed together in a horizontal LinearLayout
		// each take an equal share and stay centred.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		setLayoutParams(lp);

		// The custom typeface is skipped in the layout editor, where FontUtil is not initialised.
		if (!isInEditMode()) {
			FontUtil.init(getContext());
			Typeface tf = FontUtil.getTypefaceCircleNumber();
			mTvContent.setTypeface(tf);
		}
	}
}
