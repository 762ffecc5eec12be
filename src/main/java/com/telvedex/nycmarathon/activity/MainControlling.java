/*
 * Runs the app's single main screen. onCreate reads two bundled JSON files into static fields,
 * instance fields and LocalData preferences, then installs the side menu in a drawer.
 * strMainContent holds the label the content area should show; onResume, onBackPressed and
 * onNewIntent feed it to switchContent. switchContent maps the label's text to a new fragment and
 * replaces the content frame with it. After each switch, mShownContent records the label that was
 * then current, which lets back tell whether a screen asked to leave for another. Most screens
 * receive this activity and call its public helpers and fields.
 */
package com.telvedex.nycmarathon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.RunObject;
import com.telvedex.myasics.helper.RunAsicsHelper;
import com.telvedex.myasics.utils.ContentManager;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.android.notification.MarathonEventReceive;
import com.telvedex.nycmarathon.fragment.BroadcastFragment;
import com.telvedex.nycmarathon.fragment.CourseScreen;
import com.telvedex.nycmarathon.fragment.FaceBookScreen;
import com.telvedex.nycmarathon.fragment.FollowFragment;
import com.telvedex.nycmarathon.fragment.GearFragment;
import com.telvedex.nycmarathon.fragment.GoalTimeScreen;
import com.telvedex.nycmarathon.fragment.LoginFragment;
import com.telvedex.nycmarathon.fragment.NewsLetterScreen;
import com.telvedex.nycmarathon.fragment.NutrititionScreen;
import com.telvedex.nycmarathon.fragment.PacklistScreen;
import com.telvedex.nycmarathon.fragment.RaceDayScreen;
import com.telvedex.nycmarathon.fragment.RaceScreen;
import com.telvedex.nycmarathon.fragment.SignUpFragment;
import com.telvedex.nycmarathon.fragment.SlideshowScreen;
import com.telvedex.nycmarathon.fragment.TopScreen;
import com.telvedex.nycmarathon.fragment.TweetScreen;
import com.telvedex.nycmarathon.util.AppConfig;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.Utils;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the side menu (mFrag) in a sliding drawer beside the content area, whose
 * fragment switchContent picks by the text of a screen's label.
 */
public class MainControlling extends FragmentActivity {
    private static final String TAG = MainControlling.class.getSimpleName();

    // keys of content/AppSettings.json and content/TopSlideshow.json
    public enum Tag {
        /**
         * Every constant is read through toString, which for these constants is the name exactly
         * as spelled, so each spelling must match its JSON key.
         */
        contentful_space_id, contentful_access_token,
        side_menu, hide_gear_items, marathon_date_end_time, full, half,
        default_language, languages, facebook_page_url, instagram_url, official_site_url,
        privacy_url, app_download_url, twitter_query, twitter_consumer_key, twitter_consumer_secret,
        event_name, client_id, client_secret, mailchimp_api_key, mailchimp_list_id,
        full_marathon_only, runner_tracking_points_size, banner_packlist_mode,
        cover_title, slides, image, km
    }

    /**
     * Static, so it outlives the activity, and each onCreate replaces it. It is assigned before
     * readAppConfig runs, so it holds the parsed settings even when a later key read throws.
     */
    public static JSONObject jsAppConfigData;

    public static String strFaceBookIdWeb;
    /**
     * Filled by readAppConfig from the keys of the matching Tag names, with mMarathon_user_agent
     * taken from event_name. Each stays null if a read throws before reaching it.
     */
    public String strInstagramUrl;
    public String strOffWebSiteURL;
    public String strSettingsPrivacyUrl;
    public String strAppDownloadURL;
    public String mMarathon_user_agent;
    public String mClientID;
    public String mClientSecret;
    public String mMailChimpApiKey;
    public String mMailChimpListId;
    /**
     * Uses optBoolean, so a missing hide_gear_items key reads as false.
     */
    public boolean mIsHideGearItems;

