/*
 * Serves as the common base for the app's screens: it ties each fragment to its hosting activity's
 * support fragment manager and sliding menu, reports a screen view to Localytics between onResume
 * and onPause, and shows dialogs one at a time. onAttach must succeed in casting the activity,
 * because every dialog method goes through mFragmentManager and does nothing beyond, at most, a
 * log line when it is null. Each show method first removes whatever fragment holds the shared
 * DIALOG_TAG, then adds the new dialog under that tag. All show methods except
 * showResetPasswordDialog register this fragment as the dialog's DialogListener, so subclasses
 * receive clicks by overriding the empty callbacks here. Layouts that include the side-menu,
 * open/close or lock-off-screen views get their menu toggling wired in onViewCreated.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.dialog.ChooseFaceBookOrTweetDialogFragment;
import com.telvedex.myasics.dialog.DialogListener;
import com.telvedex.myasics.dialog.FullHalfDialogFragment;
import com.telvedex.myasics.dialog.LogARunDialogFragment;
import com.telvedex.myasics.dialog.ResetPasswordDialogFragment;
import com.telvedex.myasics.dialog.ShareFaceBookOrTweetOrMailDialogFragment;
import com.telvedex.myasics.dialog.SingleButtonAlertDialogFragment;
import com.telvedex.myasics.dialog.ThreeButtonAlertDialogFragment;
import com.telvedex.myasics.dialog.TimePickerDialogFragment;
import com.telvedex.myasics.dialog.TwoButtonAlertDialogFragment;
import com.telvedex.myasics.dialog.TwoButtonAlertDialogFragmentEditText;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utility;
import com.localytics.android.LocalyticsSession;

/**
 * Implements DialogListener with empty bodies so that a subclass overrides only the callbacks of
 * the dialogs it actually shows.
 */
public class BaseFragment extends Fragment implements DialogListener {

    /**
     * Static, so one value is shared by every subclass; each onCreate overwrites it with the
     * simple name of the class being created, and onAttach runs before that assignment, so its log
     * lines use the previous value, or null for the first fragment.
     */
    protected static String LOG_TAG;
    /**
     * Every dialog is added under this single tag, which is what lets removePreviousDialog find
     * and remove whichever dialog is showing before a new one is added.
     */
    private static final String DIALOG_TAG = "DIALOG_TAG";
    /**
     * Left null here; when a subclass sets it, the menu buttons also hide the soft keyboard, and
     * closeKeyboard needs it non-null for its window token.
     */
    protected AutoCompleteTextView mAutoCompleteTextView;
    /**
     * Each dialog method overwrites this with a fresh transaction, because a committed transaction
     * cannot be committed again.
     */
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;
    /**
     * Set in onAttach; stays null if the activity is not a FragmentActivity.
     */
    protected FragmentActivity mParentActivity;
    private LocalyticsSession mLocalyticsSession;
    /**
     * Subclasses set this before onResume; while it is null no Localytics session is opened,
     * tagged, closed or uploaded.
     */
    protected String mAnalyticsTag = null;
    /**
     * Public and filled in onCreate from the hosting activity when still null; onResume and the
     * menu click handlers call through it without a null check.
     */
    public MainControlling mMainControlling;

