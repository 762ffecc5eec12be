/*
 * Two-label toggle view: a tap flips a boolean state, highlights the left label for true or the
 * right label for false, then notifies an optional listener. setChecked changes the state and the
 * highlight without calling the listener, and isChecked reads it back.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.R;
import com.telvedex.util.FontUtil;

public class DistanceToggleButton extends LinearLayout {
	protected static final String TAG = DistanceToggleButton.class.getSimpleName();
	/**
	 * Starts true, but setUp applies no highlight, so the labels keep their layout look until
	 * setChecked or a tap.
	 */
	private boolean mIsState = true; // left on true, right on false
	private TextView mTvLeft;
	private TextView mTvRight;
	private View mView;

	public DistanceToggleButton(Context context) {
		super(context);
		setUp(context);
	}

	public DistanceToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public DistanceToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUp(context);
	}

	public interface DistanceToggleButtonListener {
		void onClick();
	}

	/**
	 * Public and may be null; the click handler checks for null before calling it.
	 */
	public DistanceToggleButtonListener mListener;

	public void setListener(DistanceToggleButtonListener listener) {
		mListener = listener;
	}

	private void setUp(Context context) {
		LayoutInflater.from(context).inflate(R.layout.custom_control_distance_toggle_button, this);
		mTvLeft = (TextView) findViewById(R.id.textViewLeft);
		mTvRight = (TextView) findViewById(R.id.textViewRight);
		mView = findViewById(R.id.viewDistanceButton);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state flips before the listener runs, so a listener that calls isChecked
				// sees the new value.
				setChecked(!mIsState);
				if (mListener != null) {
					mListener.onClick();
				}
			}
		});

		if (!isInEditMode()) {
			FontUtil.init(getContext());
			Typeface tf = FontUtil.getTypefaceCircleNumber();
			mTvLeft.setTypeface(tf);
			mTvRight.setTypeface(tf);
		}

	}

	/**
	 * The highlight is applied before the state field is updated, and the listener is not called
	 * from here.
	 */
	public void setChecked(boolean status) {
		ApplicoLogger.i(TAG, "setChecked with status = " + status);
		if (status) {
			highlightLeft();
		} else {
			highlightRight();
		}
		mIsState = status;
	}

	private void highlightRight() {
        mTvLeft.setBackgroundColor(Color.TRANSPARENT);
		mTvRight.setBackgroundResource(R.color.distance_hightlight);
	}

	private void highlightLeft() {
		mTvLeft.setBackgroundResource(R.color.distance_hightlight);
        mTvRight.setBackgroundColor(Color.TRANSPARENT);
	}

	public boolean isChecked() {
		ApplicoLogger.i(TAG, "isChecked with mIsState = " + mIsState);
		return mIsState;
	}
}
