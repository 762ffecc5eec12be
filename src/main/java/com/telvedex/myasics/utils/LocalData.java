/*
 * Typed read and write helpers over one SharedPreferences file, fetched from the application
 * context on every call. save and load pick the typed accessor from a TYPE_* code, while the
 * getX/putX pairs take the type from the method itself. All methods are static, so every caller
 * shares the same stored keys.
 */
package com.telvedex.myasics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.application.AsicsApplication;

/**
 * Static helpers over the single "com.telvedex.myasics" SharedPreferences file; every write uses
 * commit, so it blocks until the file is written.
 */
public class LocalData {

    private static final String TAG = LocalData.class.getSimpleName();
    /**
     * Type codes for save and load; any other value matches no branch.
     */
    public static final int TYPE_INT = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_BOOLEAN = 3;
    /**
     * Default that load returns for a missing int key.
     */
    public static final int INT_UNKNOWN = -1;

    private static SharedPreferences getSharePref() {
        return AsicsApplication.getContext().getSharedPreferences("com.telvedex.myasics",
                Context.MODE_PRIVATE);
    }

    /**
     * data must match type, because the cast otherwise throws ClassCastException; a null with
     * TYPE_INT or TYPE_BOOLEAN fails on unboxing. An unknown type code adds nothing to the editor
     * before the commit. The returned flag is the commit result.
     */
    public static boolean save(String prefKey, Object data, int type) {

        ApplicoLogger.i(TAG, String.format("save with prefKey = %s data = %s type = %d", prefKey,
                data, type));
        SharedPreferences sharedPreferences = getSharePref();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (type) {
        case TYPE_INT:
            editor.putInt(prefKey, (Integer) data);
            break;
        case TYPE_STRING:
            editor.putString(prefKey, (String) data);
            break;
        case TYPE_BOOLEAN:
            editor.putBoolean(prefKey, (Boolean) data);
            break;
        default:
            break;
        }
        return editor.commit();
    }

    /**
     * Missing keys give INT_UNKNOWN (-1), null or false depending on type. For example, load("k",
     * TYPE_INT) on an empty file returns -1. An unknown type code returns null.
     */
    public static Object load(String prefKey, int type) {

        ApplicoLogger.i(TAG, String.format("load with prefKey = %s type = %d", prefKey, type));

        Object data = null;
        SharedPreferences sharedPreferences = getSharePref();
        switch (type) {
        case TYPE_INT:
            data = sharedPreferences.getInt(prefKey, INT_UNKNOWN);
            break;
        case TYPE_STRING:
            data = sharedPreferences.getString(prefKey, null);
            break;
        case TYPE_BOOLEAN:
            data = sharedPreferences.getBoolean(prefKey, false);
            break;
        default:
            break;
        }
        return data;
    }

    public static boolean loadBoolean(String prefKey, boolean defaultValue) {
        SharedPreferences sharedPreferences = getSharePref();
        return sharedPreferences.getBoolean(prefKey, defaultValue);
    }

    /**
     * Clears every key in this preferences file, not only keys written through save. The commit
     * result is only logged.
     */
    public static void removeAll() {
        ApplicoLogger.i(TAG, "removeAll");
        SharedPreferences sharedPreferences = getSharePref();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        boolean success = editor.commit();
        if (success) {
            ApplicoLogger.d(TAG, "removeAll success");
        } else {
            ApplicoLogger.d(TAG, "removeAll fail");
        }
    }

    /**
     * As with SharedPreferences itself, reading a key that was stored under another type throws
     * ClassCastException instead of returning the default.
     */
    public static int getInt(String prefKey, int defaultValue) {
        return getSharePref().getInt(prefKey, defaultValue);
    }

    public static String getString(String prefKey, String defaultValue) {
        return getSharePref().getString(prefKey, defaultValue);
    }

    public static float getFloat(String prefKey, float defaultValue) {
        return getSharePref().getFloat(prefKey, defaultValue);
    }

    public static boolean getBoolean(String prefKey, boolean defaultValue) {
        return getSharePref().getBoolean(prefKey, defaultValue);
    }

    public static long getLong(String prefKey, long defaultValue) {
        return getSharePref().getLong(prefKey, defaultValue);
    }

    /**
     * The put methods drop the commit result, so callers cannot tell whether a write failed.
     */
    public static void putInt(String prefKey, int value) {
        getSharePref().edit().putInt(prefKey, value).commit();
    }

    public static void putString(String prefKey, String value) {
        getSharePref().edit().putString(prefKey, value).commit();
    }

    public static void putBoolean(String prefKey, boolean value) {
        getSharePref().edit().putBoolean(prefKey, value).commit();
    }

    public static void putFloat(String prefKey, float value) {
        getSharePref().edit().putFloat(prefKey, value).commit();
    }

    public static void putLong(String prefKey, long value) {
        getSharePref().edit().putLong(prefKey, value).commit();
    }

    public static void remove(final String key) {
        getSharePref().edit().remove(key).commit();
    }

}
