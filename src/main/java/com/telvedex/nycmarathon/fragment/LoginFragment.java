/*
 * Runs the login screen and the signed-in panel in one layout, swapping block visibility from
 * stored flags. Login is a chain of service requests: performLogin locks the form, then base links
 * (only if missing), an access token and the user are fetched in turn, each step starting from
 * onReceiveResult when the previous result arrives. Two result receivers deliver to this fragment:
 * mResultReceiver for login and logout, resultReceiver for uploading the newest unsynced run after
 * login. Logout clears the stored login flag and asks the service to delete the race link.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.TextValidation;
import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.objects.RunObject;
import com.telvedex.myasics.dialog.DialogListener;
import com.telvedex.myasics.domain.GPSMarker;
import com.telvedex.myasics.helper.RunAsicsHelper;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.myasics.utils.DefaultResultReceiver.Callbacks;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.myasics.utils.UiUtil;
import com.telvedex.myasics.view.StyleableAutoCompleteTextView;
import com.telvedex.myasics.view.StyleableButton;
import com.telvedex.myasics.view.StyleableEditText;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.myasics.service.LoggingRunService;
import com.telvedex.nycmarathon.util.TextViewCustom_BoldCharacter;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.Utils;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;

import java.util.ArrayList;

/**
 * Serves as click, list-item, touch, service-result and dialog listener at once, so each callback
 * must check which view, request code or dialog type it got.
 */
public class LoginFragment extends BaseFragment implements OnClickListener,OnItemClickListener, Callbacks,DialogListener, OnTouchListener{
	private final static String TAG = LoginFragment.class.getSimpleName();

	/**
	 * Set only by the one-argument constructor; sign-up, subscribe, token and upload code all
	 * dereference it.
	 */
	private MainControlling mMainControlling;
	private Context mContext;
	private StyleableButton mLoginButton;
	private StyleableButton mSignUpButton;
	private StyleableEditText mPasswordField;
	private StyleableAutoCompleteTextView mEmailField;
	private String mDialogLoggingInString;
	private Drawable mForgotPasswordDrawableNormal;
	private Drawable mForgotPasswordDrawablePressed;
	/**
	 * Modal dialog for the login chain; it is shown in updateUiOnLoginStart and dismissed in
	 * updateUiOnLoginFailed or updateUiOnLoginSuccess.
	 */
	private ProgressDialog mLoginProgressDialog;
	/**
	 * Created in onAttach and passed with login and logout requests, so their results come back to
	 * onReceiveResult on the main thread.
	 */
	private DefaultResultReceiver mResultReceiver;
	private RelativeLayout UserNameToShow,block_logout,block_login;
	private LinearLayout FeedBackBlock, signUpBlock,block_subscribe;
	private StyleableButton mLogout;
	private View mRootView;
	private TextViewCustom_BoldCharacter mEmailFieldText;
	private boolean isShowSubscribe;
	/**
	 * Second receiver, created in onCreateView and used by run uploads and activity sync; it
	 * reports to the same onReceiveResult.
	 */
	private DefaultResultReceiver resultReceiver;
	private String strFeedBackLink;
	/**
	 * Modal dialog for logout and activity sync, dismissed when the race-link delete result
	 * arrives.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Package name used to launch the companion app or to build its store link in performRateApp.
	 */
	private final String mPacketMYASICS="com.telvedex.myasics";
    private StyleableButton btn_loginFragment_feedback,btn_loginFragment_subscribe;
	/**
	 * Leaves mMainControlling null, so this fragment needs the other constructor before any path
	 * that uses it.
	 */
	public LoginFragment() {
	}