    /**
     * Overlay found by id lock_off_screen in onViewCreated; null when the layout has no such view.
     */
    public RelativeLayout mLockscreen;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast only logs, leaving mParentActivity and therefore mFragmentManager
            // null, so every dialog method later does nothing.
            mParentActivity = (FragmentActivity) activity;
        } catch (ClassCastException e) {
            ApplicoLogger.e(LOG_TAG,
                    "Parent activity must extend FragmentActivity");
        }

        if (mParentActivity != null) {
            // Cached here because attach precedes create, and every dialog method depends on it.
            mFragmentManager = mParentActivity.getSupportFragmentManager();
        } else {
            ApplicoLogger.e(LOG_TAG, "Parent activity is NULL");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the first log call so that the line below carries this class's name.
        LOG_TAG = getClass().getSimpleName();
        ApplicoLogger.i(LOG_TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // mParentActivity is already set at this point because onAttach runs before onCreate; the
        // API key comes from string resources.
        mLocalyticsSession = new LocalyticsSession(mParentActivity,
                getResources().getString(R.string.localytics_api_key));

        // The cast assumes the hosting activity is a MainControlling; any other activity type
        // throws ClassCastException here instead of being logged as in onAttach.
        if (mMainControlling == null) {
            mMainControlling = (MainControlling) getActivity();
            ApplicoLogger.e(LOG_TAG, "mMainControlling null in baseFragment");
        }

    }

    @Override
    public void onResume() {
        ApplicoLogger.i(LOG_TAG, "onResume");

        super.onResume();

        // Toggles the sliding menu shut if it was left open when this screen came back, so a
        // resumed screen starts with its content showing.
        if (isAdded() && mMainControlling.getSlidingMenu().isMenuShowing()) {
            mMainControlling.getSlidingMenu().toggle();
        }

        // Opens and tags only with a subclass-supplied tag; onPause closes and uploads under the
        // same condition, so sessions are opened and closed in pairs.
        if (mAnalyticsTag != null) {
            ApplicoLogger.d(LOG_TAG, "Localytics Tag = " + mAnalyticsTag);
            mLocalyticsSession.open();
            mLocalyticsSession.tagScreen(mAnalyticsTag);
        } else {
            ApplicoLogger.w(LOG_TAG, "Localytics Tag is NULL");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup below is optional: a listener is attached only when the inflated layout
        // contains that view.
        mLockscreen = (RelativeLayout) view.findViewById(R.id.lock_off_screen);
        if (mLockscreen != null) {
            mLockscreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the visible overlay toggles the menu that the buttons below opened,
                    // then hides the overlay so touches reach the content again.
                    if (v.getVisibility() == View.VISIBLE) {
                        mMainControlling.getSlidingMenu().toggle();
                    }

                    v.setVisibility(View.GONE);
                }
            });
        }

        Button btn = (Button) view.findViewById(R.id.btn_sidemenu);
        if (btn != null) {

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the menu and shows the overlay, so a later tap on the content area
                    // goes to the overlay's handler instead of the screen underneath.
                    mMainControlling.getSlidingMenu().toggle();
                    // The overlay is shown only where the layout has lock_off_screen.
                    if (mLockscreen != null)
                        mLockscreen.setVisibility(View.VISIBLE);
                    if (mAutoCompleteTextView != null)
                        closeKeyboard();
                }
            });
        }

        // Looked up as a plain View, so any view type carrying that id gets the handler.
        View btn_open_close = view.findViewById(R.id.open_close);

        if (btn_open_close != null) {
            btn_open_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMainControlling.getSlidingMenu().toggle();
                    // This behaves the same as the side-menu button.
                    if (mLockscreen != null)
                        mLockscreen.setVisibility(View.VISIBLE);
                    if (mAutoCompleteTextView != null)
                        closeKeyboard();

                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Close the Localytics session and upload any pending data
        if (mAnalyticsTag != null) {
            ApplicoLogger.d(LOG_TAG, "Uploading analytics");
            // Runs only for screens that opened a session in onResume.
            mLocalyticsSession.close();
            mLocalyticsSession.upload();
        }
    }

    /**
     * Called first by every show method; it removes the fragment under DIALOG_TAG in its own
     * transaction, and when none is found it still commits an empty transaction.
     */
    public void removePreviousDialog() {
        ApplicoLogger.i(LOG_TAG, "removePreviousDialog");

        if (mFragmentManager != null) {
            try {
                mFragmentTransaction = mFragmentManager.beginTransaction();

                Fragment prev = mFragmentManager.findFragmentByTag(DIALOG_TAG);
                if (prev != null) {
                    ApplicoLogger.d(LOG_TAG,
                            "removePreviousDialog(): Previous dialog fragment found, removing");
                    mFragmentTransaction.remove(prev);
                } else {
                    ApplicoLogger.d(LOG_TAG,
                            "removePreviousDialog(): No previous dialog fragment found");
                }
                // commit() schedules the removal asynchronously, and the manager runs it before
                // the show transaction that follows; if the activity has already saved its state,
                // commit() throws IllegalStateException, and the catch swallows it, leaving the
                // old dialog in place.
                mFragmentTransaction.commit();
            } catch (IllegalStateException e) {
                // Ignored: the transaction can't be committed in the current state
            }
        } else {
            ApplicoLogger
                    .e(LOG_TAG, "removePreviousDialog(): Fragment Manager is NULL");
        }
    }

    /**
     * Each show method except showResetPasswordDialog registers this fragment as the dialog's
     * listener, so button clicks arrive here tagged with the dialogType the dialog was created
     * with.
     */
    @Override
    public void onDialogButtonClicked(int whichButton,
            Utility.DIALOG_TYPE dialogType) {
        // Do nothing here, let subclasses override it if needed
    }

    @Override
    public void onCancel(Utility.DIALOG_TYPE dialogType) {
        // Do nothing here, let subclasses override it if needed
    }

    @Override
    public void onNumberPicked(String number,
            Utility.DIALOG_TYPE dialogType) {
        // Do nothing here, let subclasses override it if needed
    }

    @Override
    public void onLogRestRadioClicked(Utility.DIALOG_LOG_REST_TYPE restType) {
        // Do nothing here, let subclasses override it if needed
    }

    @Override
    public void onPlanCancellationReasonPicked(String reasonJsonValue,
            String reasonPrettyString) {
        // Do nothing here, let subclasses override it if needed
    }

    @Override
    public void onLogRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE runType) {
        // Do nothing here, let subclasses override it if needed
    }

    @Override
    public void onEditRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE runType) {
        // Do nothing here, let subclasses override it if needed
    }

    /**
     * Takes literal strings; the int overload below resolves resource ids and otherwise does the
     * same.
     */
    public void showTwoButtonAlertDialog(String title, String message,
            String negativeButtonText, String positiveButtonText,
            Utility.DIALOG_TYPE dialogType) {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // Argument order changes here: this method takes the negative text before the positive
            // one, but newInstance receives positive then negative.
            TwoButtonAlertDialogFragment newFragment = TwoButtonAlertDialogFragment
                    .newInstance(title, message, positiveButtonText,
                            negativeButtonText, dialogType);
            // The listener is set just after show(), which is still before any click can arrive
            // because show() commits asynchronously.
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showTwoButtonAlertDialog(): Fragment Manager is NULL");
        }
    }
    
    /**
     * The three button texts are passed to newInstance in the order they arrive, with no swap.
     */
    public void showThreeButtonAlertDialog(String title, String message,
    			String positiveButtonText_1,
    			String positiveButtonText_2,String positiveButtonText_3,
    				Utility.DIALOG_TYPE dialogType) {
    	removePreviousDialog();
    
    	if (mFragmentManager != null) {
    		mFragmentTransaction = mFragmentManager.beginTransaction();
    		ThreeButtonAlertDialogFragment newFragment = ThreeButtonAlertDialogFragment.newInstance(
    				title, message, positiveButtonText_1,positiveButtonText_2,positiveButtonText_3, dialogType);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
    	} else {
            ApplicoLogger.e(LOG_TAG,
    				"showTwoButtonAlertDialog(): Fragment Manager is NULL");
    	}
    }

    /**
     * Resource-id overload: each id is resolved with getString, which needs the fragment to be
     * attached.
     */
    public void showTwoButtonAlertDialog(int titleId, int messageId,
            int negativeButtonTextId, int positiveButtonTextId,
            Utility.DIALOG_TYPE dialogType) {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // Same positive-before-negative swap as the string overload.
            TwoButtonAlertDialogFragment newFragment = TwoButtonAlertDialogFragment
                    .newInstance(getString(titleId), getString(messageId),
                            getString(positiveButtonTextId),
                            getString(negativeButtonTextId), dialogType);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showTwoButtonAlertDialog(): Fragment Manager is NULL");
        }
    }

    /**
     * Requires mAutoCompleteTextView to be non-null and the fragment to be attached, since it
     * reads the field's window token and the activity's system service; the 0 flag requests no
     * extra hide options.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(mParentActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
    }

    /**
     * message is passed through as literal text, unlike the title and button ids, which are
     * resolved from resources.
     */
    public void showTwoButtonContentToShare(int titleId,
            String message, int negativeButtonTextId,
            int positiveButtonTextId, Utility.DIALOG_TYPE dialogType) {

        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();

            // Title and button ids are resolved here; as in the other dialogs, the positive text
            // goes before the negative.
            TwoButtonAlertDialogFragmentEditText newFragment = TwoButtonAlertDialogFragmentEditText
                    .newInstance(getString(titleId), message,
                            getString(positiveButtonTextId),
                            getString(negativeButtonTextId), dialogType);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showTwoButtonAlertDialog(): Fragment Manager is NULL");
        }

    }

    /**
     * Picks the dialog class from dialogType: SHOW_SOCIAL_EMAIL_TOCHOOSE gets the first class
     * below and every other type gets the second, both with the same arguments and tag.
     */
    public void showChooseSocialNetWorkDialogFragmen(int titleId,
            String message, int negativeButtonTextId,
            int positiveButtonTextId, Utility.DIALOG_TYPE dialogType) {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            if (dialogType == Utility.DIALOG_TYPE.SHOW_SOCIAL_EMAIL_TOCHOOSE) {
                ShareFaceBookOrTweetOrMailDialogFragment newFragment = ShareFaceBookOrTweetOrMailDialogFragment
                        .newInstance(getString(titleId), message,
                                getString(positiveButtonTextId),
                                getString(negativeButtonTextId), dialogType);
                newFragment.show(mFragmentTransaction, DIALOG_TAG);
                newFragment.setOnDialogClickListener(this);

            } else {
                ChooseFaceBookOrTweetDialogFragment newFragment = ChooseFaceBookOrTweetDialogFragment
                        .newInstance(getString(titleId), message,
                                getString(positiveButtonTextId),
                                getString(negativeButtonTextId), dialogType);
                newFragment.show(mFragmentTransaction, DIALOG_TAG);
                newFragment.setOnDialogClickListener(this);

            }

        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showTwoButtonAlertDialog(): Fragment Manager is NULL");
        }
    }

    /**
     * Same steps as showTwoButtonContentToShare but builds a FullHalfDialogFragment; the message
     * is literal text, while the other ids are resolved from resources.
     */
    public void FullHalfDiaglogFragment(int titleId, String message,
            int negativeButtonTextId, int positiveButtonTextId,
            Utility.DIALOG_TYPE dialogType) {

        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            FullHalfDialogFragment newFragment = FullHalfDialogFragment
                    .newInstance(getString(titleId), message,
                            getString(positiveButtonTextId),
                            getString(negativeButtonTextId), dialogType);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showTwoButtonAlertDialog(): Fragment Manager is NULL");
        }
    }

    public void showSingleButtonAlertDialog(String title, String message,
            String positiveButtonText, Utility.DIALOG_TYPE dialogType) {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            SingleButtonAlertDialogFragment newFragment = SingleButtonAlertDialogFragment
                    .newInstance(title, message, positiveButtonText, dialogType);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showSingleButtonAlertDialog(): Fragment Manager is NULL");
        }
    }

    /**
     * Unlike the other show methods, this one catches IllegalStateException and logs it; show()
     * throws it once the activity has saved its state, and getString throws it when the fragment
     * is detached.
     */
    public void showSingleButtonAlertDialog(int titleId, int messageId,
            int positiveButtonTextId, Utility.DIALOG_TYPE dialogType) {
        try {
            removePreviousDialog();

            if (mFragmentManager != null) {
                mFragmentTransaction = mFragmentManager.beginTransaction();
                // Resolves each id once for this debug line and again for newInstance below.
                ApplicoLogger.d(
                        LOG_TAG,
                        String.format(
                                "s1 = %s s2 = %s s3 = %s s4 = %s",
                                getString(titleId),
                                getString(messageId),
                                getString(positiveButtonTextId),
                                dialogType));
                SingleButtonAlertDialogFragment newFragment = SingleButtonAlertDialogFragment
                        .newInstance(getString(titleId), 
                                getString(messageId),
                                getString(positiveButtonTextId), 
                                dialogType);
                newFragment.show(mFragmentTransaction, DIALOG_TAG);
                newFragment.setOnDialogClickListener(this);
            } else {
                ApplicoLogger
                        .e(LOG_TAG,
                                "showSingleButtonAlertDialog(): Fragment Manager is NULL");
            }
        } catch (IllegalStateException ie) {
            ApplicoLogger.e(LOG_TAG, ie);
        }

    }

    /**
     * With no fragment manager this returns without logging, unlike the other show methods.
     */
    public void showLogRunDialog() {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            LogARunDialogFragment newFragment = LogARunDialogFragment
                    .newInstance(Utility.DIALOG_TYPE.LOG_A_RUN);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        }
    }

    /**
     * time is passed to the picker as given, without parsing here.
     */
    public void showTimePickerDialog(Utility.DIALOG_TYPE dialogType, String time) {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            TimePickerDialogFragment newFragment = TimePickerDialogFragment
                    .newInstance(dialogType, time);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
            newFragment.setOnDialogClickListener(this);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showTimePickerDialog(): Fragment Manager is NULL");
        }
    }

    /**
     * The only dialog here without setOnDialogClickListener; it receives mMainControlling, not
     * this fragment, as an argument.
     */
    public void showResetPasswordDialog(String emailAddress) {
        removePreviousDialog();

        if (mFragmentManager != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            DialogFragment newFragment = ResetPasswordDialogFragment
                    .newInstance(emailAddress, mMainControlling);
            newFragment.show(mFragmentTransaction, DIALOG_TAG);
        } else {
            ApplicoLogger
                    .e(LOG_TAG,
                            "showResetPasswordDialog(): Fragment Manager is NULL");
        }
    }

}
