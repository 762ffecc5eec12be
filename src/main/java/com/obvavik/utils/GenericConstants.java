/*
 * Shared compile-time constants for the app: unit conversion factors, durations in milliseconds,
 * location update thresholds, KEY_ strings, punctuation, MIME and HTTP tokens, and SQL keywords.
 * The class holds no state and no methods, and callers read the static fields directly. Several
 * names share one value, such as EQUALS and EQUAL_SYMBOL, DASH and MINUS, or HOUR and
 * MILLISECONDS_IN_HOUR, so changing one does not change its twin.
 */
package com.obvavik.utils;

public class GenericConstants {

    /**
     * A zero-length array has no elements to write, so this one shared instance can stand for an
     * absent image everywhere.
     */
    public static final byte[] EMPTY_IMAGE = new byte[0];

    public static final double ZERO_DOUBLE = 0.0;
    public static final long ZERO_LONG = 0L;

    /**
     * Distance thresholds in meters are 10 m for GPS and 500 m for network. They pair with the
     * update times below, which are 3 minutes for GPS and 10 minutes for network.
     */
    public static final float GPS_UPDATE_DISTANCE = 10.0f;// meters
    public static final float NETWORK_UPDATE_DISTANCE = 500.0f;// meters
    public static final int GPS_UPDATE_TIME = 180000;// milliseconds, 3 minutes
    public static final int TEN_SECONDS = 10000;// milliseconds, 10 seconds
    public static final int NETWORK_UPDATE_TIME = 600000;// milliseconds, 10
    // minutes
    public static final int SEVENTEEN_SECONDS = 17000;// milliseconds, 17 seconds
    public static final int TWENTY_FOUR_SECONDS = 24000;// milliseconds, 24 seconds
    public static final int THIRTY_SECONDS = 30000;// milliseconds, 30 seconds
    public static final double MINUTE_PER_KILOMETER = 1.609344;
    public static final double PIXELS_256 = 256.0;
    public static final int MILLI_IN_SECOND = 1000;
    /**
     * Equals 60 × MILLI_IN_SECOND, that is 60 × 1000 = 60000.
     */
    public static final int MILLI_IN_MINUTE = 60000;

    public static final String KEY_ACCURACY = "KEY_ACCURACY";
    public static final String KEY_HASGPS = "KEY_HASGPS";
    public static final String KEY_LATITUDE = "KEY_LATITUDE";
    public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
    public static final String KEY_HASNETWORK = "KEY_HASNETWORK";
    public static final String KEY_OVERDRIVE = "KEY_OVERDRIVE";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String STRING_ZERO_TIME = "00:00:00";
    public static final String STRING_ZERO_DISTANCE = "0.000";
    public static final String STRING_ZERO = "0";
    public static final String STRING_DOUBLE_ZERO = "00";
    public static final String FORWARD_SLASH = "/";
    public static final String AND = "AND";
    public static final String EQUALS = "=";
    public static final String EQUAL_SYMBOL = "=";
    public static final String QUESTION_MARK = "?";
    public static final String BLANK = "";
    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String PATTERN_EMAIL = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";

    public static final String FAKE = "fake";

    /** The string NULL. */
    public static final String NULL_STRING = "null";

    /** The string ZERO. */
    public static final String SPELL_ZERO = "0";

    public static final String MINUS = "-";

