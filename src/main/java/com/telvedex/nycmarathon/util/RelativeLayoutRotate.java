/*
 * Rotates a RelativeLayout's child about the child's own center by an adjustable angle, using
 * static child transformations. The framework passes each child and a Transformation to
 * getChildStaticTransformation while drawing. The layout keeps the last pair it received, so
 * setdegrees can rebuild that matrix at once and invalidate. Before the first draw, setdegrees
 * only stores the angle.
 */
package com.telvedex.nycmarathon.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class RelativeLayoutRotate extends RelativeLayout {

	private float mdegrees = 0f;

	private Transformation mt;
	private View mchild;
	
	public RelativeLayoutRotate(Context context) {
		super(context);
		setWillNotDraw(false);
		init();
	}
	
	public RelativeLayoutRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		init();
	}
	public RelativeLayoutRotate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		init();
	}
	
	private void init() {
        // Without this flag the framework never calls getChildStaticTransformation, so no rotation
        // would appear.
        setStaticTransformationsEnabled(true);
    }

	public float getdegrees() {
		return mdegrees;
	}

	public void setdegrees(float degrees) {
		this.mdegrees = degrees;
		// no child transformation captured yet; the angle is applied on the next draw
		if (mt == null || mchild == null) {
			return;
		}
		
		mt.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix m = mt.getMatrix();
        m.reset();
        m.postRotate(degrees, mchild.getWidth() / 2.0f, mchild.getHeight() / 2.0f);
        invalidate();
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		
		// Only the last child passed in is kept, so with several children setdegrees rebuilds the
		// matrix of that child alone.
		mt = t;
		mchild = child;
		
        if (mdegrees != 0) {

            /* rotate the child around its center */
        	t.setTransformationType(Transformation.TYPE_MATRIX);
            Matrix m = t.getMatrix();
            m.reset();
            m.postRotate(mdegrees, child.getWidth() / 2.0f, child.getHeight() / 2.0f);
        }

        return true;
    }
	
}
