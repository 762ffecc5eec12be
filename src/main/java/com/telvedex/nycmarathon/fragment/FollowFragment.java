/*
 * Lets a user follow one race runner by bib number, then shows that runner's name, recent race
 * progress and a panel for posting a cheer to Facebook and Twitter. setupView binds the views and
 * builds the per-digit boxes; setupActionForViews wires the listeners and picks the edit or the
 * static layout, depending on whether a followed runner name is stored in LocalData. Requests go
 * to AsicsService as intents that carry a DefaultResultReceiver, and replies come back through
 * onReceiveResult, which saves the runner and the activity JSON to LocalData and redraws the
 * screen. A Timer polls race activity while the fragment is resumed, the follow toggle is on and a
 * runner is stored. The non-null state of mTimer also decides whether a fresh activity reply is
 * drawn or only cached.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.RaceActivity;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.util.AppConfig;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends BaseFragment implements DefaultResultReceiver.Callbacks {

    /**
     * Polling period: 1000 * 60 * 5 = 300000 ms, which is five minutes. The first poll runs
     * immediately because the task is scheduled with zero delay.
     */
    private static final long AUTO_UPDATE_TIME_VALUE = 1000 * 60 * 5;

    private ImageButton mIbDelete;

    /**
     * Created in onAttach and not cancelable. Every show must be matched by a dismiss, which comes
     * from onReceiveResult, afterShare, afterCannotShare or the delete flow in
     * onDialogButtonClicked.
     */
    private ProgressDialog mProgressDialog;


    private View mMainView;

    private EditText mEtBibNumber;

    private ToggleButton mToggleButtonShowHideHowThisWorksContent;
    private ScrollView mScrollViewScreenContent;

    private ToggleButton mToggleButtonFollow;

    private RelativeLayout mRelativeLayoutStatus;

    private Button mBtCheer;

    /**
     * Put into every AsicsService intent. Its handler is bound to the main looper, so
     * onReceiveResult runs on the UI thread even when the request came from the timer thread.
     */
    private DefaultResultReceiver mResultReceiver;

    private TextView mTvBibName;

    private TextView mTvBibNumber;

    private LinearLayout mViewEditBibDigits;

    /**
     * One TextView per bib digit position, filled in setupView with exactly
     * AppConfig.getMaxBibNumberLength() entries. The text watcher indexes this list up to that
     * same length, so both counts must stay equal.
     */
    private ArrayList<TextView> mTvBibNumbers = new ArrayList<TextView>();

    private View mViewBroadcast;

    private LinearLayout mLlRaceActivities;

    private View mViewHowThisWork;

    private TextView mTvCurrentRunnerLocation;

    private View mViewDefaultStartRaceOnDate;

    private TextView mTvBelowActivities;

    /**
     * Non-null only while polling is scheduled. onReceiveResult also checks it to decide whether a
     * race activity reply is drawn or only stored.
     */
    private Timer mTimer = null;

    private RelativeLayout mRelativeLayoutActivities;

    private EditText mEtShare;

    private TextView mTvTellMyFriendsOn;

    private Button mBtPost;

    private ToggleButton mTbTellMyFriendFb;

    private ToggleButton mTbTellMyFriendTw;

    /**
     * Tapping this overlay closes the share block without posting.
     */
    private View mViewOverlayDarkBackgroundInsideBibInfo;

    private View mViewOverlayDarkBackgroundTabBar;

    private View mLlTellMyFriendFollowFb;

    private View mLlTellMyFriendFollowTw;

    private TextView mTextViewHowThisWorksContent;

    private RelativeLayout mRelativeLayoutBoundArrow;

    /**
     * Created in onCreateView before any Facebook call, and fed from onActivityResult so that
     * Facebook login and share results reach the callbacks registered with it.
     */
    private CallbackManager callbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ApplicoLogger.i(LOG_TAG, String.format("onActivityResult with requestCode = %d resultCode = %d data = %s",
                requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback in the post handler and the permission
        // listener would never get a result after the Facebook activity returns.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_follow, container, false);
        callbackManager = CallbackManager.Factory.create();
        setupView();

        // The toggles are restored before setupActionForViews attaches their listeners, so
        // restoring a saved token does not start a new permission request.
        if (LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null) != null) {
            mTbTellMyFriendTw.setChecked(true);
        }

        if (LocalData.getString("PREFS_FACEBOOK_ACCESS_TOKEN", null) != null) {
            mTbTellMyFriendFb.setChecked(true);
        }

        setupActionForViews();
        // By now the listeners are attached. The toggles are already checked from the block above,
        // so setChecked(true) changes nothing and no listener fires.
        if (LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null) != null) {
            mTbTellMyFriendTw.setChecked(true);
        }

        if (LocalData.getString("PREFS_FACEBOOK_ACCESS_TOKEN", null) != null) {
            mTbTellMyFriendFb.setChecked(true);
        }
        return mMainView;
    }

    private void setupActionForViews() {

        // A stored runner name means a follow already succeeded, so the static name, number and
        // activity layout is shown; otherwise the bib entry field is shown.
        if (LocalData.getString("PREFS_FOLLOWER_BIB_NAME", null) != null) {
            showStaticBibNumberAndName();
        } else {
            showEditBibNumber();
        }

        // Moves the caret to the end on tap, so typed digits go after any bib prefix that is
        // already in the field.
        mEtBibNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtBibNumber.setSelection(mEtBibNumber.getText().length());
            }
        });
        mEtBibNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ApplicoLogger.d(LOG_TAG, String.format("onTextChanged with s = %s start = %d before = %d count = %d", s,
                        start, before, count));
                // Mirrors the field into the digit boxes. For example, with a max length of 5 and
                // the text "123", boxes 0 to 2 get "1", "2", "3" and boxes 3 and 4 get blanks.
                // When the field is empty and a prefix exists, box 0 keeps the prefix and blanking
                // starts at box 1.
                int i = 0;
                if (AppConfig.getBibPrefix() != null && s.length() == 0) {
                    mTvBibNumbers.get(0).setText(AppConfig.getBibPrefix());
                    i = 1;
                }
                for (; i < s.length(); i++) {
                    mTvBibNumbers.get(i).setText("" + s.charAt(i));
                }
                for (; i < AppConfig.getMaxBibNumberLength(); i++) {
                    mTvBibNumbers.get(i).setText("  ");
                }

                // Typing the last allowed character sends the follow request without waiting for
                // Done. The LengthFilter from showEditBibNumber keeps s from ever being longer
                // than this length.
                if (s.length() == AppConfig.getMaxBibNumberLength()) {
                    sendFollowBibNumber();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep the bib prefix in the field when the user clears it
                if (AppConfig.getBibPrefix() != null && AppConfig.getBibPrefix().length() > 0 && s.length() == 0) {
                    // Calling setText here re-enters the watcher, but the text is then the
                    // non-empty prefix, so this branch does not run again.
                    mEtBibNumber.setText(AppConfig.getBibPrefix());
                    mEtBibNumber.setSelection(AppConfig.getBibPrefix().length());
                }
            }
        });

        mEtBibNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME Done key also submits, so a bib shorter than the maximum can be sent.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendFollowBibNumber();
                    handled = true;
                }
                return handled;
            }

        });

        mBtCheer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibilityShareBlock(View.VISIBLE);

            }
        });

        // Replaces the receiver built in setupView and onAttach; every intent sent after this
        // point carries this instance, and each one calls back into onReceiveResult.
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);

        mIbDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog type tag makes the answer arrive in onDialogButtonClicked under
                // CONFIRM_DELETE_BIB_NUMBER.
                showTwoButtonAlertDialog(null, "Do you want to delete your bib number?", getActivity().getResources()
                        .getString(R.string.s0_11), getActivity().getResources().getString(R.string.s2_25),
                        Utility.DIALOG_TYPE.CONFIRM_DELETE_BIB_NUMBER);
            }
        });

        mToggleButtonShowHideHowThisWorksContent
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked hides the explanation. Unchecked shows it, and the scroll is
                        // posted so it runs after layout has measured the newly visible text;
                        // scrolling at once would stop short of the new bottom.
                        if (isChecked) {
                            mTextViewHowThisWorksContent.setVisibility(View.GONE);
                        } else {
                            mTextViewHowThisWorksContent.setVisibility(View.VISIBLE);
                            mScrollViewScreenContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    mScrollViewScreenContent.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    }
                });

        mRelativeLayoutBoundArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow area only flips the toggle, so the show and hide logic stays in the
                // toggle's listener.
                mToggleButtonShowHideHowThisWorksContent.setChecked(!mToggleButtonShowHideHowThisWorksContent
                        .isChecked());
            }
        });

        mToggleButtonFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicoLogger.i(LOG_TAG, "onCheckedChanged with isChecked: " + isChecked);
                // Persisted so that scheduleAutoUpdate and showStaticBibNumberAndName read the
                // same setting later, which defaults to on when nothing is stored.
                LocalData.putBoolean("PREFS_IS_FOLLOW_ON", isChecked);
                if (isChecked) {
                    scheduleAutoUpdate();
                } else {
                    cancelAutoUpdate();
                }
            }
        });

        mViewBroadcast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMainControlling.switchContent(getString(R.string.s15_01));
            }
        });

        mViewOverlayDarkBackgroundInsideBibInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibilityShareBlock(View.GONE);
            }
        });

        mBtPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting needs at least one network selected; with neither selected the button
                // just closes the share block. The progress dialog shown here is dismissed by
                // afterShare or afterCannotShare.
                if (mTbTellMyFriendFb.isChecked() || mTbTellMyFriendTw.isChecked()) {
                    mProgressDialog.show();
                    if (mTbTellMyFriendFb.isChecked()) {

                        // The share text comes from mEtShare, which setVisibilityShareBlock
                        // prefilled and the user may have edited; the runner name and number come
                        // from the static labels.
                        UtilsGeneral.shareFacebook(mEtShare.getText().toString(), true, mTvBibName.getText()
                                .toString(), mTvBibNumber.getText().toString(), false,
                                new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public void onSuccess(Sharer.Result result) {
                                        ApplicoLogger.i(LOG_TAG, "onSuccess with result = " + result);
                                        afterShare();
                                    }

                                    @Override
                                    public void onError(FacebookException error) {
                                        ApplicoLogger.e(LOG_TAG, "onError with error = " + error);
                                        showSingleButtonAlertDialog(null, error.toString(),
                                                getString(R.string.s2_25), Utility.DIALOG_TYPE.DO_NOTHING);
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
                        // The Twitter share runs on a plain worker thread, so afterShare has to
                        // hop back to the UI thread itself.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                UtilsGeneral.shareTwitter(mEtShare.getText().toString(), true, mTvBibName.getText()
                                        .toString(), mTvBibNumber.getText().toString(), false);
                                afterShare();
                            }
                        }).start();
                    }
                } else {
                    setVisibilityShareBlock(View.GONE);
                }
            }
        });

        mTbTellMyFriendFb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicoLogger.i(LOG_TAG, "onCheckedChanged with isChecked = " + isChecked);
                if (isChecked) {
                    // Turning the Facebook toggle on asks for a token through callbackManager.
                    // Turning it off asks for nothing.
                    UtilsGeneral.askFacebookPermision(FollowFragment.this, new UtilsGeneral.AskPermissionListener() {
                        @Override
                        public void successGetToken() {
                        }

                        @Override
                        public void failGetToken() {
                            // failGetToken may arrive off the UI thread, so the toggle is reset
                            // through runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTbTellMyFriendFb.setChecked(false);
                                }
                            });
                        }
                    },callbackManager);
                }
            }
        });

        mTbTellMyFriendTw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicoLogger.i(LOG_TAG, "onCheckedChanged mTbTellMyFriendTw with isChecked = " + isChecked);
                if (isChecked) {
                    // Same pattern as Facebook, except that failGetToken resets the toggle
                    // directly on the calling thread.
                    UtilsGeneral.askTwitterPermision(getActivity(), new UtilsGeneral.AskPermissionListener() {
                        @Override
                        public void successGetToken() {}

                        @Override
                        public void failGetToken() {
                            mTbTellMyFriendTw.setChecked(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the entered bib to AsicsService with REQUEST_GET_DETAILS_AND_LINK and hides the
     * keyboard. The reply lands in onReceiveResult, which dismisses the progress dialog shown here
     * whether the request succeeds or fails. Called both when the field fills up and on the Done
     * key.
     */
    private void sendFollowBibNumber() {
        mProgressDialog.show();
        Intent intentActionGetRaceActivity = new Intent(getActivity(), AsicsService.class);
        intentActionGetRaceActivity.setAction("com.telvedex.myasics.ACTION_GET_RACE_ACTIVITY");
        intentActionGetRaceActivity.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_DETAILS_AND_LINK);
        intentActionGetRaceActivity.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        // The whole field text is sent, including any bib prefix that showEditBibNumber placed in
        // it.
        intentActionGetRaceActivity.putExtra("EXTRA_BIB_NUMBER", mEtBibNumber.getText().toString());
        getActivity().startService(intentActionGetRaceActivity);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtBibNumber.getWindowToken(), 0);
    }

    /**
     * Reached from the Facebook success callback or the Twitter worker thread, so all view and
     * dialog work goes through runOnUiThread.
     */
    private void afterShare() {
        ApplicoLogger.i(LOG_TAG, "afterShare");
        FlurryAgent.logEvent("Follower shared their bib");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setVisibilityShareBlock(View.GONE);
                mProgressDialog.dismiss();
                showSingleButtonAlertDialog("", getString(R.string.s15_27), getString(R.string.s2_25),
                        Utility.DIALOG_TYPE.DO_NOTHING);
            }
        });
    }

    /**
     * Used for a Facebook error or cancel: it closes the panel and the progress dialog without the
     * success message.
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
     * Shows or hides the whole share panel and both dark overlays together. When shown, the text
     * is prefilled first, so an earlier edit by the user is overwritten on each opening.
     */
    private void setVisibilityShareBlock(int visibility) {
        ApplicoLogger.i(LOG_TAG, "setVisibilityShareBlock with visibility = " + visibility);

        if (visibility == View.VISIBLE) {
            SimpleDateFormat sdfTwitterLabel = new SimpleDateFormat("MM/dd");
            String twitterTime = sdfTwitterLabel.format(UtilsGeneral.getRaceDay());
            String twitterTagName = LocalData
                    .getString("PREFS_TWITTER_STRING_QUERY", "");
            String twitterPreFillContent = getString(R.string.s15_35);
            // The s15_35 format gets five arguments in this order: runner name, Twitter tag, race
            // day as MM/dd, bib number and app download URL. The tag falls back to an empty string
            // and the URL to null.
            mEtShare.setText(String.format(twitterPreFillContent, mTvBibName.getText().toString(), twitterTagName,
                    twitterTime, mTvBibNumber.getText().toString(),
                    LocalData.getString("PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS", null)));
        }

        mLlTellMyFriendFollowFb.setVisibility(View.GONE);
        mEtShare.setVisibility(visibility);
        mTvTellMyFriendsOn.setVisibility(visibility);
        mBtPost.setVisibility(visibility);

        mTbTellMyFriendFb.setVisibility(visibility);
        mLlTellMyFriendFollowFb.setVisibility(visibility);

        mTbTellMyFriendTw.setVisibility(visibility);
        mLlTellMyFriendFollowTw.setVisibility(visibility);

        mViewOverlayDarkBackgroundInsideBibInfo.setVisibility(visibility);
        mViewOverlayDarkBackgroundTabBar.setVisibility(visibility);

    }

    private void showBroadcastStatus(int visibility) {
        mRelativeLayoutStatus.setVisibility(visibility);
    }

    /**
     * Resets to the entry state: the field and the first digit box hold the prefix if one exists,
     * the static labels, activities and delete button are hidden, and the share block is closed.
     */
    private void showEditBibNumber() {
        ApplicoLogger.i(LOG_TAG, "showEditBibNumber");
        if (AppConfig.getBibPrefix() != null) {
            // This setText fires the text watcher, which redraws the digit boxes for the prefix.
            mEtBibNumber.setText(AppConfig.getBibPrefix());
            mEtBibNumber.setSelection(AppConfig.getBibPrefix().length());
            mTvBibNumbers.get(0).setText(AppConfig.getBibPrefix());
        } else {
            mEtBibNumber.setText("");
        }

        // The maximum length counts the prefix. For example, with max 5 and a one-character prefix
        // the user can type four more characters, and the fifth character overall triggers
        // sendFollowBibNumber.
        mEtBibNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(AppConfig.getMaxBibNumberLength()) });

        mEtBibNumber.setVisibility(View.VISIBLE);
        mViewEditBibDigits.setVisibility(View.VISIBLE);
        mTvBibName.setVisibility(View.INVISIBLE);
        mTvBibNumber.setVisibility(View.INVISIBLE);
        mViewHowThisWork.setVisibility(View.VISIBLE);
        setVisibilityForRunnerRaceActivitiesTree(View.GONE);

        mIbDelete.setVisibility(View.GONE);

        mRelativeLayoutActivities.setVisibility(View.GONE);

        setVisibilityShareBlock(View.GONE);
    }

    /**
     * Builds the followed-runner view from LocalData only, so it works both at startup and right
     * after a successful follow, when onReceiveResult has just written the name and number.
     */
    private void showStaticBibNumberAndName() {
        ApplicoLogger.i(LOG_TAG, "showStaticBibNumberAndName");
        String runnerName = LocalData.getString("PREFS_FOLLOWER_BIB_NAME", null);
        mTvBibName.setText(runnerName);
        mTvBibNumber.setText(LocalData.getString("PREFS_FOLLOWER_BIB_NUMBER", null));
        mEtBibNumber.setVisibility(View.GONE);
        mViewEditBibDigits.setVisibility(View.GONE);
        mTvBibName.setVisibility(View.VISIBLE);
        mTvBibNumber.setVisibility(View.VISIBLE);
        mBtCheer.setVisibility(View.VISIBLE);
        String cheerForText = String.format(getString(R.string.s15_32), runnerName);
        mBtCheer.setText(cheerForText);
        mRelativeLayoutStatus.setVisibility(View.VISIBLE);
        mViewHowThisWork.setVisibility(View.GONE);

        mIbDelete.setVisibility(View.VISIBLE);
        mRelativeLayoutActivities.setVisibility(View.VISIBLE);

        // Draws the last cached activity reply at once, so the list is not empty until the next
        // poll; with no cache it shows the default race-day view.
        String dataRaceActivities = LocalData.getString(
                "PREFS_FOLLOWER_DATA_RACE_ACTIVITIES", null);
        if (dataRaceActivities != null) {
            fillJsonToRaceActivitiesTree(dataRaceActivities);
        } else {
            mViewDefaultStartRaceOnDate.setVisibility(View.VISIBLE);
            setVisibilityForRunnerRaceActivitiesTree(View.GONE);
        }

        // setChecked fires the follow listener only when the state changes, which then persists
        // the value and schedules or cancels polling.
        mToggleButtonFollow.setChecked(LocalData.getBoolean("PREFS_IS_FOLLOW_ON", true));
    }

    private void setupView() {
        mViewEditBibDigits = (LinearLayout) mMainView.findViewById(R.id.linearLayoutEditBibNumber);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflates one digit box per allowed bib character and keeps its TextView in mTvBibNumbers
        // in position order.
        for (int i = 0; i < AppConfig.getMaxBibNumberLength(); i++) {
            View view = layoutInflater.inflate(R.layout.bib_number_edit_text_view, null);
            mViewEditBibDigits.addView(view);
            mTvBibNumbers.add((TextView) view.findViewById(R.id.textViewBibDigit));
        }

        mEtBibNumber = (EditText) mMainView.findViewById(R.id.editTextInputBibNumber);
        mBtCheer = (Button) mMainView.findViewById(R.id.buttonCheer);
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);
        mTvBibName = (TextView) mMainView.findViewById(R.id.textViewBibName);
        mTvBibNumber = (TextView) mMainView.findViewById(R.id.textViewBibNumber);
        mIbDelete = (ImageButton) mMainView.findViewById(R.id.imageButtonXDelete);

        mToggleButtonShowHideHowThisWorksContent = (ToggleButton) mMainView
                .findViewById(R.id.toggleButtonShowHideHowThisWorksContent);
        mTextViewHowThisWorksContent = (TextView) mMainView.findViewById(R.id.textViewHowThisWorksContent);
        mScrollViewScreenContent = (ScrollView) mMainView.findViewById(R.id.scrollViewScreenContent);
        mRelativeLayoutBoundArrow = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutBoundArrow);

        mToggleButtonFollow = (ToggleButton) mMainView.findViewById(R.id.toggleButtonFollow);

        mRelativeLayoutStatus = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutStatus);
        mViewBroadcast = mMainView.findViewById(R.id.viewBroadcast);

        mLlRaceActivities = (LinearLayout) mMainView.findViewById(R.id.linearLayoutRaceActivities);
        mViewHowThisWork = mMainView.findViewById(R.id.viewHowThisWork);
        mTvCurrentRunnerLocation = (TextView) mMainView.findViewById(R.id.textViewCurrentRunnerLocation);

        mViewDefaultStartRaceOnDate = mMainView.findViewById(R.id.viewStartRaceOnDate);

        ((TextView) mViewDefaultStartRaceOnDate.findViewById(R.id.textViewRaceDate)).setText(new SimpleDateFormat(
                "dd.MM.yyyy").format(UtilsGeneral.getRaceDay()));

        ((TextView) mViewDefaultStartRaceOnDate.findViewById(R.id.textViewGeofence)).setText(UtilsGeneral
                .getFirstDistance());

        mTvBelowActivities = (TextView) mMainView.findViewById(R.id.textViewBelowActivities);

        mRelativeLayoutActivities = (RelativeLayout) mMainView.findViewById(R.id.relativeLayoutActivities);

        mEtShare = (EditText) mMainView.findViewById(R.id.editTextShare);
        mTvTellMyFriendsOn = (TextView) mMainView.findViewById(R.id.textViewTellMyFriendOn);
        mBtPost = (Button) mMainView.findViewById(R.id.buttonPost);

        mTbTellMyFriendFb = (ToggleButton) mMainView.findViewById(R.id.toggleButtonTellMyFriendFb);
        mTbTellMyFriendTw = (ToggleButton) mMainView.findViewById(R.id.toggleButtonTellMyFriendTw);

        mViewOverlayDarkBackgroundInsideBibInfo = mMainView
                .findViewById(R.id.viewOverlayDarkBackgroundInsideBibInfo);
        mViewOverlayDarkBackgroundTabBar = mMainView.findViewById(R.id.viewOverlayDarkBackgroundTabBar);

        mLlTellMyFriendFollowFb = mMainView.findViewById(R.id.linearLayoutTellMyFriendFollowFb);
        mLlTellMyFriendFollowTw = mMainView.findViewById(R.id.linearLayoutTellMyFriendFollowTw);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        // Polling stops while the fragment is not visible, so no service requests are made in the
        // background.
        cancelAutoUpdate();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts polling with an immediate first fetch, provided that scheduleAutoUpdate's
        // checks pass.
        scheduleAutoUpdate();

    }

    /**
     * cancel stops every task scheduled on the timer and purge drops them from its queue. Clearing
     * mTimer also makes onReceiveResult stop drawing activity replies. The location label is
     * hidden only if polling was running.
     */
    private void cancelAutoUpdate() {
        ApplicoLogger.i(LOG_TAG, "cancelAutoUpdate");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;

            mTvCurrentRunnerLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        ApplicoLogger.i(LOG_TAG, "onAttach");
        super.onAttach(activity);
        // getActivity() is already set after super.onAttach. The handler on the main looper makes
        // service replies arrive on the UI thread.
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);

        // Not cancelable by back press or outside touch, so it stays up until the code dismisses
        // it.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Routes each service reply by outcome and then by request code. The progress dialog is
     * dismissed after every reply, including timer replies that never showed it, where the dismiss
     * has no effect.
     */
    @Override
    public void onReceiveResult(int requestCode, Bundle resultData) {
        String responseString = null;

        int errorResponse = resultData.getInt("EXTRA_ERROR_RESPONSE");
        String error_desc = resultData.getString("EXTRA_ERROR_MESSAGE");

        ApplicoLogger.i(
                LOG_TAG,
                String.format(
                        "onReceiveResult with resultCode = %d errorResponse = %s error_desc = %s resultData = %s ",
                        requestCode, errorResponse, error_desc, resultData));
        // errorResponse: 1 = success, 2 = network error, 3 = server error
        // requestCode: 18 = follow a bib number, 19 = race activities update
        switch (errorResponse) {

        case ConstantsApp.SERVICE_ERROR_CODE_IOEXCEPTION: {
            showSingleButtonAlertDialog(getString(R.string.s0_70),
                    error_desc == null ? "Please check your network." : error_desc, getString(R.string.s8_29),
                    Utility.DIALOG_TYPE.DO_NOTHING);
            // Clearing the field fires afterTextChanged, which restores the bib prefix so the user
            // can retry.
            mEtBibNumber.setText("");
            break;
        }
        case ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION: {
            switch (requestCode) {
            case ConstantsApp.REQUEST_GET_DETAILS_AND_LINK:
                // For a failed follow request, the generic busy message is used only when the
                // service sent no description; any description is replaced by the s15_40 string.
                if (error_desc == null) {
                    showSingleButtonAlertDialog(null, "We\u2019re experiencing a heavy number of requests at the moment, please try again later.", getString(R.string.s2_25),
                            Utility.DIALOG_TYPE.DO_NOTHING);
                } else {
                    showSingleButtonAlertDialog(null, getString(R.string.s15_40), getString(R.string.s2_25),
                            Utility.DIALOG_TYPE.DO_NOTHING);
                }
                
                mEtBibNumber.setText("");
                break;
            case ConstantsApp.REQUEST_GET_RACE_ACTIVITY:
                // A failed poll only changes the location label; the last drawn list stays in
                // place.
                mTvCurrentRunnerLocation.setText(getString(R.string.s15_40));
                break;
            default:
                break;
            }
            break;
        }
        case ConstantsApp.SERVICE_ERROR_CODE_SUCCESS: {
            responseString = resultData.getString("EXTRA_RESPONSE_STRING");
            ApplicoLogger.d(LOG_TAG, "responseString = " + responseString);
            switch (requestCode) {
            case ConstantsApp.REQUEST_GET_DETAILS_AND_LINK: {
                try {
                    // Expects the reply to hold a "race" object with "nickname" and "bib". If
                    // parsing fails, the error is logged and the screen still switches below,
                    // reading whatever is stored in LocalData.
                    JSONObject jsonObjectRace = new JSONObject(responseString).getJSONObject("race");
                    LocalData.putString("PREFS_FOLLOWER_BIB_NAME",
                            jsonObjectRace.getString("nickname"));
                    LocalData.putString("PREFS_FOLLOWER_BIB_NUMBER",
                            jsonObjectRace.getString("bib"));

                } catch (JSONException e) {
                    ApplicoLogger.e(LOG_TAG, e);
                }
                mEtBibNumber.setVisibility(View.GONE);
                mViewEditBibDigits.setVisibility(View.GONE);
                // Shows the status row, then builds the static view and starts polling for the new
                // runner.
                showBroadcastStatus(View.VISIBLE);
                showStaticBibNumberAndName();

                scheduleAutoUpdate();

                FlurryAgent.logEvent("Follower added bib");
                break;

            }
            case ConstantsApp.REQUEST_GET_RACE_ACTIVITY:
                // The reply is always cached for showStaticBibNumberAndName, but it is drawn only
                // while polling is active, so a reply that arrives after cancelAutoUpdate does not
                // redraw the list.
                LocalData.putString("PREFS_FOLLOWER_DATA_RACE_ACTIVITIES", responseString);
                if (mTimer != null) {
                    fillJsonToRaceActivitiesTree(responseString);
                }
                break;

            default:

            }
            break;
        }
        }

        mProgressDialog.dismiss();

    }

    /**
     * Starts polling only when a runner is stored and the follow setting is on; otherwise it only
     * logs. An existing timer is reused rather than replaced.
     */
    private void scheduleAutoUpdate() {
        ApplicoLogger.i(LOG_TAG, "scheduleAutoUpdate");

        if (LocalData.getString("PREFS_FOLLOWER_BIB_NAME", null) == null) {
            ApplicoLogger.d(LOG_TAG, "don't need to scheduleAutoUpdate because don't following any one");
        } else {

            boolean isFollowOn = LocalData.getBoolean("PREFS_IS_FOLLOW_ON", true);
            if (!isFollowOn) {
                ApplicoLogger.d(LOG_TAG, "!isFollowOn");
            } else {
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                // Zero delay means the first request goes out at once, then again every
                // AUTO_UPDATE_TIME_VALUE ms at a fixed rate.
                mTimer.scheduleAtFixedRate(new AutoUpdateTask(), 0, AUTO_UPDATE_TIME_VALUE);
                mTvCurrentRunnerLocation.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs on the Timer's own thread each period and sends a REQUEST_GET_RACE_ACTIVITY intent.
     * That request code sends the reply to the activity branch of onReceiveResult instead of the
     * follow branch.
     */
    private class AutoUpdateTask extends TimerTask {
        @Override
        public void run() {
            ApplicoLogger.i(LOG_TAG, "AutoUpdateTask - run");
            Intent intentActionGetRaceActivity = new Intent(getActivity(), AsicsService.class);
            intentActionGetRaceActivity.setAction("com.telvedex.myasics.ACTION_GET_RACE_ACTIVITY");
            intentActionGetRaceActivity.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_RACE_ACTIVITY);

            // Uses the bib shown in the static label, which showStaticBibNumberAndName filled from
            // the stored bib number, not the edit field.
            intentActionGetRaceActivity.putExtra("EXTRA_BIB_NUMBER", mTvBibNumber.getText().toString());
            intentActionGetRaceActivity.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
            getActivity().startService(intentActionGetRaceActivity);
        }
    }

    /**
     * Parses the race_activities array inside the reply's race object into RaceActivity rows and
     * rebuilds the list. If the array is missing or empty, the default race-day view is shown
     * instead.
     */
    private void fillJsonToRaceActivitiesTree(String responseString) {
        ApplicoLogger.i(LOG_TAG, "fillJsonToRaceActivitiesTree with responseString = " + responseString);
        try {
            // The list is cleared first, so each poll replaces the rows instead of adding to them.
            mLlRaceActivities.removeAllViews();
            JSONObject jsonObject = new JSONObject(responseString);
            String dataRaceActivities = jsonObject.optJSONObject("race").optString("race_activities");

            ApplicoLogger.d(LOG_TAG, "dataRaceActivities = " + dataRaceActivities);
            Gson gson = new Gson();
            Type listType = new TypeToken<List<RaceActivity>>() {
            }.getType();
            // race_activities is read as a string and then parsed a second time by Gson into a
            // typed list; the TypeToken keeps the List<RaceActivity> element type at runtime.
            List<RaceActivity> raceActivities = gson.fromJson(dataRaceActivities, listType);

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            if (raceActivities != null && raceActivities.size() > 0) {
                mTvCurrentRunnerLocation.setText(getText(R.string.s15_51));
                mViewDefaultStartRaceOnDate.setVisibility(View.GONE);
                setVisibilityForRunnerRaceActivitiesTree(View.VISIBLE);
                for (int indexRaceActivity = 0; indexRaceActivity < raceActivities.size(); indexRaceActivity++) {
                    RaceActivity raceActivity = raceActivities.get(indexRaceActivity);

                    View viewRaceActivityItem = layoutInflater.inflate(R.layout.adapter_race_activity_item, null);
                    TextView tvGeoFence = (TextView) viewRaceActivityItem.findViewById(R.id.textViewGeofence);
                    TextView tvAvgPace = (TextView) viewRaceActivityItem.findViewById(R.id.textViewAvgPace);
                    TextView tvTimeElapse = (TextView) viewRaceActivityItem.findViewById(R.id.textViewTimeElapse);

                    // The last element gets the dotted connector. Rows are inserted at the top, so
                    // this is the topmost row on screen.
                    if (indexRaceActivity == raceActivities.size() - 1) {
                        viewRaceActivityItem.findViewById(R.id.viewLineDotted).setVisibility(View.VISIBLE);
                        viewRaceActivityItem.findViewById(R.id.viewLineDottedSpace).setVisibility(View.VISIBLE);

                    }

                    tvGeoFence.setText(raceActivity.getGeofence());

                    // Pace and elapsed time arrive as strings and are parsed to numbers here
                    // before formatting; a value that is not numeric throws at this point.
                    tvAvgPace.setText(UtilsGeneral.getAvgPacePrettyString(Float.parseFloat(raceActivity
                            .getAvg_pace_in_seconds_per_km())));
                    tvTimeElapse.setText(UtilsGeneral.getTimeElapseAbleRead(Long.parseLong(raceActivity
                            .getTime_elapsed_in_seconds())));

                    // The start row is matched without regard to case. It replaces the geofence
                    // and elapsed-time text with a "Start at" label and a start time, and swaps
                    // the icon.
                    if (raceActivity.getGeofence().toLowerCase().equalsIgnoreCase("start")) {
                        viewRaceActivityItem.findViewById(R.id.viewLineBelow).setVisibility(View.INVISIBLE);

                        tvTimeElapse.setVisibility(View.INVISIBLE);
                        TextView tvFixedLable = (TextView) viewRaceActivityItem.findViewById(R.id.textViewFixedLabel);
                        ImageView imOval = (ImageView) viewRaceActivityItem.findViewById(R.id.imageViewOval);
                        tvFixedLable.setText("Start at ");
                        imOval.setImageDrawable(getActivity().getResources().getDrawable(
                                R.drawable.icon_start_activity));

                        tvGeoFence.setText("");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                        // Setting timezone UTC - as you got "Z" which refers to UTC
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            // The timestamp is parsed as UTC, but Calendar.getInstance() uses the
                            // device time zone, so the time shown is local. For example, 13:05 UTC
                            // on a device at UTC-5 shows as 8:05.
                            Date convertedDate = dateFormat.parse(raceActivity.getTimestamp());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(convertedDate);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int min = calendar.get(Calendar.MINUTE);

                            // Minutes are zero-padded, so a start at 9:05 shows as "9:05".
                            String timeStartAt = hour + ":" + String.format("%02d", min);
                            tvAvgPace.setText(timeStartAt);
                        } catch (ParseException e) {
                            ApplicoLogger.e(LOG_TAG, e);
                        }

                        // Set layout
                        android.view.ViewGroup.LayoutParams layoutParams = imOval.getLayoutParams();
                        Resources r = getResources();
                        // Converts 32 dp to pixels for the start icon. At a display density of 2.0
                        // this gives 64 px, which is used for both width and height.
                        int px = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, r.getDisplayMetrics());
                        ApplicoLogger.d(LOG_TAG,
                                String.format("r.getDisplayMetrics() = %s px = %d", r.getDisplayMetrics(), px));
                        layoutParams.width = px;
                        layoutParams.height = px;

                    }

                    // Marks the row whose index is one less than the stored tracking point count
                    // as the finish. For example, with 5 points, row 4 gets "Finish Time: "; with
                    // the default -1 the target index is -2, so no row matches.
                    int runnerTrackingPointSize = LocalData.getInt(
                            "PREFS_RUNNER_TRACKING_POINTS_SIZE", -1);
                    if (indexRaceActivity == runnerTrackingPointSize - 1) {
                        tvTimeElapse.setText("Finish Time: " + tvTimeElapse.getText());
                    }

                    // Inserting at index 0 reverses the order, so the latest activity from the
                    // reply appears at the top.
                    mLlRaceActivities.addView(viewRaceActivityItem, 0);
                }
            } else {
                // With no activities yet, the race-day placeholder is shown; its pace text is
                // switched from km to miles when the user does not use km.
                mViewDefaultStartRaceOnDate.setVisibility(View.VISIBLE);
                setVisibilityForRunnerRaceActivitiesTree(View.GONE);

                TextView tvAvgPace = (TextView) mViewDefaultStartRaceOnDate.findViewById(R.id.textViewAvgPace);
                if (!UtilsGeneral.isUsingKmUnit()) {
                    tvAvgPace.setText(Utility.replaceKmToMi(tvAvgPace.getText().toString()));
                }
            }

        } catch (JSONException e) {
            ApplicoLogger.e(LOG_TAG, e);
        }
    }

    /**
     * The list, the current-location label and the caption below always share one visibility.
     */
    private void setVisibilityForRunnerRaceActivitiesTree(int visibility) {
        ApplicoLogger
                .i(LOG_TAG, "setVisibilityForRunnerRaceActivitiesTree with visibility = " + visibility);

        mLlRaceActivities.setVisibility(visibility);
        mTvCurrentRunnerLocation.setVisibility(visibility);
        mTvBelowActivities.setVisibility(visibility);
    }

    /**
     * Handles the delete confirmation; any button other than negative counts as confirming.
     */
    @Override
    public void onDialogButtonClicked(int whichButton, Utility.DIALOG_TYPE dialogType) {
        ApplicoLogger.i(LOG_TAG,
                String.format("onDialogButtonClicked with whichButton = %d dialogType = %s", whichButton, dialogType));

        if (dialogType == Utility.DIALOG_TYPE.CONFIRM_DELETE_BIB_NUMBER) {
            switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                // do nothing
                break;

            default: {
                mProgressDialog.show();
                // Polling stops before the follow data is cleared. showEditBibNumber then resets
                // the field and hides the activities, and the status row, cheer button and
                // race-day view are hidden as well.
                cancelAutoUpdate();
                UtilsGeneral.removePrefFollowFunction();
                showEditBibNumber();
                showBroadcastStatus(View.GONE);

                mBtCheer.setVisibility(View.GONE);
                mViewDefaultStartRaceOnDate.setVisibility(View.GONE);
                mProgressDialog.dismiss();
                break;
            }
            }
        }

    }
}
