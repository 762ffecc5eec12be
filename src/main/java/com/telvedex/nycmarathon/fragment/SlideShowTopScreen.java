/*
 * Builds one full-screen slide page in code: a centre-cropped drawable filling the page, with an
 * optional bold white caption pinned top-left and drawn over it. The factory stores position and
 * image id in plain fields, and setText may run before or after the view exists.
 * onSaveInstanceState writes position, image id and caption under the keys "pos", "imageName" and
 * "text", and onCreate reads them back when the system recreates the fragment through the
 * no-argument constructor. A null caption hides the caption view, and any other value, empty
 * included, shows it.
 */
package com.telvedex.nycmarathon.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * A simple {@link Fragment} subclass.
 * 
 */

public final class SlideShowTopScreen extends Fragment {

	/**
	 * Log tag for the factory and onCreateView messages.
	 */
	private static final String TAG = SlideShowTopScreen.class.getSimpleName();

	/**
	 * -1 marks a page with no position; onCreate falls back to the same value when the saved
	 * bundle has no "pos" entry.
	 */
	private int mpos = -1;
	public int imageID;
	
	/**
	 * The slide's drawable resource id; onCreateView passes it straight to setImageResource.
	 */
	public int imageResId;

	private ProgressBar m_progressbar;
	
	private ImageView image;

	//the below properties are for image loading
	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	/**
	 * Position and image are set as plain fields; onSaveInstanceState keeps them, with the text, for
	 * when the system recreates the fragment.
	 */
	public static SlideShowTopScreen newsInstanceMara(int pos,int imageResId) {
		ApplicoLogger.i(TAG, String.format("newsInstanceMara with position = %d imageResId = %d", pos,imageResId));
		SlideShowTopScreen f = new SlideShowTopScreen();
		// These values exist only as fields; after recreation they come back solely from the
		// bundle filled by onSaveInstanceState.
		f.mpos = pos;
		f.imageResId = imageResId;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null on first creation, so the factory values stay. On recreation a
		// missing "imageName" reads as 0 and a missing "text" as null.
		if (savedInstanceState != null) {
			mpos = savedInstanceState.getInt("pos", -1);
			imageResId = savedInstanceState.getInt("imageName");
			text = savedInstanceState.getString("text");
		}
	}


	/**
	 * Stays null until onCreateView runs; setText checks for this before touching it.
	 */
	TextView mTextView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		ApplicoLogger.i(TAG,
				String.format("onCreateView with inflater = %s container = %s",
						inflater, container));

		imageID = R.drawable.mya_loading;

		// View tree is rlmain holding rlchild, which holds the image and then the caption.
		RelativeLayout rlmain = new RelativeLayout(getActivity());
		rlmain.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);

		// Replaces the LinearLayout params set just above, so rlmain keeps the centred
		// RelativeLayout params.
		rlmain.setLayoutParams(layoutparams);

		RelativeLayout rlchild = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		layoutparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparams1.addRule(RelativeLayout.CENTER_VERTICAL);

		rlchild.setLayoutParams(layoutparams1);
		
		// the progress bar is configured but never attached to the layout
		RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_progressbar = new ProgressBar(getActivity());

		LinearLayout.LayoutParams pbParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pbParams2.gravity = Gravity.CENTER;
		pbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pbParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_progressbar.setLayoutParams(pbParams);
		m_progressbar.setVisibility(View.VISIBLE);

		
		RelativeLayout.LayoutParams mImageParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// A new ImageView is made on every onCreateView, so the field always points at the current
		// view.
		image= new ImageView(getActivity());
		image.setLayoutParams(mImageParams);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A zero id from an unset imageResId shows no drawable.
		image.setImageResource(imageResId);
		image.setVisibility(View.VISIBLE);
		image.setId(15);


		RelativeLayout.LayoutParams mTextViewParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Caption sits in the top-left corner with a 10-pixel margin on every side.
		mTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//margin can be used as left,top,right,bottom.
		mTextViewParams.setMargins(10,10,10,10);

		// The image is added before the caption, and RelativeLayout draws later children on top,
		// so the text shows over the picture.
		rlchild.addView(image);

		mTextView = new TextView(getActivity());
		mTextView.setGravity(Gravity.START);
		mTextView.setText(text);
		mTextView.setTextSize(32.0f);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTypeface(null, Typeface.BOLD);
		mTextView.setLayoutParams(mTextViewParams);
		// For example, null gives GONE, while "" gives VISIBLE with nothing shown.
		mTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		rlchild.addView(mTextView);
		
		rlmain.addView(rlchild);
		
		return rlmain;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in onCreate; "imageName" carries the int drawable id, not a
		// name.
		outState.putInt("pos", mpos);
		outState.putInt("imageName", imageResId);
		outState.putString("text", text);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
	}


	private void initLoadImage(){

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));

		// UNIVERSAL_IMAGE_LOADER
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo) 
				.showImageOnFail(R.drawable.empty_photo)
				.resetViewBeforeLoading(true) 
				.cacheOnDisc(true) 
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.considerExifParams(true) 
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}

	public void update() {
	}
	private String text;
	
	public String getText() {
		return text;
	}

	public void setText(String mytext) {
		// Before onCreateView only the field is set, and onCreateView later copies it into the new
		// TextView; after that the visible caption and its visibility change at once.
		if (mTextView != null) {
			mTextView.setText(mytext);
			mTextView.setVisibility(mytext == null ? View.GONE : View.VISIBLE);
		}
		text = mytext;
	}

	public int getpos() {
		return mpos;
	}

	/**
	 * The new position is what onSaveInstanceState saves next.
	 */
	public void setpos(int pos) {
		mpos = pos;
	}

	public void updateImageView(){
		
	}

}
