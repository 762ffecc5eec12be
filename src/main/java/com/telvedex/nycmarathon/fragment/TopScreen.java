/*
 * Builds the home screen of tiles. Each tile's click handler asks the shared MainControlling to
 * switch content, marks the same item as chosen in its mFrag and stores the name in
 * strMainContent, so the three stay keyed on one string. A touch listener swaps each tile between
 * its pressed and default icon and text colour. When the view is created, the cover title loses
 * its last line once the race has ended, and one-shot dialogs appear based on flags kept in
 * LocalData. Answers to those dialogs return through onDialogButtonClicked, which navigates or
 * launches another app.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.dialog.ThreeButtonAlertDialogFragment;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.TextViewCustom_BoldCharacter;
import com.telvedex.nycmarathon.util.Utility.DIALOG_TYPE;
import com.telvedex.nycmarathon.util.Utils;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TopScreen extends BaseFragment implements OnClickListener, OnTouchListener {

    // Recovery
    private TextViewCustom_BoldCharacter recoveryText;

    private View mLayoutSlideshow;
    private TextView mTvCoverTitle;

    IncaditorSlideShowAdapter mAdapter;

    /**
     * Set in initImageButtonOnCLick. imageResID compares the touched view against these with
     * equals, so they must be assigned before any touch arrives.
     */
    private LinearLayout lnRace, lnGoalTime, lnPacklist, lnCourse, lnLive, lnTweets, lnRecovery, lnMya;

    /**
     * Set by the one-argument constructor or restored at the start of onCreateView. Every listener
     * and dialog handler below dereferences it.
     */
    private MainControlling mMainControlling;

    /**
     * Implement {@link OnClickListener} interface to do onClick navigate on DrawerNavigation
     */
    private OnClickListener onClickBtnRaceListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {

            ApplicoLogger.v(LOG_TAG, "onClick btnRace");
            // Switching content, marking the drawer item and storing strMainContent all use the
            // same string, s2_01 here. The other tile listeners repeat this three-step pattern
            // with their own string.
            mMainControlling.switchContent(getString(R.string.s2_01));

            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s2_01));
            mMainControlling.strMainContent = getString(R.string.s2_01);
        }
    };

    private OnClickListener onClickBtnGoalTimeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnGoalTime");
            mMainControlling.switchContent(getString(R.string.s4_01));
            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s4_01));
            mMainControlling.strMainContent = getString(R.string.s4_01);

        }
    };

    private OnClickListener onClickBtnCourseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnCourse");
            mMainControlling.switchContent(getString(R.string.s0_03));

            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_03));
            mMainControlling.strMainContent = getString(R.string.s0_03);

        }
    };

    private OnClickListener onClickBtnPackListListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnPackList");

            mMainControlling.switchContent(getString(R.string.s0_04));
            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_04));
            mMainControlling.strMainContent = getString(R.string.s0_04);

        }
    };

    private OnClickListener onClickBtnLiveListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnLive");

            int currentString;

            // Any stored follower bib name selects s0_98. When the key is absent, the null default
            // selects s15_01.
            String bibText = LocalData.getString("PREFS_FOLLOWER_BIB_NAME", null);

            if (bibText != null) {
                currentString = R.string.s0_98;
            } else {
                currentString = R.string.s15_01;
            }

            mMainControlling.switchContent(getString(currentString));
            mMainControlling.mFrag.setItemBeChoice(getString(currentString));
            mMainControlling.strMainContent = getString(currentString);

        }
    };

    private OnClickListener onClickBtnRacedayListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            ApplicoLogger.v(LOG_TAG, "onClick btnRaceday");
            // Attached to the live tile in place of onClickBtnLiveListener when
            // hiddenMenuForNameKey("s15_01") returns true.
            int stringIDName = R.string.s0_43;
            mMainControlling.switchContent(getString(stringIDName));
            mMainControlling.mFrag.setItemBeChoice(getString(stringIDName));
            mMainControlling.strMainContent = getString(stringIDName);
        }
    };

    private OnClickListener onClickBtnTweetListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnTweet");

            mMainControlling.switchContent(getString(R.string.s0_06));
            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_06));
            mMainControlling.strMainContent = getString(R.string.s0_06);

        }
    };

    private OnClickListener onClickBtnPreparationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnPreparation");

            mMainControlling.switchContent(getString(R.string.s0_07));
            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_07));
            mMainControlling.strMainContent = getString(R.string.s0_07);

        }
    };

    private OnClickListener onClickBtnMyAsicsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicoLogger.v(LOG_TAG, "onClick btnMyAsics");

            mMainControlling.switchContent(getString(R.string.s0_39));
            mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_39));
            mMainControlling.strMainContent = getString(R.string.s0_39);

        }
    };

    /**
     * Leaves mMainControlling null; onCreateView obtains it from TrackUtils.restoreMainControlling
     * before anything uses it.
     */
    public TopScreen() {
    }

    public TopScreen(MainControlling mainControlling) {
        mMainControlling = mainControlling;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before initImageButtonOnCLick, the cover title and the recovery text, because
        // all of them reach through mMainControlling.
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.top_layout, container, false);

        // Finds the tile layouts into the fields and attaches click and touch listeners to them.
        initImageButtonOnCLick(rootView);

        // init slide show
        mAdapter = new IncaditorSlideShowAdapter(getChildFragmentManager(), mMainControlling);

        mLayoutSlideshow = rootView.findViewById(R.id.layoutSlideshow);
        // The slideshow area navigates to s0_46 with the same switch, choose and store steps as
        // the tiles.
        mLayoutSlideshow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainControlling.switchContent(getString(R.string.s0_46));
                mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_46));
                mMainControlling.strMainContent = getString(R.string.s0_46);
            }
        });

        mTvCoverTitle = (TextView) rootView.findViewById(R.id.textViewCoverTitle);

        mTvCoverTitle.setText(getCoverTitleAndCheckCurrentDateWithRaceDate());

        recoveryText = (TextViewCustom_BoldCharacter) rootView.findViewById(R.id.top_recovery_content);
        // The recovery tile's text depends on the race end date string that
        // Utils.getDateMarathonEnd returns.
        String contentName = mMainControlling.getContentPrepareORecovery(Utils.getDateMarathonEnd());
        recoveryText.setText(contentName);

        return rootView;
    }

    /**
     * Returns MainControlling's cover title. It drops the title's last line once the current time
     * is after the race end, which is parsed as yyyy-MM-dd HH:mm:ss. Example: after the race ends,
     * a title "Line1\nLine2" has its newline at index 5, and substring(0, 5) keeps "Line1". Before
     * the end, the full title is returned unchanged.
     */
    private String getCoverTitleAndCheckCurrentDateWithRaceDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date raceEndDate = new Date();
        // If parsing fails, raceEndDate stays at the moment this method was entered. The current
        // time then compares as later or equal, so the title is trimmed in that case too.
        try {
            String strDateRace = Utils.getDateMarathonEnd();
            ApplicoLogger.d(LOG_TAG, "dateString = " + strDateRace);

            raceEndDate = format.parse(strDateRace);
        } catch (ParseException e) {
            ApplicoLogger.e(LOG_TAG, e);
        }
        ApplicoLogger.d(LOG_TAG, "convertedDate = " + raceEndDate);

        Date curDate = new Date(System.currentTimeMillis());

        // compareTo is positive only when the current time is strictly later. An equal instant
        // keeps the full title.
        int result = curDate.compareTo(raceEndDate);
        ApplicoLogger.d(LOG_TAG, "result = " + result);

        String coverTitle = mMainControlling.getCoverTitle();
        if (result > 0) {   //current date is larger than race date
            int indexOfNewline = coverTitle.lastIndexOf("\n");
            coverTitle = coverTitle.substring(0, indexOfNewline);
            return coverTitle;
        }
        return coverTitle;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The offer to open the app (s1_23) or install it (s1_22) depends on isMyASICSExitst.
        // Clearing mInNoti stops the dialog from appearing again when the view is recreated.
        if (mMainControlling.mInNoti) {
            if (Utils.isMyASICSExitst())
                showTwoButtonAlertDialog(null, getString(R.string.s1_20), getString(R.string.s1_21), getString(R.string.s1_23), DIALOG_TYPE.NOTI_DIALOG_OPEN);
            else
                showTwoButtonAlertDialog(null, getString(R.string.s1_20), getString(R.string.s1_21), getString(R.string.s1_22), DIALOG_TYPE.NOTI_DIALOG_INSTALL);
            mMainControlling.mInNoti = false;
        }

        // The subscribe pop-up needs two things: the second-run flag set by other code, and the
        // subscribe preference, which defaults to true.
        if (isSecondRun() && LocalData.getBoolean("PREFS_SUBCRIBE_SHOW", true)) {

            showDialogSubcribe();
            // Clearing the second-run flag means the subscribe dialog appears once, until
            // something sets the flag true again.
            setSecondTimeToShow_False();
        }

        // The race-day pop-up appears only on the race-day screen and only once, because
        // showDialogOnRaceDay persists the shown flag.
        if (mMainControlling.isOnRaceDayScreen() && !isOnRaceDayPOPShow()) {
            showDialogOnRaceDay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the eight tile layouts, then gives each a click listener and this fragment as its
     * touch listener. The live tile's icon, label and click target depend on whether the s15_01
     * menu is hidden.
     */
    private void initImageButtonOnCLick(View view) {
        ApplicoLogger.i(LOG_TAG, "initImageButtonOnCLick with view = " + view);

        lnRace = (LinearLayout) view.findViewById(R.id.top_ln_race);
        lnGoalTime = (LinearLayout) view.findViewById(R.id.top_ln_goaltime);
        lnPacklist = (LinearLayout) view.findViewById(R.id.top_ln_packlist);
        lnCourse = (LinearLayout) view.findViewById(R.id.top_ln_course);
        lnLive = (LinearLayout) view.findViewById(R.id.top_ln_live);
        lnTweets = (LinearLayout) view.findViewById(R.id.top_ln_tweets);
        lnRecovery = (LinearLayout) view.findViewById(R.id.top_ln_recovery);
        lnMya = (LinearLayout) view.findViewById(R.id.top_ln_mya);

        lnRace.setOnClickListener(onClickBtnRaceListener);
        lnRace.setOnTouchListener(this);

        lnGoalTime.setOnClickListener(onClickBtnGoalTimeListener);
        lnGoalTime.setOnTouchListener(this);

        lnCourse.setOnClickListener(onClickBtnCourseListener);
        lnCourse.setOnTouchListener(this);

        lnPacklist.setOnClickListener(onClickBtnPackListListener);
        lnPacklist.setOnTouchListener(this);

        // The touch listener is attached here; the live tile's click listener is picked in the
        // branch below.
        lnLive.setOnTouchListener(this);

        ImageView top_image_content = (ImageView) lnLive.findViewById(R.id.top_image_content);
        TextViewCustom_BoldCharacter tv = (TextViewCustom_BoldCharacter) lnLive.findViewById(R.id.top_txt_content);
        // Hidden s15_01 turns the live tile into a race-day tile showing s0_43, which opens the
        // race-day screen. Otherwise it shows s0_96 and uses the live listener.
        if (UtilsGeneral.hiddenMenuForNameKey("s15_01")) {
            top_image_content.setImageResource(R.drawable.top_icon_default_raceday);
            tv.setText(R.string.s0_43);

            lnLive.setOnClickListener(onClickBtnRacedayListener);
        } else {
            top_image_content.setImageResource(R.drawable.top_icon_default_live);
            tv.setText(R.string.s0_96);

            lnLive.setOnClickListener(onClickBtnLiveListener);
        }

        lnTweets.setOnClickListener(onClickBtnTweetListener);
        lnTweets.setOnTouchListener(this);

        lnRecovery.setOnClickListener(onClickBtnPreparationListener);
        lnRecovery.setOnTouchListener(this);

        lnMya.setOnClickListener(onClickBtnMyAsicsListener);
        lnMya.setOnTouchListener(this);

    }

    /**
     * Finds the top_txt_content child of the clicked view and colours it bluequesticon.
     */
    @Override
    public void onClick(View v) {
        ApplicoLogger.v(LOG_TAG, "onClick with v = " + v);

        TextView txt = (TextView) v.findViewById(R.id.top_txt_content);

        txt.setTextColor((getResources().getColor(R.color.bluequesticon)));
    }

    /**
     * Persists false so isSecondRun reports false on later views.
     */
    private void setSecondTimeToShow_False() {
        LocalData.putBoolean("PREFS_SECOND_TOPSCREEN", false);
    }

    /**
     * Gives pressed feedback: on ACTION_DOWN the tile shows its pressed icon and highlighted text
     * colour, and on ACTION_UP it returns to the default icon and white text. Other actions change
     * nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ApplicoLogger.v(LOG_TAG, String.format("onClick with v = %s event = %s", v, event));

        TextView txt = (TextView) v.findViewById(R.id.top_txt_content);

        // Tiles without top_txt_content are looked up by top_recovery_content instead.
        if (txt == null) {
            txt = (TextView) v.findViewById(R.id.top_recovery_content);
        }
        ImageView top_image_content = (ImageView) v.findViewById(R.id.top_image_content);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // imageResID treats every action except ACTION_UP as pressed, so this picks the
            // pressed icon.
            top_image_content.setImageResource(imageResID(v, event));

            if (txt != null) {
                txt.setTextColor((getResources().getColor(R.color.txt_content_top_bechoice)));
            } else {
                recoveryText.setTextColor((getResources().getColor(R.color.txt_content_top_bechoice)));

            }

        } else if (MotionEvent.ACTION_UP == event.getAction()) {

            // As on ACTION_DOWN, recoveryText stands in when the tile has no text view.
            (txt != null ? txt : recoveryText).setTextColor((getResources().getColor(R.color.white)));
            top_image_content.setImageResource(imageResID(v, event));
        }
        // Returning false leaves the touch unconsumed, so the view still delivers the click to its
        // OnClickListener.
        return false;

    }

    // Show a pop up asking the user to subscribe
    private void showDialogSubcribe() {
        // The SUBCRIBE answer is handled in onDialogButtonClicked, where the positive button opens
        // s0_38.
        showTwoButtonAlertDialog(getString(R.string.s0_38), getString(R.string.s14_10), getString(R.string.s14_11), getString(R.string.s14_01), DIALOG_TYPE.SUBCRIBE);
    }

    // Show a pop up for alert On Race day
    private void showDialogOnRaceDay() {
        // Its two options open the pack list (s0_04) or goal time (s4_01). Both are handled in
        // onDialogButtonClicked.
        showThreeButtonAlertDialog(getString(R.string.s1_14), getString(R.string.s1_15), getString(R.string.s0_04), getString(R.string.s4_01), getString(R.string.s1_16), DIALOG_TYPE.TOPSCREEN_THREEOPTION_ONRACEDAY);
        // Recorded right after showing, so isOnRaceDayPOPShow keeps the pop-up from showing again.
        setOnRaceDayPOPShowed();
    }

    /**
     * Maps a tile and touch action to a drawable: ACTION_UP gives the default icon and any other
     * action the pressed one. For example, lnRace with ACTION_DOWN gives top_icon_pressed_race.
     */
    private int imageResID(View v, MotionEvent event) {
        ApplicoLogger.i(LOG_TAG, String.format("imageResID with v = %s event = %s", v, event));
        boolean isDown = true;
        if (MotionEvent.ACTION_UP == event.getAction()) {
            isDown = false;
        }

        if (v.equals(lnRace)) {
            return (isDown) ? R.drawable.top_icon_pressed_race : R.drawable.top_icon_default_race;
        } else if (v.equals(lnCourse)) {
            return (isDown) ? R.drawable.top_icon_pressed_course : R.drawable.top_icon_default_course;
        } else if (v.equals(lnPacklist)) {
            return (isDown) ? R.drawable.top_icon_pressed_packlist : R.drawable.top_icon_default_packlist;
        } else if (v.equals(lnGoalTime)) {
            return (isDown) ? R.drawable.top_icon_pressed_target : R.drawable.top_icon_default_target;

        } else {
            // The live tile's icon here follows isFullMarathon: the live icon for a full marathon
            // and the race-day icon otherwise.
            if (UtilsGeneral.isFullMarathon()) {
                if (v.equals(lnLive))
                    return (isDown) ? R.drawable.top_icon_pressed_live : R.drawable.top_icon_default_live;
            } else { // HM
                if (v.equals(lnLive))
                    return (isDown) ? R.drawable.top_icon_pressed_raceday : R.drawable.top_icon_default_raceday;
            }

            if (v.equals(lnTweets)) {
                return (isDown) ? R.drawable.top_icon_pressed_twiitter : R.drawable.top_icon_default_twiitter;
            } else if (v.equals(lnRecovery)) {
                return (isDown) ? R.drawable.top_icon_pressed_recovery : R.drawable.top_icon_default_recovery;
            } else if (v.equals(lnMya)) {
                return (isDown) ? R.drawable.top_icon_pressed_mya : R.drawable.top_icon_default_mya;
            }
        }
        return 1;
    }

    private boolean isSecondRun() {

        ApplicoLogger.i(LOG_TAG, "isSecondRun");
        // Defaults to false, so the flag counts as set only after other code stores true.
        return LocalData.getBoolean("PREFS_SECOND_TOPSCREEN", false);
    }

    private boolean isOnRaceDayPOPShow() {

        ApplicoLogger.i(LOG_TAG, "isOnRaceDayPOPShow");
        // Defaults to false, so the race-day pop-up is allowed until setOnRaceDayPOPShowed stores
        // true.
        return LocalData.getBoolean("PREFS_TOPSCREEN_ONRACEDAY_SHOW", false);
    }

    private void setOnRaceDayPOPShowed() {

        ApplicoLogger.i(LOG_TAG, "setOnRaceDayPOPShowed");
        LocalData.putBoolean("PREFS_TOPSCREEN_ONRACEDAY_SHOW", true);
    }

    /**
     * Opens the listing for the com.telvedex.myasics package. It first tries the product-link URL;
     * if no activity can handle that intent, it falls back to the website URL.
     */
    private void performRateApp() {

        ApplicoLogger.i(LOG_TAG, "performRateApp");
        try {
            getActivity().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsApp.URL_PRODUCTLINK_ANDROID_APPEND_START
                    + "com.telvedex.myasics")));
        } catch (ActivityNotFoundException anfe) {
            // Runs only when the first intent raised ActivityNotFoundException.
            getActivity().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsApp.URL_PRODUCTLINK_WEBSITE_APPEND_START
                    + "com.telvedex.myasics")));

        }
    }

    @Override
    public void onDialogButtonClicked(int whichButton, DIALOG_TYPE dialogType) {

        super.onDialogButtonClicked(whichButton, dialogType);
        // getString needs the fragment attached to an activity, so answers arriving after
        // detachment are ignored.
        if (isAdded()) {
            // Subscribe
            if (dialogType.equals(DIALOG_TYPE.SUBCRIBE)) {
                // Only the positive button navigates; other buttons just close the subscribe
                // dialog.
                if (whichButton == AlertDialog.BUTTON_POSITIVE) {

                    mMainControlling.switchContent(getString(R.string.s0_38));
                }
            } else if (dialogType.equals(DIALOG_TYPE.TOPSCREEN_THREEOPTION_ONRACEDAY)
                && whichButton == ThreeButtonAlertDialogFragment.DIALOG_POSITIVE_OPTION_2) {
                // This branch switches content only, leaving the drawer choice and strMainContent
                // unchanged.
                mMainControlling.switchContent(getString(R.string.s4_01));

            } else if (dialogType.equals(DIALOG_TYPE.TOPSCREEN_THREEOPTION_ONRACEDAY)
                && whichButton == ThreeButtonAlertDialogFragment.DIALOG_POSITIVE_OPTION_1) {
                // The pack-list option updates all three together, like the pack-list tile.
                mMainControlling.switchContent(getString(R.string.s0_04));
                mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_04));
                mMainControlling.strMainContent = getString(R.string.s0_04);

            } else if (dialogType.equals(DIALOG_TYPE.TRACKMYRACE_LOGIN)
                && whichButton == AlertDialog.BUTTON_POSITIVE) {
                // Stores the STOPPED service mode before opening the race screen, which the
                // negative branch below does not do.
                LocalData.putString("PREF_SERVICE_MODE", ConstantsApp.ServiceMode.STOPPED.name());
                mMainControlling.switchContent(getString(R.string.s2_01));
                mMainControlling.mFrag.setItemBeChoice(getString(R.string.s2_01));
                mMainControlling.strMainContent = getString(R.string.s2_01);

            } else if (dialogType.equals(DIALOG_TYPE.TRACKMYRACE_LOGIN)
                && whichButton == AlertDialog.BUTTON_NEGATIVE) {

                mMainControlling.switchContent(getString(R.string.s2_01));
                mMainControlling.mFrag.setItemBeChoice(getString(R.string.s2_01));
                mMainControlling.strMainContent = getString(R.string.s2_01);

            } else if (dialogType.equals(DIALOG_TYPE.NOTI_DIALOG_INSTALL)
                && whichButton == AlertDialog.BUTTON_POSITIVE) {

                // The install answer to the notification dialog opens the store listing through
                // performRateApp.
                performRateApp();

            } else if (dialogType.equals(DIALOG_TYPE.NOTI_DIALOG_OPEN)
                && whichButton == AlertDialog.BUTTON_POSITIVE) {

                // The open answer launches the other app through MainControlling.
                mMainControlling.startMyASICS_App();

            }

        }
    }

}