    public SideMenuActivity mFrag;
    /**
     * Label of the screen to show on the next onResume, or on back with an empty back stack.
     * onCreate and a reminder intent set it to the s0_36 label; it is public so screens can change
     * it.
     */
    public String strMainContent;
    public String strContentEditTextToShare;
    /**
     * One-shot switch: while it is true, the next onResume skips switchContent and clears it.
     */
    public boolean notLoadContent;
    /**
     * Set on create from the launching intent; onNewIntent only ever sets it to true.
     */
    public boolean mInNoti;
    /**
     * Label that was current just after the last switch ran; onBackPressed compares strMainContent
     * against it.
     */
    private String mShownContent;

    /**
     * Filled in step with listNumberKms by readSlideshow, so index i of each list describes slide
     * i. An image name with no matching drawable adds 0.
     */
    public List<Integer> IMAGESID = new ArrayList<Integer>();
    public List<String> listNumberKms = new ArrayList<String>();
    /**
     * Replaced on each syncActivity, which turns a null result into an empty list.
     */
    public List<RunObject> mRuns = new ArrayList<RunObject>();

    private SlidingMenu mSlidingMenu;
    private String mCoverTitle;
    /**
     * From banner_packlist_mode, or 1 when that key is missing.
     */
    private int mBannerPacklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById below, which looks up views in this layout.
        setContentView(R.layout.main_layout);

        try {
            // Any JSONException, from parsing or from a missing required key, is logged and skips
            // the rest of the block. So a failure inside readAppConfig leaves later settings unset
            // and the slideshow unread. The text of R.string.s0_36 names the slideshow data here
            // and is also the label switchContent maps to TopScreen.
            jsAppConfigData = new JSONObject(UtilsGeneral.loadDataDestription(getString(R.string.item_appconfig)));
            readAppConfig(jsAppConfigData);
            readSlideshow(new JSONObject(UtilsGeneral.loadDataDestription(getString(R.string.s0_36))));
        } catch (JSONException e) {
            ApplicoLogger.e(TAG, e);
        }
        new ContentManager(this).requestDeltaUpdates();

        // the race reminder, while the race end is still ahead
        String raceEnd = Utils.getDateMarathonEnd();
        // An unparsable end date counts as past, so no alarm is set.
        if (isBeforeRaceEnd(raceEnd)) {
            new MarathonEventReceive().setAlarmCalendar(this, raceEnd);
        }

        // the subscribe prompt of the top screen shows from the second start on
        if (LocalData.getBoolean(ConstantsApp.PREFS_FIRST_TOPSCREEN, true)) {
            LocalData.putBoolean(ConstantsApp.PREFS_FIRST_TOPSCREEN, false);
        } else {
            LocalData.putBoolean(ConstantsApp.PREFS_SECOND_TOPSCREEN, true);
        }
        // An intent without the extra reads as 0.
        mInNoti = isFromNotification(getIntent());

        mFrag = new SideMenuActivity(this);
        // The commit runs later on the main loop, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_menu_frame, mFrag).commit();
        mSlidingMenu = new SlidingMenu((DrawerLayout) findViewById(R.id.main_drawer), findViewById(R.id.main_menu_frame));

