/*
 * Gathers static helpers that the app's screens call without creating an instance: choosing a
 * locale item for JSON content, reading bundled or private text files, formatting distance and
 * pace, checking race day, social sign-in and sharing, and clearing stored follow and broadcast
 * settings. Most state is read through LocalData preferences on each call. A few static fields
 * cache the application context, the chosen locale item and the parsed tracking points after first
 * use. Content flows from a localized title through loadDataDestription to an asset path and
 * ReadFromfile, then into org.json or Gson parsing. setupLanguage has to run before
 * getLanguageJsonItem, and getContext has to run before the methods that read the context field
 * directly.
 */
package com.telvedex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.TrackLocation;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.application.AsicsApplication;
import com.telvedex.nycmarathon.fragment.BaseFragment;
import com.telvedex.nycmarathon.util.AppConfig;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class UtilsGeneral {

    private static final String TAG = UtilsGeneral.class.getSimpleName();

    /**
     * Locale item chosen by getLanguageJsonItem; once set it is reused for the rest of the
     * process, as nothing here clears it.
     */
    private static String languageJsonItem;

    private static final String CURRENT_TIP_POS = "CURRENT_TIP_POS";
    private static final String CURRENT_CHEER_POS = "CURRENT_CHEER_POS";

    /**
     * Activity context stored by askTwitterPermision just before a Twitter login starts; it is
     * package-visible and never cleared here.
     */
    static Context mContextTwitterDialog;

    /**
     * Filled lazily by getContext; shareTwitter, getBitmapShareSocialBibNumber,
     * getRunnerTrackingPointsLocation and getAvgPacePrettyString read this field directly, so they
     * rely on getContext having run first.
     */
    private static Context context;

    /**
     * Returns the application context, fetching it from the application class on the first call
     * and caching it in the static field afterwards.
     */
    public static Context getContext() {
        if (context == null) context = AsicsApplication.getContext();
        return context;
    }

    private static String defaultLocale;
    private static List<String> locales;
    /**
     * Tracking points parsed by getRunnerTrackingPointsLocation; stays null until a parse
     * succeeds.
     */
    private static List<TrackLocation> mTrackLocations;

    /**
     * Stores the fallback locale and the supported locale list used by getLanguageJsonItem;
     * entries that throw while being read are skipped after their stack trace is printed. It must
     * run before the first getLanguageJsonItem call, because that result is cached and is not
     * reset here.
     */
    public static void setupLanguage(String defaultLocale, JSONArray locales) {
        UtilsGeneral.defaultLocale = defaultLocale;
        List<String> locs = new ArrayList<String>();
        for (int i = 0; i < locales.length(); i++) {
            try {
                String l = locales.getString(i);
                locs.add(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UtilsGeneral.locales = locs;
        ApplicoLogger.d(TAG, "defaultLocale:" + defaultLocale + ", locales:" + locs.toString());
    }

    /**
     * Picks the supported locale whose language prefix matches the device locale, caching the
     * answer on first call. It expects setupLanguage to have filled locales, since the loop below
     * iterates that list.
     */
    public static String getLanguageJsonItem() {
        if (languageJsonItem == null) {
            String localeDefault = Locale.getDefault().toString();
            ApplicoLogger.d(TAG, "localeDefault = " + localeDefault);

            String localeCandidate = null;
            String localePrefix = localeDefault;
            // Only the language part before an underscore is compared, so a device locale of fr_FR
            // is matched as fr.
            if (localeDefault.contains("_"))
                localePrefix = localeDefault.substring(0, localeDefault.indexOf("_"));

            // The loop does not stop at the first match, so the last matching entry wins: with
            // locales en, fr-CA, fr and a device locale of fr_FR, both fr-CA and fr match and fr
            // is kept.
            for (String loc : locales) {
                String locPrefix = loc;
                if (loc.contains("_"))
                    locPrefix = loc.substring(0, loc.indexOf("_"));
                if (loc.contains("-"))
                    locPrefix = locPrefix.substring(0, locPrefix.indexOf("-"));

                if (locPrefix.equalsIgnoreCase(localePrefix))
                    localeCandidate = loc;
            }

            // With no match, the configured default locale is used, and en only when setupLanguage
            // supplied no default.
            if (localeCandidate == null) {
                if (defaultLocale != null)
                    localeCandidate = defaultLocale;
                else
                    localeCandidate = "en";
            }

            languageJsonItem = localeCandidate;

            ApplicoLogger.d(TAG, "use json locale item = " + languageJsonItem);

            return languageJsonItem;
        }
        return languageJsonItem;
    }

    /**
     * Maps the stored service mode name back to the enum. The name must equal the constant's name
     * exactly, case included, and a missing or unrecognized value yields STOPPED.
     */
    public static ConstantsApp.ServiceMode getStatusOfRaceScreen() {
        ConstantsApp.ServiceMode mode;

        String currentServiceMode = (String) LocalData.load("PREF_SERVICE_MODE", LocalData.TYPE_STRING);


        if (currentServiceMode == null) {
            mode = ConstantsApp.ServiceMode.STOPPED;
        } else if (currentServiceMode.equals(ConstantsApp.ServiceMode.PAUSED.name())) {
            mode = ConstantsApp.ServiceMode.PAUSED;
        } else if (currentServiceMode.equals(ConstantsApp.ServiceMode.STARTED.name())) {
            mode = ConstantsApp.ServiceMode.STARTED;
        } else if (currentServiceMode.equals(ConstantsApp.ServiceMode.STOPPED.name())) {
            mode = ConstantsApp.ServiceMode.STOPPED;
        } else if (currentServiceMode.equals(ConstantsApp.ServiceMode.RESUMED.name())) {
            mode = ConstantsApp.ServiceMode.RESUMED;
        } else {
            mode = ConstantsApp.ServiceMode.STOPPED;
        }

        return mode;
    }

    /**
     * Callback pair used by askTwitterPermision and askFacebookPermision: success after a token is
     * obtained, fail on an error or a cancelled login.
     */
    public interface AskPermissionListener {
        void successGetToken();

        void failGetToken();
    }

    /**
     * Reads from bundled assets rather than the app's private files.
     */
    public static String ReadFromfile(String fileName) {
        return ReadFromfile(fileName, false);
    }

    /**
     * Opens the file from the app's private storage when internal is true, otherwise from assets,
     * and returns its whole content as one string.
     */
    public static String ReadFromfile(String fileName, boolean internal) {
        ApplicoLogger.i(TAG, "ReadFromfile with fileName = " + fileName);
        StringBuilder returnString = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            if (internal) {
                inputStream = getContext().openFileInput(fileName);
            } else {
                AssetManager assets = getContext().getResources().getAssets();
                inputStream = assets.open(fileName, AssetManager.ACCESS_RANDOM);
            }

            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators and nothing re-adds them, so multi-line content
            // comes back joined into one line; JSON still parses, but text that relies on line
            // breaks loses them.
            while ((line = reader.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            ApplicoLogger.e(TAG, e);
        } finally {
            try {
                if (inputStreamReader != null) inputStreamReader.close();
                if (inputStream != null) inputStream.close();
                if (reader != null) reader.close();
            } catch (Exception e) {
                ApplicoLogger.e(TAG, e);
            }
        }
        return returnString.toString();
    }

    /**
     * Maps a localized screen title, compared exactly against string resources in the current
     * locale, to the bundled JSON file holding that screen's content, and returns the file's text.
     */
    public static String loadDataDestription(String funtionName) {
        ApplicoLogger.i(TAG, "ReadFromfile with functionName = " + funtionName);
        String path = "";
        final Context context = getContext();
        if (funtionName.compareTo(context.getString(R.string.s0_04)) == 0) {
            // Descriptive text for packlist
            path = "content/Packlist.json";
        } else if (funtionName.compareTo(context.getString(R.string.s0_03)) == 0) {
            // Descriptive text for routes
            path = "content/CourseData.json";
        } else if (funtionName.compareTo(context.getString(R.string.s0_36)) == 0) {
            path = "content/TopSlideshow.json";
        } else if (funtionName.compareTo(context.getString(R.string.item_coursedata)) == 0) {
            path = "content/CourseLocations.json";
        } else if (funtionName.compareTo(context.getString(R.string.s0_07)) == 0) {
            path = "content/RecoveryPlan.json";
        } else if (funtionName.compareTo(context.getString(R.string.s0_05)) == 0) {
            path = "content/Nutrition.json";
        } else if (funtionName.compareTo(context.getString(R.string.s0_43)) == 0) {
            path = "content/RaceDayDetails.json";
        } else if (funtionName.compareTo(context.getString(R.string.s0_37)) == 0) {
            path = "content/Preparation.json";
        } else if (funtionName.compareTo(context.getString(R.string.item_appconfig)) == 0) {
            path = "content/AppSettings.json";
        } else if (funtionName.compareTo(context.getString(R.string.item_runner_tracking_points)) == 0) {
            path = "content/RunnerTrackingPoints.json";
        } else if (funtionName.compareTo(context.getString(R.string.item_gear)) == 0) {
            path = "content/GearItems.json";
        }

        // An unmatched name leaves path empty; opening an empty asset name fails, which
        // ReadFromfile logs before returning an empty string.
        return ReadFromfile(path);
    }

    /**
     * Running mode flag; defaults to true, so full marathon mode applies until something stores
     * otherwise.
     */
    public static boolean isFullMarathon() {
        return LocalData.getBoolean("PREFS_RUNNING_MODE", true);
    }

    public static boolean isFullMarathonOnly() {
        return LocalData.getBoolean("PREFS_IS_FULL_MARATHON_ONLY", false);
    }

    /**
     * check whether a key exist in JSONOBject
     */
    public static boolean isExistKeyInJSONData(JSONObject json, String key) {
        // A key that is present but mapped to JSON null also counts as absent, because isNull is
        // true in both cases.
        return !json.isNull(key);
    }

    /**
     * Index of the tip last shown, kept under a fixed preference key; 0 when nothing has been
     * saved yet.
     */
    public static int getCurrentTipPosition() {
        return LocalData.getInt(CURRENT_TIP_POS, 0);
    }

    public static void saveCurrentTipPostion(int currentTipPosition) {
        LocalData.putInt(CURRENT_TIP_POS, currentTipPosition);
    }

    /**
     * Index of the cheer last shown; 0 when nothing has been saved yet.
     */
    public static int getCurrentCheerPosition() {
        return LocalData.getInt(CURRENT_CHEER_POS, 0);
    }

    public static void saveCurrentCheerPostion(int currentTipPosition) {
        LocalData.putInt(CURRENT_CHEER_POS, currentTipPosition);
    }

    /**
     * Returns the text unchanged unless the stored unit equals the MILES value, in which case
     * every kilometre figure in it is rewritten as whole miles.
     */
    public static String showRightUnitDistance(String text) {
        ApplicoLogger.i(TAG, "showRightUnitDistance with text = " + text);
        String unit = (String) LocalData.load("PREFS_DISTANCE_UNITS", LocalData.TYPE_STRING);
        if (Utility.DISTANCE_UNITS.MILES.toString().equals(unit)) {

            // Only numbers directly followed by a two-letter km suffix in any letter case match.
            // The optional dot and comma let "21.1km" and "1,5km" match; a comma is read as the
            // decimal point.
            Pattern p = Pattern.compile("[0-9]*\\.?,?[0-9]+(km|kM|Km|KM)");
            Matcher m = p.matcher(text);
            StringBuffer converted = new StringBuffer();

            while (m.find()) {
                String numberKm = m.group();
                String numberString = numberKm.substring(0, numberKm.length() - 2);
                float number = Float.parseFloat(numberString.replace(',', '.'));
                // Rounds half up to whole miles: 21.1km gives 21.1 × 0.621371192 ≈ 13.11, plus 0.5
                // is 13.61, truncated to 13mi; 5km gives about 3.61, truncated to 3mi.
                int mileNum = (int) (number * 0.621371192 + 0.5);
                String mileString = new StringBuilder(String.valueOf(mileNum)).append("mi").toString();
                // Only this match is replaced, so "5km" inside "15km" is left to its own match.
                m.appendReplacement(converted, mileString);
            }
            m.appendTail(converted);
            text = converted.toString();
            return text;
        }
        return text;
    }

    /**
     * True when the race end date falls on today's calendar day in the device's default time zone.
     * The time of day is ignored, so any moment on that date counts.
     */
    public static boolean isRaceDate() {
        boolean result = false;
        Date raceDate = getRaceDay();
        ApplicoLogger.d(TAG, "raceDate = " + raceDate);
        Date today = new Date(System.currentTimeMillis());
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(raceDate);
        cal2.setTime(today);

        boolean sameDay = false;
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
            sameDay = true;
        }

        if (!sameDay) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Parses the stored marathon end date in yyyy-MM-dd HH:mm:ss form using the device's default
     * time zone; if parsing fails, the current moment is returned instead.
     */
    public static Date getRaceDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date raceDate = new Date();
        try {
            String dateString = Utils.getDateMarathonEnd();
            ApplicoLogger.d(TAG, "dateString = " + dateString);
            raceDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            ApplicoLogger.e(TAG, e);
        }

        return raceDate;
    }

    /**
     * Shortest distance label in the user's unit; 3mi matches what showRightUnitDistance produces
     * for 5km.
     */
    public static String getFirstDistance() {
        return UtilsGeneral.isUsingKmUnit() ? "5km" : "3mi";
    }

    /**
     * Starts a Twitter login only when no access token is stored yet. When a token already exists,
     * the method returns without calling the listener. A login that passes the dialog without
     * succeeding or failing triggers no callback.
     */
    public static void askTwitterPermision(Context activityContext, final AskPermissionListener askPermissionListener) {
        String twitterAccessToken = LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null);
        if (twitterAccessToken == null) {
            mContextTwitterDialog = activityContext;
            SocialUtils.loginUsingTwitter(activityContext, new SocialUtils.LoginTwitterListener() {

                @Override
                public void callbackSuccess() {
                    askPermissionListener.successGetToken();
                }

                @Override
                public void callbackPassDialog() {
                }

                @Override
                public void callbackFail(Object message) {
                    askPermissionListener.failGetToken();
                }
            });
        }
    }

    /**
     * Registers login callbacks on the shared Facebook LoginManager and then starts a login that
     * asks for publish permission. The caller must forward activity results to callbackManager, or
     * none of these callbacks fire. On success, the token becomes the SDK's current token and its
     * string form is saved.
     */
    public static void askFacebookPermision(final BaseFragment fragment, final AskPermissionListener askPermissionListener,
                                            CallbackManager callbackManager) {
        ApplicoLogger.i(TAG, "askFacebookPermision");
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        AccessToken accessToken = result.getAccessToken();
                        ApplicoLogger.i(TAG, String.format("onSuccess with result = %s accessToken = %s", result, accessToken));

                        AccessToken.setCurrentAccessToken(accessToken);
                        LocalData.putString("PREFS_FACEBOOK_ACCESS_TOKEN", accessToken.toString());
                        askPermissionListener.successGetToken();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        ApplicoLogger.i(TAG, "onError with error = " + error);
                        askPermissionListener.failGetToken();
                    }

                    @Override
                    public void onCancel() {
                        ApplicoLogger.i(TAG, "onCancel");
                        askPermissionListener.failGetToken();
                    }
                });


        // Logging out first ensures a fresh login, so the publish permission is requested again
        // even when a session already exists.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithPublishPermissions(fragment, Arrays.asList(new String[]{"publish_actions"}));
    }

    /**
     * Posts a status using the four stored Twitter credentials, optionally attaching the rendered
     * bib image. updateStatus is a blocking network call, so this must run off the main thread.
     * Failures are only logged, and the caller gets no result.
     */
    public static void shareTwitter(String message, boolean isGetShareBibImage, String bibName, String bibNumber,
                                    boolean isUseBibImageBroadcast) {
        ApplicoLogger.i(TAG, "shareTwitter with message = " + message);
        ConfigurationBuilder twitterConfigBuilder = new ConfigurationBuilder();
        twitterConfigBuilder.setDebugEnabled(true);
        twitterConfigBuilder.setOAuthConsumerKey(LocalData.getString("PREFS_TWITTER_CONSUMER_KEY", null));
        twitterConfigBuilder.setOAuthConsumerSecret(LocalData.getString("PREFS_TWITTER_CONSUMER_SECRET", null));
        twitterConfigBuilder.setOAuthAccessToken(LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null));
        twitterConfigBuilder.setOAuthAccessTokenSecret(LocalData.getString("PREFS_TWITTER_ACCESS_SECRET_TOKEN", null));
        Twitter twitter = new TwitterFactory(twitterConfigBuilder.build()).getInstance();
        StatusUpdate status = new StatusUpdate(message);

        if (isGetShareBibImage) {
            File f;
            try {
                // The same cache file is reused and overwritten on every share that includes the
                // image.
                f = new File(context.getCacheDir(), "share_bib_number.jpg");
                f.createNewFile();

                //Convert bitmap to byte array
                Bitmap bitmap = getBitmapShareSocialBibNumber(bibName, bibNumber, isUseBibImageBroadcast);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                byte[] bitmapdata = bos.toByteArray();

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                status.setMedia(f);
            } catch (IOException e) {
                ApplicoLogger.e(TAG, e);
            }
        }

        try {
            twitter.updateStatus(status);
        } catch (TwitterException e) {
            ApplicoLogger.e(TAG, e);
        }
    }

    /**
     * Shares the rendered bib image with the message as its caption through ShareApi, which posts
     * with the SDK's current access token. askFacebookPermision sets that token. The outcome
     * reaches the caller only through facebookCallback.
     */
    public static void shareFacebook(String message, boolean isGetShareBibImage, String bibName, String bibNumber,
                                     boolean isUseBibImageBroadcast, FacebookCallback<Sharer.Result> facebookCallback) {
        ApplicoLogger.i(TAG, "shareFacebook with message = " + message);
        Bitmap bibNumberBitmap = getBitmapShareSocialBibNumber(bibName, bibNumber, isUseBibImageBroadcast);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bibNumberBitmap)
                .setCaption(message)
                .build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ApplicoLogger.d(TAG, "AccessToken.getCurrentAccessToken() = " + AccessToken.getCurrentAccessToken());
        ShareApi.share(sharePhotoContent, facebookCallback);
    }

    /**
     * Renders the broadcast or follow layout, filled with the bib name and number, into an
     * off-screen bitmap. The chosen layout must contain both text view ids.
     */
    public static Bitmap getBitmapShareSocialBibNumber(String bibName, String bibNumber, boolean isUseBibImageBroadcast) {
        int layoutId = isUseBibImageBroadcast ? R.layout.share_bib_number_broadcast : R.layout.share_bib_number_follow;
        View viewBibNumberShare = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvBibNumber = (TextView) viewBibNumberShare.findViewById(R.id.textViewBibNumber);
        TextView tvBibName = (TextView) viewBibNumberShare.findViewById(R.id.textViewBibName);
        tvBibNumber.setText(bibNumber);
        tvBibName.setText(bibName);
        // UNSPECIFIED specs let the view take its natural content size, which then becomes both
        // the layout bounds and the bitmap size.
        viewBibNumberShare.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewBibNumberShare.layout(0, 0, viewBibNumberShare.getMeasuredWidth(), viewBibNumberShare.getMeasuredHeight());

        // If the layout measures to zero width or height, createBitmap throws
        // IllegalArgumentException.
        Bitmap bibNumberBitmap = Bitmap.createBitmap(viewBibNumberShare.getMeasuredWidth(),
                viewBibNumberShare.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bibNumberBitmap);
        viewBibNumberShare.draw(canvas);
        return bibNumberBitmap;
    }

    /**
     * Loads the runner tracking points asset once and caches the parsed list, so later calls skip
     * both file reading and parsing.
     */
    public static List<TrackLocation> getRunnerTrackingPointsLocation() {
        if (mTrackLocations != null) return mTrackLocations;

        String jsonRunnerTrackingPoints = UtilsGeneral.loadDataDestription(context.getString(R.string.item_runner_tracking_points));

        try {
            JSONObject jsonObject = new JSONObject(jsonRunnerTrackingPoints);
            // Only the array under the key returned by Utils.getKeyJsonMarathonType is kept; it is
            // turned back into a string so that Gson can map it to TrackLocation objects.
            String dataTrackingPoints = jsonObject.optJSONArray(Utils.getKeyJsonMarathonType()).toString();
            ApplicoLogger.d(TAG, "dataTrackingPoints = " + dataTrackingPoints);

            Gson gson = new Gson();
            Type listType = new TypeToken<List<TrackLocation>>() {
            }.getType();
            mTrackLocations = gson.fromJson(dataTrackingPoints, listType);
        } catch (JSONException e) {
            ApplicoLogger.e(TAG, e);
        }

        return mTrackLocations;
    }

    /**
     * Defaults to kilometres when nothing is stored; any stored unit string containing a lowercase
     * k counts as kilometres.
     */
    public static boolean isUsingKmUnit() {
        return LocalData.getString("PREFS_DISTANCE_UNITS", "km").contains("k");

    }

    /**
     * Formats seconds as m:ss below one hour and as h:mm:ss from one hour up. For example, 125
     * gives 2:05 and 3725 gives 1:02:05.
     */
    public static String getTimeElapseAbleRead(long timeElapsedInSeconds) {
        String result;
        if (timeElapsedInSeconds / (60 * 60) < 1) {
            result = String.format("%d:%02d", (timeElapsedInSeconds / 60), (timeElapsedInSeconds % 60));
        } else {
            result = String.format("%d:%02d:%02d", (timeElapsedInSeconds / (60 * 60)), ((timeElapsedInSeconds / 60) % 60), (timeElapsedInSeconds % 60));
        }
        return result;
    }

    /**
     * Formats a pace given in seconds per kilometre. The kilometre branch truncates fractional
     * seconds, so 299.7 becomes 4:59. The mile branch converts and rounds half up, so 300 ×
     * 1.609344 ≈ 482.8 plus 0.5 is truncated to 483, giving 8:03.
     */
    public static String getAvgPacePrettyString(float avg_pace_in_seconds_per_km) {
        String result;
        if (isUsingKmUnit()) {
            result = String.format("%d:%02d %s", ((int) avg_pace_in_seconds_per_km / 60), ((int) avg_pace_in_seconds_per_km % 60)
                    , context.getString(R.string.s2_03));
        } else {
            int paceInSecondsPerMile = (int) (avg_pace_in_seconds_per_km * 1.609344 + 0.5);
            result = String.format("%d:%02d %s", (paceInSecondsPerMile / 60), (paceInSecondsPerMile % 60), context.getString(R.string.s2_03));
        }

        return result;
    }

    /**
     * Clears every stored preference of the follow feature: the on flag, the followed bib number
     * and name, and the cached race activities.
     */
    public static void removePrefFollowFunction() {
        ApplicoLogger.i(TAG, "removePrefFollowFunction");
        LocalData.remove("PREFS_IS_FOLLOW_ON");
        LocalData.remove("PREFS_FOLLOWER_BIB_NUMBER");
        LocalData.remove("PREFS_FOLLOWER_BIB_NAME");
        LocalData.remove("PREFS_FOLLOWER_DATA_RACE_ACTIVITIES");
    }

    /**
     * Clears the broadcast feature's stored state: its flags, the next gate index, race links,
     * auto-post choices and the current user's bib details.
     */
    public static void removePrefBroadcastFunction() {
        ApplicoLogger.i(TAG, "removePrefBroadcastFunction");
        LocalData.remove("PREFS_NEXT_GATE_BROADCAST_INDEX");
        LocalData.remove("PREFS_CURRENT_USER_RACE_LINK");
        LocalData.remove("PREFS_CURRENT_USER_RACE_ACTIVITIES_LINK");
        LocalData.remove("PREFS_IS_BROADCAST_ON");
        LocalData.remove("PREFS_IS_BROADCASTING");
        LocalData.remove("PREFS_IS_BROADCASTED_ONE_TIME_FOR_CURRENT_ACCOUNT");
        LocalData.remove("PREFS_IS_AUTO_POST_TWITTER");
        LocalData.remove("PREFS_IS_AUTO_POST_FACEBOOK");
        LocalData.remove("PREFS_CURRENT_USER_BIB_NUMBER");
        LocalData.remove("PREFS_CURRENT_USER_BIB_NAME");
    }

    /**
     * Hides a side menu item only when the app is not in full marathon mode and the item's
     * full_marathon_only flag is true; an unknown key leaves the item visible.
     */
    public static boolean hiddenMenuForNameKey(String key) {
        boolean hidden = false;
        try {
            JSONObject mitem = findMenuItemByKey(key);
            if (mitem != null) {

                Boolean marathonOnly = false;
                Boolean fullMarathonOnly = mitem.getBoolean("full_marathon_only");

                if (!UtilsGeneral.isFullMarathon() && fullMarathonOnly) {
                    hidden = true;
                } else {
                    hidden = false;
                }

            }
        } catch (JSONException e) {
            // a menu item without the flag stays visible
        }
        return hidden;
    }

    /**
     * Returns the first item whose name_key equals key, or null when no item matches or the menu
     * config is not loaded. JSONException propagates when a section or an item's name_key is
     * missing.
     */
    public static JSONObject findMenuItemByKey(String key) throws JSONException {
        if (AppConfig.SIDE_MENU_ITEMS != null) {
            // Only the first three sections are searched, and each of them must exist, or
            // getJSONArray throws.
            for (int i = 0; i < 3; i++) {
                JSONArray sectionItems = AppConfig.SIDE_MENU_ITEMS.getJSONArray(i);
                for (int j = 0; j < sectionItems.length(); j++) {
                    JSONObject item = sectionItems.getJSONObject(j);
                    if (key.equals(item.getString("name_key"))) {
                        return item;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }
}