	  public LoginFragment(MainControlling mMainControlling) {
	        this.mMainControlling = mMainControlling;
		  
	  }
	/**
	 * Uses the application context for later error strings, while the progress dialog is built on
	 * the activity because a dialog needs an activity window.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
		// The Handler on the main looper makes service results arrive on the UI thread.
		mResultReceiver = new DefaultResultReceiver(new Handler(
				activity.getMainLooper()));
		mResultReceiver.setReceiver(this);

		// Log-in progress dialog
		mLoginProgressDialog = new ProgressDialog(activity);
		mLoginProgressDialog.setCanceledOnTouchOutside(false);
		mLoginProgressDialog.setCancelable(false);
		mDialogLoggingInString = getActivity().getString(R.string.s0_15);
 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Builds the view each time it is created and wires every listener; the progress dialog used
	 * by logout is created at the end, before any click can reach it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Inflated with a null parent, so the root layout's own parameters are not applied against
		// the container.
		mRootView = inflater.inflate(R.layout.fragment_login_logged, null);

		// Initialize drawables for the forgot-password icon
		mForgotPasswordDrawableNormal = getResources().getDrawable(
				R.drawable.ic_action_help_normal);
		mForgotPasswordDrawablePressed = getResources().getDrawable(
				R.drawable.ic_action_help_pressed);

		mLoginButton = (StyleableButton) mRootView.findViewById(R.id.btn_loginFragment_login);
		mSignUpButton = (StyleableButton) mRootView.findViewById(R.id.btn_loginFragment_signup);
		mEmailField = (StyleableAutoCompleteTextView) mRootView.findViewById(R.id.edttxt_loginFragment_email);
		mEmailField.setAdapter(UiUtil.getEmailAddressAdapter(getActivity()));
		mEmailField.setOnItemClickListener(this);
		mPasswordField = (StyleableEditText) mRootView.findViewById(R.id.edttxt_loginFragment_password);
		mPasswordField.setOnTouchListener(this);
		// A separate receiver from mResultReceiver; both point back to this fragment.
		resultReceiver=new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		resultReceiver.setReceiver(this);
      btn_loginFragment_feedback=(StyleableButton) mRootView.findViewById(R.id.btn_loginFragment_feedback);
      btn_loginFragment_feedback.setOnClickListener(new OnClickListener() {
		
		// Reads the feedback address when clicked, not at creation, so a value saved by a later
		// login is used.
		@Override
		public void onClick(View v) {
		    strFeedBackLink = LocalData.getString("PREFS_FEEDBACK_ENDPOINT",null);
            Intent officalIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(strFeedBackLink));
            startActivity(officalIntent);
		}
	});
      btn_loginFragment_subscribe=(StyleableButton) mRootView.findViewById(R.id.btn_loginFragment_subscribe);
		        	  btn_loginFragment_subscribe.setOnClickListener(new OnClickListener() {
				
				// Opens the subscribe screen by passing a menu title with the suffix "add" to
				// switchContent.
				@Override
				public void onClick(View v) {	
					mMainControlling.switchContent(getString(R.string.s0_38)+"add");

						
				}
			});

		mLoginButton.setOnClickListener(this);
		mSignUpButton.setOnClickListener(this);
		// Both watchers rerun validateLoginButton after every edit, so the login button is enabled
		// only while both fields pass the light check.
		mEmailField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (validateLoginButton()) {
					mLoginButton.setEnabled(true);
				} else {
					mLoginButton.setEnabled(false);
				}

			}
		});
		mPasswordField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (validateLoginButton()) {
					mLoginButton.setEnabled(true);
				} else {
					mLoginButton.setEnabled(false);
				}
			}

		});

         // The icon and the intro button both go to performRateApp.
         ImageView image=(ImageView) mRootView.findViewById(R.id.icon_MyASICS);
         image.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			performRateApp();
		}
	});
     Button btn_intro =(Button) mRootView.findViewById(R.id.intro_MyASICS);
      btn_intro.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			performRateApp();
		}
	});
	
	
		UserNameToShow = (RelativeLayout)mRootView. findViewById(R.id.UserNameToShow);
		 block_logout = (RelativeLayout)mRootView.findViewById(R.id.block_logout);
		 block_login = (RelativeLayout)mRootView.findViewById(R.id.block_login);
		signUpBlock = (LinearLayout) mRootView.findViewById(R.id.container_loginFragment_signup);
		FeedBackBlock=(LinearLayout) mRootView.findViewById(R.id.container_FeedBackFragment);
		mEmailFieldText = (TextViewCustom_BoldCharacter) mRootView.findViewById(R.id.txt_email);
		block_subscribe=(LinearLayout) mRootView.findViewById(R.id.container_subcribe);
		mLogout = (StyleableButton) mRootView.findViewById(R.id.logout);
		mLogout.setOnClickListener(new OnClickListener() {
			
			// Shows the blocking dialog, switches the view to the logged-out layout at once, and
			// lets the delete result dismiss the dialog.
			@Override
			public void onClick(View v) {
				ApplicoLogger.i(LOG_TAG, "onClick mLogout");
				mProgressDialog.show();
				
				
				LocalData.putBoolean("PREFS_IS_LOGGED_IN", false);
				// Setting PROMOTION_EMAIL to true makes the subscribe block show again on the next
				// login.
				LocalData.putBoolean("PROMOTION_EMAIL", true);
		    	UserNameToShow.setVisibility(View.GONE);
		    	block_logout.setVisibility(View.GONE);
		    	block_login.setVisibility(View.VISIBLE);
		    	signUpBlock.setVisibility(View.VISIBLE);
		    	block_subscribe.setVisibility(View.VISIBLE);
		    	FeedBackBlock.setVisibility(View.GONE);
				// the form that the log-in locked takes input again, as after a failed log-in
				updateUiOnLoginFailed();
				// The result returns with REQUEST_DELETE_RACE_LINK, which onReceiveResult handles
				// before any error check.
				Intent intent = new Intent(getActivity(), AsicsService.class);
				intent.setAction("com.telvedex.myasics.ACTION_DELETE_RACE_LINK");
				intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_DELETE_RACE_LINK);
				intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				getActivity().startService(intent);	
			}
		});
		mProgressDialog=new ProgressDialog(getActivity());
		mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

		return mRootView;
	}


	
	/**
	 * Refreshes the logged-in or logged-out layout each time the fragment returns to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();

		loginFragmentBackStack(); 
		
	}
    /**
     * Sets block visibility from stored flags; it also runs after the login-complete dialog.
     * Subscribe visibility comes first from PREFS_SUBCRIBE_SHOW (default true); when logged in, a
     * false PROMOTION_EMAIL hides it too.
     */
    public void loginFragmentBackStack(){
      
	  if(LocalData.getBoolean("PREFS_SUBCRIBE_SHOW", true)){
		  block_subscribe.setVisibility(View.VISIBLE);
	  }else{
		  block_subscribe.setVisibility(View.GONE); 
	  }
// The sign-up block is made INVISIBLE, not GONE, when logged in, so it still takes its space in
// the layout.
if(LocalData.getBoolean("PREFS_IS_LOGGED_IN", false)){
			UserNameToShow.setVisibility(View.VISIBLE);
	    	block_logout.setVisibility(View.VISIBLE);
	    	block_login.setVisibility(View.GONE);
	    	signUpBlock.setVisibility(View.INVISIBLE);
	    	FeedBackBlock.setVisibility(View.VISIBLE);
	  		String email= LocalData.getString("PREFS_USER_EMAIL","");
			mEmailFieldText.setText(email);
		  isShowSubscribe = LocalData.getBoolean("PROMOTION_EMAIL", false);
		if(!isShowSubscribe){
			block_subscribe.setVisibility(View.GONE);

		}

		}else{

			// The logged-out branch leaves block_subscribe as the first check set it.
			UserNameToShow.setVisibility(View.GONE);
	    	block_logout.setVisibility(View.GONE);
	    	block_login.setVisibility(View.VISIBLE);
	    	signUpBlock.setVisibility(View.VISIBLE);
	    	FeedBackBlock.setVisibility(View.GONE);
		}

}
	
