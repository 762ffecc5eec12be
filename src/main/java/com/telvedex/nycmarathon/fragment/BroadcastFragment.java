/*
 * Drives the race-day broadcast screen, where a runner enters a bib number and bib name, registers
 * them through AsicsService, and can then share the bib, switch auto-posting or stop or delete the
 * broadcast. onCreateView finds the views, restores saved state from LocalData and attaches
 * listeners. The listeners start service intents carrying mResultReceiver, and onReceiveResult
 * applies each outcome by switching between the editable bib layout and the static bib layout. A
 * single modal mProgressDialog is shown before each service call or share and is dismissed when
 * its result arrives. Facebook results reach the SDK through callbackManager, which
 * onActivityResult feeds.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.util.AppConfig;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.Utility.DIALOG_TYPE;
import com.telvedex.nycmarathon.util.Utils;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;
import com.telvedex.util.UtilsGeneral.AskPermissionListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements DefaultResultReceiver.Callbacks so that replies from AsicsService, posted on the main
 * looper, arrive in onReceiveResult. Dialog button presses come back through
 * onDialogButtonClicked, keyed by DIALOG_TYPE.
 */
public class BroadcastFragment extends BaseFragment implements DefaultResultReceiver.Callbacks {

    /**
     * Root view inflated in onCreateView. Every findViewById in setupView searches inside it.
     */
    private View mMainView;

    /**
     * ON/OFF broadcast switch. Unchecking it asks for confirmation, and once a stop is confirmed
     * the switch stays disabled because it is enabled from PREFS_IS_BROADCAST_ON.
     */
    private ToggleButton mToggleButtonBroadcast;

    // Broadcast view
    private ImageButton mIbDelete;

    // Edit bib number layout
    private EditText mEtBibNumber;

    // To fill bib number
    private LinearLayout mViewEditBibDigits;

    // To fill bib name and bib number
    private EditText mEtBibName;

    /**
     * Static bib number and name, shown after registration. Their text is what the share code
     * posts.
     */
    private TextView mTvBibNumber, mTvBibName;

    private Button mBtTellMyFriend;

    // How this works
    private TextView mTextViewHowThisWorksContent;

    /**
     * Checked means the "how this works" text is hidden; unchecked shows it and scrolls to the
     * bottom.
     */
    private ToggleButton mToggleButtonShowHideHowThisWorksContent;

    /**
     * Holds the bib-name input, which is shown only after Done is pressed on the bib number.
     */
    private RelativeLayout mRelativeLayoutInputBibName;

    /**
     * Tapping this area flips the how-this-works toggle.
     */
    private RelativeLayout mRelativeLayoutBoundArrow;

    /**
     * Scrolled to the bottom when the how-this-works text opens.
     */
    private ScrollView mScrollViewScreenContent;

    // Tell my Friends layout
    private RelativeLayout mRelativeLayoutTellMyFriends;

    // Status (show for deleting)
    private RelativeLayout mRelativeLayoutStatus;

    // Follow
    private View mViewFollow;

    // Share
    private View mViewOverlayDarkBackgroundInsideBibInfo, mViewOverlayDarkBackgroundTabBar;

    /**
     * Editable share message, filled from a template each time the share block opens.
     */
    private EditText mEtShare;

    /**
     * Label inside the share block, shown and hidden together with it.
     */
    private TextView mTvTellMyFriendsOn;

    private Button mBtPost;

    /**
     * Choose which networks a Post goes to. Checking either one starts a permission request, and a
     * failed request unchecks it again.
     */
    private ToggleButton mTbTellMyFriendFb, mTbTellMyFriendTw;

    /**
     * Follow links inside the share block, shown and hidden with the rest of it.
     */
    private View mLlTellMyFriendFollowFb, mLlTellMyFriendFollowTw;

    /**
     * Upper limit on bib-name characters, enforced by a LengthFilter together with AllCaps.
     */
    private static final int MAX_BIB_NAME_LENGTH = 15;

    /**
     * Auto-post switches. Their state is persisted under PREFS_IS_AUTO_POST_FACEBOOK and
     * PREFS_IS_AUTO_POST_TWITTER.
     */
    private ToggleButton mTbAutoPostFb, mTbAutoPostTw;

    /**
     * Created in onAttach as non-cancelable, so only code paths that call dismiss can close it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Passed to askFacebookPermision and fed from onActivityResult. The Facebook callbacks depend
     * on both steps.
     */
    private CallbackManager callbackManager;

    /**
     * Handed to AsicsService in every intent as EXTRA_RESULT_RECEIVER, so each reply calls back
     * onReceiveResult here.
     */
    private DefaultResultReceiver mResultReceiver;

    /**
     * One TextView per bib-number character slot, in display order, so slot i shows character i of
     * the bib-number text.
     */
    private ArrayList<TextView> mTvBibNumbers = new ArrayList<TextView>();

