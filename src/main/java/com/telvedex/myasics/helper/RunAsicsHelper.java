package com.telvedex.myasics.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.RunObject;
import com.telvedex.data.resolver.RunColumns;
import com.telvedex.myasics.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class helping the access to local DB for runs
 */
public class RunAsicsHelper {

	private static final String _logTag = RunAsicsHelper.class.getSimpleName();
	
	public static List<RunObject> getRunLaps(Context context) {
		List<RunObject> runs = new ArrayList<RunObject>();
		Cursor c = context.getContentResolver().query(
				RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(context,
						"app.authority")), null, null, null, null);
		try {
			// Returns null for an empty table; on a cursor read error the runs collected so far
			// are returned.
			if (c.getCount() == 0) {
				return null;
			}
			while (c.moveToNext()) {
				runs.add(RunObject.createRunfromCursor(c));
			}
		} catch (Exception ex) {
			ApplicoLogger.e(_logTag, ex);
		} finally {
			c.close();
		}
		return runs;
	}

	/**
	 * Obtains the run data from local DB based on its ID
	 * @param context the application context
	 * @param ID The ID of the run to find
	 * @return run profile data retrieved
	 */
	public static RunObject getRunID(Context context, String ID) {


		RunObject run = null;

		Cursor c = context.getContentResolver().query(
				RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(context,
						"app.authority")), null,

				"_id" + " = ?", new String[] { String.valueOf(ID) }, null);
		try {
			// Returns null both when no row matches and when reading the row fails.
			if (c.getCount() == 0) {
				return null;
			}
			if (c.moveToFirst()) {
				run = RunObject.createRunfromCursor(c);
			}
		} catch (Exception ex) {
			ApplicoLogger.e(_logTag, ex);
		} finally {
			c.close();
		}
		return run;
	}

	public static String insertRun(Context context, RunObject run) {
		Uri uri = null;
		try {
			ContentResolver cr = context.getContentResolver();
			// A SQLiteException from the insert leaves uri null, which is then handled as a
			// rejected insert.
			uri = cr.insert(RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), RunObject.marshall(run));
		} catch (SQLiteException sqle) {
			ApplicoLogger.e(_logTag, sqle.getMessage());
		}
		String user_run = "";
		// A failed or rejected insert falls back to updating the existing run, and "0" is returned
		// whatever the update does.
		if (uri == null || uri.equals(Uri.EMPTY)) {
			updateRun(context, run);
			user_run = "0";
		} else {
			ApplicoLogger.d("RunAsicsHelper", "run distance: " + run.getRunDistance());
			user_run = uri.getLastPathSegment();
		}
		return user_run;
	}

	public static boolean updateRun(Context context, RunObject run) {

		boolean success = false;
		int update = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			// Runs with a runLink are matched by it; otherwise the local _id is used.
			if (run.getRunLink() != null) {
				update = cr.update(
						RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(
								context, "app.authority")), RunObject
								.marshallForUpdate(run), "runLink"
										+ "= ?",
						new String[] { run.getRunLink() });
			} else {
				update = cr.update(
						RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(context,
								"app.authority")),
						RunObject.marshallForUpdate(run),
						"_id" + "= ?",
						new String[] { run.get_id() });
			}
		} catch (SQLiteException sqle) {
			ApplicoLogger.e(_logTag, sqle.getMessage());
		} catch (Exception e) {
			ApplicoLogger.e(_logTag, e.getMessage());
		}
		// Any exception leaves update at 0, so failure and "no matching row" both return false.
		success = update > 0 ? true : false;

		return success;
	}

	/**
	 * Deletes the run with the given ID from the local DB
	 * 
	 * @param data
	 *            not used
	 * @param runID
	 *            ID of the run to delete
	 * @return True if a run was deleted
	 */
	public static boolean updateSync(Context context, ContentValues data,
			String runID) {
		// The data argument is ignored; the row with this _id is deleted, not updated.
		int updateSync = context.getContentResolver().delete(
				RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(context,
						"app.authority")), "_id" + "= ?",
				new String[] { runID });
		return updateSync > 0 ? true : false;
	}

	/**
	 * Delete all saved runs from Local DB where sync != 0
	 * 
	 * @param context
	 *            Application context
	 * @return true if any runs were deleted in local DB
	 */
	public static boolean deleteRunExceptLocal(Context context) {
		int allRunsDeleted = context
				.getContentResolver()
				.delete(RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(
						context, "app.authority")),
						"sync" + " != ? ",
						new String[] { String.valueOf(0) });
		return allRunsDeleted > 0 ? true : false;
	}

	/**
	 * Delete all saved runs from Local DB
	 * 
	 * @param context
	 *            Application context
	 * @return true if any runs were deleted in local DB
	 */
	public static boolean deleteAllRuns(Context context) {
		// Null selection deletes every run; the result is false when the table was already empty.
		int allRunsDeleted = context.getContentResolver().delete(
				RunColumns.getCONTENT_URI(PropertiesUtil.getProperty(context,
						"app.authority")),
				null,
				null);
		return allRunsDeleted > 0 ? true : false;
	}
}