	/**
	 * Shows a one-button dialog of type LOG_A_RUN.
	 */
	private void showDialogIntroMyAsics() {

		 showSingleButtonAlertDialog(R.string.s0_39, R.string.s10_26,R.string.s2_25,
				 Utility.DIALOG_TYPE.LOG_A_RUN);
			                
	}

	/**
	 * The keyboard is hidden for every click before the switch, including clicks on neither
	 * button.
	 */
	public void onClick(View clickedView) {

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(mPasswordField.getWindowToken(), 0);
		
		switch (clickedView.getId()) {
	
		case R.id.btn_loginFragment_login:
			
			if (validateLogin()) {
				
				performLogin();
			}
			break;
		case R.id.btn_loginFragment_signup:
			
			performSignUp();
			
			break;
		}
	}

	/**
	 * Checks in order (email present, email well formed, password present, trimmed password at
	 * least six characters) and stops at the first failure, setting an error and focus on that
	 * field. Example: a valid email with password " abc12 " trims to length 5 and fails the last
	 * check.
	 */
	private boolean validateLogin() {
		boolean isvalidate = false;

		if (mEmailField.getText() == null
				|| TextUtils.isEmpty(mEmailField.getText().toString().trim())) {
			mEmailField.setError(mContext
					.getString(R.string.s10_35));
			mEmailField.requestFocus(); 
		} else if (!TextValidation.isValidEmail(mEmailField.getText()
				.toString().trim())) {

			mEmailField.setError(mContext
					.getString(R.string.s10_36));
			mEmailField.requestFocus();
		} else if (mPasswordField.getText() == null
				|| TextUtils.isEmpty(mPasswordField.getText().toString()
						.trim())) {

			mPasswordField.setError(mContext
					.getString(R.string.s10_37));

			mPasswordField.requestFocus();
		} else if (mPasswordField.getText().toString().trim().length() < 6) {

			mPasswordField.setError(mContext
					.getString(R.string.s10_38));

			mPasswordField.requestFocus();
		} else {
			isvalidate = true;
		}

		return isvalidate;
	}

