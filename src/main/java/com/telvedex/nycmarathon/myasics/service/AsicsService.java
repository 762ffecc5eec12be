/*
 * Runs account and race requests on the IntentService worker thread, one intent at a time,
 * choosing the work from the intent's action string and calling AsicsHelper, JSONHelper or
 * WebServiceUtil. Each request reads the stored username, access token and endpoint paths from the
 * shared preferences opened in onCreate, and appends an endpoint path to a fixed base address. The
 * outcome of the call is written into the same intent as EXTRA_CODE, and errors are mapped to an
 * EXTRA_ERROR_RESPONSE code. The whole extras bundle is then sent back through the caller's
 * ResultReceiver, tagged with the caller's request code.
 */
package com.telvedex.nycmarathon.myasics.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.User;
import com.telvedex.myasics.helper.AsicsHelper;
import com.telvedex.myasics.helper.JSONHelper;
import com.telvedex.myasics.utils.WebServiceHttpResponseException;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.WebServiceUtil;
import com.telvedex.util.ConstantsApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link IntentService} for AsicsService operation.
 */
public class AsicsService extends IntentService {

    /**
     * Used both as the log tag and as the worker thread name passed to the IntentService
     * constructor.
     */
    public static final String LOG_TAG = AsicsService.class.getSimpleName();
    private Context mContext = null;
    private SharedPreferences mPrefs = null;


    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onHandleIntent call, so the handler can use these fields
        // without null checks.
        mContext = getApplicationContext();
        // Opens the same private preferences file that LoggingRunService reads, so tokens and
        // endpoint links stored there are shared between the two services.
        mPrefs = mContext.getSharedPreferences("com.telvedex.myasics", Context.MODE_PRIVATE);
    }

    /**
     * IntentService needs a name for its worker thread, and the system creates services through a
     * public no-argument constructor.
     */
    public AsicsService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApplicoLogger.i(LOG_TAG, "onHandleIntent with intent = " + intent );

        // The caller must put a ResultReceiver under EXTRA_RESULT_RECEIVER; it is the only channel
        // back, and it is used at the end of this method after every branch and both error paths.
        ResultReceiver rec = (ResultReceiver)intent.getExtras().get("EXTRA_RESULT_RECEIVER");

        // Get the action for the current intent request.
        String action = intent.getAction();
        // Missing values default to an empty string rather than null.
        String username = mPrefs.getString("PREFS_USER_USERNAME", "");
        // Locale strings use an underscore, while the value sent with registration uses a hyphen:
        // en_US becomes en-US and zh_TW becomes zh-TW. Only the register-new-user branch passes
        // the language on.
        String language = Utility.getUserLocale(mContext).toString();
        ApplicoLogger.d(LOG_TAG, "language = " +language);
        if (language.equals("zh_TW"))
            language = "zh-TW";
        if (language.equals("zh_CN"))
            language = "zh-CN";
        if (language.contains("_")) {
            language = language.replace("_", "-");
        }
        // Read once before dispatch. The authenticated branches all pass this same token, while
        // registration and password reset use the unassociated token instead.
        String access_token = mPrefs.getString("PREFS_ACCESS_TOKEN", "");

        String url = null;

        try {

            //get BASE
            if (action.equals("com.telvedex.myasics.ACTION_GET_BASE"))
            {
                // The base request sends no access token, only JSON content-type and accept
                // headers.
                Map<String, String> headersMap = new HashMap<String, String>();
                headersMap.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
                headersMap.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
                String base_url = "https://api.runtracker.example/";
                // The response stream is read fully into a string and handed to JSONHelper, which
                // parses and stores it. The success code below is set only if both steps return
                // without throwing.
                String json_str = WebServiceUtil.convertStreamToString(WebServiceUtil.getRSWebServiceCall(base_url, null, headersMap, 0L));
                JSONHelper.convertAndSaveJsonBase(mContext, json_str);

                intent.putExtra("EXTRA_CODE", ConstantsApp.HTTP_RESPONSE_CODE_SUCCESS);
            }
            //get Access token
            else if (action.equals("com.telvedex.myasics.ACTION_GET_ACCESS_TOKEN")) {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_GET_ACCESS_TOKEN");
                // The token endpoint comes from preferences, while the credentials and client
                // values come from the caller's extras. Whatever code AsicsHelper returns becomes
                // EXTRA_CODE.
                String get_access_token_url = mPrefs.getString("PREFS_OAUTH_ENDPOINT" , "");
                String email = intent.getExtras().getString("EXTRA_USERNAME");
                String password = intent.getExtras().getString("EXTRA_PASSWORD");
                String grant_type = intent.getExtras().getString("EXTRA_GRANT_TYPE");
                String client_id = intent.getExtras().getString("EXTRA_CLIENT_ID");
                String client_secret = intent.getExtras().getString("EXTRA_CLIENT_SECRET");

                intent.putExtra("EXTRA_CODE", AsicsHelper.getAccessToken(mContext, get_access_token_url, email, password, grant_type, client_id, client_secret));
            }
            //check user
            else if (action.equals("com.telvedex.myasics.ACTION_GET_USER")) {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_GET_USER");

                // Endpoint paths are stored relative to the base address; if none is stored, this
                // branch falls back to /my.
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_USER_LINK_ENDPOINT", "/my");
                intent.putExtra("EXTRA_CODE", AsicsHelper.getUserData(mContext, url, access_token, username));
            }
            //connect race
            else if(action.equals(("com.telvedex.myasics.ACTION_POST_RACE_LINK")))
            {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_POST_RACE_LINK");
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_USER_RACE_LINK", "/races_link");
                // Links the signed-in user to a race entry identified by the bib name and number
                // from the extras.
                String bib_name = intent.getExtras().getString("EXTRA_BIB_NAME");
                String bib_number = intent.getExtras().getString("EXTRA_BIB_NUMBER");

                intent.putExtra("EXTRA_CODE", AsicsHelper.postRacesLink(mContext, url, access_token, username, bib_name, bib_number));
            }
            //Push geofence
            else if(action.equals(("com.telvedex.myasics.ACTION_POST_RACE_ACTIVITY_LINK")))
            {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_POST_RACE_ACTIVITY_LINK");

                // Posts the elapsed time in seconds and the average pace in seconds per kilometre
                // together with the geofence value. The target link comes from preferences with no
                // default.
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_CURRENT_USER_RACE_ACTIVITIES_LINK", null);

                String geofence = intent.getExtras().getString("EXTRA_GEOFENCE");

                long timeElapsedInSeconds = intent.getExtras().getLong("EXTRA_TIME_ELAPSED_IN_SECONDS");
                ApplicoLogger.d(LOG_TAG, "timeElapsedInSeconds = " + timeElapsedInSeconds);
                float avgPaceInSecondsPerKm = intent.getExtras().getFloat("EXTRA_AVG_PACE_IN_SECONDS_PER_KM");

                intent.putExtra("EXTRA_CODE", AsicsHelper.postRaceActivityLink(mContext, url, access_token, geofence, timeElapsedInSeconds, avgPaceInSecondsPerKm));


            }
            //Delete connect race
            else if(action.equals("com.telvedex.myasics.ACTION_DELETE_RACE_LINK"))
            {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_DELETE_RACE_LINK");
                // The delete and stop-broadcast branches target the same stored current race link
                // and differ only in the helper call.
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_CURRENT_USER_RACE_LINK", null);

                intent.putExtra("EXTRA_CODE", AsicsHelper.deleteRacesLink(mContext, url, access_token));
            }
            //Stop broadcast
            else if(action.equals("com.telvedex.myasics.ACTION_STOP_BROADCAST"))
            {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_STOP_BROADCAST");
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_CURRENT_USER_RACE_LINK", null);

                intent.putExtra("EXTRA_CODE", AsicsHelper.pathStopBroadcast(mContext, url, access_token));

            }
            //Retrieve race details and races link
            else if(action.equals("com.telvedex.myasics.ACTION_GET_RACE_DETAIL_AND_LINK"))
            {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_GET_RACE_DETAIL_AND_LINK");
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_USER_RACE_LINK", null);

                String bib_number = intent.getExtras().getString("EXTRA_BIB_NUMBER");
                intent.putExtra("EXTRA_CODE", AsicsHelper.getRaceDetailAndLink(mContext, url, access_token, bib_number));
            }
            //Retrieve user race activity details
            else if(action.equals("com.telvedex.myasics.ACTION_GET_RACE_ACTIVITY"))
            {
                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_GET_RACE_ACTIVITY");
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_USER_RACE_ACTIVITY_LINK", null);

                String bib_number = intent.getExtras().getString("EXTRA_BIB_NUMBER");
                // Unlike the other branches, this one returns the raw response body as
                // EXTRA_RESPONSE_STRING and reports success whenever the helper returns without
                // throwing.
                String response_string = AsicsHelper.getRaceActivities(mContext, url, access_token, bib_number);
                // Grab the various extras that we will pass back.
                intent.putExtra("EXTRA_CODE", ConstantsApp.HTTP_RESPONSE_CODE_SUCCESS);
                intent.putExtra("EXTRA_RESPONSE_STRING", response_string);
            }

            // Register new user
            else if (action.equals("com.telvedex.myasics.ACTION_POST_REGISTER_NEW_USER"))
            {
                String client_id = intent.getExtras().getString("EXTRA_CLIENT_ID");
                String client_secret = intent.getExtras().getString("EXTRA_CLIENT_SECRET");

                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_POST_REGISTER_NEW_USER");
                // Registration runs without the user's token. An unassociated token is requested
                // first, before PREFS_UNASSOCIATED_ACCESS_TOKEN is read for the registration call
                // below.
                AsicsHelper.getUnassociatedAccessToken(mContext, mPrefs.getString("PREFS_OAUTH_ENDPOINT", ""), "none", client_id, client_secret);

                // get registration user object
                User mUser = null;
                // If the caller sent no user object, or it cannot be read, an empty User is posted
                // instead, so the request still goes out.
                if (intent.getParcelableExtra("EXTRA_USER_OBJECT") != null) {
                    try {

                        mUser = intent.getParcelableExtra("EXTRA_USER_OBJECT");
                    }
                    catch (Exception e)
                    {
                        mUser = new User();
                        e.printStackTrace();
                        ApplicoLogger.e(LOG_TAG, "onHandleIntent(): ACTION_POST_REGISTER_NEW_USER: Failed to get parcelable data");
                    }
                }
                else {
                    mUser = new User();
                    ApplicoLogger.e(LOG_TAG, "onHandleIntent(): ACTION_POST_REGISTER_NEW_USER: User Object is NULL");
                }

                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_USER_LINK_ENDPOINT", "my");

                intent.putExtra("EXTRA_CODE", AsicsHelper.postUserRegistration(mContext, url, mPrefs.getString("PREFS_UNASSOCIATED_ACCESS_TOKEN", ""), mUser, language, client_id, client_secret));
            }

            // Reset password
            else if (action.equals("com.telvedex.myasics.ACTION_POST_RESET_PASSWORD"))
            {
                String client_id = intent.getExtras().getString("EXTRA_CLIENT_ID");
                String client_secret = intent.getExtras().getString("EXTRA_CLIENT_SECRET");

                ApplicoLogger.d(LOG_TAG, "onHandleIntent(): ACTION_POST_RESET_PASSWORD");
                // Same two-step order as registration: request the unassociated token, then send
                // the reset for the address in EXTRA_EMAIL using the stored unassociated token.
                AsicsHelper.getUnassociatedAccessToken(mContext, mPrefs.getString("PREFS_OAUTH_ENDPOINT", ""), "none", client_id, client_secret);
                String email = intent.getStringExtra("EXTRA_EMAIL");
                url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_RESET_PASSWORD_ENDPOINT", "/my/session/password");

                intent.putExtra("EXTRA_CODE", AsicsHelper.postResetPassword(mContext, url, mPrefs.getString("PREFS_UNASSOCIATED_ACCESS_TOKEN", ""), email, client_id, client_secret));
            }

            // Reached only when the chosen branch returns normally. An action that matches no
            // branch also ends here, with no EXTRA_CODE set.
            intent.putExtra("EXTRA_ERROR_RESPONSE", ConstantsApp.SERVICE_ERROR_CODE_SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures are reported with their own code, distinct from HTTP error
            // responses.
            intent.putExtra("EXTRA_ERROR_RESPONSE", ConstantsApp.SERVICE_ERROR_CODE_IOEXCEPTION);
        } catch (WebServiceHttpResponseException e) {
            // The exception message is treated as the server's JSON error body. JSONHelper turns
            // it into a description, with the action passed in, and the description goes back as
            // EXTRA_ERROR_MESSAGE.
            if (e.getMessage() != null) {
                String error_desc = JSONHelper.convertJsonToErrorObject(mContext, e.getMessage(), action);
                intent.putExtra("EXTRA_ERROR_MESSAGE", error_desc);
            } else {
                ApplicoLogger.e(LOG_TAG, "onHandleIntent(): Exception message is null in EventService.");
            }
            intent.putExtra("EXTRA_ERROR_RESPONSE", ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION);
        }

        // The request code is echoed back from the caller's extras. The whole bundle, including
        // the caller's own inputs and the values added above, is delivered to the receiver.
        rec.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
    }

}