    public static final String DASH = "-";
    public static final String SPACE = " ";
    public static final String EMPTY_STRING = "";
    public static final String LEFT_PARENTHESES = "(";
    public static final String RIGHT_PARENTHESES = ")";
    public static final String COMMA = ",";
    public static final String MINUTE_SHORTHAND = "min";
    public static final String PERCENT_SYMBOL = "%";
    public static final String COLON = ":";
    public static final String PERIOD = ".";
    public static final boolean TRUE_BOOLEAN = true;
    public static final boolean FALSE_BOOLEAN = false;
    /**
     * Integer forms of true and false, 1 and 0, for fields or columns that store flags as int.
     */
    public static final int TRUE_INT = 1;
    public static final int FALSE_INT = 0;
    public static final String MILES = "mi";
    /**
     * Multiply kilometers by this to get miles, e.g. 10 km × 0.621371 = 6.21371 mi;
     * KILOMETER_PER_MILE below is its reciprocal, 1 / 0.621371 ≈ 1.609344.
     */
    public static final float MILES_PER_KILOMETER = 0.621371f;
    public static final float KILOMETER_PER_MILE = 1.609344f;
    public static final String KM = "km";
    public static final String K = "k";
    public static final int ONE = 1;
    public static final int ZERO = 0;
    public static final int NEGATIVE_ONE = -1;
    public static final String MIME_TYPE_HTML = "text/html";
    public static final String MIME_TYPE_XML = "text/xml";
    public static final String UTF_CHARSET = "UTF-8";
    public static final String NEWLINE = "\n";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String ENCODING_UTF_8 = "utf-8";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String AMPERSAND_SYMBOL = "&";
    public static final String AMP = "&";
    public static final String SEMI_COLON = ";";
    public static final String PLUS_SYMBOL = "+";
    public static final String CURRENCY_SYMBOL = "$";
    public static final String ELLIPSIZE = "...";
    public static final int ADD_INTEGER = 0;

    // Time Information
    public static final int MILLISECONDS_IN_WEEK = 604800000;
    public static final int MILLISECONDS_IN_HOUR = 3600000;
    public static final int MILLISECONDS_IN_10_HOURS = 36000000;
    public static final int SIXTY = 60;
    public static final int SECOND = 1000;
    public static final int MINUTE = 60000;
    /**
     * Computed in int as 60000 × 60 = 3600000, which is well under the int limit.
     */
    public static final int HOUR = MINUTE * SIXTY;
    /** SQL ascending sort. */
    public static final String SQL_SORT_ASCENDING = "ASC";
    /** SQL descending sort. */
    public static final String SQL_SORT_DESCENDING = "DESC";
    /** SQL case-insensitive collation. */
    public static final String SQL_SORT_COLLATE_NOCASE = "COLLATE NOCASE";
    /** SQL OR. */
    public static final String SQL_OR = "OR";
    /** SQL AND. */
    public static final String SQL_AND = "AND";
    /** SQL LIMIT. */
    public static final String SQL_LIMIT = "LIMIT";
    /** SQL DISTINCT. */
    public static final String SQL_DISTINCT = "DISTINCT";

    /**
     * The L suffix makes the product long, because 86400000 × 30 = 2592000000 exceeds
     * Integer.MAX_VALUE (2147483647) and would wrap negative if multiplied as int.
     */
    public static final long MONTH = 86400000L * 30;
    /**
     * This line and the ones below multiply in int and only then widen to long. 86400000 × 7 =
     * 604800000 still fits, so the result is exact, but any factor above 24 days would overflow
     * before the widening.
     */
    public static final long WEEK = 86400000 * 7;
    public static final long DAY = 86400000 * 1;
    public static final long HOUR_ONE = 3600000 * 1;
    public static final long MINUTE_ONE = 60000 * 1;
    public static final long MINUTE_TEN = 60000 * 10;

    public static final long MINUTE_FIFTEEN = 60000 * 15;
    public static final long MINUTE_THIRTY = 60000 * 30;
    public static final long MINUTE_TWENTY = 60000 * 20;
    public static final long MINUTE_FIVE = 60000 * 5;
    public static final long MINUTE_TWO = 60000 * 2;
    public static final long MINUTE_THREE = 60000 *3;
    public static final long SECOND_THIRTY = 1000 * 30;
    public static final long SECOND_TEN = 1000 * 10;
    /**
     * Needs the L suffix as well, since 86400000 × 365 = 31536000000 is far beyond the int range.
     */
    public static final long YEAR = 86400000L * 365;
    public static final double EQUATOR_LENGTH_IN_METERS = 40075004;
    /**
     * Multiply kilometers by this to get meters, e.g. 2.5 km × 1000 = 2500 m.
     */
    public static final int KM_TO_METERS = 1000;
}