	/**
	 * Same rules as validateLogin without the email format check and without error marks, so it
	 * can run on each keystroke. Example: "a@b" with "secret1" enables the button, and
	 * validateLogin then rejects the email only if TextValidation does not accept it.
	 */
	private boolean validateLoginButton() {
		boolean isvalidate = false;

		if ((mEmailField.getText() != null && !TextUtils.isEmpty(mEmailField
				.getText().toString().trim()))
				&& (mPasswordField.getText() != null && !TextUtils
						.isEmpty(mPasswordField.getText().toString().trim()))
				&& mPasswordField.getText().toString().trim().length() >= 6) {
			isvalidate = true;
		}

		return isvalidate;
	}

	/**
	 * First step of the login chain; the form stays locked until a result calls
	 * updateUiOnLoginFailed or updateUiOnLoginSuccess.
	 */
	private void performLogin() {
		// Fetch the base links first if they are not stored yet
		ApplicoLogger.d(LOG_TAG,"performLogin");
		updateUiOnLoginStart();

		// An empty stored link means the base request must run first; its success result calls
		// getToken.
		String link = LocalData.getString("PREFS_RUNS_LINK", "");
		if (link.length() == 0) {
			Intent intent = new Intent(getActivity(), AsicsService.class);
			intent.setAction("com.telvedex.myasics.ACTION_GET_BASE");
			intent.putExtra("EXTRA_REQUEST_CODE",
					ConstantsApp.REQUEST_GET_BASE);
			intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
			getActivity().startService(intent);
		} else {
			getToken();
		}
	}

	/**
	 * Sign-up is shown by mMainControlling as its own content.
	 */
	private void performSignUp() {
		mMainControlling.switchContent(getString(R.string.item_signup)); 
	}

