/*
 * Holds, as public static members, the fixed strings and numbers of the application: HTTP header
 * names and status codes, JSON field names for users, plans, runs, gear and courses, intent-extra
 * and preference keys, service request codes, date patterns, pace bounds and a service-mode enum.
 * Besides the enum, the only objects built here are two SimpleDateFormat instances created when
 * the class loads; every other member is a plain value. Most members are final primitives or
 * strings with constant initialisers, so the compiler copies their values into each class that
 * reads them, and a changed value reaches those classes only after they are rebuilt. Several
 * differently named members share one string, and they stay interchangeable only while their
 * values are kept equal.
 */
package com.telvedex.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * This class used to define all CONSTANT values for this application
 */
public class ConstantsApp {

	public static final String ACCEPT_LANGUAGE = "Accept-Language";
	/**
	 * RANGE_DATE ends at the equals sign, so the wanted range has to be appended after it to form
	 * a complete header value.
	 */
	public static final String RANGE = "Range";
	public static final String RANGE_DATE = "date=";
	/**
	 * The _KEY constants hold field names, while the _VALUE constants hold whole English sentences
	 * rather than codes, so a comparison against them matches only the exact wording, case and
	 * spacing shown.
	 */
	public static final String JSON_REGISTER_NEW_USER_ERROR_KEY = "errors";
	public static final String JSON_REGISTER_NEW_USER_ERROR_EMAIL_KEY = "email";
	public static final String JSON_REGISTER_NEW_USER_ERROR_EMAIL_REGISTERED_VALUE = "This email is already registered with MY ASICS";
	public static final String JSON_REGISTER_NEW_USER_ERROR_EMAIL_INVALID_VALUE = "Please enter an email address";
	public static final String JSON_REGISTER_NEW_USER_ERROR_PASSWORD_KEY = "password";
	/**
	 * The text names 30 as the maximum, but no numeric constant in this class holds that limit;
	 * the sign-up minimum of 6 is kept separately in SIGN_UP_PASSWORD_LENGTH_MINIMUM.
	 */
	public static final String JSON_REGISTER_NEW_USER_ERROR_PASSWORD_TOO_LONG_VALUE = "is too long (maximum is 30 characters)";

	/**
	 * Holds the same "email" string as JSON_REGISTER_NEW_USER_ERROR_EMAIL_KEY, JSON_USER_EMAIL,
	 * JSON_EMAIL and the lowercase email field; they are separate names for one value, so editing
	 * only one makes it differ from the rest.
	 */
	public static final String JSON_RESET_PASSWORD_ERROR_EMAIL_KEY = "email";
	public static final String JSON_RESET_PASSWORD_ERROR_EMAIL_VALUE_NOT_FOUND = "not found";
	/**
	 * Neither ":" nor "/" has special meaning in a regular expression, so both can be passed to
	 * String.split unescaped; DATE_SPLITTER matches the separator in DATEFORMAT_YYYYMMDD_SLASH and
	 * DATE_FORMAT_PLAN_MONTH, while DATEFORMAT_YYYYMMDD_DASH uses "-" instead.
	 */
	public static final String TIME_SPLITTER = ":";
	public static final String DATE_SPLITTER = "/";
	/**
	 * The hash sign is already percent-encoded as %23 and a second query parameter follows, so the
	 * address is complete as given and needs no further encoding.
	 */
	public static final String HASH_TAG_LINK ="https://mobile.twitter.com/search/?q=%23melbmara&s=hash";
	
	/**
	 * The same identifier appears after "id=" in the two store addresses near the end of the
	 * class; the three are separate literals, so changing one does not change the others.
	 */
	public static final String PREFS_FILENAME = "com.telvedex.myasics";
	public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

	/**
	 * Value 1, written in hex as a single-bit mask.
	 */
	public static final int AUTO_LINK_WEB = 0x01;

	// Service related constants
	public static final String SERVICE_RESULT_RECEIVER = "SERVICE_RESULT_RECEIVER";
	/**
	 * These are key names, not values; SERVICE_ERROR_RESPONSE is a different string from
	 * EXTRA_SERVICE_ERROR_RESPONSE below ("EXTRA_ERROR_RESPONSE"), so a value stored under one is
	 * not found under the other.
	 */
	public static final String SERVICE_REQUEST_CODE = "SERVICE_REQUEST_CODE";
	public static final String SERVICE_ERROR_RESPONSE = "SERVICE_ERROR_RESPONSE";
	// Service error codes
	public static final int SERVICE_ERROR_CODE_SUCCESS = 1;
	/**
	 * The codes 1, 2 and 3 are distinct and none is 0, so 0, the default of an unset int, matches
	 * none of them.
	 */
	public static final int SERVICE_ERROR_CODE_IOEXCEPTION = 2;
	public static final int SERVICE_ERROR_CODE_EXCEPTION = 3;

	/**
	 * The string "SERVICE_INTENT_ACTION" differs from the constant's name; any match on the action
	 * compares this string.
	 */
	public static final String SERVICE_ACTION = "SERVICE_INTENT_ACTION";
	// Service request code
	public static final int REQUEST_GET_BASE = 0;
	/**
	 * Request codes run from 0 (REQUEST_GET_BASE) to 19 with no gaps or repeats, twenty values in
	 * all; a new request given 20 keeps every code unique, while reusing a number makes two
	 * requests indistinguishable by code.
	 */
	public static final int REQUEST_GET_TOKEN = 1;
	public static final int REQUEST_GET_USER = 2;
	public static final int REQUEST_GET_ACTIVITY = 3;
	public static final int REQUEST_GET_PLAN = 4;
	public static final int REQUEST_GET_GEAR = 5;
	public static final int REQUEST_REGISTER_NEW_USER = 6;
	public static final int REQUEST_RESET_PASSWORD = 7;
	public static final int REQUEST_GET_COURSES = 8;
	public static final int REQUEST_GET_PREVIEW_NEW_PLAN = 9;
	public static final int REQUEST_CANCEL_PLAN = 10;
	public static final int REQUEST_POST_CREATE_PLAN = 11;
	public static final int REQUEST_GET_PREVIEW_EDIT_PLAN = 12;
	public static final int REQUEST_POST_UPDATE_PLAN = 13;
	public static final int REQUEST_POST_RACE_LINK = 14;
	public static final int REQUEST_DELETE_RACE_LINK = 15;
	public static final int REQUEST_POST_RACE_ACTIVITY_LINK = 16;
	public static final int REQUEST_STOP_BROADCAST = 17;
	public static final int REQUEST_GET_DETAILS_AND_LINK = 18;
	public static final int REQUEST_GET_RACE_ACTIVITY = 19;

	// Loader ids
	public static final int PLAN_LOADER = 0;
	/**
	 * Loader ids 0 and 1 differ from each other but reuse the numbers of REQUEST_GET_BASE and
	 * REQUEST_GET_TOKEN, so a bare int alone does not tell a loader id from a request code.
	 */
	public static final int PLAN_MESSAGE_LOADER = 1;


