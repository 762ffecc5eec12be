/*
 * Converts between the JSON exchanged with the MyAsics web service and the app's own data. Request
 * bodies (login, token, user registration, gear, rest day, logged run with GPS waypoints and laps)
 * are built as JSON strings. Responses are either parsed into PlanCourse objects or written into
 * the private SharedPreferences file "com.telvedex.myasics" through the shared static mPrefs,
 * which each writing method reassigns from its Context before use. The run-log builders produce
 * strings that getRunDistance, runDate, getRunPace, getRunTotalTime and getMarkers read back;
 * getMarkers needs the four-field waypoint format of convertJsonLoggingRunObject2. Most failures
 * are caught and turned into null, false, an empty string or a default message rather than thrown,
 * except in the read-back helpers, which declare JSONException.
 */
package com.telvedex.myasics.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.objects.PlanCourse;
import com.telvedex.data.objects.PlanCourseMinimumEventDates;
import com.telvedex.data.objects.User;
import com.telvedex.myasics.domain.GPSMarker;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.ConstantsApp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This File Converts the Data into JSON to be send to the MyAsics Site.
 */
public class JSONHelper {
    public static final String LOG_TAG = JSONHelper.class.getSimpleName();

    /**
     * Preferences handle shared by every method here that writes preferences; each of them assigns
     * it from the Context it is given before using it, so it always points at the
     * "com.telvedex.myasics" file.
     */
    private static SharedPreferences mPrefs;

    /**
     * Stores the service's endpoint links from a base configuration response under PREFS_* keys. A
     * null string does nothing. Every key except registration_url is read with getString, which
     * throws if the key is missing. Because commit comes after all puts, one missing key means
     * none of the links from this call are saved.
     */
    public static void convertAndSaveJsonBase(Context context, String json_str) {
        ApplicoLogger.d(LOG_TAG, "convertAndSaveJsonBase with json_str = " + json_str);

        mPrefs = context.getSharedPreferences("com.telvedex.myasics", Context.MODE_PRIVATE);
        JSONObject json;
        try {
            if (json_str != null) {
                json = new JSONObject(json_str);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("PREFS_OAUTH_ENDPOINT", "https:" + json.getString("oauth_access_token_endpoint_url"));
                editor.putString("PREFS_FEEDBACK_ENDPOINT", json.getString("feedback_url"));
                editor.putString("PREFS_L10N_ENDPOINT", json.getString("l10n_text_link"));
                editor.putString("PREFS_PRODUCTS_ENDPOINT", json.getString("products_link"));
                // isNull is true both for a missing key and for an explicit JSON null, so in
                // either case any previously stored registration endpoint is left as it is.
                if (!json.isNull("registration_url")) {
                    editor.putString("PREFS_REGISTRATION_ENDPOINT", json.getString("registration_url"));
                }
                editor.putString("PREFS_USER_LINK_ENDPOINT", json.getString("user_link"));
                editor.putString("PREFS_RESET_PASSWORD_ENDPOINT", json.getString("password_reset_link"));
                editor.putString("PREFS_COURSES_ENDPOINT", json.getString("courses_link"));
                editor.putString("PREFS_PLAN_PREVIEW_ENDPOINT", json.getString("plan_preview_link"));
                editor.putString("PREFS_USER_RACE_ACTIVITY_LINK", json.getString("race_activities_link"));
                // Save to shared preferences
                editor.commit();
            }
        } catch (JSONException e) {
            // Reached before commit, so the staged edits are dropped and the earlier preference
            // values remain.
            e.printStackTrace();
            ApplicoLogger.e(LOG_TAG, e);
        }

    }

