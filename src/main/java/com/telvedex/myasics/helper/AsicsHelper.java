package com.telvedex.myasics.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.objects.User;
import com.telvedex.myasics.domain.GPSMarker;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.myasics.utils.WebServiceHttpResponseException;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.WebServiceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around the REST calls. Each method builds JSON headers (plus a Bearer token
 * where the endpoint needs one), sends the request through WebServiceUtil and returns SC_OK once
 * the call returns; failures surface as thrown exceptions rather than other return codes.
 */
public class AsicsHelper {
	
	public static final String LOG_TAG = AsicsHelper.class.getSimpleName();
	private static SharedPreferences	mPrefs;	
	
	/**
	 * Posts the login credentials and hands the response to JSONHelper, which stores the token for
	 * the given email. SC_OK is returned only if neither the call nor the parsing threw.
	 */
	public static int getAccessToken(Context context, String url, String email, String password, String grantType, String clientID, String clientSecret) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.d(LOG_TAG, "getAccessToken(): START");
		
		// Convert java object to json string
		String body = JSONHelper.convertLoginObjToJSON(email, password, grantType, clientID, clientSecret);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		
		// Post the sign in details to server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.postRSWebServiceCall(
								url, 
								body, 
								headers,
								0));
		
		// Convert the response string of json format to standard java object
		JSONHelper.convertJsonToAccessTokenObject(context, json_str, email);
				
		// Return result; the response holds the token, so it is not logged
		ApplicoLogger.d(LOG_TAG, "getAccessToken(): access token received");
		return HttpStatus.SC_OK;
	}
	
	/**
	 * Requests a token not tied to any user, for calls such as registration and password reset
	 * that happen before sign-in.
	 */
	public static int getUnassociatedAccessToken(Context context, String url, String grantType, String clientID, String clientSecret) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.d(LOG_TAG, "getUnassociatedAccessToken(): START");
		
		// Convert java object to json string
		String body = JSONHelper.convertUnassociatedAccessTokenRequirementsToJson(grantType, clientID, clientSecret);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		
		// Post the client details to server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.postRSWebServiceCall(
								url, 
								body, 
								headers,
								0));
		
		// Convert the response string of json format to standard java object
		JSONHelper.convertJsonToUnassociatedAccessTokenObject(context, json_str);
				
		// Return result; the response holds the token, so it is not logged
		ApplicoLogger.d(LOG_TAG, "getUnassociatedAccessToken(): access token received");
		return HttpStatus.SC_OK;
	}
	
	/**
	 * The Accept-Language header carries the caller's language, and the token passed in is the
	 * unassociated one, since the user does not exist yet.
	 */
	public static int postUserRegistration(Context context, String url, String unassociatedAccessToken, User user, String language, String clientID, String clientSecret) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.d(LOG_TAG, "postUserRegistration(): START");
		ApplicoLogger.d(LOG_TAG, "postUserRegistration(): URL = "+url);
		
		// Convert java object to json string
		String body = JSONHelper.convertUserObjToJSON(user, clientID, clientSecret);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept-Language", language);
		headers.put("Authorization", "Bearer "+unassociatedAccessToken);
		
		// Post the registration details to server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.postRSWebServiceCall(
								url, 
								body, 
								headers,
								0));
				
		// Return result
		ApplicoLogger.d(LOG_TAG, "postUserRegistration(): JSON String = "+json_str);
		
		// Convert the response string of json format to standard java object
		JSONHelper.convertJsonToUserObject(context, json_str);
		return HttpStatus.SC_OK;
	}
	
	/**
	 * This overload sends no request; it only serialises the user and drops the result, then
	 * returns SC_OK.
	 */
	public static int getUserData(Context context, String url, String unassociatedAccessToken, User user, String language, String clientID, String clientSecret) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.d(LOG_TAG, "postUserRegistration(): START");
		ApplicoLogger.d(LOG_TAG, "postUserRegistration(): URL = "+url);
		
		// Convert java object to json string
		JSONHelper.convertUserObjToJSON(user, clientID, clientSecret);
		
		return HttpStatus.SC_OK;
	}
	
	public static int postResetPassword(Context context, String url, String unassociatedAccessToken, String email, String clientID, String clientSecret) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.d(LOG_TAG, "postResetPassword(): START");
		
		// Convert java object to json string
		User mUser = new User();
		mUser.setEmailAddress(email);
		String body = JSONHelper.convertUserObjToJSON(mUser, clientID, clientSecret);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+unassociatedAccessToken);
		
		// Post the reset request to server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.postRSWebServiceCall(
								url, 
								body, 
								headers,
								0));
				
		// Return result
		ApplicoLogger.d(LOG_TAG, "postResetPassword(): JSON String = "+json_str);
		return HttpStatus.SC_OK;
	}
	
	/**
	 * Reads the signed-in user's profile with a GET; the response is parsed into the stored user
	 * before it is logged.
	 */
	public static int getUserData(Context context, String url, String access_token, String username) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, String.format("getUserData with url = %s username = %s", url, username));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
	
		// Get the current user's data and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.getRSWebServiceCall(
								url, 
								null,
								headers,
								0));
		
		// Convert the response string of json format to standard java object
		JSONHelper.convertJsonToUserObject(context, json_str);
			
		// Return result
		ApplicoLogger.d(LOG_TAG, "getUserData(): JSON String = "+json_str);
		return HttpStatus.SC_OK;
	}
	
	public static int postRacesLink(Context context, String url, String access_token, String username, String bibName, String bibNumber) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, String.format("postRacesLink with url = %s username = %s bibName = %s bibNumber = %s", url, username, bibName, bibNumber));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
		// Get the name from prefs
		String name = LocalData.getString("PREFS_USER_AGENT_IN_APP_SETTINGS", null);
		
		// Convert java object to json string
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("name", name);
		hashMap.put("nickname", bibName);
		hashMap.put("bib", bibNumber);
		String bodyInRaceKey = new JSONObject(hashMap).toString();
		HashMap<String, String> hashMapFinal = new HashMap<String, String>();
		hashMapFinal.put("race", bodyInRaceKey);
		// The body is assembled by string concatenation so the inner object is embedded as raw
		// JSON; putting it through a JSONObject (as hashMapFinal would) would store it as a quoted
		// string instead, e.g. {"race":"{\"bib\":\"12\"}"}.
		String body = new String("{\"race\":" + bodyInRaceKey + "}");
		 
		// Post the race details to server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.postRSWebServiceCall(
								url, 
								body, 
								headers,
								0));
		
		// Store current user's race link in local prefs
		try {
			// A response without "race", "link" or "race_activities_link" throws JSONException
			// here, which is logged and swallowed, so neither pref is written and the method still
			// returns SC_OK.
			JSONObject jsonObject = new JSONObject(json_str);
			JSONObject jsonObjectRace = jsonObject.getJSONObject("race");
			String link = jsonObjectRace.getString("link");
			String raceActivityLink = jsonObjectRace.getString("race_activities_link");
			ApplicoLogger.d(LOG_TAG, String.format("json_str = %s link = %s raceActivityLink = %s", json_str, link, raceActivityLink));
			// Both links are written only after both were read, so the two prefs are never updated
			// from a partial response.
			LocalData.putString("PREFS_CURRENT_USER_RACE_LINK", link);
			LocalData.putString("PREFS_CURRENT_USER_RACE_ACTIVITIES_LINK", raceActivityLink);
		} catch (JSONException e) {
			ApplicoLogger.e(LOG_TAG, e);
		}
				
		// Return result
		ApplicoLogger.d(LOG_TAG, "postRacesLink(): JSON String = "+json_str);
		return HttpStatus.SC_OK;
	}
	
	/**
	 * The DELETE response stream is not read; only a thrown exception signals failure.
	 */
	public static int deleteRacesLink(Context context, String url, String access_token) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, String.format("deleteRacesLink with url = %s", url));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
	
		// Delete the broadcasting activity using the url
		WebServiceUtil.deleteWebServiceCall(
								url, 
								null,
								headers,
								0);		
		return HttpStatus.SC_OK;
	}
	
	public static int postRaceActivityLink(Context context, String url, String access_token, String geofence, long timeElapsedInSeconds, float avgPaceInSecondsPerKm) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, String.format("postRaceActivityLink with url = %s geofence = %s", url, geofence));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
		
		// Convert java object to json string
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("geofence", geofence);
		// Numbers are sent as JSON strings, not JSON numbers, because the map holds String values;
		// e.g. 3600 seconds becomes "3600".
		hashMap.put("time_elapsed_in_seconds", timeElapsedInSeconds+"");
		// Float concatenation uses Float.toString, so a pace of 300.5 becomes "300.5" and a whole
		// value like 300 becomes "300.0".
		hashMap.put("avg_pace_in_seconds_per_km", avgPaceInSecondsPerKm+"");
		String bodyInRaceActivityKey = new JSONObject(hashMap).toString();
		String body = new String("{\"race_activity\":" + bodyInRaceActivityKey + "}");
		 
		// Post the race posting activity to server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.postRSWebServiceCall(
								url, 
								body, 
								headers,
								0));

				// Return result
		ApplicoLogger.d(LOG_TAG, "postRaceActivityLink(): JSON String = "+json_str);
		return HttpStatus.SC_OK;
	}
	
	public static int pathStopBroadcast(Context context, String url, String access_token) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, "pathStopBroadcast");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
		
		// Convert java object to json string
		HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
		// JSONObject serialises the Boolean as a bare false, giving the body
		// {"race":{"active":false}}.
		hashMap.put("active", false);
		String bodyInRaceActivityKey = new JSONObject(hashMap).toString();
		String body = new String("{\"race\":" + bodyInRaceActivityKey + "}");
		 
		// Patch the race as inactive on the server and receive the response string in json format
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.patchRSWebServiceCall(
								url, 
								body, 
								headers,
								0));

				// Return result
		ApplicoLogger.d(LOG_TAG, "pathStopBroadcast(): JSON String = "+json_str);
		return HttpStatus.SC_OK;
	}
	
	/**
	 * The bib and name go as GET parameters, and the response is only logged, not stored or
	 * returned.
	 */
	public static int getRaceDetailAndLink(Context context, String url, String access_token, String bibNumber) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, String.format("getRaceDetailAndLink with url = %s bibNumber = %s", url, bibNumber));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
		
		// Build the request parameters
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("bib", bibNumber);
		hashMap.put("name", LocalData.getString("PREFS_USER_AGENT_IN_APP_SETTINGS", null));
		 
		// Get race detail information e.g. link to start broadcasting (post link to api), link to get all race activities for a user (get link)
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.getRSWebServiceCall(
								url, 
								hashMap,
								headers,
								0));

		// Return result
		ApplicoLogger.d(LOG_TAG, "getRaceDetailAndLink(): JSON String = "+json_str);
		return HttpStatus.SC_OK;
	}
	
	/**
	 * Unlike the other GET helpers, this returns the raw response string so the caller parses the
	 * activities itself.
	 */
	public static String getRaceActivities(Context context, String url, String access_token, String bibNumber) throws IOException, WebServiceHttpResponseException {
		ApplicoLogger.i(LOG_TAG, String.format("getRaceActivities with url = %s bibNumber = %s", url, bibNumber));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
		
		// Build the request parameters
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("bib", bibNumber);
		hashMap.put("name", LocalData.getString("PREFS_USER_AGENT_IN_APP_SETTINGS", null));
		 
		// Get all the race detailed information e.g. time, geolocation
		String json_str = WebServiceUtil.convertStreamToString(				
						WebServiceUtil.getRSWebServiceCall(
								url, 
								hashMap,
								headers,
								0));

		// Return result
		ApplicoLogger.d(LOG_TAG, "getRaceActivities(): JSON String = "+json_str);
		return json_str;
	}
	
		public static int postLoggingRunData(Context context, String url, String access_token, String username, float runDistance, float runPace, String runTotalTime, String runDate, List<LapsProfile> Laps, List<GPSMarker> markers, String isOnRaceDay) throws IOException, WebServiceHttpResponseException {
		String body = JSONHelper.convertJsonLoggingRunObject(runDistance, runDate, runPace, runTotalTime, Laps, markers, isOnRaceDay);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
		headers.put("Authorization", "Bearer "+access_token);
		
		// A ClientProtocolException is printed and, like other IOExceptions and
		// WebServiceHttpResponseException, reaches the caller.
		try {
			WebServiceUtil.postRSWebServiceCall(url, body, headers, 0);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw e;
		}
		return HttpStatus.SC_OK;
	}
		
		public static int postLoggingRestData(Context context, String url, String access_token, String username, String restDate, String restReason) throws IOException, WebServiceHttpResponseException {
			String body = JSONHelper.convertJsonLogRestObject(restReason, restDate);
			
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
			headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
			headers.put("Authorization", "Bearer "+access_token);
		
			// A ClientProtocolException is printed and, like any other failure, propagates.
			try {
				WebServiceUtil.postRSWebServiceCall(url, body, headers, 0);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				throw e;
			}
			return HttpStatus.SC_OK;
		}
		
		/**
		 * The response is read fully only so it can be logged.
		 */
		public static int deleteGearData(String access_token, String url, Context context) throws IOException, WebServiceHttpResponseException {
			ApplicoLogger.d(LOG_TAG, "deleteGearData(): START");
			
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
			headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
			headers.put("Authorization", "Bearer "+access_token);
			
			// Send the delete request to server and receive the response string in json format
			String json_str = WebServiceUtil.convertStreamToString(				
				WebServiceUtil.deleteWebServiceCall(
									url, 
									null, 
									headers,
									0));
					
			// Return result
			ApplicoLogger.d(LOG_TAG, "getGearData(): JSON String = "+json_str);
			return HttpStatus.SC_OK;		
		}
		
		/**
		 * Returns nothing; success is the absence of an exception, and JSONException is possible
		 * while the body is built.
		 */
		public static void cancelRunningPlan(String access_token, String url, String reason, String description, Context context) throws IOException, WebServiceHttpResponseException, JSONException {
			ApplicoLogger.d(LOG_TAG, "cancelRunningPlan(): START");
			
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", Utility.CONTENT_TYPE.JSON.toString());
			headers.put("Accept", Utility.CONTENT_TYPE.JSON.toString());
			headers.put("Authorization", "Bearer "+access_token);
			
			JSONObject object = new JSONObject();
			JSONObject planObject = new JSONObject();
			planObject.put("cancelled", true);
			planObject.put("cancel_reason", reason);
			// The free-text description is sent only when the reason is "other" in any letter case
			// and a description was given; otherwise "cancel_text" is left out of the body. The
			// reason must not be null, or equalsIgnoreCase throws here.
			if(reason.equalsIgnoreCase("other") && (description != null)) planObject.put("cancel_text", description);
			object.put("plan", planObject);
			// Patch the cancelled plan to server and receive the response string in json format
			String json_str = WebServiceUtil.convertStreamToString(				
				WebServiceUtil.patchRSWebServiceCall(
									url, 
									object.toString(),
									headers,
									0));
					
			// Return result
			ApplicoLogger.d(LOG_TAG, "cancelRunningPlan(): JSON String = "+json_str);
			
		}
		
}