	// Intent Keys
	public static final String INTENT_FROM = "intent_from";
	/**
	 * In this group each key's string repeats its constant name except
	 * EXTRA_SERVICE_ERROR_RESPONSE, whose string is "EXTRA_ERROR_RESPONSE"; a value put under a
	 * key is read back only through the same string.
	 */
	public static final String EXTRA_RESPONSE_MESSAGE = "EXTRA_RESPONSE_MESSAGE";
	public static final String EXTRA_RESPONSE_STRING = "EXTRA_RESPONSE_STRING";
	public static final String EXTRA_RESPONSE_CODE = "EXTRA_RESPONSE_CODE";
	public static final String EXTRA_SERVICE_ERROR_RESPONSE = "EXTRA_ERROR_RESPONSE";

	public static final String EXTRA_ERROR_MESSAGE = "EXTRA_ERROR_MESSAGE";
	public static final String EXTRA_USER_OBJECT = "EXTRA_USER_OBJECT";
	public static final String EXTRA_ACCESS_CODE = "EXTRA_ACCESS_CODE";
	public static final String EXTRA_CODE = "EXTRA_CODE";
	public static final String EXTRA_GEOFENCE = "EXTRA_GEOFENCE";
	public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
	public static final String EXTRA_USERNAME = "EXTRA_USERNAME";
	public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
	public static final String EXTRA_TIME_ELAPSED_IN_SECONDS = "EXTRA_TIME_ELAPSED_IN_SECONDS";
	public static final String EXTRA_BIB_NAME = "EXTRA_BIB_NAME";
	public static final String EXTRA_BIB_NUMBER = "EXTRA_BIB_NUMBER";
	public static final String EXTRA_AVG_PACE_IN_SECONDS_PER_KM = "EXTRA_AVG_PACE_IN_SECONDS_PER_KM";
	/**
	 * These extra keys sit beside JSON_CLIENT_ID, JSON_CLIENT_SECRET and JSON_GRANT_TYPE further
	 * down but hold different strings, so the two sets cannot be swapped.
	 */
	public static final String EXTRA_CLIENT_ID = "EXTRA_CLIENT_ID";
	public static final String EXTRA_CLIENT_SECRET = "EXTRA_CLIENT_SECRET";
	public static final String EXTRA_GRANT_TYPE = "EXTRA_GRANT_TYPE";
	public static final String EXTRA_PLAN_DATA = "EXTRA_PLAN_DATA";
	public static final String EXTRA_PLAN_COURSE_CODE = "EXTRA_PLAN_COURSE_CODE";
	public static final String EXTRA_PLAN_COURSE_MINIMUM_EVENT_DATE = "EXTRA_PLAN_COURSE_MINIMUM_EVENT_DATE";
	public static final String EXTRA_PLAN_RUNNER_SKILL = "EXTRA_PLAN_RUNNER_SKILL";
	public static final String EXTRA_PREVIEW_NEW_PLAN_DATA = "EXTRA_PREVIEW_NEW_PLAN_DATA";
	public static final String EXTRA_PLAN_CANCELLATION_REASON_JSON = "EXTRA_PLAN_CANCELLATION_REASON_JSON";
	public static final String EXTRA_PLAN_CANCELLATION_REASON_TEXT = "EXTRA_PLAN_CANCELLATION_REASON_TEXT";
	public static final String EXTRA_CREATE_PLAN_DATA = "EXTRA_CREATE_PLAN_DATA";
	public static final String EXTRA_GEAR_DATA = "EXTRA_GEAR_DATA";
	public static final String EXTRA_DELETE_GEAR_DATA = "EXTRA_DELETE_GEAR_DATA";
	public static final String EXTRA_RUN_DATA = "EXTRA_RUN_DATA";
	public static final String EXTRA_PRODUCT_DATA = "EXTRA_PRODUCT_DATA";



	public static final String JSON_PROFILE_LINK = "profile_link";
	public static final String JSON_SITE_URL = "site_url";
	public static final String JSON_RUNS_LINK = "runs_link";
	/**
	 * JSON_RUNS ("runs") and JSON_LOGGING_RUN ("run") differ only by the trailing s.
	 */
	public static final String JSON_RUNS = "runs";
	public static final String JSON_LOGGING_RUN = "run";
	/**
	 * The constant names are singular, but the strings are the plural forms "races_link" and
	 * "race_activities_link".
	 */
	public static final String JSON_RACE_LINK = "races_link";
	public static final String JSON_RACE_ACTIVITY_LINK = "race_activities_link";

	// JSON KEYS for USER OBJECT
	public static final String JSON_USER_ID = "id";
	/**
	 * JSON_USER_ID above shares "id" with JSON_GEAR_ID and JSON_SYNC_RUNID, and several keys below
	 * share strings with other groups, so the constant name tells the context while the string
	 * alone does not.
	 */
	public static final String JSON_USER_EMAIL = "email";
	public static final String JSON_USER_EMAIL_CONFIRMED = "email_confirmed";
	public static final String JSON_USER_TRACKING_TOKEN = "tracking_token";
	public static final String JSON_USER_CREATED_AT = "created_at";
	public static final String JSON_USER_UPDATED_AT = "updated_at";
	public static final String JSON_USER_V2_ID = "v2_id";
	public static final String JSON_USER_LOCATION = "location";
	public static final String JSON_USER_FIRSTNAME = "firstname";
	public static final String JSON_USER_LASTNAME = "lastname";
	public static final String JSON_USER_BIRTHDATE = "birthdate";
	public static final String JSON_USER_REMINDER_PREFERENCE = "reminder_preference";
	public static final String JSON_USER_TIMEZONE_OFFSET = "timezone_offset";
	/**
	 * Same "plan_course" string as JSON_PLAN_COURSE further down.
	 */
	public static final String JSON_USER_PLAN_COURSE = "plan_course";
	public static final String JSON_USER_HEIGHT_UNITS = "height_units";
	public static final String JSON_USER_HEIGHT = "height";
	public static final String JSON_USER_WEIGHT = "weight";
	public static final String JSON_USER_WEIGHT_UNITS = "weight_units";
	public static final String JSON_USER_RUN_DISTANCE = "run_distance";

