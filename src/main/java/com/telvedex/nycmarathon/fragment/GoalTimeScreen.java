/*
 * Shows a goal-time picker built from four flip-number wheels and turns the chosen time into a
 * target pace. onCreateView inflates the layout and starts AsyncGoalTimeData, whose onPostExecute
 * fills the texts, sets up the wheels, and then either restores a saved goal or shows the starting
 * block. Confirming the goal stores the pace and the four digits in LocalData and locks the
 * wheels. Reset clears those keys, unlocks the wheels and returns to the starting block. The
 * digits and the goal time in seconds are read from static fields of CustomBaseAdapter, which the
 * wheel listeners feed through setClockValue. The wheels get onResume and onPause forwarded and
 * are dropped in onDestroyView.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aphidmobile.flip.FlipViewController;
import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.dialog.ThreeButtonAlertDialogFragment;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.CustomBaseAdapter;
import com.telvedex.nycmarathon.util.TextViewCustom_BoldCharacter;
import com.telvedex.nycmarathon.util.TextViewCustom_NormalCharacter;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * Goal time screen: the user picks a goal time on flip numbers and gets the target pace.
 */
public class GoalTimeScreen extends BaseFragment{
	
	private Button btnQuest;

	private Button btn_resetgoaltime;
	private Button btn_sharinggoaltime;

	private ProgressBar mloading;
	private RelativeLayout mContentBlock;
	
	private List<Map<Tag, String>> mGoalTimeData;
	
	public enum Tag {
		goaltime, item, title, content
	};
	
	/**
	 * The three bottom blocks; OpenBottomContent keeps at most one of them visible at a time.
	 */
	private LinearLayout mblockPreSubmit;
	private LinearLayout mblockSubmit;
	private LinearLayout mblockSubmitted;
	private LinearLayout mConfirmSubmitTime;

	private CustomBaseAdapter mAdaptermm1;
	private CustomBaseAdapter mAdaptermm2;
	private CustomBaseAdapter mAdapterss1;
	private CustomBaseAdapter mAdapterss2;
	
	private FlipViewController mflipmm1;
	private FlipViewController mflipmm2;
	private FlipViewController mflipss1;
	private FlipViewController mflipss2;
	
	private TextViewCustom_BoldCharacter mPaceSubmittedBold;
	private TextViewCustom_NormalCharacter mPaceValueSubmitted;
	/**
	 * True when the stored unit string contains "k"; it picks the km or mile label shown next to
	 * the pace.
	 */
	private boolean isDistKM ; 
	private String distanceType; 
	
	/**
	 * Wheel ids handed to each CustomBaseAdapter so the adapter knows which digit of the goal time
	 * it serves.
	 */
	public final int MM1 = 1;
	public final int MM2 = 2;
	public final int SS1 = 3;
	public final int SS2 = 4;
	/**
	 * Used only by getResetIndex; see the worked values there.
	 */
	private final int TOTAL_NUMBERS = 50;
	
	private TextViewCustom_NormalCharacter mTitlecontenttop;
	private TextViewCustom_BoldCharacter mTitlecontentbottom;
	private TextViewCustom_NormalCharacter mContent;
	
	private TextViewCustom_NormalCharacter txtUnitGoalTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
		
		View view = inflater.inflate(R.layout.goaltime_layout, container,
				false);
		btn_resetgoaltime = (Button) view.findViewById(R.id.btn_resetgoaltime);
		btn_sharinggoaltime  = (Button) view.findViewById(R.id.btn_sharinggoaltime);
		mloading = (ProgressBar) view.findViewById(R.id.loading);
		mContentBlock = (RelativeLayout) view.findViewById(R.id.content_block);
		
		// onPostExecute is posted to the main thread, so it cannot run before this method returns;
		// by then isDistKM below is already set for the pace label.
		AsyncGoalTimeData async = new AsyncGoalTimeData();
		async.execute(view);
		
