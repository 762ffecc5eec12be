// Stand-in for FlipView's FlipViewController: shows one adapter view, a vertical swipe moves to the next or previous.
package com.aphidmobile.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {

    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    private final int mTouchSlop;
    private Adapter mAdapter;
    private ViewFlipListener mListener;
    private int mPosition;
    private boolean mFlipByTouchEnabled = true;
    private float mDownY;

    public FlipViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mPosition = 0;
        showPosition();
    }

    public void setSelection(int position) {
        mPosition = position;
        showPosition();
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        mListener = listener;
    }

    public void setFlipByTouchEnabled(boolean enabled) {
        mFlipByTouchEnabled = enabled;
    }

    /**
     * Empty in this stub, whereas the FlipView library's controller resumes its OpenGL surface
     * here and pauses it in onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    private void showPosition() {
        View current = getChildCount() > 0 ? getChildAt(0) : null;
        View view = mAdapter.getView(mPosition, current, this);
        if (view != current) {
            removeAllViews();
            addView(view);
        }
    }

    /**
     * Changes page at once with no animation, unlike the library, which animates a page turn.
     */
    private void flip(int delta) {
        int position = mPosition + delta;
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mPosition = position;
        showPosition();
        if (mListener != null) {
            mListener.onViewFlipped(getChildAt(0), mPosition);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mFlipByTouchEnabled || mAdapter == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - mDownY) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFlipByTouchEnabled || mAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            float dy = event.getY() - mDownY;
            if (Math.abs(dy) > mTouchSlop) {
                flip(dy < 0 ? 1 : -1);
            }
            break;
        default:
            break;
        }
        return true;
    }
}