	public static final String JSON_USER_AUTH_TOKEN = "auth_token";
	public static final String JSON_DISTANCE_UNITS = "distance_units";
	public static final String JSON_LINK = "link";
	public static final String JSON_RECEIVE_PROMOTIONAL_EMAIL = "receive_promotional_email";
	public static final String JSON_ACCEPT_TERMS_AND_CONDITIONS = "terms_and_conditions";
	/**
	 * JSON_GENDER, JSON_GEAR_GENDER and JSON_CREATE_PLAN_GENDER all hold "gender".
	 */
	public static final String JSON_GENDER = "gender";
	public static final String JSON_USER = "user";
	/**
	 * JSON_PLAN and JSON_CREATE_PLAN both hold "plan", giving two names for one key.
	 */
	public static final String JSON_PLAN = "plan";
	public static final String JSON_CREATE_PLAN = "plan";
	public static final String JSON_GEAR_NAME = "name";
	public static final String JSON_GEAR_GENDER = "gender";
	public static final String JSON_GEAR_ICON = "icon";
	public static final String JSON_GEAR_ID = "id";
	public static final String JSON_GEAR_LINK = "gear_link";
	public static final String JSON_GEAR_PRODUCT_LINK = "product_link";
	/**
	 * "M" and "W" equal MALE_GENDER and FEMALE_GENDER; only that later group adds UNKNOWN_GENDER
	 * "U", which has no counterpart here.
	 */
	public static final String JSON_PLAN_GENDER_MALE = "M";
	public static final String JSON_PLAN_GENDER_FEMALE = "W";
	public static final String JSON_PRODUCT = "product";
	public static final String JSON_ORIGIN_CODE = "origin_code";
	public static final String JSON_EMAIL = "email";	
	public static final String JSON_PRODUCTS_ENDPOINT = "products_link";
	public static final String JSON_PRODUCTS = "products";
	public static final String JSON_LOCALE = "locale";

	/**
	 * The _ENDPOINT constants hold field names, not addresses, and their suffixes vary between
	 * "_link" and "_url", so a key cannot be worked out from the constant's name; the matching
	 * PREFS_APP_ keys are separate strings.
	 */
	public static final String JSON_L10N_ENDPOINT = "l10n_text_link";
	public static final String JSON_OAUTH_ENDPOINT = "oauth_access_token_endpoint_url";
	public static final String JSON_FEEDBACK_ENDPOINT = "feedback_url";
	public static final String JSON_PLAN_PREVIEW_ENDPOINT = "plan_preview_link";
	public static final String JSON_REGISTRATION_ENDPOINT = "registration_url";
	public static final String JSON_RESET_PASSWORD_ENDPOINT = "password_reset_link";
	public static final String JSON_USER_LINK_ENDPOINT = "user_link";
	public static final String FROM_RUN_SCREEN = "FROM_RUN_SCREEN";
	/**
	 * Ends with a slash, so a path appended to it needs no leading one.
	 */
	public static final String BASE_URL = "https://api.running-app.example/";

	// course json object key
	public static final String JSON_PLAN_COURSES = "courses";
	public static final String JSON_PLAN_COURSE_LINK = "link";
	public static final String JSON_PLAN_COURSE_CODE = "code";
	public static final String JSON_PLAN_COURSE_CODE_VALUE_10KM = "10km";
	public static final String JSON_PLAN_COURSE_CODE_VALUE_5KM = "5km";
	public static final String JSON_PLAN_COURSE_CODE_VALUE_FULL_MARATHON = "full";
	public static final String JSON_PLAN_COURSE_CODE_VALUE_HALF_MARATHON = "half";
	public static final String JSON_PLAN_COURSE_CODE_VALUE_10MI = "10mi";
	public static final String JSON_PLAN_COURSE_CODE_VALUE_5MI = "5mi";
	/**
	 * The four beginner keys repeat the strings of JSON_PLAN_EXPERIENCE_BEGINNER_1 to _4, while
	 * "experienced" has no equal among the experience values, which use perf_ strings for the
	 * other levels.
	 */
	public static final String JSON_PLAN_COURSE_MINIMUM_EVENT_DATES = "minimum_event_dates";
	public static final String JSON_PLAN_COURSE_MINIMUM_EVENT_DATES_BEGINNER_1 = "beginner_1";
	public static final String JSON_PLAN_COURSE_MINIMUM_EVENT_DATES_BEGINNER_2 = "beginner_2";
	public static final String JSON_PLAN_COURSE_MINIMUM_EVENT_DATES_BEGINNER_3 = "beginner_3";
	public static final String JSON_PLAN_COURSE_MINIMUM_EVENT_DATES_BEGINNER_4 = "beginner_4";
	public static final String JSON_PLAN_COURSE_MINIMUM_EVENT_DATES_EXPERIENCED = "experienced";

	// sync run json object key
	public static final String JSON_SYNC_RUN = "syncRun";
	/**
	 * "syncRun" and "syncValue" are camelCase, unlike the snake_case field names after them.
	 */
	public static final String JSON_SYNC_VALUE = "syncValue";
	public static final String JSON_SYNC_RUNID = "id";
	public static final String JSON_SYNC_RUNDATE = "date";
	/**
	 * Run, lap and planned-run keys share "distance_in_metres", "time_in_seconds" and
	 * "pace_in_seconds_per_km"; a pace of 300 in these units is 5:00 per kilometre.
	 */
	public static final String JSON_SYNC_RUNDISTANCE = "distance_in_metres";
	public static final String JSON_SYNC_RUNTIME = "time_in_seconds";
	public static final String JSON_SYNC_RUNPACE = "pace_in_seconds_per_km";
	public static final String JSON_SYNC_ROUTE_MAP_ATTRIBUTES = "route_map_attributes";
	public static final String JSON_SYNC_WAYPOINTS = "waypoints";
	/**
	 * "gear_attributes" and "gear_links" are different fields, as are "laps" and "laps_attributes"
	 * below.
	 */
	public static final String JSON_SYNC_NEW_GEAR = "gear_attributes";
	public static final String JSON_SYNC_GEAR = "gear_links";
	public static final String JSON_SYNC_LAPS = "laps";
	public static final String JSON_SYNC_LAPSDISTANCE = "distance_in_metres";
	public static final String JSON_SYNC_LAPSTIME = "time_in_seconds";
	public static final String JSON_SYNC_LAPSPACE = "pace_in_seconds_per_km";
	public static final String JSON_SYNC_LAPSORDER = "order";
	public static final String JSON_SYNC_SOURCE = "source";
	/**
	 * Capitalised as shown, so a case-sensitive comparison with "android" does not match it.
	 */
	public static final String JSON_SYNC_SOURCE_VALUE_ANDROID = "Android";
	public static final String JSON_SYNC_REST = "rest";
	public static final String JSON_SYNC_REST_REASON = "rest_reason";
	public static final String JSON_SYNC_EVENT_ONRACEDAY = "event_name";
	public static final String JSON_SYNC_RUNLINK= "link";


	public static final String JSON_SYNC_LAPS_ATTRIBUTES = "laps_attributes";
	public static final String JSON_SYNC_ROUTE_MAP_LINK= "route_map_link";

	/**
	 * 201 differs from HTTP_RESPONSE_CODE_SUCCESS (200), so a check against that constant does not
	 * accept a 201 response; in HTTP, 201 means Created.
	 */
	public static final int SYNC_POST_SUCCESS = 201;



