package com.telvedex.nycmarathon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;

public class SplashActivity extends Activity implements Animation.AnimationListener {

	private ImageView image;
	private Animation animationFadeIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set view
		setContentView(R.layout.splash_layout);

		// the listener below fires when the fade-in ends
		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		animationFadeIn.setAnimationListener(this);
		
		// set status for tracking when start first screen (default is false)
		LocalData.save("PREFS_IS_TRACKING_RUNNING",
				false,
				LocalData.TYPE_BOOLEAN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view is looked up on every resume, so the fade restarts whenever the activity comes
		// back to the front.
		image = (ImageView) findViewById(R.id.splashImage);
		image.startAnimation(animationFadeIn);
	}

	@Override
	protected void onPause() {
		// The splash finishes as soon as it loses focus, including when MainControlling starts, so
		// Back never returns to it.
		super.onPause();

		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view
	 * .animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// go to first screen
		Intent intent = new Intent(this, MainControlling.class);
		// Starts the first screen when the animation ends; the splash closes itself in onPause.
		startActivity(intent);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation
	 * .Animation)
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view
	 * .animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

}