    /**
     * The order matters here. Views must be found before anything touches them, and token-based
     * toggles are set before listeners exist, so restoring them does not start permission
     * requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_broadcast, container, false);
		
    	// Init CallbackManager for Facebook
        callbackManager = CallbackManager.Factory.create();

		setupView();

		// Pre-selects each network when a stored access token exists. Because no listener is
		// attached yet, setChecked here triggers no permission prompt.
		if (LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null) != null) 
			mTbTellMyFriendTw.setChecked(true);			
		if (LocalData.getString("PREFS_FACEBOOK_ACCESS_TOKEN", null) != null) 
			mTbTellMyFriendFb.setChecked(true);
		
		// Attaches all listeners and chooses between the edit and static bib layouts based on the
		// stored bib name.
		setupActionForViews();
		// The race-day comparison uses the milliseconds between now and the race date. A race date
		// already in the past gives a negative difference, so no dialog is shown.
		Date today = new Date(System.currentTimeMillis());
		Date raceDay = UtilsGeneral.getRaceDay();
		// More than 7 days before the race, an informational dialog is shown. It does not block the screen.
		if (raceDay.getTime() - today.getTime() > GenericConstants.WEEK) {
            showSingleButtonAlertDialog(null, getString(R.string.s15_41), getString(R.string.s2_25), DIALOG_TYPE.DO_NOTHING);            
        }

		// While PREFS_IS_BROADCASTING is set, the ON/OFF switch is removed from the layout
		// entirely.
		if (LocalData.getBoolean("PREFS_IS_BROADCASTING", false)) {
            mToggleButtonBroadcast.setVisibility(View.GONE);
        } else {
            mToggleButtonBroadcast.setVisibility(View.VISIBLE);
        }

        return mMainView;
    }

    /**
     * Wires every interactive view and sets the initial layout. It runs once per onCreateView,
     * after setupView.
     */
    private void setupActionForViews() {
    	
        // Returning false below lets the EditText still handle the touch normally, including focus
        // and keyboard.
        mEtBibNumber.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ApplicoLogger.i(LOG_TAG, "onTouch with event = " + event);
                // Acts only when the finger lifts, and moves the cursor to the end so typing
                // always appends after any prefix.
                if (event.getAction() == MotionEvent.ACTION_UP) {                	
                    int textLength = mEtBibNumber.getText().length();
                    mEtBibNumber.setSelection(textLength);
                    // True when nothing beyond the prefix has been typed. For example, with a
                    // one-character prefix, text of length 1 shows a dialog but length 2 does not.
                    if (textLength <= AppConfig.getBibPrefix().length()) {
                        // A logged-in user gets an explanation dialog. Anyone else gets a
                        // two-button prompt, and its positive button leads to the login screen in
                        // onDialogButtonClicked.
                        if (LocalData.getBoolean("PREFS_IS_LOGGED_IN", false)) {
                        	String msg = getActivity().getString(R.string.s15_13);
                        	// When kilometres are not the user's unit, the message is passed
                        	// through Utility.replaceKmToMi before it is shown.
                        	if(!UtilsGeneral.isUsingKmUnit()){
                    			msg = Utility.replaceKmToMi(msg);
                    		}
                            showSingleButtonAlertDialog(null, msg, getString(R.string.s15_14), DIALOG_TYPE.TELL_MORE_ABOUT_BROADCAST);
                        } else {
                        	String msg = getActivity().getString(R.string.s15_10);
                        	if(!UtilsGeneral.isUsingKmUnit()){
                    			msg = Utility.replaceKmToMi(msg);
                    		}
                            showTwoButtonAlertDialog(null, msg, getString(R.string.s15_12), getString(R.string.s15_11) , DIALOG_TYPE.ANNOUCE_TO_LOG_IN);
                        }
                    }
                }
                return false;
            }
        });

        // Handle for EditText bib number
        mEtBibNumber.setOnEditorActionListener(new OnEditorActionListener() {

            // On Done, shows a message built from s15_15 with the maximum bib length filled in.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String msg = String.format(getString(R.string.s15_15), AppConfig.getMaxBibNumberLength());
                    showSingleButtonAlertDialog(null, msg, getString(R.string.s2_25), DIALOG_TYPE.NOTIFY_INPUT_4_DIGITS);
                    // Returning false leaves the Done action to the default editor handling.
                    result = false;
                }

                return result;
            }
        });

        // Mirrors the hidden EditText into the row of per-character TextViews built in setupView.
        mEtBibNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ApplicoLogger.d(LOG_TAG,
                        String.format("onTextChanged with s = %s start = %d before = %d count = %d", s, start, before, count));
                int index = 0;

                // With an empty text, slot 0 shows the prefix and filling starts at slot 1.
                // Otherwise the prefix is already part of s, because afterTextChanged puts it
                // back.
                if (AppConfig.getBibPrefix() != null && s.length() == 0) {
                    mTvBibNumbers.get(0).setText(AppConfig.getBibPrefix());
                    index = 1;
                }

                // Example with prefix "A" and max length 5: text "A12" fills slots 0 to 2 with A,
                // 1 and 2. The LengthFilter from showEditBibNumber keeps s no longer than the slot
                // list.
                for (; index < s.length(); index++) {
                    mTvBibNumbers.get(index).setText(s.charAt(index) + "");
                }

				// Clear the remaining digit slots
				for (; index < AppConfig.getMaxBibNumberLength(); index++) {
					// Leftover slots get two spaces instead of empty text, so each slot keeps a
					// visible width.
					mTvBibNumbers.get(index).setText("  ");
				}

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting everything, prefix included, puts the prefix back and moves the cursor
                // after it. This setText re-runs onTextChanged with the prefix as s.
                if (AppConfig.getBibPrefix() != null && AppConfig.getBibPrefix().length() > 0) {
                    if (s.length() == 0) {
                        mEtBibNumber.setText(AppConfig.getBibPrefix());
                        mEtBibNumber.setSelection(AppConfig.getBibPrefix().length());
                    }
                }
            }
        });

        // Handle for button tell my friends first.
        mBtTellMyFriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the share block and hides this button.
                setVisibilityShareBlock(View.VISIBLE);
            }
        });

        // Init handler to receive broadcast message
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        // From here on, service replies for this fragment are delivered to onReceiveResult on the
        // main thread.
        mResultReceiver.setReceiver(this);

        // Init view for bib name and bib number
        String currentBibName = LocalData.getString("PREFS_CURRENT_USER_BIB_NAME", null);
        // A stored bib name means registration already succeeded, so the static bib, share area
        // and status row are shown. With no stored name, the editor is shown and the other two are
        // hidden.
        if (currentBibName == null) {
            showEditBibNumber();
            showTellMyFriends(View.GONE);
            showBroadcastStatus(View.GONE);
        } else {
            mTvBibName.setText(currentBibName);
            mTvBibNumber.setText(LocalData.getString("PREFS_CURRENT_USER_BIB_NUMBER", null));
            showStaticBibNumberAndName();
            showTellMyFriends(View.VISIBLE);
            showBroadcastStatus(View.VISIBLE);
        }

        // Done on the bib number moves the user on to the bib-name input. Returning true marks the
        // action as handled.
        mEtBibNumber.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;

                // set action for input bib number, change to input bib name when user press done
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mEtBibNumber.setVisibility(View.GONE);
                    mViewEditBibDigits.setVisibility(View.GONE);
                    setVisibilityForBibNameViewGroup(View.VISIBLE);
                    result = true;
                }

                return result;
            }
        });

        // Set rule for input bib name
        mEtBibName.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(MAX_BIB_NAME_LENGTH) });
        // The empty-name check runs before the action check, so any editor action on an empty name
        // is ignored.
        mEtBibName.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ApplicoLogger.i(LOG_TAG, String.format("onEditorAction with actionId = %d event = %s", actionId, event));
                boolean result = false;

                // An empty name returns false, so no registration is sent.
                if (mEtBibName.getText().toString().isEmpty()) {
                    return false;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The dialog stays up until onReceiveResult dismisses it.
                    mProgressDialog.show();

                    // Asks AsicsService to register the bib. The number sent is the full EditText
                    // text, prefix included, and the reply comes back as REQUEST_POST_RACE_LINK.
                    Intent intent = new Intent(getActivity(), AsicsService.class);
                    intent.setAction("com.telvedex.myasics.ACTION_POST_RACE_LINK");
                    intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_POST_RACE_LINK);
                    intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
                    intent.putExtra("EXTRA_BIB_NAME", mEtBibName.getText().toString());
                    intent.putExtra("EXTRA_BIB_NUMBER", mEtBibNumber.getText().toString());
                    getActivity().startService(intent);

                    // Hides the keyboard once the request is on its way.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtBibName.getWindowToken(), 0);
                    result = true;
                }

                return result;
            }
        });

        mIbDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms. The request itself is sent from
                // onDialogButtonClicked under CONFIRM_DELETE_BROADCAST.
                showTwoButtonAlertDialog(null, getString(R.string.s15_19), getActivity().getResources().getString(R.string.s0_11),
                        getActivity().getResources().getString(R.string.s2_25), DIALOG_TYPE.CONFIRM_DELETE_BROADCAST);
            }
        });

        mToggleButtonShowHideHowThisWorksContent.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked hides the text. Unchecked shows it, then scrolls down.
                if (isChecked) {
                    mTextViewHowThisWorksContent.setVisibility(View.GONE);
                } else {
                    mTextViewHowThisWorksContent.setVisibility(View.VISIBLE);
                    // Posting runs the scroll after the newly visible text has been laid out, so
                    // FOCUS_DOWN reaches the real bottom.
                    mScrollViewScreenContent.post(new Runnable() {

                        @Override
                        public void run() {
                            mScrollViewScreenContent.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        mRelativeLayoutBoundArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inverts the toggle, which fires the listener above.
                mToggleButtonShowHideHowThisWorksContent.setChecked(!mToggleButtonShowHideHowThisWorksContent.isChecked());
            }
        });

        /* STATUS options (ON/ OFF) */
        mToggleButtonBroadcast.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicoLogger.i(LOG_TAG, "onCheckedChanged with isChecked: " + isChecked);
 
                // Only unchecking reacts. Re-checking the switch after a cancelled stop passes
                // through here and does nothing.
                if (!isChecked) {                    
                    showTwoButtonAlertDialog(null,
                            "If you stop broadcasting your position here, you will not be able to broadcast it again during this race.", getString(R.string.s0_11),
                            "Stop anyway", DIALOG_TYPE.CONFIRM_STOP_BROADCAST);
                }
            }
        });

        /* Link to Follow screen */
        mViewFollow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the main content to the screen keyed by the string s0_98.
                mMainControlling.switchContent(getString(R.string.s0_98)); // Show Follow
                                                                           // tabs
            }
        });

        /* Handle for all function in the Tell my fiends section */
        // Hide tell my friends
        mViewOverlayDarkBackgroundInsideBibInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the dark overlay closes the share block without posting.
                setVisibilityShareBlock(View.GONE);
            }
        });


        // Post button
        mBtPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With neither network selected, Post just closes the share block.
				if (mTbTellMyFriendFb.isChecked() || mTbTellMyFriendTw.isChecked()) {

					// One progress dialog covers both networks. Each completion path dismisses it,
					// so with both selected the first to finish closes it.
					mProgressDialog.show();

					if (mTbTellMyFriendFb.isChecked()) {
						// The Facebook share reports back through the callback. Success shows the
						// confirmation; error or cancel only closes the block and the dialog, and
						// an error also shows its text.
						UtilsGeneral.shareFacebook(mEtShare.getText().toString(), true,
								mTvBibName.getText().toString(), mTvBibNumber.getText().toString(),
								true, new FacebookCallback<Sharer.Result>() {

									@Override
									public void onSuccess(Sharer.Result result) {
										ApplicoLogger.i(LOG_TAG, "onSuccess with result = " + result);
										afterShare();
									}

									@Override
									public void onError(FacebookException error) {
										ApplicoLogger.e(LOG_TAG, "onError with error = " + error);
										showSingleButtonAlertDialog(null, error.toString(), getString(R.string.s2_25), DIALOG_TYPE.DO_NOTHING);
										afterCannotShare();
									}

									@Override
									public void onCancel() {
										ApplicoLogger.i(LOG_TAG, "onCancel");
										afterCannotShare();
									}
								});
					}

					if (mTbTellMyFriendTw.isChecked()) {
						// The Twitter share runs on a new thread, and afterShare is called when it
						// returns. For that reason afterShare moves its UI work onto the UI
						// thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								UtilsGeneral.shareTwitter(mEtShare.getText().toString(), true,
										mTvBibName.getText().toString(), mTvBibNumber.getText().toString(), true);
								afterShare();

							}
						}).start();
					}

				} else {
					setVisibilityShareBlock(View.GONE);
				}
			}
		});

        mTbTellMyFriendTw.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicoLogger.i(LOG_TAG, "onCheckedChanged mTbTellMyFriendTw with isChecked = " + isChecked);
                // Checking asks for Twitter permission. If the token cannot be obtained, the
                // toggle is unchecked on the UI thread. Unchecking by hand does nothing else.
                if (isChecked) {
                    UtilsGeneral.askTwitterPermision(getActivity(), new AskPermissionListener() {

                        @Override
                        public void successGetToken() {
                        }

                        @Override
                        public void failGetToken() {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mTbTellMyFriendTw.setChecked(false);
                                }
                            });

                        }
                    });
                }
            }
        });

        mTbTellMyFriendFb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicoLogger.i(LOG_TAG, "onCheckedChanged with isChecked = " + isChecked);
                if (isChecked) {
                    // The Facebook request receives callbackManager, whose results arrive through
                    // onActivityResult.
                    UtilsGeneral.askFacebookPermision(BroadcastFragment.this, new AskPermissionListener() {

                        @Override
                        public void successGetToken() {
                        }

                        @Override
                        public void failGetToken() {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mTbTellMyFriendFb.setChecked(false);
                                }
                            });

                        }
                    }, callbackManager);
                }
            }
        });
 
        // Auto-post for Twitter. Unchecking always stores false. Checking stores true at once when
        // a token exists; otherwise it asks for permission first.
        mTbAutoPostTw.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null) == null) {
                        UtilsGeneral.askTwitterPermision(getActivity(), new AskPermissionListener() {

                            @Override
                            public void successGetToken() {
                                // Stores the flag only after a token was obtained.
                                LocalData.putBoolean("PREFS_IS_AUTO_POST_TWITTER", true);
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                });
                            }

                            @Override
                            public void failGetToken() {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // Unchecking re-enters this listener with false, which
                                        // stores false.
                                        mTbAutoPostTw.setChecked(false);
                                    }
                                });

                            }
                        });
                    } else {
                        // Here isChecked is true, so this stores true.
                        LocalData.putBoolean("PREFS_IS_AUTO_POST_TWITTER", isChecked);
                    }
                } else {
                    LocalData.putBoolean("PREFS_IS_AUTO_POST_TWITTER", isChecked);
                }
            }
        });
        // The Facebook auto-post listener is a field so showStaticBibNumberAndName can detach and
        // reattach it.
        mTbAutoPostFb.setOnCheckedChangeListener(onCheckedChangeAutoPostFacebookListener);
       
    }

    /**
     * Checking always asks Facebook for permission, whether or not a token is stored, and stores
     * true only on success. A failure unchecks the toggle, which re-enters here and stores false.
     */
    private OnCheckedChangeListener onCheckedChangeAutoPostFacebookListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                UtilsGeneral.askFacebookPermision(BroadcastFragment.this, new AskPermissionListener() {

                    @Override
                    public void successGetToken() {
                    	LocalData.putBoolean("PREFS_IS_AUTO_POST_FACEBOOK", true);
                    }

                    @Override
                    public void failGetToken() {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                mTbAutoPostFb.setChecked(false);
                            }
                        });

                    }
                }, callbackManager);
            } else {
            	LocalData.putBoolean("PREFS_IS_AUTO_POST_FACEBOOK", isChecked);

            }

        }
    };

    /**
     * Closes the share block and the progress dialog without a success message. It can be called
     * off the UI thread, hence runOnUiThread.
     */
    private void afterCannotShare() {
        ApplicoLogger.i(LOG_TAG, "afterCannotShare");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setVisibilityShareBlock(View.GONE);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Logs the share to Flurry, then on the UI thread closes the share block and the progress
     * dialog and shows the success dialog.
     */
    private void afterShare() {
        ApplicoLogger.i(LOG_TAG, "afterShare");
        // Log flurry
        FlurryAgent.logEvent("Runner shared their bib");

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setVisibilityShareBlock(View.GONE);
                mProgressDialog.dismiss();
                showSingleButtonAlertDialog("", getString(R.string.s15_27), getString(R.string.s2_25), DIALOG_TYPE.DO_NOTHING);
            }
        });
    }

    /**
     * Passes results on to callbackManager, which the Facebook permission flows started here were
     * given. Without this those flows would get no result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ApplicoLogger.i(LOG_TAG, String.format("onActivityResult with requestCode = %d resultCode = %d data = %s", requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 
     * @param visible
     *            Can be {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}
     */
    private void showBroadcastStatus(int visible) {
        // Shows or hides the status row that holds the ON/OFF switch and delete-related content.
        mRelativeLayoutStatus.setVisibility(visible);
    }

    /**
     * Show/Hide
     * 
     * @param visible
     *            Can be {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}
     */
    private void showTellMyFriends(int visible) {
        // The button and its surrounding block always share one visibility.
        mBtTellMyFriend.setVisibility(visible);
        mRelativeLayoutTellMyFriends.setVisibility(visible);
    }

    /**
     * Resets to bib entry. The number starts at the prefix (or empty when there is none), the name
     * is cleared, the static texts become INVISIBLE so they keep their space, and delete is
     * hidden.
     */
    private void showEditBibNumber() {
        ApplicoLogger.i(LOG_TAG, "showEditBibNumber");
        
   
        if (AppConfig.getBibPrefix() != null) {
            mEtBibNumber.setText(AppConfig.getBibPrefix());
        } else {
            mEtBibNumber.setText("");
        }

        // Caps the bib number at the slot count, which keeps onTextChanged within mTvBibNumbers.
        mEtBibNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(AppConfig.getMaxBibNumberLength()) });
        mEtBibName.setText("");
        mEtBibNumber.setVisibility(View.VISIBLE);
        mViewEditBibDigits.setVisibility(View.VISIBLE);
        mTvBibName.setVisibility(View.INVISIBLE);
        mTvBibNumber.setVisibility(View.INVISIBLE);
        // The name input returns only after Done is pressed on the number.
        setVisibilityForBibNameViewGroup(View.GONE);
        mIbDelete.setVisibility(View.GONE);
    }

    /**
     * With data of Bib Name/ Bib Number
     */
    private void showStaticBibNumberAndName() {
        // Switches to the registered-bib layout and restores the switch states from LocalData. It
        // changes visibility and checked states only, not the bib texts.
        ApplicoLogger.i(LOG_TAG, "showStaticBibNumberAndName");
        mEtBibNumber.setVisibility(View.GONE);
        mViewEditBibDigits.setVisibility(View.GONE);
        mTvBibName.setVisibility(View.VISIBLE);
        mTvBibNumber.setVisibility(View.VISIBLE);
        setVisibilityForBibNameViewGroup(View.GONE);
        mIbDelete.setVisibility(View.VISIBLE);

        // Enabled mirrors PREFS_IS_BROADCAST_ON, defaulting to true. After a confirmed stop stores
        // false, the switch stays disabled on every later visit.
        mToggleButtonBroadcast.setChecked(LocalData.getBoolean("PREFS_IS_BROADCAST_ON", true));
        mToggleButtonBroadcast.setEnabled(LocalData.getBoolean("PREFS_IS_BROADCAST_ON", true));

        // The Twitter listener stays attached here. Restoring true with a stored token just stores
        // true again; with no token it starts a permission request.
        mTbAutoPostTw.setChecked((LocalData.getBoolean("PREFS_IS_AUTO_POST_TWITTER", false)));
        // to set the value of mTbAutoPostFb without reset event
        mTbAutoPostFb.setOnCheckedChangeListener(null);
        // With the listener detached, restoring the saved value cannot start a Facebook permission
        // request.
        mTbAutoPostFb.setChecked(LocalData.getBoolean("PREFS_IS_AUTO_POST_FACEBOOK", false));
        mTbAutoPostFb.setOnCheckedChangeListener(onCheckedChangeAutoPostFacebookListener);
    }

    /**
     * 
     * @param exceptedVisibility
     *            Can be {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}
     */
    private void setVisibilityShareBlock(int exceptedVisibility) {
        // VISIBLE opens the block and hides the Tell-my-friends button. Any other value applies
        // that value to the block and shows the button.
        ApplicoLogger.i(LOG_TAG, "setVisibilityShareBlock with visibility = " + exceptedVisibility);

        // Each opening rebuilds the share text from s15_24. Hand edits from a previous opening are
        // replaced.
        if (exceptedVisibility == View.VISIBLE) {
            mEtShare.setText(String.format(getString(R.string.s15_24), Utils.getStringMarathonType(), mTvBibNumber.getText().toString(),
                    LocalData.getString("PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS", null)));
        }

        mEtShare.setVisibility(exceptedVisibility);
        mTvTellMyFriendsOn.setVisibility(exceptedVisibility);
        mBtPost.setVisibility(exceptedVisibility);
        mTbTellMyFriendFb.setVisibility(exceptedVisibility);
        mTbTellMyFriendTw.setVisibility(exceptedVisibility);
        mLlTellMyFriendFollowFb.setVisibility(exceptedVisibility);
        mLlTellMyFriendFollowTw.setVisibility(exceptedVisibility);
        mViewOverlayDarkBackgroundInsideBibInfo.setVisibility(exceptedVisibility);
        mViewOverlayDarkBackgroundTabBar.setVisibility(exceptedVisibility);

        // Example: GONE gives the button VISIBLE, and INVISIBLE also gives VISIBLE.
        int opositeVisibility = exceptedVisibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        mBtTellMyFriend.setVisibility(opositeVisibility);
    }

    /**
     * Showing the name group also moves focus to the name field, so typing continues there.
     */
    private void setVisibilityForBibNameViewGroup(int visible) {
        mRelativeLayoutInputBibName.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // Moves keyboard input to the name field.
            mEtBibName.requestFocus();
        }
    }

    /**
     * Looks up every view under mMainView. It must run before setupActionForViews and before
     * anything else touches the views.
     */
    private void setupView() {

        /* For Bib number information (diff part) */
        mViewEditBibDigits = (LinearLayout) mMainView.findViewById(R.id.linearLayoutEditBibNumber);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Builds one inflated digit view per allowed bib character and keeps its TextView in
        // mTvBibNumbers in the same order.
        for (int i = 0; i < AppConfig.getMaxBibNumberLength(); i++) {
			View v = inflater.inflate(R.layout.bib_number_edit_text_view, null);
			mViewEditBibDigits.addView(v);
			mTvBibNumbers.add((TextView)v.findViewById(R.id.textViewBibDigit));
		}
        mEtBibNumber = (EditText) mMainView.findViewById(R.id.editTextInputBibNumber);
        mBtTellMyFriend = (Button) mMainView.findViewById(R.id.buttonTellMyFriends);

        // Replaces the receiver made in onAttach. The one kept in the field is whichever was
        // assigned last.
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);

        mTvBibName = (TextView) mMainView.findViewById(R.id.textViewBibName);
        mTvBibNumber = (TextView) mMainView.findViewById(R.id.textViewBibNumber);
        mEtBibName = (EditText) mMainView.findViewById(R.id.editTextInputBibName);
        mIbDelete = (ImageButton) mMainView.findViewById(R.id.imageButtonXDelete);

        // How this works
        mToggleButtonShowHideHowThisWorksContent = (ToggleButton) mMainView.findViewById(R.id.toggleButtonShowHideHowThisWorksContent);
        mTextViewHowThisWorksContent = (TextView) mMainView.findViewById(R.id.textViewHowThisWorksContent);
        mRelativeLayoutInputBibName = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutInputBibName);

        mScrollViewScreenContent = (ScrollView) mMainView.findViewById(R.id.scrollViewScreenContent);

        mRelativeLayoutBoundArrow = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutBoundArrow);

        // Status (ON/Off)
        mToggleButtonBroadcast = (ToggleButton) mMainView.findViewById(R.id.toggleButtonBroadcast);
        // Tell my Friend block
        mRelativeLayoutTellMyFriends = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutTellMyFriends);
        mRelativeLayoutStatus = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutStatus);

        // Follow
        mViewFollow = mMainView.findViewById(R.id.viewFollow);

        // Share
        mEtShare = (EditText) mMainView.findViewById(R.id.editTextShare);
        mTvTellMyFriendsOn = (TextView) mMainView.findViewById(R.id.textViewTellMyFriendOn);
        mBtPost = (Button) mMainView.findViewById(R.id.buttonPost);
        mTbTellMyFriendFb = (ToggleButton) mMainView.findViewById(R.id.toggleButtonTellMyFriendFb);
        mTbTellMyFriendTw = (ToggleButton) mMainView.findViewById(R.id.toggleButtonTellMyFriendTw);
        mViewOverlayDarkBackgroundInsideBibInfo = mMainView.findViewById(R.id.viewOverlayDarkBackgroundInsideBibInfo);
        mViewOverlayDarkBackgroundTabBar = mMainView.findViewById(R.id.viewOverlayDarkBackgroundTabBar);
        mLlTellMyFriendFollowFb = mMainView.findViewById(R.id.linearLayoutTellMyFriendFollowFb);
        mLlTellMyFriendFollowTw = mMainView.findViewById(R.id.linearLayoutTellMyFriendFollowTw);

        // On Off auto post
        mTbAutoPostTw = (ToggleButton) mMainView.findViewById(R.id.toggleButtonAutoPostTw);

        mTbAutoPostFb = (ToggleButton) mMainView.findViewById(R.id.toggleButtonAutoPostFb);

        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs before onCreateView, so the progress dialog exists before any listener can show it.
     */
    @Override
    public void onAttach(Activity activity) {
        ApplicoLogger.i(LOG_TAG, "onAttach");
        super.onAttach(activity);
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);

        // Neither back nor an outside tap closes it. It ends only through onReceiveResult,
        // afterShare or afterCannotShare.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

    }

    /**
     * Handles AsicsService replies, first by error code and then by request code. Every reply ends
     * by dismissing the progress dialog.
     */
    @Override
    public void onReceiveResult(int requestCode, Bundle resultData) {

        // Bundle.getInt returns 0 when the key is absent.
        int errorResponse = resultData.getInt("EXTRA_ERROR_RESPONSE");
        String error_desc = resultData.getString("EXTRA_ERROR_MESSAGE");

        ApplicoLogger.i(LOG_TAG, String.format("onReceiveResult with errorResponse = %s error_desc = %s resultCode = %d resultData = %s",
                errorResponse, error_desc, requestCode, resultData));

        // An error code that matches no case skips all handling, but the dialog is still dismissed
        // at the end.
        switch (errorResponse) {
            case ConstantsApp.SERVICE_ERROR_CODE_SUCCESS:
                switch (requestCode) {
                    case ConstantsApp.REQUEST_POST_RACE_LINK:
                        // Registration succeeded. The switch is turned on, the static layout is
                        // shown, and the bib is copied from the input fields into the static texts
                        // and LocalData.
                        LocalData.putBoolean("PREFS_IS_BROADCAST_ON", true);
                        showStaticBibNumberAndName();
                        showTellMyFriends(View.VISIBLE);
                        showBroadcastStatus(View.VISIBLE);
                        // The inputs still hold what was sent, because only visibility changed
                        // above.
                        String bibName = mEtBibName.getText().toString();
                        String bibNumber = mEtBibNumber.getText().toString();
                        mTvBibName.setText(bibName);
                        mTvBibNumber.setText(bibNumber);
                        mToggleButtonBroadcast.setEnabled(true);

                        // Persisting the name makes the next onCreateView choose the static
                        // layout.
                        LocalData.putString("PREFS_CURRENT_USER_BIB_NAME", bibName);
                        LocalData.putString("PREFS_CURRENT_USER_BIB_NUMBER", bibNumber);

                        // Log flurry
                        FlurryAgent.logEvent("Bib registered");
                        
                        break;
                    case ConstantsApp.REQUEST_DELETE_RACE_LINK:
                        // Clears the stored broadcast preferences before showing the empty bib
                        // editor again.
                        UtilsGeneral.removePrefBroadcastFunction();
                        showEditBibNumber();
                        showBroadcastStatus(View.GONE);
                        showTellMyFriends(View.GONE);
                        break;
                }
                break;
            case ConstantsApp.SERVICE_ERROR_CODE_IOEXCEPTION:

                // An I/O failure shows the service's own message when there is one, or a generic
                // title and body otherwise. A failed registration returns to the bib editor.
                if (error_desc != null) {
                    showSingleButtonAlertDialog(null, error_desc, getString(R.string.s8_29), DIALOG_TYPE.DO_NOTHING);
                } else {
                    showSingleButtonAlertDialog(R.string.s10_17, R.string.s0_72, R.string.s8_29, DIALOG_TYPE.DO_NOTHING);
                }

                switch (requestCode) {
                    case ConstantsApp.REQUEST_POST_RACE_LINK:
                        showEditBibNumber();
                        break;
                }
                break;
            
            
            case ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION:
                if (error_desc != null) {
                    // In this branch a non-null description leads to the fixed s15_17 message
                    // instead of the service's text.
                    showSingleButtonAlertDialog(null, getString(R.string.s15_17), getString(R.string.s8_29), DIALOG_TYPE.DO_NOTHING);
                } else {
                    showSingleButtonAlertDialog(R.string.s10_17, R.string.s0_72, R.string.s8_29, DIALOG_TYPE.DO_NOTHING);
                } 
                switch (requestCode) {
                    case ConstantsApp.REQUEST_POST_RACE_LINK:
                        showEditBibNumber();
                        break;
                }
                break;
        }

        // Runs for every reply, whatever its code.
        mProgressDialog.dismiss();

    }

    /**
     * Dispatches dialog buttons by the DIALOG_TYPE passed when the dialog was shown.
     */
    @Override
    public void onDialogButtonClicked(int whichButton, DIALOG_TYPE dialogType) {
        ApplicoLogger.i(LOG_TAG, String.format("onDialogButtonClicked with whichButton = %d dialogType = %s", whichButton, dialogType));

        if (dialogType.equals(DIALOG_TYPE.ANNOUCE_TO_LOG_IN)) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                // Marks the menu item, records the main content name and switches to it, all using
                // the same string s0_39.
                mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_39));
                mMainControlling.strMainContent = getString(R.string.s0_39);
                mMainControlling.switchContent(getString(R.string.s0_39));
            }
        } else if (dialogType.equals(DIALOG_TYPE.CONFIRM_STOP_BROADCAST)) {
            // Confirming disables the switch and stores the off state before asking AsicsService
            // to stop. This intent does not show the progress dialog.
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                mToggleButtonBroadcast.setEnabled(false);
                LocalData.putBoolean("PREFS_IS_BROADCAST_ON", false);

                Intent intent = new Intent(getActivity(), AsicsService.class);
                intent.setAction("com.telvedex.myasics.ACTION_STOP_BROADCAST");
                intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_STOP_BROADCAST);
                intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
                getActivity().startService(intent);
            } else {
                // Cancel pressed
                mToggleButtonBroadcast.setChecked(true);
            }
        } else if (dialogType.equals(DIALOG_TYPE.CONFIRM_DELETE_BROADCAST)) {
            // Any button except the negative one starts the delete. The reply arrives as
            // REQUEST_DELETE_RACE_LINK.
            if (whichButton != DialogInterface.BUTTON_NEGATIVE) {

                mProgressDialog.show();

                Intent intent = new Intent(getActivity(), AsicsService.class);
                intent.setAction("com.telvedex.myasics.ACTION_DELETE_RACE_LINK");
                intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_DELETE_RACE_LINK);
                intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
                getActivity().startService(intent);
            }
        } else if (dialogType.equals(DIALOG_TYPE.NOTIFY_INPUT_4_DIGITS) || dialogType.equals(DIALOG_TYPE.TELL_MORE_ABOUT_BROADCAST)) {
            // Both dialogs come from bib-number input. Afterward the keyboard is requested again
            // for that field, delayed by 100 ms so the request runs after this dialog callback has
            // returned.
            mEtBibNumber.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtBibNumber, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);

        }

    }

}