	public static final String JSON_USERNAME = "username";	
	public static final String JSON_PASSWORD = "password";
	public static final String JSON_GRANT_TYPE = "grant_type";
	public static final String JSON_CLIENT_ID = "client_id";
	public static final String JSON_CLIENT_SECRET = "client_secret";
	/**
	 * JSON_GRANT_TYPE_VALUE_PASSWORD and JSON_PASSWORD are both "password", one a grant-type value
	 * and the other a field name.
	 */
	public static final String JSON_GRANT_TYPE_VALUE_NONE = "none";
	public static final String JSON_GRANT_TYPE_VALUE_PASSWORD = "password";
	public static final String JSON_ACCESS_TOKEN = "access_token";
	public static final String JSON_ERROR_DESCRIPTION = "error_description";

	public static final String JSON_PLAN_LINK = "plan_link";
	/**
	 * Each path is "/courses/" plus the matching JSON_PLAN_COURSE_CODE_VALUE_ string, for example
	 * "/courses/10mi" for "10mi"; they are separate literals, not built from the codes.
	 */
	public static final String JSON_PLAN_COURSE_LINK_VALUE_FULL_MARATHON = "/courses/full";
	public static final String JSON_PLAN_COURSE_LINK_VALUE_HALF_MARATHON = "/courses/half";
	public static final String JSON_PLAN_COURSE_LINK_VALUE_10KM = "/courses/10km";
	public static final String JSON_PLAN_COURSE_LINK_VALUE_5KM = "/courses/5km";
	public static final String JSON_PLAN_COURSE_LINK_VALUE_10MI = "/courses/10mi";
	public static final String JSON_PLAN_COURSE_LINK_VALUE_5MI = "/courses/5mi";
	public static final String JSON_PLAN_COURSE = "plan_course";
	/**
	 * The beginner values share strings with the minimum_event_dates keys above, while the
	 * performance values are spelled differently from the course codes: "perf_5000m" and
	 * "perf_10k" against "5km" and "10km".
	 */
	public static final String JSON_PLAN_EXPERIENCE_BEGINNER_1 = "beginner_1";
	public static final String JSON_PLAN_EXPERIENCE_BEGINNER_2 = "beginner_2";
	public static final String JSON_PLAN_EXPERIENCE_BEGINNER_3 = "beginner_3";
	public static final String JSON_PLAN_EXPERIENCE_BEGINNER_4 = "beginner_4";
	public static final String JSON_PLAN_EXPERIENCE_PERFORMANCE_5KM = "perf_5000m";
	public static final String JSON_PLAN_EXPERIENCE_PERFORMANCE_10KM = "perf_10k";
	public static final String JSON_PLAN_EXPERIENCE_PERFORMANCE_HALF_MARATHON = "perf_half";
	public static final String JSON_PLAN_EXPERIENCE_PERFORMANCE_FULL_MARATHON = "perf_full";
	public static final String JSON_CURRENT_PLAN_LINK = "current_plan_link";
	/**
	 * JSON_PLANNED_EVENT_DATE and JSON_CREATE_PLAN_EVENT_DATE both hold "event_date".
	 */
	public static final String JSON_PLANNED_EVENT_DATE = "event_date";
	public static final String JSON_COURSES_ENDPOINT = "courses_link";
	/**
	 * "predicted_time_in_seconds" is also the string of
	 * JSON_PREVIEW_NEW_PLAN_PREDICTED_TIME_IN_SECONDS and
	 * JSON_CREATE_PLAN_PREDICTED_TIME_IN_SECONDS.
	 */
	public static final String JSON_CURRENT_PLAN_PREDICTED_TIME_IN_SECONDS = "predicted_time_in_seconds";

	public static final String JSON_GEAR_IMAGE_URLS = "image_urls";
	public static final String JSON_GEAR_SMALL = "small";
	public static final String JSON_GEAR_MEDIUM = "medium";
	public static final String JSON_GEAR_LARGE = "large";

	// JSON constants
	public static final String JSON_PLANNED_PREP = "prep";
	/**
	 * Some short codes are prefixes of others: "R" of "RP", "J" of "J/W", "C" of "C/W" and "F" of
	 * "F/C"; a startsWith test on "R" also accepts "RP", so matching has to compare whole strings.
	 */
	public static final String JSON_PLANNED_BUILDUP = "BU";
	public static final String JSON_PLANNED_TAPERING = "tapering";
	public static final String JSON_PLANNED_JOG = "J";
	public static final String JSON_PLANNED_JW = "J/W";
	public static final String JSON_PLANNED_CW = "C/W";
	public static final String JSON_PLANNED_COMFORTABLE = "C";
	public static final String JSON_PLANNED_FC = "F/C";
	public static final String JSON_PLANNED_FAST = "F";
	public static final String JSON_PLANNED_INTERVAL = "I";
	public static final String JSON_PLANNED_RECOVERY = "recovery";
	public static final String JSON_PLANNED_BALANCED = "balanced";
	public static final String JSON_PLANNED_MENUS = "menus";
	public static final String JSON_PLANNED_PHASES = "phases";
	/**
	 * "date" is shared with JSON_SYNC_RUNDATE, and JSON_PLANNED_NAME's "name" is shared with
	 * JSON_GEAR_NAME.
	 */
	public static final String JSON_PLANNED_DATE = "date";
	public static final String JSON_PLANNED_PLANNED_RUNS = "planned_runs";
	public static final String JSON_PLANNED_PLANNED_RUN = "planned_run";
	public static final String JSON_PLANNED_RACEPACE = "RP";
	public static final String JSON_PLANNED_REST = "R";
	public static final String JSON_PLANNED_EVENT = "E";
	public static final String JSON_PLANNED_OTHER = "other";
	public static final String JSON_PLANNED_PACE = "P";
	public static final String JSON_PLANNED_SPEED = "speed";
	public static final String JSON_PLANNED_PACES = "paces";
	public static final String JSON_PLANNED_SHORT_NAME = "short_name";	
	public static final String JSON_PLANNED_MENU_CODE = "menu_code";
	public static final String JSON_PLANNED_PHASE_CODE = "phase_code";
	public static final String JSON_PLANNED_MILEAGE = "mileage";
	public static final String JSON_PLANNED_DESCRIPTION = "description";
	public static final String JSON_PLANNED_ORIGINAL_DATE = "original_date";
	public static final String JSON_PLANNED_START_DATE = "start_date";
	public static final String JSON_PLANNED_NAME = "name";
	/**
	 * Same "distance_in_metres" as the run and lap keys.
	 */
	public static final String JSON_PLANNED_DISTANCE = "distance_in_metres";
	public static final String JSON_PLANNED_SIMULATION = "simulation";
	public static final String JSON_PLANNED_LINK = "link";
	public static final String JSON_PLANNED_ADJUSTMENT = "adjustment";

