/*
 * Holds app-wide constants: build flags, a date-time pattern, location service names, distance
 * limits, bib-number limits and a map zoom level. The two getters call
 * UtilsGeneral.isFullMarathon() each time they run, so their result follows the current race type.
 */
package com.telvedex.nycmarathon.util;

import android.content.pm.ApplicationInfo;

import com.telvedex.nycmarathon.application.AsicsApplication;
import com.telvedex.util.UtilsGeneral;

import org.json.JSONArray;

public class AppConfig {

   public static final boolean DEBUG = false;
   
   public static final boolean HAS_TO_GET_ACCESS_TOKEN = true;
   public static final boolean IS_CRASHLYTICS_DEBUG = false;
   
   public static final String FORMAT_DATE_TIME_JSON_FILE = "yyyy-MM-dd HH:mm:ss";
   
   // Fix values
   public static final boolean IS_DEBUGGABLE = (AsicsApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
   public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
   
   public static final String LOCATION_SERVICE_STRING = "com.telvedex.nycmarathon.myasics.location";
   public static final String LOCATION_SERVICE_PAKAGE_STRING = "com.telvedex.nycmarathon.myasics.location.LocationService";

   public static final boolean IS_TEST_BROADCAST_ON_NORMAL_DAY = false;

   public static final int DISTANCE_CHECK_WITHIN_START_GATE = 500;
   public static final int DISTANCE_CHECK_WITHIN_GATE = 200;

   // Bib number
   public static int MAX_BIB_NUMBER_LENGTH_HALF = 7;
   /**
    * Both bib limits are not final, so other code can change them at run time;
    * getMaxBibNumberLength reads them fresh on every call.
    */
   public static int MAX_BIB_NUMBER_LENGTH_FULL = 7;
   
   // Zoom Level
   public static final int ZOOM_LEVEL_MAP_COURSE_SCREEN = 14;
   
   /**
    * It is never assigned in this class, so it stays null until other code sets it.
    */
   public static JSONArray SIDE_MENU_ITEMS;

   public static int getMaxBibNumberLength() {
      if(UtilsGeneral.isFullMarathon()) {
         return MAX_BIB_NUMBER_LENGTH_FULL;
      } else {
         return MAX_BIB_NUMBER_LENGTH_HALF;
      }
   }
   
   /**
    * Returns an empty string for both full and half races.
    */
   public static String getBibPrefix() {
      if(UtilsGeneral.isFullMarathon()) {
      }
      
      return "";
   }
}
