package com.telvedex.myasics.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.resolver.LapColumns;
import com.telvedex.data.resolver.RunColumns;
import com.telvedex.myasics.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

public class LapsAsicsHelper {

	public static final String TAG = LapsAsicsHelper.class.getSimpleName();
	
	public static List<LapsProfile> getLaps(Context context) {
		ApplicoLogger.i(TAG, "getLaps");
		List<LapsProfile> laps = new ArrayList<LapsProfile>();
		Cursor c = context
 				.getContentResolver().query(
 						LapColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), null, null, null, null);
		try {
 			// Returns null, not an empty list, when the table has no laps.
 			if (c.getCount() == 0) {
 				return null;
 			}
 			while (c.moveToNext()) {
 				laps.add(LapsProfile.createLapsfromCursor(c));
 			}
		} finally {
			c.close();
		}
		return laps;
	}
	
	/**
	 * Obtains run laps data from local DB based on timestamp
	 * @param context the application context
	 * @param timeStamp laptimestamp
	 * @return laps profile data retrieved
	 */
	public static List<LapsProfile> getLapsTimeStamp(Context context, String timeStamp) {
		ApplicoLogger.i(TAG, "getLapsTimeStamp with timeStamp = " + timeStamp);
		List<LapsProfile> laps = new ArrayList<LapsProfile>();
		Cursor c = context
 				.getContentResolver().query(
 						LapColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), null,
 						"laptimestamp" + " = ?",
 						new String[] { String.valueOf(timeStamp) }, null);
		try {
 			// Returns null when no lap has this timestamp.
 			if (c.getCount() == 0) {
 				return null;
 			}
 			while (c.moveToNext()) {
 				laps.add(LapsProfile.createLapsfromCursor(c));
 			}
		} finally {
			c.close();
		}
		return laps;
	}
	
	/**
	 * Insert run laps into the DB (local)
	 * 
	 * @param context
	 *            the application context
	 * @param lap
	 *            laps object
	 */
	public static boolean insertLaps(Context context, LapsProfile lap) {
		ApplicoLogger.i(TAG, "insertLaps with lap = " + lap);
		Uri uri = context.getContentResolver().insert(
				LapColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")),
				LapsProfile.marshall(lap));

		// Uri.EMPTY counts as a failed insert; a null Uri would throw here.
		return !uri.equals(Uri.EMPTY) ? true : false;
	}
	
	/* update the local DB
	 * @param context the application context
	 * @param lap laps profile object to update
	 * @return update succeeded or failed
	 */
	public static boolean updateLaps(Context context,
		 LapsProfile lap) {
		ApplicoLogger.i(TAG,"updateLaps with lap = " + lap);
		// Only the row of this lap's id and timestamp receives these values.
		int rowsUpdated = context.getContentResolver().update(
				LapColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")),
				LapsProfile.marshall(lap),
				"lapId" + " = ? AND " + "laptimestamp" + " = ?",
				new String[] { String.valueOf(lap.getLapID()), lap.getLapsTimeStamp() });
		return rowsUpdated > 0 ? true : false;
	}

	/**
	 * Delete all saved runs from Local DB where sync != 0
	 * 
	 * @param context
	 *            Application context
	 * @return true if any runs were deleted in local DB
	 */
	public static boolean deleteLapsExceptLocal(Context context) {
		ApplicoLogger.i(TAG, "deleteLapsExceptLocal");
		// Despite the class name, this deletes from the runs table, removing every run whose sync
		// value is not 0.
		int allRunsDeleted = context
				.getContentResolver()
				.delete(RunColumns
								.getCONTENT_URI(PropertiesUtil
										.getProperty(context, "app.authority")),
						"sync" + " != ? ",
						new String[] { String.valueOf(0) });
		return allRunsDeleted > 0 ? true : false;
	}

	/**
	 * Delete all saved laps from Local DB
	 * 
	 * @param context
	 *            Application context
	 * @return true if any laps were deleted in local DB
	 */
	public static boolean deleteLaps(Context context) {
		// Null selection deletes all lap rows.
		int allLapsDeleted = context
				.getContentResolver()
				.delete(LapColumns
								.getCONTENT_URI(PropertiesUtil
										.getProperty(context, "app.authority")),
						null,
						null);
		return allLapsDeleted > 0 ? true : false;
	}
}