	/**
	 * The preview names wrap each field in "plan[...]" and inside the brackets use the same names
	 * as the unwrapped JSON_CREATE_PLAN_ keys, for example "plan[event_date]" and "event_date".
	 */
	public static final String JSON_PREVIEW_NEW_PLAN_GENDER = "plan[gender]";
	public static final String JSON_PREVIEW_NEW_PLAN_AGE = "plan[age]";
	public static final String JSON_PREVIEW_NEW_PLAN_DAYS = "plan[days]";
	public static final String JSON_PREVIEW_NEW_PLAN_DISTANCE_UNITS = "plan[distance_units]";
	public static final String JSON_PREVIEW_NEW_PLAN_EVENT_DATE = "plan[event_date]";
	public static final String JSON_PREVIEW_NEW_PLAN_EXPERIENCE = "plan[experience]";
	public static final String JSON_PREVIEW_NEW_PLAN_PERFORMANCE_TIME = "plan[performance_time]";
	/**
	 * Unlike its neighbours this one has no plan[...] wrapper.
	 */
	public static final String JSON_PREVIEW_NEW_PLAN_PREDICTED_TIME_IN_SECONDS = "predicted_time_in_seconds";
	public static final String JSON_PREVIEW_NEW_PLAN_SLIDE = "plan[slide]";
	public static final String JSON_PREVIEW_NEW_PLAN_COURSE_LINK = "plan[course_link]";
	public static final String JSON_PREVIEW_NEW_PLAN_TRAINING_INTENSITY = "plan[training_intensity]";

	public static final String JSON_UPDATE_PLAN_PREVIOUS_PLAN_LINK = "previous_plan_link";

	/**
	 * The cancel reasons are distinct lowercase strings; JSON_CANCEL_PLAN_CANCEL_REASON_OTHER
	 * shares "other" with JSON_PLANNED_OTHER.
	 */
	public static final String JSON_CANCEL_PLAN_CANCELLED = "cancelled";
	public static final String JSON_CANCEL_PLAN_CANCEL_REASON = "cancel_reason";
	public static final String JSON_CANCEL_PLAN_CANCEL_TEXT = "cancel_text";
	public static final String JSON_CANCEL_PLAN_CANCEL_REASON_OTHER = "other";
	public static final String JSON_CANCEL_PLAN_CANCEL_REASON_TOO_BUSY = "too_busy";
	public static final String JSON_CANCEL_PLAN_CANCEL_REASON_TOO_EASY = "too_easy";
	public static final String JSON_CANCEL_PLAN_CANCEL_REASON_TOO_HARD = "too_hard";
	public static final String JSON_CANCEL_PLAN_CANCEL_REASON_CHANGED_GOAL = "changed_goal";

	public static final String JSON_PREVIEW_EDIT_PLAN_AUTHENTICITY_TOKEN = "authenticity_token";