	/**
	 * Third step; its result arrives as REQUEST_GET_USER.
	 */
	private void loginWithAccessCode() {
		Intent intent = new Intent(getActivity(), AsicsService.class);
		intent.setAction("com.telvedex.myasics.ACTION_GET_USER");
		intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_USER);
		intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
		getActivity().startService(intent);
	}

	/**
	 * Handles every result from both receivers. Logout results are handled apart; the rest are
	 * first sorted by EXTRA_ERROR_RESPONSE to drive the login chain, then by
	 * SERVICE_ERROR_RESPONSE to finish run uploads.
	 */
	public void onReceiveResult(int resultCode, Bundle resultData) {

		// Bundle.getInt returns 0 for a missing key, so an absent error code reads as 0.
		int errorResponse = resultData.getInt("EXTRA_ERROR_RESPONSE");
		String error_desc = resultData.getString("EXTRA_ERROR_MESSAGE");
		
		ApplicoLogger.i(LOG_TAG,String.format("onReceiveResult with resultCode = %d errorResponse = %s error_desc = %s resultData = %s ", resultCode,errorResponse,error_desc,resultData));
		
		// Logout result: clears the broadcast and follow preferences and closes the logout dialog,
		// whatever the error code.
		if (resultCode == ConstantsApp.REQUEST_DELETE_RACE_LINK) {
			UtilsGeneral.removePrefBroadcastFunction();
			UtilsGeneral.removePrefFollowFunction();
			mProgressDialog.dismiss();
		}else{
			switch (errorResponse) {

			case ConstantsApp.SERVICE_ERROR_CODE_SUCCESS:
				switch (resultCode) {

				case ConstantsApp.REQUEST_GET_BASE:
					// Base links are now stored, so the chain moves on to the token.
					getToken();
					break;
				case ConstantsApp.REQUEST_GET_TOKEN:
					// Default 300 makes a missing HTTP-style code count as failure. Example: 200
					// passes, 300 or above stops the chain here.
					int resultDataCode = resultData.getInt("EXTRA_CODE",
							300);
					ApplicoLogger.d("RESULT", String.valueOf(resultDataCode));

					if (resultDataCode < 300) {

						loginWithAccessCode();
					}
					break;
				case ConstantsApp.REQUEST_GET_USER:
					resultDataCode = resultData.getInt("EXTRA_CODE",
							300);
					ApplicoLogger.d("RESULT", String.valueOf(resultDataCode));

					// Besides codes under 300, 416 is also taken as a logged-in user.
					if (resultDataCode < 300 || resultDataCode == 416) {
						LocalData.putBoolean("PREFS_IS_LOGGED_IN", true);
						
						strFeedBackLink = LocalData.getString("PREFS_FEEDBACK_ENDPOINT",null);
						
						// When uploadRun starts an upload it returns true and the success dialog
						// waits for that upload's result; otherwise it is shown now.
						if(!uploadRun()){
							updateUiOnLoginSuccess();
						}
						
					}
					break;
				}
				break;

			// Shows the service message when there is one, else a stock message, then unlocks the
			// form for another try.
			case ConstantsApp.SERVICE_ERROR_CODE_IOEXCEPTION:
				if(error_desc != null){
					showSingleButtonAlertDialog(getString(R.string.s10_17), error_desc, getString(R.string.s8_29), Utility.DIALOG_TYPE.LOGIN_FAIL);
				}else{
					showSingleButtonAlertDialog(R.string.s10_17, R.string.s0_72, R.string.s8_29, Utility.DIALOG_TYPE.LOGIN_FAIL);
				}
				
				updateUiOnLoginFailed();
				break;

			case ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION:
				if(error_desc != null){
					showSingleButtonAlertDialog(getString(R.string.s10_17), error_desc, getString(R.string.s8_29), Utility.DIALOG_TYPE.LOGIN_FAIL);
				}else{
					showSingleButtonAlertDialog(R.string.s10_17, R.string.s0_72, R.string.s8_29,  Utility.DIALOG_TYPE.LOGIN_FAIL);
				}
				updateUiOnLoginFailed();
				break;
			}
			
			

			// Second stage, for run uploads: the result code is the request code, 201 for a run.
			if (resultData != null) {
				int serviceReturnError = resultData
						.getInt("SERVICE_ERROR_RESPONSE");
				
				// Redraws the UI from the stored login flag, which the get-user step set.
				if (serviceReturnError == ConstantsApp.SERVICE_ERROR_CODE_SUCCESS) { 
					
					if (!LocalData.getBoolean("PREFS_IS_LOGGED_IN", false)) {
						updateUiOnLoginFailed();
					} else {
						updateUiOnLoginSuccess();
					}

					// For an upload result (201 or more), marks the local run row synced by the
					// returned id and offers the logbook dialog.
					if (resultCode >= 201) {
						try {
							ContentValues values = new ContentValues();
							values.put("sync",
									1);
							RunAsicsHelper.updateSync(getActivity(), values,
									resultData.getString("id"));

							showTwoButtonAlertDialog(null, getString(R.string.s2_31), getString(R.string.s0_07),getString(R.string.s2_25), Utility.DIALOG_TYPE.SAVETO_LOGBOOK); 

						} catch (SQLiteException se) {
							// An SQLiteException, raised here when the database is not there yet,
							// is only logged.
							ApplicoLogger.e(TAG, "database does't exist yet");
						}
					}
				} else if (serviceReturnError == ConstantsApp.SERVICE_ERROR_CODE_IOEXCEPTION) {
					// On an upload failure the run stays unsynced and a toast is shown.
					if (resultCode == 201) {
						Toast.makeText(getActivity(),
								R.string.s0_74,
								Toast.LENGTH_LONG).show();
						if (LocalData.getBoolean("PREFS_IS_LOGGED_IN",
								false)) { 
							updateUiOnLoginFailed();
						} else {
							updateUiOnLoginSuccess();
						}
					}
				} else if (serviceReturnError == ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION) {
					if (resultCode == 201) {
						Toast.makeText(getActivity(),
								R.string.s0_74,
								Toast.LENGTH_LONG).show();
						if (LocalData.getBoolean("PREFS_IS_LOGGED_IN",
								false)) {
							updateUiOnLoginFailed();
						} else {
							updateUiOnLoginSuccess();
						}
					}
				}
			}
		}
		

	}

	/**
	 * Second step: sends the typed email and password with grant type "password" and the client id
	 * and secret held by mMainControlling.
	 */
	private void getToken() {

		Intent mIntent = new Intent(getActivity(), AsicsService.class);
		mIntent.setAction("com.telvedex.myasics.ACTION_GET_ACCESS_TOKEN");
		mIntent.putExtra("EXTRA_USERNAME", mEmailField.getText()
				.toString());
		mIntent.putExtra("EXTRA_PASSWORD", mPasswordField.getText()
				.toString());
		mIntent.putExtra("EXTRA_GRANT_TYPE", "password");
		mIntent.putExtra("EXTRA_REQUEST_CODE",
				ConstantsApp.REQUEST_GET_TOKEN);
		mIntent.putExtra("EXTRA_CLIENT_ID", mMainControlling.mClientID);
		mIntent.putExtra("EXTRA_CLIENT_SECRET", mMainControlling.mClientSecret);
		mIntent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
		getActivity().startService(mIntent);

	}

	/**
	 * Only LOGIN_COMPLETE acts: closing it redraws the signed-in layout.
	 */
	@Override
	public void onDialogButtonClicked(int whichButton,
			 Utility.DIALOG_TYPE dialogType) {
		
		if (dialogType.equals(Utility.DIALOG_TYPE.LOGIN_COMPLETE)){
			
			loginFragmentBackStack(); 
		}
		else if (dialogType.equals(Utility.DIALOG_TYPE.LOGIN_FAIL)){
			
		}
		else if (dialogType.equals(Utility.DIALOG_TYPE.LOGIN_FAIL) && whichButton == DialogInterface.BUTTON_NEGATIVE){
			mMainControlling.switchContent(getString(R.string.s0_07));
		}
	}

	@Override
	public void onCancel(Utility.DIALOG_TYPE dialogType) {
	}

	@Override
	public void onNumberPicked(String number, Utility.DIALOG_TYPE dialogType) {
	}

	/**
	 * Posted to the UI thread because it may be reached from service callbacks; it reverses
	 * updateUiOnLoginStart and resets the button label.
	 */
	private void updateUiOnLoginFailed() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mLoginProgressDialog.dismiss();
				mLoginButton.setEnabled(true);
				mSignUpButton.setEnabled(true);
				mLoginButton.setText(getString(R.string.s10_04));
				mPasswordField.setEnabled(true);
				mEmailField.setEnabled(true);
			}
		});

	}

	/**
	 * Locks every input so the fields cannot change while the token request reads them.
	 */
	private void updateUiOnLoginStart() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mLoginProgressDialog.setMessage(mDialogLoggingInString);
				mLoginProgressDialog.show();
				mLoginButton.setEnabled(false);
				mSignUpButton.setEnabled(false);
				mPasswordField.setEnabled(false);
				mEmailField.setEnabled(false);
			}
		});

	}

	/**
	 * Sends an advanced push tag, then shows the login-complete dialog whose dismissal calls
	 * loginFragmentBackStack.
	 */
	private void updateUiOnLoginSuccess() {

		ApplicoLogger.i(LOG_TAG,"updateUiOnLoginSuccess");

		Utils.sendPushWooshAdvanceTag(getActivity());
		
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				mLoginProgressDialog.dismiss();

				showSingleButtonAlertDialog(R.string.s10_12, R.string.s10_13,R.string.s8_29,
						Utility.DIALOG_TYPE.LOGIN_COMPLETE);
			}
		});

	}

	private void performRateApp(){

	// If the companion app is installed, it is launched by its package name; otherwise its store
	// page is opened.
	if(Utils.isMyASICSExitst()){
	PackageManager manager = getActivity().getPackageManager();
	Intent i = manager.getLaunchIntentForPackage(mPacketMYASICS );
	startActivity(i);

	}else{
		
	 // Tries the store app link first and falls back to the web link when no activity can handle
	 // it.
	 try {               
         getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsApp.URL_PRODUCTLINK_ANDROID_APPEND_START + mPacketMYASICS)));
 } catch (ActivityNotFoundException anfe) {          
	   getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsApp.URL_PRODUCTLINK_WEBSITE_APPEND_START +mPacketMYASICS)));       
 }

}
	
	}

	/**
	 * Treats the right-hand compound drawable of the password field as a forgot-password button. A
	 * touch counts as on the icon when x > width - paddingRight - iconWidth; example: width 600,
	 * padding 20, icon 48 gives x > 532.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean onTouch = false;
		// Index 2 of getCompoundDrawables is the right drawable; without one, the touch passes on
		// to the field.
		if (v.getId() == R.id.edttxt_loginFragment_password
				&& mPasswordField.getCompoundDrawables()[2] != null) {
			// DOWN and MOVE inside the icon show the pressed image, and leaving the icon or a
			// cancelled touch restores the normal one. Returning true consumes the touch so the
			// field does not also handle it.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				 // CANCEL always falls to the else branch and restores the normal image.
				 if (event.getAction() != MotionEvent.ACTION_CANCEL
						&& event.getX() > mPasswordField.getWidth() - mPasswordField.getPaddingRight() 
						- mForgotPasswordDrawableNormal.getIntrinsicWidth()) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mPasswordField.setCompoundDrawablesWithIntrinsicBounds(null, null, mForgotPasswordDrawablePressed, null);
						}
					});
					onTouch = true;
				} else {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mPasswordField.setCompoundDrawablesWithIntrinsicBounds(null, null, mForgotPasswordDrawableNormal, null);
						}
					});
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Release inside the icon bounds opens the reset dialog and restores the normal
				// image; release elsewhere returns false so the field handles it.
				if (event.getX() > mPasswordField.getWidth() - mPasswordField.getPaddingRight() 
						- mForgotPasswordDrawablePressed.getIntrinsicWidth()) {
					onClickForgotPassword();
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mPasswordField.setCompoundDrawablesWithIntrinsicBounds(null, null, mForgotPasswordDrawableNormal, null);
						}
					});
					onTouch = true;
				}
			}
		}
		return onTouch;
	}

	/**
	 * Prefills the reset dialog with the trimmed email, which may be empty.
	 */
	private void onClickForgotPassword() {
		showResetPasswordDialog(mEmailField.getText().toString().trim());
	}

	/**
	 * Choosing an email suggestion moves focus to the password field.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPasswordField.requestFocus();		
	}
	
	 /**
	  * Shows the sync dialog and asks the service for activity, with results sent to
	  * resultReceiver.
	  */
	 private void getSyncedRuns() {
		 
		 mProgressDialog.setMessage(getString(R.string.updatingRunActivity));
		 mProgressDialog.show();

	        Intent intent = new Intent(getActivity(), AsicsService.class);
	        intent.setAction("com.telvedex.myasics.ACTION_GET_ACTIVITY");
	        intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_ACTIVITY);
	        intent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver);
	        getActivity().startService(intent);
	    }
	 /**
	  * Returns true only when an upload was started, which tells the caller to delay the success
	  * dialog. Only the last run in mRuns is checked, after syncActivity.
	  */
	 private boolean uploadRun(){
		 boolean uploadRun = false;
		 mMainControlling.syncActivity();
		 
		 // Offline, a notice is shown and false is returned, so the caller still shows login
		 // success.
		 if(!mMainControlling.isConnected()){
			 showSingleButtonAlertDialog(R.string.s14_07, R.string.s0_70,R.string.s2_25, Utility.DIALOG_TYPE.GPS_WEAK );
		 }else if(mMainControlling.mRuns.size()>0){
			 
			 RunObject run =  mMainControlling.mRuns.get(mMainControlling.mRuns.size() - 1);
			 // A run already synced (1) or a rest entry (1) is not uploaded.
			 if ((run.getSync() != 1) && (run.getIsRest() != 1)){
				 synceRunDataToServer(run);
				 uploadRun = true;
			 }
		 }
		 return uploadRun;
	 }
	 /**
	  * Sends either a run (request code 201) or a rest entry (202) to the logging service; its
	  * result comes back through resultReceiver.
	  */
	 private void synceRunDataToServer(RunObject run) {
	        if ((run.getSync() != 1) && (run.getIsRest() != 1)) {

				Intent intent = new Intent(mMainControlling, LoggingRunService.class);
				intent.setAction("ACTION_LOGGING_RUN");
				intent.putExtra("id", run.get_id());
				intent.putExtra("date", run.getRunTimeStamp());
				// Stored distance is scaled by 1000 for the metres field; example: 5.2 becomes
				// 5200.0.
				intent.putExtra("distance_in_metres", run.getRunDistance() * 1000.0F);
				intent.putExtra("time_in_seconds", run.getRunTotalTime());
				intent.putExtra("EXTRA_REQUEST_CODE", 201);
				intent.putExtra("pace_in_seconds_per_km", run.getRunPace());
				intent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver);
				// Waypoints are always sent as an empty marshalled list.
				intent.putExtra("waypoints", GPSMarker.marshallList(new ArrayList<GPSMarker>()));
				intent.putExtra("laps", LapsProfile.marshallList(run.getLaps()));
				intent.putExtra("EXTRA_PLAN_LINK", run.getPlanLink());
				// The event name is attached only while the race-day screen is showing.
				if(mMainControlling.isOnRaceDayScreen()){
					intent.putExtra("event_name", mMainControlling.mMarathon_user_agent);
				}
				intent.putExtra("gear_links", run.getGearLinks());
				intent.putExtra("gear_attributes", run.getNewGearLinks());

				getActivity().startService(intent);
	        } else if ((run.getSync() != 1) && (run.getIsRest() != 0)) {

	            Intent intent = new Intent(getActivity(), LoggingRunService.class);
	            intent.setAction("ACTION_LOGGING_REST");
	            intent.putExtra("id", run.get_id());
	            intent.putExtra("date", run.getRunTimeStamp());
	            intent.putExtra("rest_reason", run.getRestReason());
	            intent.putExtra("EXTRA_REQUEST_CODE", 202);
	            intent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver);

	            getActivity().startService(intent);
	        }
	    }
}
