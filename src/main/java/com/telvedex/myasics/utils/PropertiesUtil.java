/*
 * Lazily reads app.properties from the app assets into one static Properties object on the first
 * getProperty call. Later lookups are then served from memory.
 */
package com.telvedex.myasics.utils;

import android.content.Context;

import com.obvavik.utils.ApplicoLogger;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
	private static final String TAG = PropertiesUtil.class.getSimpleName();
	/**
	 * Shared by all callers and loaded at most once after a successful open.
	 */
	private static Properties prop;

	public class PropertiesConstants {
		public static final String PROPERTIES_FILE = "app.properties";
		public static final String APP_DATABASE_NAME = "app.database.name";
		public static final String APP_AUTHORITY = "app.authority";
		public static final String APP_ROOT = "app.root";
	}

	private static void loadPropertiesFile(Context context) {
		try {
			InputStream inputStream = context.getApplicationContext().getResources().getAssets()
					.open(PropertiesConstants.PROPERTIES_FILE);
			prop = new Properties();
			prop.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			ApplicoLogger.e(TAG, e);
		}
	}

	/**
	 * Returns null for a key that is not in the file, and also when the file could not be opened.
	 */
	public static String getProperty(Context context, String propKey) {
		if (prop == null) {
			loadPropertiesFile(context);
		}
		// the properties file may have failed to open
		return prop != null ? prop.getProperty(propKey) : null;
	}
}