	// Preference keys
	public static final String PREFS_FACEBOOK_ACCESS_TOKEN = "PREFS_FACEBOOK_ACCESS_TOKEN";
	/**
	 * The strings, not the constant names, identify stored entries; a constant can be renamed
	 * freely, but changing its string leaves entries saved under the old string out of reach of
	 * the new one.
	 */
	public static final String PREFS_SOCIAL_TO_SHARE = "PREFS_SOCIAL_TO_SHARE";
	/**
	 * This key pair and the PREFS_TWITTER_ACCESS_TOKEN pair further down are different strings, so
	 * entries saved under one pair are not visible under the other.
	 */
	public static final String PREFS_TWIITER_ACESSKEY_TOKEN = "PREFS_TWIITER_ACESSKEY_TOKEN";
	public static final String PREFS_TWIITER_ACESSKEY_TOKEN_SECRET = "PREFS_TWIITER_ACESSKEY_TOKEN_SECRET";
	/**
	 * Stored under "PREFS_ACCESS_TOKEN", without USER; several keys here have strings that differ
	 * from their names, so read the value, not the name.
	 */
	public static final String PREFS_USER_ACCESS_TOKEN = "PREFS_ACCESS_TOKEN";
	public static final String PREFS_USER_AUTH_TOKEN = "PREFS_USER_AUTH_TOKEN";
	public static final String PREFS_USER_USERNAME = "PREFS_USER_USERNAME";
	public static final String PREFS_USER_EMAIL = "PREFS_USER_EMAIL";
	public static final String PREFS_USER_EMAIL_CONFIRMED = "PREFS_USER_EMAIL_CONFIRMED";
	public static final String PREFS_USER_FIRSTNAME = "PREFS_USER_FIRSTNAME";
	public static final String PREFS_USER_LASTNAME = "PREFS_USER_LASTNAME";
	public static final String PREFS_USER_DISTANCE_UNITS = "PREFS_DISTANCE_UNITS";
	public static final String PREFS_USER_DISTANCE_UNITS_MANUAL = "PREFS_DISTANCE_UNITS_MANUAL";
	public static final String PREFS_USER_LAST_DOWNLOADED_PLAN_LINK = "PREFS_USER_LAST_DOWNLOADED_PLAN_LINK";
	public static final String PREFS_USER_LAST_DOWNLOADED_PLAN_LANGUAGE = "PREFS_USER_LAST_DOWNLOADED_PLAN_LANGUAGE";
	public static final String PREFS_USER_PROFILE_LINK = "PREFS_PROFILE_LINK";
	public static final String PREFS_USER_PLAN_LINK = "PREFS_PLAN_LINK";
	public static final String PREFS_USER_RUNS_LINK = "PREFS_RUNS_LINK";
	public static final String PREFS_USER_GEAR_LINK = "PREFS_GEAR_LINK";
	public static final String PREFS_USER_GEAR_WARNING_SHOWN = "PREFS_GEAR_WARNING_SHOWN";
	public static final String PREFS_USER_RUN_DISTANCE = "PREFS_USER_RUN_DISTANCE";
	public static final String PREFS_USER_RUN_NOW = "PREFS_USER_RUN_NOW";
	public static final String PREFS_IS_TRACKING_RUNNING = "PREFS_IS_TRACKING_RUNNING";
	public static final String PREFS_PACKLIST_ITEM_CHOICE = "PREFS_PACKLIST_ITEM_CHOICE";
	public static final String PREFS_USER_HAS_PLAN = "PREFS_HAS_PLAN";
	public static final String PREFS_USER_IS_LOGGED_IN = "PREFS_IS_LOGGED_IN";
	/**
	 * The string starts with "PREFERENCES_" rather than "PREFS_".
	 */
	public static final String PREFS_USER_RATE_LATER = "PREFERENCES_RATE_LATER";
	public static final String PREFS_USER_CURRENT_PLAN_LINK = "PREFS_CURRENT_PLAN_LINK";
	public static final String PREFS_USER_CURRENT_PLAN_PREDICTED_TIME_IN_SECONDS = "PREFS_CURRENT_PLAN_PREDICTED_TIME_IN_SECONDS";
	public static final String PREFS_USER_CURRENT_PLAN_EVENT_DATE = "PREFS_CURRENT_PLAN_EVENT_DATE";
	public static final String PREFS_USER_CURRENT_PLAN_DAYS = "PREFS_CURRENT_PLAN_DAYS";
	public static final String PREFS_USER_CURRENT_PLAN_TOTAL_DISTANCE = "PREFS_CURRENT_PLAN_TOTAL_DISTANCE";
	public static final String PREFS_USER_CURRENT_PLAN_TOTAL_RUNS = "PREFS_CURRENT_PLAN_TOTAL_RUNS";
	public static final String PREFS_USER_CURRENT_PLAN_PACE = "PREFS_CURRENT_PLAN_PACE";
	public static final String PREFS_USER_CURRENT_PLAN_COURSE_LINK = "PREFS_CURRENT_PLAN_COURSE_LINK";
	public static final String PREFS_USER_CURRENT_PLAN_MESSAGE_NAME = "PREFS_CURRENT_PLAN_MESSAGE_NAME";
	public static final String PREFS_USER_CURRENT_PLAN_TRAINING_INTENSITY = "PREFS_CURRENT_PLAN_TRAINING_INTENSITY";
	/**
	 * The PREVIEW_PLAN keys mirror several CURRENT_PLAN keys (days, event date, course link,
	 * training intensity, predicted time) under distinct strings, so preview and current values
	 * are stored apart.
	 */
	public static final String PREFS_USER_PREVIEW_PLAN_DAYS = "PREFS_PREVIEW_PLAN_DAYS";
	public static final String PREFS_USER_PREVIEW_PLAN_EVENT_DATE = "PREFS_PREVIEW_PLAN_EVENT_DATE";
	public static final String PREFS_USER_PREVIEW_PLAN_GENDER = "PREFS_PREVIEW_PLAN_GENDER";
	public static final String PREFS_USER_PREVIEW_PLAN_AGE = "PREFS_PREVIEW_PLAN_AGE";
	public static final String PREFS_USER_PREVIEW_PLAN_SLIDE = "PREFS_PREVIEW_PLAN_SLIDE";
	public static final String PREFS_USER_PREVIEW_PLAN_PREDICTED_TIME_IN_SECONDS = "PREFS_PREVIEW_PLAN_PREDICTED_TIME_IN_SECONDS";
	public static final String PREFS_USER_PREVIEW_PLAN_COURSE_LINK = "PREFS_PREVIEW_PLAN_COURSE_LINK";
	public static final String PREFS_USER_PREVIEW_PLAN_COURSE_CODE = "PREFS_PREVIEW_PLAN_COURSE_CODE";
	public static final String PREFS_USER_PREVIEW_PLAN_TRAINING_INTENSITY = "PREFS_PREVIEW_PLAN_TRAINING_INTENSITY";
	public static final String PREFS_USER_PREVIEW_PLAN_CURRENT_TIME = "PREFS_PREVIEW_PLAN_CURRENT_TIME";
	public static final String PREFS_USER_PREVIEW_PLAN_EXPERIENCE_LEVEL_FOR_PLAN_CREATION = "PREFS_PREVIEW_PLAN_EXPERIENCE_LEVEL_FOR_PLAN_CREATION";
	public static final String PREFS_USER_PREVIEW_PLAN_EXPERIENCE_LEVEL_FOR_MINIMUM_START_DATE = "PREFS_PREVIEW_PLAN_EXPERIENCE_LEVEL_FOR_MINIMUM_START_DATE";
	public static final String PREFS_USER_PLAN_COURSE = "PREFS_USER_PLAN_COURSE";
	public static final String PREFS_GOALTIME_PACE_HASVALUE = "PREFS_GOALTIME_PACE_HASVALUE";
	/**
	 * Stored under "PREFS_SUBCRIBE_SHOW", which is not derived from the constant's name.
	 */
	public static final String PREFS_SUBSCRIBE_SHOW_OR_NOT = "PREFS_SUBCRIBE_SHOW";
	public static final String PREFS_TOPSCREEN_ONRACEDAY_SHOW = "PREFS_TOPSCREEN_ONRACEDAY_SHOW";
	public static final String PREFS_IS_NOTIFIED = "PREFS_IS_NOTIFIED";
	public static final String PREFS_RUNOBJECT_ID = "PREFS_RUNOBJECT_ID";
	public static final String PREFS_GOALTIME_FLIP_H1 = "PREFS_GOALTIME_FLIP_H1";
	public static final String PREFS_GOALTIME_FLIP_H2 = "PREFS_GOALTIME_FLIP_H2";
	public static final String PREFS_GOALTIME_FLIP_M1 = "PREFS_GOALTIME_FLIP_M1";
	public static final String PREFS_GOALTIME_FLIP_M2 = "PREFS_GOALTIME_FLIP_M2";
	public static final String PREFS_USER_ID = "PREFS_USER_ID";
	public static final String PREFS_USER_GENDER = "PREFS_USER_GENDER";
	public static final String PREFS_CURRENT_USER_BIB_NUMBER = "PREFS_CURRENT_USER_BIB_NUMBER";
	public static final String PREFS_CURRENT_USER_BIB_NAME = "PREFS_CURRENT_USER_BIB_NAME";
	public static final String PREFS_FOLLOWER_BIB_NUMBER = "PREFS_FOLLOWER_BIB_NUMBER";
	public static final String PREFS_FOLLOWER_BIB_NAME = "PREFS_FOLLOWER_BIB_NAME";
	public static final String PREFS_CURRENT_USER_RACE_LINK = "PREFS_CURRENT_USER_RACE_LINK";
	public static final String PREFS_USER_RACE_LINK = "PREFS_USER_RACE_LINK";
	public static final String PREFS_CURRENT_USER_RACE_ACTIVITIES_LINK = "PREFS_CURRENT_USER_RACE_ACTIVITIES_LINK";
	public static final String PREFS_USER_RACE_ACTIVITY_LINK = "PREFS_USER_RACE_ACTIVITY_LINK";
	public static final String PREFS_APP_RESET_PASSWORD_ENDPOINT = "PREFS_RESET_PASSWORD_ENDPOINT";
	public static final String PREFS_APP_REGISTRATION_ENDPOINT = "PREFS_REGISTRATION_ENDPOINT";
	public static final String PREFS_APP_PLAN_PREVIEW_ENDPOINT = "PREFS_PLAN_PREVIEW_ENDPOINT";
	public static final String PREFS_APP_FEEDBACK_ENDPOINT = "PREFS_FEEDBACK_ENDPOINT";
	/**
	 * Unlike the keys around it, this holds an address value rather than a key name.
	 */
	public static final String PREFS_APP_FEEDBACK_ENDPOINT_DEFAULT_VALUE = "http://feedback.running-app.example/feedback.mobi";
	public static final String PREFS_APP_OAUTH_ENDPOINT = "PREFS_OAUTH_ENDPOINT";
	public static final String PREFS_APP_L10N_ENDPOINT = "PREFS_L10N_ENDPOINT";
	public static final String PREFS_APP_PRODUCTS_ENDPOINT = "PREFS_PRODUCTS_ENDPOINT";
	public static final String PREFS_APP_USER_LINK_ENDPOINT = "PREFS_USER_LINK_ENDPOINT";
	public static final String PREFS_APP_SITE_URL = "PREFS_SITE_URL";
	/**
	 * The only preference key in the class whose string is lowercase, with no PREFS_ prefix.
	 */
	public static final String PREFS_APP_GPS_ACCURACY = "accuracy";
	/**
	 * Stored under "PREFS_COUNT_VALUE".
	 */
	public static final String PREFS_APP_PROMPT_RATING_COUNT = "PREFS_COUNT_VALUE";
	public static final String PREFS_APP_UNASSOCIATED_ACCESS_TOKEN = "PREFS_UNASSOCIATED_ACCESS_TOKEN";
	public static final String PREFS_APP_COURSES_ENDPOINT = "PREFS_COURSES_ENDPOINT";
	public static final String PREFS_APP_PRODUCTS_LAST_UPDATE = "PREFS_PRODUCTS_LAST_UPDATE";
	public static final String PREFS_SERVICE_HOME_DISTANCE = "PREFS_SERVICE_HOME_DISTANCE";
	public static final String PREFS_SERVICE_TOTAL_TIME_BASE = "PREFS_SERVICE_TOTAL_TIME_BASE";
	public static final String PREFS_SERVICE_TOTAL_DISTANCE = "PREFS_SERVICE_TOTAL_DISTANCE";
	public static final String PREFS_SERVICE_PACE = "PREFS_SERVICE_PACE";
	public static final String PREFS_FIRST_TRACKMYRACE = "PREFS_FIRST_TRACKMYRACE";
	public static final String PREFS_FIRST_NOTIFICATION = "PREFS_FIRST_NOTIFICATION";
	public static final String PREFS_FIRST_GOALTIME = "PREFS_FIRST_GOALTIME";
	public static final String PREFS_FIRST_FULL_HALF = "PREFS_FIRST_FULL_HALF";
	public static final String PREFS_FIRST_COURSE = "PREFS_FIRST_COURSE";
	public static final String PREFS_FIRST_INSTALL = "PREFS_FIRST_INSTALL";
	public static final String PREFS_FIRST_TOPSCREEN = "PREFS_FIRST_TOPSCREEN";
	public static final String PREFS_SECOND_TOPSCREEN = "PREFS_SECOND_TOPSCREEN";
	public static final String PREFS_MARATHON_ENDDATE_FULL = "PREFS_MARATHON_ENDDATE_FULL";
	public static final String PREFS_MARATHON_ENDDATE_HALF = "PREFS_MARATHON_ENDDATE_HALF";
	public static final String PREFS_RUNNING_MODE = "PREFS_RUNNING_MODE";
	public static final String PREFS_NEXT_GATE_BROADCAST_INDEX = "PREFS_NEXT_GATE_BROADCAST_INDEX";
	public static final String PREFS_GOALTIME_PACE_MIN = "PREFS_GOALTIME_PACE_MIN";
	public static final String PREFS_GOALTIME_PACE_SEC = "PREFS_GOALTIME_PACE_SEC";
	public static final String PREFS_IS_BROADCASTING = "PREFS_IS_BROADCASTING";
	public static final String PREFS_IS_BROADCAST_ON = "PREFS_IS_BROADCAST_ON";
	public static final String PREFS_IS_FULL_MARATHON_ONLY = "PREFS_IS_FULL_MARATHON_ONLY";
	public static final String PREFS_IS_FOLLOW_ON = "PREFS_IS_FOLLOW_ON";
	public static final String PREFS_FOLLOWER_DATA_RACE_ACTIVITIES = "PREFS_FOLLOWER_DATA_RACE_ACTIVITIES";
	public static final String PREFS_PLAY_SERVICES_UNAVAILABLE_ERROR_SHOWN = "PREFS_PLAY_SERVICES_UNAVAILABLE_ERROR_SHOWN";
	public static final String PREFS_RUNNER_TRACKING_POINTS_SIZE = "PREFS_RUNNER_TRACKING_POINTS_SIZE";
	/**
	 * "PREFS_FEEDBACK_URL" and PREFS_APP_FEEDBACK_ENDPOINT's "PREFS_FEEDBACK_ENDPOINT" are two
	 * separate keys.
	 */
	public static final String PREFS_APP_FEEDBACK_URL = "PREFS_FEEDBACK_URL";
	public static final String PREFS_USER_AGENT_IN_APP_SETTINGS = "PREFS_USER_AGENT_IN_APP_SETTINGS";
	public static final String PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS = "PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS";
	public static final String PREFS_IS_BROADCASTED_ONE_TIME_FOR_CURRENT_ACCOUNT = "PREFS_IS_BROADCASTED_ONE_TIME_FOR_CURRENT_ACCOUNT";
	public static final String PREFS_PLAN_EVENT_DATE = "PREFS_PLAN_EVENT_DATE";