    /**
     * Saves the access_token from a login response together with the username given by the caller,
     * in one commit. The return value is the empty string in every case, so callers cannot learn
     * from it whether the token was stored. If access_token is missing, getString throws, and the
     * username is not stored either.
     */
    public static String convertJsonToAccessTokenObject(Context context, String json_str, String username) {
        ApplicoLogger.d(LOG_TAG, "convertJsonToAccessTokenObject(): START");
        mPrefs = context.getSharedPreferences("com.telvedex.myasics", Context.MODE_PRIVATE);
        JSONObject json;
        try {
            json = new JSONObject(json_str);
            if (json_str != null) {

                //After get access token to store into SharePref File
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("PREFS_ACCESS_TOKEN", json.getString("access_token"));
                editor.putString("PREFS_USER_USERNAME", username);
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicoLogger.d(LOG_TAG, "convertJsonToAccessTokenObject(): JSON String in Null");
        }


        return "";
    }

    /**
     * Saves the access_token from a response to the token request that
     * convertUnassociatedAccessTokenRequirementsToJson builds, under a key separate from the
     * user's own token. Returns the result of commit: false when parsing fails, when access_token
     * is missing, or when the write itself fails.
     */
    public static boolean convertJsonToUnassociatedAccessTokenObject(Context context, String json_str) {
        ApplicoLogger.d(LOG_TAG, "convertJsonToUnassociatedAccessTokenObject(): START");
        JSONObject json;
        mPrefs = context.getSharedPreferences("com.telvedex.myasics", Context.MODE_PRIVATE);
        boolean isSuccessful = false;
        try {
            json = new JSONObject(json_str);
            if (json_str != null) {
                // Save to shared preferences
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("PREFS_UNASSOCIATED_ACCESS_TOKEN", json.getString("access_token"));
                ApplicoLogger.d(LOG_TAG, "Token saved");
                // commit writes synchronously and returns true only once the value is in
                // persistent storage, which is why its result can serve as the success flag.
                isSuccessful = editor.commit();
            }
        } catch (JSONException e) {
            ApplicoLogger.d(LOG_TAG, "convertJsonToUnassociatedAccessTokenObject(): JSON String in Null");
        }

        return isSuccessful;
    }

    /**
     * Turns a server error body into a message to show the user. It starts from the generic string
     * s0_72 and replaces it only on an exact (case-insensitive) match with a known server phrase.
     * Which phrases are checked depends on asicsAction, which must not be null because equals is
     * called on it. For any other action, the raw error_description is returned unchanged. A null
     * body, malformed JSON or a wrongly typed value all give the generic message.
     */
    public static String convertJsonToErrorObject(Context context, String json_str, String asicsAction) {
        ApplicoLogger.d(LOG_TAG, "convertJsonToErrorObject(): START");
        JSONObject json;
        String errorMessage = context.getString(R.string.s0_72);
        try {
            if (json_str != null) {
                json = new JSONObject(json_str);
                // Check for two requests that have been asked to catch the not found JSON Errors

                if (asicsAction.equals("com.telvedex.myasics.ACTION_POST_RESET_PASSWORD")) {
                    if (!json.isNull("email")) {
                        JSONArray emailArray = json.getJSONArray("email");

                        // Scans the email error list and stops at the first "not found" entry; for
                        // a list such as ["invalid", "Not Found"], the second entry matches and
                        // s13_02 is returned.
                        for (int i = 0; i < emailArray.length(); i++) {
                            if (emailArray.get(i).toString().equalsIgnoreCase("not found")) {
                                errorMessage = context.getString(R.string.s13_02);
                                break;
                            }
                        }

                    }


                } else if (asicsAction.equals("com.telvedex.myasics.ACTION_POST_REGISTER_NEW_USER")) {

                    // Check if there is another secondary JSON Object (e.g. errors": {)
                    if (!json.isNull("errors")) {
                        // From here on, json refers to the nested "errors" object, so the email
                        // and password lookups below read inside it, not at the top level.
                        json = json.getJSONObject("errors");


                        if (!json.isNull("email")) {
                            JSONArray emailArray = json.getJSONArray("email");

                            for (int i = 0; i < emailArray.length(); i++) {
                                // Within one email array, the first entry matching either known
                                // phrase decides the message. For ["Please enter an email
                                // address"], this check fails, the next one matches, and s10_36 is
                                // returned.
                                if (emailArray.get(i).toString().equalsIgnoreCase("This email is already registered with MY ASICS")) {
                                    errorMessage = context.getString(R.string.s10_43);
                                    break;
                                }

                                if (emailArray.get(i).toString().equalsIgnoreCase("Please enter an email address")) {
                                    errorMessage = context.getString(R.string.s10_36);
                                    break;
                                }
                            }
                        } else if (!json.isNull("password")) {
                            // Reached only when there are no email errors, so a response carrying
                            // both email and password errors is mapped from the email list alone.
                            JSONArray passwordArray = json.getJSONArray("password");

                            for (int i = 0; i < passwordArray.length(); i++) {
                                if (passwordArray.get(i).toString().equalsIgnoreCase("is too long (maximum is 30 characters)")) {
                                    errorMessage = context.getString(R.string.s10_39);
                                    break;
                                }
                            }

                        }
                    }
                } else {

                    // Server text is passed straight through here, not mapped to a localized
                    // string.
                    if (!json.isNull("error_description")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToErrorObject(): DEFAULT ERROR: JSON String = " + json_str);
                        String error_description = json.getString("error_description");
                        ApplicoLogger.d(LOG_TAG, "convertJsonToErrorObject(): JSON Error Description = " + error_description);

                        return error_description;
                    } else {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToErrorObject(): JSON Error Description in Null");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicoLogger.d(LOG_TAG, "convertJsonToErrorObject(): JSON String in Null");
            // Covers both malformed JSON and a value of the wrong type, such as "email" not being
            // an array.
            return context.getString(R.string.s0_72);
        }


        return errorMessage;
    }

    /**
     * Builds the flat login request body with the client credentials, user credentials and grant
     * type. A null argument leaves its key out, since putting a null value into an org.json object
     * removes that key.
     */
    public static String convertLoginObjToJSON(String username, String password, String grantType,
                                               String client_id, String client_secret) {
        ApplicoLogger.d(LOG_TAG, "convertLoginObjToJSON(): START");
        // Create JSON Object and put data into it
        JSONObject LoginObject = new JSONObject();
        String LoginString = null;
        try {

            LoginObject.put("client_id", client_id);
            LoginObject.put("client_secret", client_secret);
            LoginObject.put("password", password);
            LoginObject.put("username", username);
            LoginObject.put("grant_type", grantType);

            ApplicoLogger.d(LOG_TAG, "convertLoginObjToJSON(): JSON String built");

            //Convert JSON Object to String
            LoginString = LoginObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicoLogger.d(LOG_TAG, "convertLoginObjToJSON(): JSON String in Null");

            return null;
        }

        return LoginString;
    }

    /**
     * Builds the token request body with only client credentials and grant type, no user name or
     * password. Its response is stored by convertJsonToUnassociatedAccessTokenObject.
     */
    public static String convertUnassociatedAccessTokenRequirementsToJson(String grantType,
                                                                          String client_id, String client_secret) {
        // Create JSON Object and put data into it
        JSONObject tokenRequirementsObject = new JSONObject();
        String objectString;
        try {
            tokenRequirementsObject.put("client_id", client_id);
            tokenRequirementsObject.put("client_secret", client_secret);
            tokenRequirementsObject.put("grant_type", grantType);

            // Convert JSON Object to String
            objectString = tokenRequirementsObject.toString();
        } catch (JSONException e) {
            ApplicoLogger.e(LOG_TAG, e);
            return null;
        }

        return objectString;
    }

    /**
     * Builds a registration body shaped as {"user": {...}}, with the client id and secret inside
     * the inner object. Each user attribute is added only when its getter returns non-null, so
     * unset fields are omitted rather than sent as null. userObject itself must not be null.
     */
    public static String convertUserObjToJSON(User userObject, String client_id, String client_secret) {
        ApplicoLogger.d(LOG_TAG, "convertUserObjToJSON(): START");
        // Create JSON Object and put data into it
        JSONObject userObjNew = new JSONObject();
        JSONObject userWrapperObj = new JSONObject();
        String userString = null;

        try {

            userObjNew.put("client_id", client_id);
            userObjNew.put("client_secret", client_secret);

            if (userObject.getEmailAddress() != null) {
                userObjNew.put("email", userObject.getEmailAddress());
            }
            if (userObject.getPassword() != null) {
                userObjNew.put("password", userObject.getPassword());
            }
            if (userObject.getEmailAddressConfirmed() != null) {
                userObjNew.put("email_confirmed", userObject.getEmailAddressConfirmed());
            }
            if (userObject.getReceivePromotionalEmail() != null) {
                userObjNew.put("receive_promotional_email", userObject.getReceivePromotionalEmail());
            }
            if (userObject.getAcceptTermsAndConditions() != null) {
                userObjNew.put("terms_and_conditions", userObject.getAcceptTermsAndConditions());
            }
            if (userObject.getOriginCode() != null) {

                userObjNew.put("origin_code", userObject.getOriginCode());

            }

            // The server expects the user attributes nested under "user", so the inner object is
            // put into a wrapper before serialising.
            userWrapperObj.put("user", userObjNew);

            ApplicoLogger.d(LOG_TAG, "convertUserObjToJSON(): JSON String built");

            //Convert JSON Object to String
            userString = userWrapperObj.toString();
        } catch (JSONException e) {
            ApplicoLogger.d(LOG_TAG, "convertUserObjToJSON(): JSON String in Null");

            return null;
        }

        return userString;
    }

    /**
     * Reads up to five optional date strings and parses each with the shared ConstantsApp date
     * format into epoch milliseconds. Absent or null keys leave the matching field at its default.
     * A single unparseable date makes the whole result null, discarding dates already parsed. A
     * null input also yields null.
     */
    public static PlanCourseMinimumEventDates convertJsonToPlanCourseMinimumEventDatesObject(JSONObject json) {
        ApplicoLogger.d(LOG_TAG, "convertJsonToPlanCourseMinimumEventDatesObject(): START");
        if (json == null) {
            ApplicoLogger.e(LOG_TAG, "convertJsonToPlanCourseMinimumEventDatesObject(): Incoming JSON is NULL");
            return null;
        } else {
            PlanCourseMinimumEventDates planCourseMinimumEventDates = new PlanCourseMinimumEventDates();

            try {
                if (!json.isNull("beginner_1")) {
                    Date date = ConstantsApp.DATE_FORMAT_PLAN_COURSE_MINIMUM_EVENT_DATE.parse(json.getString("beginner_1"));
                    planCourseMinimumEventDates.beginner1 = date.getTime();
                }

                if (!json.isNull("beginner_2")) {
                    Date date = ConstantsApp.DATE_FORMAT_PLAN_COURSE_MINIMUM_EVENT_DATE.parse(json.getString("beginner_2"));
                    planCourseMinimumEventDates.beginner2 = date.getTime();
                }

                if (!json.isNull("beginner_3")) {
                    Date date = ConstantsApp.DATE_FORMAT_PLAN_COURSE_MINIMUM_EVENT_DATE.parse(json.getString("beginner_3"));
                    planCourseMinimumEventDates.beginner3 = date.getTime();
                }

                if (!json.isNull("beginner_4")) {
                    Date date = ConstantsApp.DATE_FORMAT_PLAN_COURSE_MINIMUM_EVENT_DATE.parse(json.getString("beginner_4"));
                    planCourseMinimumEventDates.beginner4 = date.getTime();
                }

                if (!json.isNull("experienced")) {
                    Date date = ConstantsApp.DATE_FORMAT_PLAN_COURSE_MINIMUM_EVENT_DATE.parse(json.getString("experienced"));
                    planCourseMinimumEventDates.experienced = date.getTime();
                }

            } catch (ParseException e) {
                ApplicoLogger.e(LOG_TAG, e);
                return null;
            } catch (JSONException e) {
                ApplicoLogger.e(LOG_TAG, e);
                return null;
            }


            return planCourseMinimumEventDates;
        }
    }

    /**
     * Parses a course response into a PlanCourse with link, code and minimum event dates, each set
     * only when present. If the nested dates contain a bad value, that helper returns null, so the
     * course is still returned with link and code but with null dates. A malformed body or a
     * non-object minimum_event_dates makes the whole result null.
     */
    public static PlanCourse convertJsonToCourseObject(String json_str) {
        ApplicoLogger.d(LOG_TAG, "convertJsonToCourseObject(): START");
        if (json_str == null) {
            ApplicoLogger.e(LOG_TAG, "convertJsonToCourseObject(): Incoming string is NULL");
            return null;
        } else {
            // Create local variables
            JSONObject json;
            PlanCourse planCourse = new PlanCourse();

            try {
                // Convert whole JSON object
                json = new JSONObject(json_str);


                // Parse each attribute of the course JSON object
                if (!json.isNull("link")) {
                    planCourse.link = json.getString("link");
                }

                if (!json.isNull("code")) {
                    planCourse.code = json.getString("code");
                }

                if (!json.isNull("minimum_event_dates")) {
                    // getJSONObject throws when the value is not an object, and the catch below
                    // then discards the partly filled course.
                    planCourse.planCourseMinimumEventDates = convertJsonToPlanCourseMinimumEventDatesObject(json.getJSONObject("minimum_event_dates"));
                }

            } catch (JSONException e) {
                ApplicoLogger.e(LOG_TAG, "convertJsonToCourseObject(): JSONException: " + e.getMessage());
                return null;
            }

            return planCourse;
        }
    }

    /**
     * Copies the profile in a {"user": {...}} response into preferences with one commit at the
     * end. Missing fields are either skipped or replaced by defaults: gender "M", email_confirmed
     * false, plan link "/my/plan", PREFS_HAS_PLAN false. Distance units are written only while
     * PREFS_DISTANCE_UNITS_MANUAL is empty, so a manual user choice survives a profile refresh.
     * Any JSONException, including the deliberate one for an unknown unit, skips the commit, so a
     * single bad field discards every value from this call.
     */
    public static void convertJsonToUserObject(Context context, String json_str) {

        ApplicoLogger.i(LOG_TAG, "convertJsonToUserObject(): START");
        if (json_str != null) {
            mPrefs = context.getSharedPreferences("com.telvedex.myasics", Context.MODE_PRIVATE);
            JSONObject userJSONWrapper;
            JSONObject userJSONObject;
            try {
                userJSONWrapper = new JSONObject(json_str);

                if (!userJSONWrapper.isNull("user")) {
                    userJSONObject = userJSONWrapper.getJSONObject("user");

                    SharedPreferences.Editor editor = mPrefs.edit();
                    if (!userJSONObject.isNull("id")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): ID is = " + userJSONObject.optInt("id"));
                        // optInt gives 0 when the value cannot be read as an int, so an id such as
                        // "abc" is stored as 0 instead of failing the update.
                        editor.putInt("PREFS_USER_ID", userJSONObject.optInt("id"));
                    }
                    if (!userJSONObject.isNull("email")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Email is = " + userJSONObject.optString("email"));
                        editor.putString("PREFS_USER_EMAIL", userJSONObject.optString("email"));
                    }
                    if (!userJSONObject.isNull("firstname")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): First Name is = " + userJSONObject.optString("firstname"));
                        editor.putString("PREFS_USER_FIRSTNAME", userJSONObject.optString("firstname"));
                    }
                    if (!userJSONObject.isNull("lastname")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Last Name is = " + userJSONObject.optString("lastname"));
                        editor.putString("PREFS_USER_LASTNAME", userJSONObject.optString("lastname"));
                    }

                    // A missing or null gender is stored as "M", so readers of PREFS_USER_GENDER
                    // always find a value after a successful update.
                    if (userJSONObject.isNull("gender")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Gender is NULL, Defaulting to Male");
                        editor.putString("PREFS_USER_GENDER", "M");
                    } else {
                        editor.putString("PREFS_USER_GENDER", userJSONObject.getString("gender"));
                    }

                    // With no units from the server, kilometres become the default unless the user
                    // has set units manually.
                    if (userJSONObject.isNull("distance_units")) {

                        //If the distance units were manually set then do not overwrite them
                        if (mPrefs.getString("PREFS_DISTANCE_UNITS_MANUAL", "").isEmpty()) {
                            // If no distance units are set then, then default to Kilometers
                            editor.putString("PREFS_DISTANCE_UNITS", Utility.DISTANCE_UNITS.KILOMETERS.toString());
                        }
                    } else {
                        String distanceUnitsText = userJSONObject.getString("distance_units");

                        // Matches the server text case-insensitively against the enum's toString,
                        // so "kilometers" and "KILOMETERS" select the same branch, as long as the
                        // enum's text matches that form.
                        if (distanceUnitsText.equalsIgnoreCase(Utility.DISTANCE_UNITS.KILOMETERS.toString())) {

                            //If the distance units were manually set then do not overwrite them
                            if (mPrefs.getString("PREFS_DISTANCE_UNITS_MANUAL", "").isEmpty()) {
                                editor.putString("PREFS_DISTANCE_UNITS", Utility.DISTANCE_UNITS.KILOMETERS.toString());
                            }
                        } else if (distanceUnitsText.equalsIgnoreCase(Utility.DISTANCE_UNITS.MILES.toString())) {
                            if (mPrefs.getString("PREFS_DISTANCE_UNITS_MANUAL", "").isEmpty()) {
                                editor.putString("PREFS_DISTANCE_UNITS", Utility.DISTANCE_UNITS.MILES.toString());
                            }
                        } else {

                            //If the distance units were manually set then do not overwrite them
                            if (mPrefs.getString("PREFS_DISTANCE_UNITS_MANUAL", "").isEmpty()) {
                                // If no distance units are set then, then default to Kilometers
                                editor.putString("PREFS_DISTANCE_UNITS", Utility.DISTANCE_UNITS.KILOMETERS.toString());
                            }

                            ApplicoLogger.e(LOG_TAG, "UNHANDLED JSON VALUE FOR DISTANCE UNIT, THROW ERROR");
                            // The kilometre default staged above is not saved, because this throw
                            // jumps past the commit to the catch, which discards every staged
                            // edit.
                            throw new JSONException("Unhandled JSON value for distance unit");
                        }

                    }

                    if (userJSONObject.isNull("run_distance")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Run distance is NULL");
                    } else {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Run distance is "
                                + userJSONObject.getString("run_distance"));
                        editor.putString("PREFS_USER_RUN_DISTANCE", userJSONObject.getString("run_distance"));
                    }

                    if (userJSONObject.isNull("plan_course")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Plan course is NULL");
                    } else {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Plan course is " + userJSONObject.getString("plan_course"));
                        editor.putString("PREFS_USER_PLAN_COURSE", userJSONObject.getString("plan_course"));
                    }


                    if (userJSONObject.isNull("email_confirmed")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Email Address Confirmed is NULL, defaulting to false");
                        editor.putBoolean("PREFS_USER_EMAIL_CONFIRMED", false);
                    } else {
                        // A value that is not a boolean makes getBoolean throw, which also
                        // discards the whole update.
                        editor.putBoolean("PREFS_USER_EMAIL_CONFIRMED", userJSONObject.getBoolean("email_confirmed"));
                    }

                    if (userJSONObject.isNull("runs_link")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Runs Link is NULL");
                    } else {
                        editor.putString("PREFS_RUNS_LINK", userJSONObject.getString("runs_link"));
                    }

                    if (userJSONObject.isNull("plan_link")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Plan link is NULL");
                        // If plan link is null, use /my/plan as default
                        editor.putString("PREFS_PLAN_LINK", "/my/plan");
                    } else {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Create Plan link = " + userJSONObject.optString("plan_link"));
                        editor.putString("PREFS_PLAN_LINK", userJSONObject.optString("plan_link"));
                    }
                    // PREFS_HAS_PLAN follows the presence of current_plan_link. When the link is
                    // null, the flag goes false but any earlier PREFS_CURRENT_PLAN_LINK value is
                    // left in place.
                    if (userJSONObject.isNull("current_plan_link")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Current Plan Link is NULL");
                        editor.putBoolean("PREFS_HAS_PLAN", false);
                    } else {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Current Plan Link = " + userJSONObject.optString("current_plan_link"));
                        editor.putString("PREFS_CURRENT_PLAN_LINK", userJSONObject.optString("current_plan_link"));
                        editor.putBoolean("PREFS_HAS_PLAN", true);
                    }

                    if (userJSONObject.isNull("gear_link")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Gear Link is NULL");
                    } else {
                        editor.putString("PREFS_GEAR_LINK", userJSONObject.getString("gear_link"));
                    }

                    if (userJSONObject.isNull("profile_link")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Profile Link is NULL");
                    } else {
                        editor.putString("PREFS_PROFILE_LINK", userJSONObject.getString("profile_link"));
                    }

                    if (userJSONObject.isNull("races_link")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Race Link is NULL");
                    } else {
                        editor.putString("PREFS_USER_RACE_LINK", userJSONObject.getString("races_link"));
                    }

                    if (userJSONObject.isNull("feedback_url")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Feedback URL is NULL");
                    } else {
                        // Overwrites the feedback endpoint saved by convertAndSaveJsonBase with
                        // the value sent for this user.
                        editor.putString("PREFS_FEEDBACK_ENDPOINT", userJSONObject.getString("feedback_url"));
                    }

                    if (userJSONObject.isNull("site_url")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Site URL is NULL");
                    } else {
                        editor.putString("PREFS_SITE_URL", userJSONObject.getString("site_url"));
                    }

                    if (userJSONObject.isNull("auth_token")) {
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Auth token is NULL");
                    } else {
                        editor.putString("PREFS_USER_AUTH_TOKEN", userJSONObject.getString("auth_token"));
                    }

                    // This flag is read from the top-level wrapper, not from the user object. The
                    // stored PROMOTION_EMAIL is the opposite of the server value: true from the
                    // server stores false. A missing or null flag stores false.
                    if (userJSONWrapper.isNull("receive_promotional_email")) {
                        editor.putBoolean("PROMOTION_EMAIL", false);
                        ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): Auth token is NULL");
                    } else {
                        boolean result = userJSONWrapper.getBoolean("receive_promotional_email");

                        if (result) {
                            editor.putBoolean("PROMOTION_EMAIL", false);
                        } else {
                            editor.putBoolean("PROMOTION_EMAIL", true);
                        }


                    }

                    // All edits above are staged on one editor and written together, so readers
                    // never see a half-updated profile from this call.
                    editor.commit();
                } else {
                    ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): JSON User Object is Null");

                }
            } catch (JSONException e) {
                // Only logged; preferences keep their previous values, and the caller is not told
                // of the failure.
                ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): JSON Exception: " + e.getMessage());

            }
        } else {
            ApplicoLogger.d(LOG_TAG, "convertJsonToUserObject(): JSON String is Null");

        }
    }

    /**
     * Builds a {"gear": {...}} body. The same gearLink value is sent under both product_link and
     * gear_link.
     */
    public static String convertGearObjectToJson(String gearName, String gearLink, String gearThumb) {
        ApplicoLogger.d(LOG_TAG, "convertGearObjectToJson(): START");
        // Create JSON Object and put data into it
        JSONObject jObject = new JSONObject();
        JSONObject jObjectGear = new JSONObject();
        String gearString = null;
        try {
            jObjectGear.put("name", gearName);
            jObjectGear.put("product_link", gearLink);
            jObjectGear.put("gear_link", gearLink);


            jObject.put("gear", jObjectGear);
            //Convert JSON Object to String
            ApplicoLogger.d(LOG_TAG, "convertGearObjectToJson(): JSON String = " + jObject.toString());

            gearString = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return gearString;
    }

    /**
     * Builds a rest-day entry as a run object marked rest: true, with the date and reason passed
     * through as given.
     */
    public static String convertJsonLogRestObject(String restReason, String restDate) {

        ApplicoLogger.d(LOG_TAG, "convertJsonLogRestObject(): START");
        // Create JSON Object and put data into it
        JSONObject jObject = new JSONObject();
        JSONObject jObjectRun = new JSONObject();
        String RestRunsString = null;
        try {
            jObjectRun.put("date", restDate);
            jObjectRun.put("rest", true);
            jObjectRun.put("rest_reason", restReason);


            jObject.put("run", jObjectRun);
            //Convert JSON Object to String
            ApplicoLogger.d(LOG_TAG, "convertJsonLogRestObject(): JSON String = " + jObject.toString());

            RestRunsString = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return RestRunsString;
    }


    /**
     * Builds the run upload body, thinning the GPS track to reduce its size. The distance is
     * truncated to whole metres, so 5234.7 becomes 5234. Waypoints become one "lat,lng;lat,lng"
     * string, and route_map_attributes is added only when there is at least one waypoint. Laps are
     * added in order until the first lap whose total time is "fake". Both lists must be non-null.
     */
    public static String convertJsonLoggingRunObject(float runDistance, String runDate, float runPace, String runTotalTime, List<LapsProfile> Laps, List<GPSMarker> waypoints, String race) {
        ApplicoLogger.d(LOG_TAG, "convertJsonLoggingRunObject(): START");

        JSONObject jObject = null;
        try {
            // Create JSON Object and put data into it
            jObject = new JSONObject();

            JSONObject jObjectRun = new JSONObject();
            String loggingRunString = null;
            ApplicoLogger.d("KENNY", "JSON HELPER " + runPace);
            jObjectRun.put("date", runDate);
            jObjectRun.put("distance_in_metres", (int) runDistance);
            jObjectRun.put("time_in_seconds", runTotalTime);
            jObjectRun.put("pace_in_seconds_per_km", runPace);
            jObjectRun.put("source", "Android");
            if (race != null) {
                jObjectRun.put("event_name", race);
            }
            StringBuffer markerAttribute = new StringBuffer();
            // Only every rate-th point is kept, except the first, the last and points next to a gap
            int rate = 1;
            int i = 0;
            // Chooses the sampling step from the distance in km: under 20 km keeps every 2nd
            // point, over 20 km every 3rd. Exactly 20 km leaves rate at 1, so every point is kept.
            if (runDistance / 1000 < 20)
                rate = 2;
            else if (runDistance / 1000 > 20)
                rate = 3;


            if (waypoints.size() > 0) {
                for (i = 0; i < waypoints.size(); i++) {
                    GPSMarker wp = waypoints.get(i);

                    // A point at exactly (0,0) marks a gap in the track and is written as an empty
                    // entry, a lone ";". Because this check comes first, a gap at the last index
                    // ends the string with ";".
                    if (wp.getLatitude() == 0 && wp.getLongitude() == 0) {
                        markerAttribute.append(";");

                        continue;
                    }
                    // The last point is always kept and gets no trailing separator. Handling it
                    // here also keeps the look-ahead below in range.
                    if (i == waypoints.size() - 1) {
                        markerAttribute.append(String.valueOf(wp.getLatitude()) + ",".trim() + String.valueOf(wp.getLongitude()));
                        break;
                    }
                    // The first point is always kept. Handling it here also keeps the look-back at
                    // i - 1 from reading index -1.
                    if (i == 0) {
                        markerAttribute.append(String.valueOf(wp.getLatitude()) + ",".trim() + String.valueOf(wp.getLongitude()) + ";");
                        continue;
                    }
                    // i + 1 is a valid index here, because the last index returned above.
                    GPSMarker nextWp = waypoints.get(i + 1);
                    // Points just before a gap are kept so that each track segment ends at its
                    // real last point.
                    if (nextWp.getLatitude() == 0 && nextWp.getLongitude() == 0) {
                        markerAttribute.append(String.valueOf(wp.getLatitude()) + ",".trim() + String.valueOf(wp.getLongitude()) + ";");
                        continue;
                    }
                    GPSMarker previousWp = waypoints.get(i - 1);
                    // Points just after a gap are kept so that each new segment starts at its real
                    // first point.
                    if (previousWp.getLatitude() == 0 && previousWp.getLongitude() == 0) {
                        markerAttribute.append(String.valueOf(wp.getLatitude()) + ",".trim() + String.valueOf(wp.getLongitude()) + ";");
                        continue;
                    }
                    // Other points are sampled by index. For a 10000 m run (rate 2) with points
                    // A,B,C,D,E, B and D are dropped, giving "A;C;E". With A,(0,0),C,D, C is kept
                    // because it follows a gap, giving "A;;C;D".
                    if (i % rate == 0) {
                        markerAttribute.append(String.valueOf(wp.getLatitude()) + ",".trim() + String.valueOf(wp.getLongitude()) + ";");
                    }

                }
                JSONObject jObjectMaps = new JSONObject();
                jObjectMaps.put("waypoints", markerAttribute.toString());
                // The truncated run distance is repeated inside the map object, alongside the
                // waypoint string.
                jObjectMaps.put("distance_in_metres", (int) runDistance);

                jObjectRun.put("route_map_attributes", jObjectMaps);
            }

            //===================LAP Attribute=========================
            JSONArray jsonArray = new JSONArray();
            JSONObject jObjectLaps = new JSONObject();
            for (i = 0; i < Laps.size(); i++) {

                // "fake" in the total time ends the lap list: that lap and every later one are
                // left out, even real ones after it. Each lap's total time must be non-null,
                // because equals is called on it.
                if (!Laps.get(i).getLapsTotalTime().equals("fake")) {
                    jObjectLaps = convertLapsToJSON(Laps.get(i));
                    jsonArray.put(jObjectLaps);
                } else
                    break;
            }
            jObjectRun.put("laps_attributes", jsonArray);
            jObject.put("run", jObjectRun);
            //Convert JSON Object to String
            ApplicoLogger.d(LOG_TAG, "convertJsonLoggingRunObject(): JSON String = " + jObject.toString());

            loggingRunString = jObject.toString();
            return loggingRunString;
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicoLogger.d(LOG_TAG, "convertJsonLoggingRunObject(): JSON String is Null");
            return null;
        }
    }

    /**
     * Builds the same run body as convertJsonLoggingRunObject, with no thinning and no gap
     * handling. Every waypoint, including (0,0) points, is written as "lat,lng,time,distance;",
     * and the last one is also followed by ";". For a single point, the string is
     * "1.5,2.5,1000,12.5;". This four-field format is the one getMarkers parses back.
     */
    public static String convertJsonLoggingRunObject2(float runDistance, String runDate, float runPace, String runTotalTime, List<LapsProfile> Laps, List<GPSMarker> waypoints, String race) {
        ApplicoLogger.d(LOG_TAG, "convertJsonLoggingRunObject(): START");

        JSONObject jObject = null;
        try {
            // Create JSON Object and put data into it
            jObject = new JSONObject();

            JSONObject jObjectRun = new JSONObject();
            String loggingRunString = null;
            ApplicoLogger.d("KENNY", "JSON HELPER " + runPace);
            jObjectRun.put("date", runDate);
            jObjectRun.put("distance_in_metres", (int) runDistance);
            jObjectRun.put("time_in_seconds", runTotalTime);
            jObjectRun.put("pace_in_seconds_per_km", runPace);
            jObjectRun.put("source", "Android");
            if (race != null) {
                jObjectRun.put("event_name", race);
            }
            StringBuffer markerAttribute = new StringBuffer();
            int i = 0;
            if (waypoints.size() > 0) {
                for (i = 0; i < waypoints.size(); i++) {
                    GPSMarker wp = waypoints.get(i);


                    markerAttribute.append(String.valueOf(wp.getLatitude()) + ",".trim() + String.valueOf(wp.getLongitude())
                            + ",".trim() + String.valueOf(wp.getMarkerTime()) + ",".trim() + String.valueOf(wp.getDistance()) + ";");


                }
                JSONObject jObjectMaps = new JSONObject();
                jObjectMaps.put("waypoints", markerAttribute.toString());
                jObjectMaps.put("distance_in_metres", (int) runDistance);

                jObjectRun.put("route_map_attributes", jObjectMaps);
            }

            //===================LAP Attribute=========================
            JSONArray jsonArray = new JSONArray();
            JSONObject jObjectLaps = new JSONObject();
            for (i = 0; i < Laps.size(); i++) {

                // Same rule as the other builder: the first lap with total time "fake" ends the
                // list.
                if (!Laps.get(i).getLapsTotalTime().equals("fake")) {
                    jObjectLaps = convertLapsToJSON(Laps.get(i));
                    jsonArray.put(jObjectLaps);
                } else
                    break;
            }
            jObjectRun.put("laps_attributes", jsonArray);
            jObject.put("run", jObjectRun);
            //Convert JSON Object to String
            ApplicoLogger.d(LOG_TAG, "convertJsonLoggingRunObject(): JSON String = " + jObject.toString());

            loggingRunString = jObject.toString();
            return loggingRunString;
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicoLogger.d(LOG_TAG, "convertJsonLoggingRunObject(): JSON String is Null"); return null;
        }
    }

    public static float getRunDistance(String jsonbody) throws JSONException {
        JSONObject jobj = new JSONObject(jsonbody);
        JSONObject jobj_array = jobj.getJSONObject("run");
        return jobj_array.getInt("distance_in_metres");
    }

    /**
     * Returns the run date string as it was put into the body. A body without a "run" object or
     * date throws JSONException to the caller.
     */
    public static String runDate(String jsonbody) throws JSONException {
        JSONObject jobj = new JSONObject(jsonbody);
        JSONObject jobj_array = jobj.getJSONObject("run");
        return jobj_array.getString("date");
    }

    /**
     * The pace was stored as a float and is read as a double, then narrowed back to float.
     */
    public static float getRunPace(String jsonbody) throws JSONException {
        JSONObject jobj = new JSONObject(jsonbody);
        JSONObject jobj_array = jobj.getJSONObject("run");
        return (float) jobj_array.getDouble("pace_in_seconds_per_km");

    }

    /**
     * time_in_seconds was put as a String by the builders, so getString returns it unchanged.
     */
    public static String getRunTotalTime(String jsonbody) throws JSONException {
        JSONObject jobj = new JSONObject(jsonbody);
        JSONObject jobj_array = jobj.getJSONObject("run");
        return jobj_array.getString("time_in_seconds");

    }

    /**
     * Rebuilds GPS markers from a body made by convertJsonLoggingRunObject2. split(";") drops
     * trailing empty strings, so the final ";" adds no entry. Each entry must have four
     * comma-separated fields: lat, lng, marker time and distance. An entry with fewer fields
     * throws ArrayIndexOutOfBoundsException, and non-numeric fields throw NumberFormatException.
     * Neither of these is a JSONException. A body without route_map_attributes throws
     * JSONException.
     */
    public static List<GPSMarker> getMarkers(String jsonbody) throws JSONException {
        List<GPSMarker> listgps = new ArrayList<GPSMarker>();
        JSONObject jobj = new JSONObject(jsonbody);
        JSONObject jobj_array = jobj.getJSONObject("run");
        jobj_array = jobj_array.getJSONObject("route_map_attributes");
        String waypoints = jobj_array.getString("waypoints");
        String[] waypointarray = waypoints.split(";");
        if (waypointarray.length > 0) {

            for (int j = 0; j < waypointarray.length; j++) {

                String[] geoPoint = waypointarray.clone()[j].split(",");
                // Fields are parsed positionally: index 0 latitude, 1 longitude, 2 marker time as
                // a long, 3 distance as a float.
                GPSMarker gps = new GPSMarker(Double.valueOf(geoPoint[0]).doubleValue(), Double.valueOf(geoPoint[1]).doubleValue());
                gps.setMarkerTime(Long.valueOf(geoPoint[2]));
                gps.setDistance(Float.valueOf(geoPoint[3]));
                listgps.add(gps);
            }

            return listgps;
        } else
            return listgps;
    }


    /**
     * Builds one lap entry for the laps_attributes array. It returns null if a put fails, for
     * example when a scaled value is NaN or infinite, which org.json rejects.
     */
    public static JSONObject convertLapsToJSON(LapsProfile laps) {
        ApplicoLogger.d(LOG_TAG, "convertLapsToJSON(): START");

        JSONObject jObject = null;
        try {
            jObject = new JSONObject();
            jObject.put("order", laps.getLapNumber());
            // The lap distance is multiplied by 1000 before it goes under the metres key, so 1.5
            // is sent as 1500.
            jObject.put("distance_in_metres", laps.getLapsDistance() * 1000);
            jObject.put("time_in_seconds", laps.getLapsTotalTime());
            // The lap pace is multiplied by 60 before it goes under the seconds-per-km key, so 5.5
            // is sent as 330.
            jObject.put("pace_in_seconds_per_km", laps.getLapsPace() * 60);
        } catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;
    }

}
