/*
 * SQLiteOpenHelper that defines the schema behind the provider. onCreate creates the lap, run and
 * gear tables if they are missing. onUpgrade clears user preferences, adds the route map column to
 * the run table, drops every other table the provider names, and calls onCreate to rebuild.
 * Because each CREATE uses IF NOT EXISTS, that onCreate call leaves the surviving run table as it
 * is.
 */
package com.telvedex.nycmarathon.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvedex.nycmarathon.util.Utility;

public class SqlHelper extends SQLiteOpenHelper {

    /**
     * Kept so onUpgrade can clear user preferences.
     */
    private Context mContext;

    public SqlHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, dbName, factory, version);
        mContext = context;
    }

    /**
     * Creates the lap, run and gear tables. No code reads or writes the plan tables' columns, so
     * they are not created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique key besides _id, so repeated inserts of the same lap all succeed as separate
        // rows.
        String create = "CREATE TABLE IF NOT EXISTS "
                + AsicsProvider.LAP_ASICS_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "lapId LONG,"
                + "laptimestamp TEXT, " + "lapTargetPace REAL,"
                + "lapnumber TEXT, lapdistance REAL, laptime TEXT, sync INTEGER, lappace REAL);";
        db.execSQL(create);

        // UNIQUE (runLink) makes a second insert with the same runLink fail, which DataSource
        // turns into -1 and the provider into Uri.EMPTY; SQLite lets several rows have a NULL
        // runLink.
        create = "CREATE TABLE IF NOT EXISTS "
                + AsicsProvider.RUN_ASICS_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp TEXT, distance REAL, totaltime TEXT, sync INTEGER, "
                + "runChildString TEXT, lapnumber INTEGER, is_rest INTEGER, runPlanLink TEXT, runLocalTimeStamp TEXT, routeMapLink TEXT, runLink TEXT,"
                + "rest_reason TEXT, pace REAL, gearLinks TEXT, newGearLinks TEXT,  UNIQUE (runLink));";
        db.execSQL(create);

        // UNIQUE (productLink) rejects a second gear row with the same product link the same way.
        create = "CREATE TABLE IF NOT EXISTS "
                + AsicsProvider.GEAR_ASICS_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, gearName TEXT, imageIconUrl TEXT, imageSmallUrl TEXT, "
                + "imageMediumUrl TEXT, imageLargeUrl TEXT, productLink TEXT, gearLink TEXT, gearGender TEXT, "
                + "currentlySelected INTEGER, recentlyUsed INTEGER, isPromoted INTEGER, isUserGear INTEGER, UNIQUE (productLink));";
        db.execSQL(create);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The helper calls onUpgrade only when the stored version is below the requested one, so
        // this block runs on every upgrade.
        if (oldVersion < newVersion) {
            Utility.clearUserPreferences(mContext);
            // This ALTER runs before onCreate; a run table that already has routeMapLink keeps it.
            // The run table is not dropped, so its rows survive.
            String addRouteMapLink = "ALTER TABLE "
                    + AsicsProvider.RUN_ASICS_TABLE
                    + " ADD COLUMN routeMapLink TEXT";
            String dropGear = "DROP TABLE IF EXISTS "
                    + AsicsProvider.GEAR_ASICS_TABLE;
            String dropLaps = "DROP TABLE IF EXISTS "
                    + AsicsProvider.LAP_ASICS_TABLE;
            String dropPlanMessages = "DROP TABLE IF EXISTS "
                    + AsicsProvider.PLAN_MESSAGE_ASICS_TABLE;
            String dropPlans = "DROP TABLE IF EXISTS "
                    + AsicsProvider.PLAN_ASICS_TABLE;
            String dropPreviewPlans = "DROP TABLE IF EXISTS "
                    + AsicsProvider.PREVIEW_PLAN_ASICS_TABLE;
            String dropPreviewPlanMessages = "DROP TABLE IF EXISTS "
                    + AsicsProvider.PREVIEW_PLAN_MESSAGE_ASICS_TABLE;
            try {
                db.execSQL(addRouteMapLink);
            } catch (SQLiteException e) {
                // the column is there already
            }
            // These drops run whatever version the upgrade starts from, so lap, gear and plan rows
            // are lost on each upgrade, e.g. from 14 to 15.
            db.execSQL(dropGear);
            db.execSQL(dropLaps);
            db.execSQL(dropPlanMessages);
            db.execSQL(dropPlans);
            db.execSQL(dropPreviewPlans);
            db.execSQL(dropPreviewPlanMessages);
            // Rebuilds the lap and gear tables; the run table still exists, so its CREATE does
            // nothing.
            onCreate(db);
        }

    }
}