	public static final String PREFS_TWIITER_IS_CHOOSE = "PREFS_TWIITER_IS_CHOOSE";
	public static final String PREFS_TWIITER_IS_ACCEPT_FOLLOW = "PREFS_TWIITER_IS_ACCEPT_FOLLOW";
	public static final String PREFS_IS_AUTO_POST_FACEBOOK = "PREFS_IS_AUTO_POST_FACEBOOK";
	public static final String PREFS_IS_AUTO_POST_TWITTER = "PREFS_IS_AUTO_POST_TWITTER";
	public static final String PREFS_TWITTER_ACCESS_TOKEN = "PREFS_TWITTER_ACCESS_TOKEN";
	public static final String PREFS_TWITTER_ACCESS_SECRET_TOKEN = "PREFS_TWITTER_ACCESS_SECRET_TOKEN";

	/**
	 * Same string as JSON_RECEIVE_PROMOTIONAL_EMAIL; PROMOTION_EMAIL below is a different string.
	 */
	public static final String PROMOTIONAL_EMAIL = "receive_promotional_email";

	/**
	 * Notification ids 2 and 5 are distinct.
	 */
	public static final int NOTIFICATION_ID_PUSHWOOSH = 2;
	public static final String NOTIFICATION_TYPE = "MyASICS NOTI";
	public static final int NOTIFICATION_REMIND_RACE = 5;

	public static final String PROMOTION_EMAIL = "PROMOTION_EMAIL";
	/**
	 * Each of these three holds its own name as the string; email also equals the "email" JSON
	 * keys.
	 */
	public static final String facebook = "facebook";
	public static final String twiiter = "twiiter";
	public static final String email = "email";