        // Shown by the onResume that follows onCreate, so the first screen is TopScreen.
        strMainContent = getString(R.string.s0_36);
    }

    /**
     * setIntent makes later getIntent calls see this intent. A reminder intent also resets the
     * label, which the onResume that follows shows; any other intent leaves the label and mInNoti
     * as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (isFromNotification(intent)) {
            mInNoti = true;
            strMainContent = getString(R.string.s0_36);
        }
    }

    /**
     * Apart from the one resume skipped by notLoadContent, every resume builds a fresh fragment
     * for strMainContent, including a return from another activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (notLoadContent) {
            notLoadContent = false;
        } else {
            switchContent(strMainContent);
        }
    }

    /**
     * A screen that names another one in strMainContent and presses back leaves for it when
     * nothing is on the back stack; else back goes as usual.
     */
    @Override
    public void onBackPressed() {
        // For example, if a screen set strMainContent to the s0_36 label while another screen
        // shows and the back stack is empty, back opens TopScreen instead of leaving. Otherwise
        // super pops the stack or finishes, and the shown label is brought up to date.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !strMainContent.equals(mShownContent)) {
            switchContent(strMainContent);
        } else {
            super.onBackPressed();
            mShownContent = strMainContent;
        }
    }

    private boolean isFromNotification(Intent intent) {
        return intent.getIntExtra(ConstantsApp.NOTIFICATION_TYPE, 0) == ConstantsApp.NOTIFICATION_REMIND_RACE;
    }

    /**
     * getString, getInt, getJSONArray and getJSONObject throw when a key is missing; optBoolean
     * defaults to false and optInt to the 1 given. Values are stored one by one, so a throw keeps
     * those written before it.
     */
    private void readAppConfig(JSONObject config) throws JSONException {
        // Static, so the side menu items read here stay set for the rest of the process.
        AppConfig.SIDE_MENU_ITEMS = config.getJSONArray(Tag.side_menu.toString());
        UtilsGeneral.setupLanguage(config.getString(Tag.default_language.toString()),
                config.getJSONArray(Tag.languages.toString()));
        mIsHideGearItems = config.optBoolean(Tag.hide_gear_items.toString());
        mBannerPacklist = config.optInt(Tag.banner_packlist_mode.toString(), 1);

        strFaceBookIdWeb = config.getString(Tag.facebook_page_url.toString());
        strInstagramUrl = config.getString(Tag.instagram_url.toString());
        strOffWebSiteURL = config.getString(Tag.official_site_url.toString());
        strSettingsPrivacyUrl = config.getString(Tag.privacy_url.toString());
        strAppDownloadURL = config.getString(Tag.app_download_url.toString());
        mMarathon_user_agent = config.getString(Tag.event_name.toString());
        mClientID = config.getString(Tag.client_id.toString());
        mClientSecret = config.getString(Tag.client_secret.toString());
        mMailChimpApiKey = config.getString(Tag.mailchimp_api_key.toString());
        mMailChimpListId = config.getString(Tag.mailchimp_list_id.toString());

        // Both end dates go to LocalData as the strings found in the file.
        JSONObject endDates = config.getJSONObject(Tag.marathon_date_end_time.toString());
        LocalData.putString(ConstantsApp.PREFS_MARATHON_ENDDATE_FULL, endDates.getString(Tag.full.toString()));
        LocalData.putString(ConstantsApp.PREFS_MARATHON_ENDDATE_HALF, endDates.getString(Tag.half.toString()));
        LocalData.putString(ConstantsApp.PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS, strAppDownloadURL);
        LocalData.putString(ConstantsApp.PREFS_USER_AGENT_IN_APP_SETTINGS, mMarathon_user_agent);
        LocalData.putString(ConstantsApp.PREFS_TWITTER_STRING_QUERY, config.getString(Tag.twitter_query.toString()));
        LocalData.putString(ConstantsApp.PREFS_TWITTER_CONSUMER_KEY, config.getString(Tag.twitter_consumer_key.toString()));
        LocalData.putString(ConstantsApp.PREFS_TWITTER_CONSUMER_SECRET, config.getString(Tag.twitter_consumer_secret.toString()));
        LocalData.putBoolean(ConstantsApp.PREFS_IS_FULL_MARATHON_ONLY, config.optBoolean(Tag.full_marathon_only.toString()));
        // Throws when the value is missing or not a number, which ends the read here.
        LocalData.putInt(ConstantsApp.PREFS_RUNNER_TRACKING_POINTS_SIZE, config.getInt(Tag.runner_tracking_points_size.toString()));
    }

    /**
     * The cover title is picked from its object by the current language key; in onCreate,
     * readAppConfig sets up the language before this method runs.
     */
    private void readSlideshow(JSONObject slideshow) throws JSONException {
        mCoverTitle = slideshow.getJSONObject(Tag.cover_title.toString()).getString(UtilsGeneral.getLanguageJsonItem());
        JSONArray slides = slideshow.getJSONArray(Tag.slides.toString());
        for (int i = 0; i < slides.length(); i++) {
            JSONObject slide = slides.getJSONObject(i);
            // The image entry is a drawable resource name and becomes its id, or 0 when no
            // drawable has that name.
            IMAGESID.add(getDrawableId(slide.getString(Tag.image.toString())));
            listNumberKms.add(slide.getString(Tag.km.toString()));
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /**
     * Shows the screen whose label text is given; a label ending in "add" goes on the back stack.
     */
    public void switchContent(String label) {
        ApplicoLogger.i(TAG, "switchContent with label = " + label);
        // For example, "Xadd" becomes "X" and goes on the back stack. Any label whose text ends in
        // those three letters is treated this way.
        boolean addToBackStack = label.endsWith("add");
        String name = addToBackStack ? label.substring(0, label.length() - 3) : label;

        Fragment fragment = null;
        // Labels are compared with the resource texts of the current locale, so callers must pass
        // those exact texts.
        if (name.equals(getString(R.string.s0_36))) {
            fragment = new TopScreen(this);
        } else if (name.equals(getString(R.string.s2_01))) {
            fragment = new RaceScreen();
        } else if (name.equals(getString(R.string.s4_01))) {
            fragment = new GoalTimeScreen();
        } else if (name.equals(getString(R.string.s0_03))) {
            fragment = new CourseScreen(this);
        } else if (name.equals(getString(R.string.s0_46))) {
            fragment = new SlideshowScreen(this);
        } else if (name.equals(getString(R.string.s0_04))) {
            fragment = new PacklistScreen(this);
        } else if (name.equals(getString(R.string.s0_05))) {
            fragment = new NutrititionScreen(this);
        } else if (name.equals(getString(R.string.s0_07))) {
            // Before the race end this gets the s0_37 label, after it the s0_07 label, as decided
            // by getContentPrepareORecovery.
            fragment = new NutrititionScreen(this, getContentPrepareORecovery(Utils.getDateMarathonEnd()));
        } else if (name.equals(getString(R.string.s0_43))) {
            fragment = new RaceDayScreen(this);
        } else if (name.equals(getString(R.string.item_gear))) {
            fragment = new GearFragment(this);
        } else if (name.equals(getString(R.string.s0_06))) {
            fragment = new TweetScreen(this);
        } else if (name.equals(getString(R.string.item_facebook))) {
            fragment = new FaceBookScreen();
        } else if (name.equals(getString(R.string.s0_38))) {
            fragment = new NewsLetterScreen();
        } else if (name.equals(getString(R.string.s0_39))) {
            fragment = new LoginFragment(this);
        } else if (name.equals(getString(R.string.s15_01))) {
            fragment = new BroadcastFragment();
        } else if (name.equals(getString(R.string.s0_98))) {
            fragment = new FollowFragment();
        } else if (name.equals(getString(R.string.shoefinder))) {
            // no screen of its own: the banner item's link opens in the browser, and coming back
            // does not open it again
            try {
                // A missing menu item key or link_url throws a JSONException, which is logged and
                // leaves both fields as they were.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        UtilsGeneral.findMenuItemByKey("menu_gear_packlist_banner1").getString("link_url"))));
                // The onResume after returning from the browser then skips reloading, and the
                // label reverts to the screen still shown.
                notLoadContent = true;
                strMainContent = mShownContent;
            } catch (JSONException e) {
                ApplicoLogger.e(TAG, e);
            }
        } else if (name.equals(getString(R.string.item_signup))) {
            fragment = new SignUpFragment();
        }
        // Reached by the shoefinder branch and by any unknown label: the content frame and
        // mShownContent stay unchanged.
        if (fragment == null) {
            return;
        }

        // a course screen's map fragment goes with it before a new layout holds the map again
        FragmentManager manager = getSupportFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.main_content_frame);
        // When the new screen goes on the back stack, the course screen is left for replace to
        // remove, so back can restore it.
        if (!addToBackStack && shown instanceof CourseScreen) {
            manager.beginTransaction().remove(shown).commit();
            // Runs the removal now instead of on a later pass of the main loop.
            manager.executePendingTransactions();
        }
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.main_content_frame, fragment);
        if (addToBackStack) {
            // The back stack entry carries the label with its suffix stripped.
            transaction.addToBackStack(name);
        }
        // Runs later on the main loop, like the menu commit in onCreate.
        transaction.commit();
        // what strMainContent names once the screen shows (its callers and the screen may set it)
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mShownContent = strMainContent;
            }
        });
    }

    /**
     * Stores the mode at once, as callers read it right after, and sets the menu's toggle.
     */
    public void switchFullHalf(boolean isFull) {
        LocalData.putBoolean(ConstantsApp.PREFS_RUNNING_MODE, isFull);
        mFrag.ToChangeToogleButtonStatus(isFull);
    }

    /**
     * banner_packlist_mode from the settings, or 1 when the key is missing.
     */
    public int toShowBannerPacklist() {
        return mBannerPacklist;
    }

    public String initContentToShare(int type) {
        // s0_28 is the format pattern, and it receives s0_27 and the app download URL in that
        // order.
        return String.format(getString(R.string.s0_28), getString(R.string.s0_27), strAppDownloadURL);
    }

    /**
     * The preparation label before the race has ended, the recovery label after.
     */
    public String getContentPrepareORecovery(String endDate) {
        return getString(isBeforeRaceEnd(endDate) ? R.string.s0_37 : R.string.s0_07);
    }

    private boolean isBeforeRaceEnd(String endDate) {
        // The date is parsed with FORMAT_DATE_TIME_JSON_FILE and compared with the current time.
        // before is strict, so the exact end instant already counts as ended, and a parse failure
        // is logged and also counts as ended.
        try {
            return new Date().before(new SimpleDateFormat(AppConfig.FORMAT_DATE_TIME_JSON_FILE).parse(endDate));
        } catch (ParseException e) {
            ApplicoLogger.e(TAG, e);
            return false;
        }
    }

    /**
     * Null until readSlideshow succeeds.
     */
    public String getCoverTitle() {
        return mCoverTitle;
    }

    public boolean isOnRaceDayScreen() {
        return UtilsGeneral.isRaceDate();
    }

    public void syncActivity() {
        // The helper's null result is turned into an empty list so callers can iterate mRuns.
        mRuns = RunAsicsHelper.getRunLaps(this);
        if (mRuns == null) {
            mRuns = new ArrayList<RunObject>();
        }
    }

    public boolean isConnected() {
        return Utility.isInternetConnected(this);
    }

    public void startMyASICS_App() {
        // The launch intent is null when that package is not installed, and the fallback opens the
        // store link built from the URL prefix and the package name.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.telvedex.myasics");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsApp.URL_PRODUCTLINK_ANDROID_APPEND_START + "com.telvedex.myasics"));
        }
        startActivity(intent);
    }

    public void callToSentMail(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail, and the chooser
        // is titled with the subject.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, subject));
    }

    public int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * Pace per km, or per mile when that is the unit, for a goal time in seconds over the full or
     * the half marathon: {minutes, seconds}.
     */
    public float[] getTargetPaceString_InSecond(int goalSeconds) {
        // Distances are in km; multiplying by 0.621371192 gives miles.
        float distance = UtilsGeneral.isFullMarathon() ? 42.195f : 21.0975f;
        if (!UtilsGeneral.isUsingKmUnit()) {
            distance = distance * 0.621371192f;
        }
        // For example, 12600 s over 42.195 km is 298.6, which rounds to 299 and gives {4, 59}. In
        // miles, 12600 s over 26.219 is 480.6, which rounds to 481 and gives {8, 1}.
        int pace = Math.round(goalSeconds / distance);
        // pace is an int, so / and % split it into whole minutes and leftover seconds before
        // widening to float.
        return new float[] { pace / 60, pace % 60 };
    }
}