		btnQuest = (Button) view.findViewById(R.id.btnQuest);
		btnQuest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reopens the same single-button help dialog that onResume shows on the first
				// visit.
				showSingleButtonAlertDialog(R.string.s4_01, R.string.s4_12, R.string.s2_25, Utility.DIALOG_TYPE.COURSE_SCREEN_SHOW_FIRSTTIME);
				
			}
		});
		
		 distanceType = LocalData.getString("PREFS_DISTANCE_UNITS", "km");

		// The default "km" counts as kilometres; any stored unit string containing "k" does too.
		if (!distanceType.contains("k")) {
			isDistKM = false;	
		} else {
			isDistKM = true;
		}
		mMainControlling.mFrag.setItemBeChoice(getString(R.string.s4_01));
		mMainControlling.strMainContent = getString(R.string.s4_01);
		
		return view;
	}
	

	@Override
	public void onViewCreated(View view,  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initFlipNumber(View view){
		// The first, second and fourth wheels have ten values and the third has six, matching the
		// 6 that initDataForContent passes to getResetIndex for that wheel.
		mAdaptermm1 = new CustomBaseAdapter(this, 10, MM1);
		mAdaptermm2 = new CustomBaseAdapter(this, 10, MM2); 
		mAdapterss1 = new CustomBaseAdapter(this, 6, SS1);
		mAdapterss2 = new CustomBaseAdapter(this, 10, SS2); 
		
		mflipmm1 =(FlipViewController) view.findViewById(R.id.hhnumber);
		mflipmm1.setAdapter(mAdaptermm1);
		mflipmm1.setSelection(mAdaptermm1.getResetIndex());
		
		mflipmm2 =(FlipViewController) view.findViewById(R.id.hh2number);
		mflipmm2.setAdapter(mAdaptermm2);
		mflipmm2.setSelection(mAdaptermm2.getResetIndex());
		
		mflipss1 =(FlipViewController) view.findViewById(R.id.mmnumber);
		mflipss1.setAdapter(mAdapterss1);
		mflipss1.setSelection(mAdapterss1.getResetIndex());
		
		mflipss2 =(FlipViewController) view.findViewById(R.id.mm2number);
		mflipss2.setAdapter(mAdapterss2);
		mflipss2.setSelection(mAdaptermm1.getResetIndex());
		
		// Reset wipes the saved goal and pace; see resetFlipNumber.
		btn_resetgoaltime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetFlipNumber();
			}
		});
		
		btn_sharinggoaltime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shares plain text built by initContentToShare(2) through the system chooser,
				// titled with the app name.
				Intent sharinggoaltime = new Intent(Intent.ACTION_SEND);
				sharinggoaltime.setType("text/plain");
				String strshare = mMainControlling.initContentToShare(2);
				sharinggoaltime.putExtra(Intent.EXTRA_TEXT, strshare);
				startActivity(Intent.createChooser(sharinggoaltime, getString(R.string.app_name)));
			}
		});
		
		// Each listener passes the position the wheel landed on to its adapter's setClockValue.
		mflipmm1.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			
			@Override
			public void onViewFlipped(View view, int position) {
				mAdaptermm1.setClockValue(position);
				
			}
		});
		
		mflipmm2.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			
			@Override
			public void onViewFlipped(View view, int position) {
				mAdaptermm2.setClockValue(position);
				
			}
		});
		
		mflipss1.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			
			@Override
			public void onViewFlipped(View view, int position) {
				mAdapterss1.setClockValue(position);
				
			}
		});
		
		mflipss2.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			
			@Override
			public void onViewFlipped(View view, int position) {
				mAdapterss2.setClockValue(position);
				
			}
		});
		
	}

	/**
	 * Binds the bottom blocks and the button that confirms the goal time.
	 */
	private void initBlockFlipNumberBottom(View view) {
		ApplicoLogger.i(LOG_TAG, "initBlockFlipNumberBottom with view = " + view);
		mblockPreSubmit = (LinearLayout) view.findViewById(R.id.blockPreSubmit);
		mblockSubmit = (LinearLayout) view.findViewById(R.id.blockSubmit);
		mblockSubmitted = (LinearLayout) view
				.findViewById(R.id.blockSubmitted);
		mConfirmSubmitTime = (LinearLayout) view.findViewById(R.id.lnSubmitTime);
		// Tapping the confirm row switches to the submitted block, and that step computes and
		// stores the pace.
		mConfirmSubmitTime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				contentHaveToShow(3);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The full/half choice dialog appears only when the app is not full-marathon-only. Its
		// flag is cleared right after showing, so it appears once. On a first visit, both dialogs
		// can show in the same resume.
		if (isTheFirstTime_Full_Half() == true && !UtilsGeneral.isFullMarathonOnly()){
			showThreeButtonAlertDialog("", getString(R.string.s0_69), 
					getString(R.string.s0_66), getString(R.string.s0_67), " ", Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION);
			setFirstTimeFail_Full_Half();
		}
		
		if(isTheFirstTime()){
			showSingleButtonAlertDialog(R.string.s4_01, R.string.s4_12, R.string.s2_25, Utility.DIALOG_TYPE.COURSE_SCREEN_SHOW_FIRSTTIME);
			setFirstTimeFail();
		}

		// The wheels exist only after onPostExecute has run and are nulled again in onDestroyView,
		// so the forwarding is skipped outside that window.
		if (mflipmm1 != null && mflipmm2 != null && mflipss1 != null && mflipss2 != null){
			mflipmm1.onResume();
			mflipmm2.onResume();
			mflipss1.onResume();
			mflipss2.onResume();
		}
		
	}
	
	private boolean isTheFirstTime(){
		// A missing key reads as true, so a fresh install counts as a first visit.
		return LocalData.getBoolean("PREFS_FIRST_GOALTIME", true);
		
	}
	
	private void setFirstTimeFail(){
		LocalData.putBoolean("PREFS_FIRST_GOALTIME", false);
	}
	
	private boolean isTheFirstTime_Full_Half(){
		return LocalData.getBoolean("PREFS_FIRST_FULL_HALF", true);
	}
	
	private void setFirstTimeFail_Full_Half(){
		LocalData.putBoolean("PREFS_FIRST_FULL_HALF", false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mflipmm1 != null && mflipmm2 != null && mflipss1 != null && mflipss2 != null){
			mflipmm1.onPause();
			mflipmm2.onPause();
			mflipss1.onPause();
			mflipss2.onPause();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the wheel references makes onResume and onPause skip forwarding until the view
		// is rebuilt.
		mflipmm1 = null;
		mflipmm2 = null;
		mflipss1 = null;
		mflipss2 = null;
	}
	

	/**
	 * Builds the screen content in two passes. The finder lookups run in doInBackground, and the
	 * texts, the flip setup and the saved-value restore run in onPostExecute, on the UI thread.
	 * initDataForContent needs the flips from initFlipNumber and the blocks from
	 * initBlockFlipNumberBottom, so this order must hold.
	 */
	private class AsyncGoalTimeData extends AsyncTask<View, Void, Void>{
		
		/**
		 * Carries the root view from doInBackground to onPostExecute.
		 */
		View view;
		@Override
		protected Void doInBackground(View... params) {
			view = params[0];
			// Runs only findViewById lookups and a click listener on the background thread; no
			// text or visibility is changed here.
			initTextView(view);
			initBlockFlipNumberBottom(view);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// showData needs the text views bound by initTextView above. initDataForContent must
			// come after initFlipNumber because it moves and locks the wheels.
			showData();
			initFlipNumber(view);
			initDataForContent();
			// Swaps the spinner for the content only once everything is bound.
			mloading.setVisibility(View.GONE);
			mContentBlock.setVisibility(View.VISIBLE);
		}
	}
	

	private void initTextView(View view){
		ApplicoLogger.i(LOG_TAG, "initTextView with view = " + view);
		mTitlecontentbottom = (TextViewCustom_BoldCharacter) view.findViewById(R.id.titlecontentbottom);
		mTitlecontenttop = (TextViewCustom_NormalCharacter) view.findViewById(R.id.titlecontenttop);
		mContent = (TextViewCustom_NormalCharacter) view.findViewById(R.id.content);
		mPaceValueSubmitted = (TextViewCustom_NormalCharacter) view.findViewById(R.id.txtPaceSubmitted);
		mPaceSubmittedBold = (TextViewCustom_BoldCharacter) view.findViewById(R.id.txtPaceSubmitted_bold);
		txtUnitGoalTime =(TextViewCustom_NormalCharacter)view.findViewById(R.id.txtUnitGoalTime);
	}
	
	private void initDataForContent(){
		ApplicoLogger.i(LOG_TAG, "initDataForContent");
		//. check for GoalPace Value
		Boolean hasValue = LocalData.getBoolean("PREFS_GOALTIME_PACE_HASVALUE", false);
		// A saved goal exists only after a confirm; resetFlipNumber sets the flag back to false.
		if(hasValue){
			//. set value for GoalPace
			int h1 = LocalData.getInt("PREFS_GOALTIME_FLIP_H1", 0);
			int h2 = LocalData.getInt("PREFS_GOALTIME_FLIP_H2", 0);
			int m1 = LocalData.getInt("PREFS_GOALTIME_FLIP_M1", 0);
			int m2 = LocalData.getInt("PREFS_GOALTIME_FLIP_M2", 0);
			
			// Goal time in seconds from the four digits; for example 0, 4, 3, 0 gives 4·3600 +
			// 3·600 = 16200 s.
			int GoalTimeValue = h1*10*60*60 + h2*60*60 + m1*10*60 + m2*60;
			
			// Static field that setPacingSubmittedValue later reads to compute the pace.
			CustomBaseAdapter.mGoalTimeValue = GoalTimeValue;
			
			// Each selection is the reset index minus the digit. For example, digit 4 on a
			// ten-value wheel gives 19 − 4 = 15.
			mflipmm1.setSelection(getResetIndex(10) - h1);
			mflipmm2.setSelection(getResetIndex(10) - h2);
			mflipss1.setSelection(getResetIndex(6) - m1);
			mflipss2.setSelection(getResetIndex(10) - m2);
			
			// Shows the stored pace instead of recomputing it, and locks the wheels as after a
			// confirm.
			contentHaveToShow(4);
			EnableOrDisable(false);
		}else{
			contentHaveToShow(1);
		}
	}
	
	private void EnableOrDisable(boolean enabled){
		mflipmm1.setFlipByTouchEnabled(enabled);
		mflipmm2.setFlipByTouchEnabled(enabled);
		mflipss1.setFlipByTouchEnabled(enabled);
		mflipss2.setFlipByTouchEnabled(enabled);
	}
	
	private void OpenBottomContent(LinearLayout lnVisisble){

			// If the blocks are not bound yet, nothing changes; otherwise all three are hidden
			// before the requested one is shown.
			if(mblockPreSubmit != null && mblockSubmit != null && mblockSubmitted != null){
				mblockPreSubmit.setVisibility(View.GONE);
				mblockSubmit.setVisibility(View.GONE);
				mblockSubmitted.setVisibility(View.GONE);
				lnVisisble.setVisibility(View.VISIBLE);
			}
	}


	/**
	 * Computes the target pace from the chosen goal time, saves it with the
	 * flip values and shows it.
	 */
	private void setPacingSubmittedValue() {


		// get the target pace for the chosen goal time
		float value[] = mMainControlling
					.getTargetPaceString_InSecond(CustomBaseAdapter.mGoalTimeValue);
		// set unit name
		if(!isDistKM){
			// The unit label follows isDistKM; the pace itself comes back from
			// getTargetPaceString_InSecond.
			txtUnitGoalTime.setText(getString(R.string.txtsubmitunit_mi));
		}else{
			txtUnitGoalTime.setText(getString(R.string.txtsubmitunit_km));
		}
		
		//put value
		LocalData.putFloat("PREFS_GOALTIME_PACE_MIN", value[0]);
		// value[0] is stored as the minutes and value[1] as the seconds of the pace.
		LocalData.putFloat("PREFS_GOALTIME_PACE_SEC", value[1]);
		LocalData.putBoolean("PREFS_GOALTIME_PACE_HASVALUE", true);
		
		// The adapter's m1, m2, se1 and se2 are saved under the H1, H2, M1 and M2 keys that
		// initDataForContent reads back.
		LocalData.putInt("PREFS_GOALTIME_FLIP_H1", CustomBaseAdapter.m1);
		LocalData.putInt("PREFS_GOALTIME_FLIP_H2", CustomBaseAdapter.m2);
		LocalData.putInt("PREFS_GOALTIME_FLIP_M1", CustomBaseAdapter.se1);
		LocalData.putInt("PREFS_GOALTIME_FLIP_M2", CustomBaseAdapter.se2);


			
		// The casts drop any fraction and %02d pads to two digits, so 5.0 and 7.9 show as "05:07".
		String strmin = String.format("%02d",(int) value[0]);
		String strsec = String.format("%02d",(int) value[1]);
		mPaceSubmittedBold.setText(strmin +":"+strsec);
		
		// The wheels stay locked until resetFlipNumber re-enables them.
		EnableOrDisable(false);
	}
	
	/**
	 * Same display as setPacingSubmittedValue but from the stored floats; when nothing is stored,
	 * the 0.0 defaults show "00:00".
	 */
	private void setPacingSubmittedValuePrefs(){
		// set unit name
		if(!isDistKM){
			txtUnitGoalTime.setText(getString(R.string.txtsubmitunit_mi));
		}else{
			txtUnitGoalTime.setText(getString(R.string.txtsubmitunit_km));
		}
		//get value
		float paceMin = LocalData.getFloat("PREFS_GOALTIME_PACE_MIN", 0.0f);
		float paceSec = LocalData.getFloat("PREFS_GOALTIME_PACE_SEC", 0.0f);
		String strmin = String.format("%02d",(int) paceMin);
		String strsec = String.format("%02d",(int) paceSec);
		mPaceSubmittedBold.setText(strmin +":"+strsec);
	}

	/**
	 * This block will determine will have show between bottom's content
	 * @param kind which block that need to show
	 * 
	 */
	public void contentHaveToShow(int kind){
		ApplicoLogger.i(LOG_TAG, "contentHaveToShow with kind = " + kind);
		// Whether a run is being tracked; while it is, the reset button stays hidden in both
		// submitted states.
		boolean isTrackingRun = (Boolean) LocalData.load("PREFS_IS_TRACKING_RUNNING", LocalData.TYPE_BOOLEAN);
		switch (kind) {
		
			//.block starting
			case 1:
				OpenBottomContent(mblockPreSubmit);
				// Before a goal is confirmed, neither reset nor share is offered.
				btn_resetgoaltime.setVisibility(View.INVISIBLE);
				btn_sharinggoaltime.setVisibility(View.INVISIBLE);
				break;
				
			//. block Submit
			case 2:
				OpenBottomContent(mblockSubmit);
				break;
				
			//. block Submitted
			case 3:
				OpenBottomContent(mblockSubmitted);
				// Computes and saves the pace from the current wheel state, unlike case 4, which
				// only reads saved values.
				setPacingSubmittedValue();

				btn_sharinggoaltime.setVisibility(View.VISIBLE);
				if(isTrackingRun){
					btn_resetgoaltime.setVisibility(View.INVISIBLE);
				}
				else{
					btn_resetgoaltime.setVisibility(View.VISIBLE);
				}
				break;
				
			//. block Submitted, from the saved values
			case 4:
				OpenBottomContent(mblockSubmitted);
				setPacingSubmittedValuePrefs();
				btn_sharinggoaltime.setVisibility(View.VISIBLE);
				if(isTrackingRun){
					btn_resetgoaltime.setVisibility(View.INVISIBLE);
				}
				else{
					btn_resetgoaltime.setVisibility(View.VISIBLE);
				}
				break;
				
			default:
				// Shows the starting block but, unlike case 1, leaves the reset and share buttons
				// as they were.
				OpenBottomContent(mblockPreSubmit);
				break;
		}
	}
	
	public void contentSubmit(boolean isPresubmit){
		// true shows the submit block, false the starting block.
		if(isPresubmit){
			OpenBottomContent(mblockSubmit);
		}else{
			OpenBottomContent(mblockPreSubmit);
		}
	}
	
	public void showData(){
		ApplicoLogger.i(LOG_TAG, "showData with mTitlecontenttop = " + mTitlecontenttop);
		// Runs after initTextView has bound the views; a null here is only logged. The bottom
		// title and content depend on whether the full marathon is selected.
		if(mTitlecontenttop == null){
			ApplicoLogger.e(LOG_TAG,"mTitlecontenttop == null");
		}else{
			mTitlecontenttop.setText(getString(R.string.s2_40));
			
			if(UtilsGeneral.isFullMarathon()){
				mTitlecontentbottom.setText(getString(R.string.s4_10));
				mContent.setText(getString(R.string.s4_11));
			}else{
				mTitlecontentbottom.setText(getString(R.string.s4_28));
				mContent.setText(getString(R.string.s4_29));
			}
		}
	}
	
	
	public void resetFlipNumber(){
		// write the details to local
		LocalData.putFloat("PREFS_GOALTIME_PACE_MIN", 0.0f);
		LocalData.putFloat("PREFS_GOALTIME_PACE_SEC", 0.0f);
		LocalData.putBoolean("PREFS_GOALTIME_PACE_HASVALUE", false);
		
		LocalData.putInt("PREFS_GOALTIME_FLIP_H1", 0);
		LocalData.putInt("PREFS_GOALTIME_FLIP_H2", 0);
		LocalData.putInt("PREFS_GOALTIME_FLIP_M1", 0);
		LocalData.putInt("PREFS_GOALTIME_FLIP_M2", 0);

		// Moves every wheel back to its adapter's reset position before unlocking it.
		mflipmm1.setSelection(mAdaptermm1.getResetIndex());
		mflipmm2.setSelection(mAdaptermm2.getResetIndex());
		mflipss1.setSelection(mAdapterss1.getResetIndex());
		mflipss2.setSelection(mAdapterss2.getResetIndex());
		
		EnableOrDisable(true);
		contentHaveToShow(1);
		
		// Clears the shared static digits and goal time as well, so a later confirm starts from
		// the reset wheels.
		CustomBaseAdapter.resetFlipNumber();
		
	}
	
	
	private int getResetIndex(int mMaxNumber) {
		// Integer division. For 10 the step is 50/9 = 5, and 5/2 = 2 gives 2·10 − 1 = 19. For 6
		// the step is 50/5 = 10, and 10/2 = 5 gives 5·6 − 1 = 29. The calls here pass only 10 and
		// 6.
		int step = TOTAL_NUMBERS / (mMaxNumber-1);
		BigDecimal bd = new BigDecimal(step).setScale(2, RoundingMode.FLOOR);
		return ((bd.intValue()/2) * mMaxNumber) - 1;
	}
	
	@Override
	public void onDialogButtonClicked(int whichButton, Utility.DIALOG_TYPE dialogType) {
		super.onDialogButtonClicked(whichButton, dialogType);
		// The dialog can answer after the fragment is detached; isAdded guards the calls into
		// mMainControlling.
		if(isAdded()){
			if (dialogType.equals(Utility.DIALOG_TYPE.SHOW_CONTENT_TOSHARE_FACE)) {
				
			}
			
			if(dialogType.equals(Utility.DIALOG_TYPE.COURSE_SCREEN_SHOW_FIRSTTIME) && whichButton == Dialog.BUTTON_POSITIVE){
				
			}
			
			else if(dialogType.equals(Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION) && whichButton == ThreeButtonAlertDialogFragment.DIALOG_POSITIVE_OPTION_2){
				// Option 2 calls switchFullHalf(false) and option 1 calls switchFullHalf(true).
				mMainControlling.switchFullHalf(false);
			}else if (dialogType.equals(Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION) && whichButton == ThreeButtonAlertDialogFragment.DIALOG_POSITIVE_OPTION_1){
				mMainControlling.switchFullHalf(true);
			}
			
		}
	}
	
}