	public static final String PREFS_TWITTER_CONSUMER_KEY = "PREFS_TWITTER_CONSUMER_KEY";
	public static final String PREFS_TWITTER_CONSUMER_SECRET = "PREFS_TWITTER_CONSUMER_SECRET";
	public static final String PREFS_TWITTER_STRING_QUERY = "PREFS_TWITTER_STRING_QUERY";
	/**
	 * These hold names only; an Authorization value made from BEARER needs a space between
	 * "Bearer" and the token, since BEARER has no trailing space.
	 */
	public static final String HTTP_HEADER_ACCEPT = "Accept";
	public static final String AUTHORIZATION = "Authorization";
	public static final String BEARER = "Bearer";
	/**
	 * 200, 400, 404 and 500 are standard HTTP status codes; 300 and 210 carry the meanings given
	 * only by their names here, and the 201 sync success is held separately in SYNC_POST_SUCCESS.
	 */
	public static final int HTTP_RESPONSE_CODE_SUCCESS = 200;
	public static final int HTTP_RESPONSE_CODE_SERVER_ERROR = 500;
	public static final int HTTP_RESPONSE_CODE_REQUEST_ERROR = 400;
	public static final int HTTP_RESPONSE_CODE_RESOURCE_ERROR = 404;
	public static final int HTTP_RESPONSE_CODE_UNCONFIRMED_USER = 300;
	public static final int HTTP_RESPONSE_CODE_INVALID_LOGIN = 210;


	/**
	 * Only the scheme and colon, with no slashes.
	 */
	public static final String HTTPS = "https:";
	/**
	 * In SimpleDateFormat patterns yyyy is the year, MM the month and dd the day of month;
	 * lowercase mm would mean minutes instead.
	 */
	public static final String DATEFORMAT_YYYYMMDD_SLASH = "yyyy/MM/dd";
	public static final String DATEFORMAT_YYYYMMDD_DASH = "yyyy-MM-dd";
	/**
	 * Same letters as the JSON_PLAN_GENDER_ codes; "U" appears only here.
	 */
	public static final String MALE_GENDER = "M";
	public static final String FEMALE_GENDER = "W";
	public static final String UNKNOWN_GENDER = "U";
	public static final int SIGN_UP_PASSWORD_LENGTH_MINIMUM = 6;

	// JSON KEYS FOR GEAR OBJECT
	public static final String JSON_GEAR = "gear";
	// user plan
	public static final String JSON_CREATE_PLAN_COURSE_LINK = "course_link";
	/**
	 * These are the unwrapped names; JSON_CREATE_PLAN_COURSE_CODE and
	 * JSON_CREATE_PLAN_LONG_RUN_DAY_OF_WEEK have no plan[...] preview counterpart, while the other
	 * fields do.
	 */
	public static final String JSON_CREATE_PLAN_AGE = "age";
	public static final String JSON_CREATE_PLAN_EVENT_DATE = "event_date";
	public static final String JSON_CREATE_PLAN_TRAINING_INTENSITY = "training_intensity";
	public static final String JSON_CREATE_PLAN_EXPERIENCE = "experience";
	public static final String JSON_CREATE_PLAN_PERFORMANCE_TIME = "performance_time";
	public static final String JSON_CREATE_PLAN_PREDICTED_TIME_IN_SECONDS = "predicted_time_in_seconds";
	public static final String JSON_CREATE_PLAN_GENDER = "gender";
	public static final String JSON_CREATE_PLAN_COURSE_CODE = "course_code";
	public static final String JSON_CREATE_PLAN_SLIDE = "slide";
	public static final String JSON_CREATE_PLAN_DAYS = "days";
	public static final String JSON_CREATE_PLAN_LONG_RUN_DAY_OF_WEEK = "long_wday";
	public static final String JSON_CREATE_PLAN_DISTANCE_UNITS = "distance_units";


	/**
	 * MINIMUM is -1 * 3 = -3, a compile-time constant that follows MAXIMUM, so the span -3 to 3
	 * covers seven day offsets including 0.
	 */
	public static final int PREVIEW_PLAN_SHIFT_DAY_MAXIMUM = 3;
	public static final int PREVIEW_PLAN_SHIFT_DAY_MINIMUM = (-1 * PREVIEW_PLAN_SHIFT_DAY_MAXIMUM);

	// Time format constants
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat DATE_FORMAT_PLAN_COURSE_MINIMUM_EVENT_DATE = new SimpleDateFormat(DATEFORMAT_YYYYMMDD_DASH);
	/**
	 * Written inline rather than from a pattern constant, this gives a four-digit year, a slash
	 * and a two-digit month with no day. Like the formatter above it gets only a pattern, so it
	 * uses the default locale and time zone, and the annotation silences lint's warning about that
	 * implicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat DATE_FORMAT_PLAN_MONTH = new SimpleDateFormat("yyyy/MM");

	// enum
	public static enum ServiceMode {
		/**
		 * Ordinals follow declaration order, STARTING being 0 and LEAVINGMAP 7; inserting a value
		 * in the middle shifts every later ordinal.
		 */
		STARTING, STARTED, STOPPED, PAUSED, RESUMING, RESUMED, MAP, LEAVINGMAP
	};

	/**
	 * This field, the two store addresses, the pace values and the URL prefixes below are declared
	 * without final, so any code can reassign them at run time, and their values are read from
	 * this class rather than copied into callers at compile time.
	 */
	public static String TESTFLIGHT_APP_TOKEN = "YOUR_TESTFLIGHT_APP_TOKEN";
	/**
	 * The market: form and the http form carry the same id; URL_PRODUCTLINK_ANDROID_APPEND_START
	 * and URL_PRODUCTLINK_WEBSITE_APPEND_START below are these same addresses without the id.
	 */
	public static String ASICS_PLAY_URL = "market://details?id=com.telvedex.myasics";
	public static String ASICS_PLAY_WEB_URL = "http://play.google.com/store/apps/details?id=com.telvedex.myasics";

	// Value to check current screen , for Foreground service
	public static final String PREF_RACESCREEN_MODE = "PREF_RACESCREEN_MODE";
	/**
	 * These keys use the singular PREF_ prefix, unlike the PREFS_ keys above.
	 */
	public static final String PREF_SERVICE_MODE = "PREF_SERVICE_MODE";
	/**
	 * A fixed English sentence held as a literal, so it stays the same whatever the device
	 * language.
	 */
	public static final String RUN_LAST_CHILD_STRING = "This run was not part of a training plan.";

	// Pace values reference, in seconds per km
	public static double PACE_SLOWEST = 13 * 60;
	/**
	 * PACE_SLOWEST is 13 * 60 = 780 s/km (13:00 per km) and PACE_FASTEST is 2.5 * 60 = 150 s/km
	 * (2:30 per km); a larger number is a slower pace, and the int product 13 * 60 is widened to
	 * double on assignment.
	 */
	public static double PACE_FASTEST = 2.5 * 60;
	/**
	 * The two thresholds lie between the bounds in order, 780 > 571 > 361 > 150; 571 s/km is 9:31
	 * per km and 361 is 6:01 per km, so a pace of 400 s/km falls between the medium and slow
	 * maximums.
	 */
	public static double PACE_SLOW_MAX = 571.0;
	public static double PACE_MEDIUM_MAX = 361.0;

	/**
	 * Both prefixes end in "id=", so an application id appended directly gives a complete store
	 * address.
	 */
	public static String URL_PRODUCTLINK_WEBSITE_APPEND_START = "http://play.google.com/store/apps/details?id=";
	public static String URL_PRODUCTLINK_ANDROID_APPEND_START = "market://details?id=";
}
