/*
 * Exercises the app's content provider through a ContentResolver and the helpers built on top of
 * it. The tests cover inserts and queries of runs and laps, the refusal of unknown tables and
 * duplicate run links, lap updates, promoted gear filtering, and an upgrade from a version-14
 * database. Robolectric gives each test a fresh application, so every test starts with an empty
 * database.
 */
package com.telvedex.nycmarathon.data.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telvedex.data.objects.GearProfile;
import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.objects.RunObject;
import com.telvedex.data.resolver.LapColumns;
import com.telvedex.data.resolver.RunColumns;
import com.telvedex.myasics.helper.GearHelper;
import com.telvedex.myasics.helper.LapsAsicsHelper;
import com.telvedex.myasics.helper.RunAsicsHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsicsProviderTest {

    private static final String AUTHORITY = "com.telvedex.nycmarathon.provider";

    private final Context context = RuntimeEnvironment.getApplication();

    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void insertsAndQueriesRunsAndLaps() {
        Uri runs = RunColumns.getCONTENT_URI(AUTHORITY);
        ContentValues run = new ContentValues();
        run.put("runLink", "/runs/7");
        run.put("distance", 5.5f);
        // The first row in the empty table gets id 1, so the returned URI ends in /1.
        assertEquals(ContentUris.withAppendedId(runs, 1), resolver.insert(runs, run));
        // a second run with the same runLink is refused
        assertEquals(Uri.EMPTY, resolver.insert(runs, run));

        Uri laps = LapColumns.getCONTENT_URI(AUTHORITY);
        // All three laps share the timestamp t1, and their numbers are stored as strings.
        for (int number = 1; number <= 3; number++) {
            ContentValues lap = new ContentValues();
            lap.put("lapnumber", String.valueOf(number));
            lap.put("laptimestamp", "t1");
            resolver.insert(laps, lap);
        }

        Cursor cursor = resolver.query(runs, null, "runLink = ?", new String[] { "/runs/7" }, null);
        cursor.moveToFirst();
        assertEquals(5.5f, cursor.getFloat(cursor.getColumnIndex("distance")), 0);
        // The limit query parameter caps the rows returned: three laps match t1, limit 2 leaves a
        // count of 2.
        assertEquals(2, resolver.query(laps.buildUpon().appendQueryParameter("limit", "2").build(),
                null, "laptimestamp = ?", new String[] { "t1" }, null).getCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownTableIsRefused() {
        // The path "other" names no table the provider knows, so the query throws
        // IllegalArgumentException.
        resolver.query(Uri.parse("content://" + AUTHORITY + "/other"), null, null, null, null);
    }

    @Test
    public void aRunWithoutPlanIsReadAndALapUpdateKeepsTheOthers() {
        ContentValues run = new ContentValues();
        run.put("runLink", "/runs/8");
        resolver.insert(RunColumns.getCONTENT_URI(AUTHORITY), run);
        List<RunObject> runs = RunAsicsHelper.getRunLaps(context);
        assertEquals(1, runs.size());
        // No planLink was put, yet the helper returns "" and not null.
        assertEquals("", runs.get(0).getPlanLink());

        LapsAsicsHelper.insertLaps(context, new LapsProfile(1, "t1", 1f, "300", 5f, 0, "1", 5f));
        LapsAsicsHelper.insertLaps(context, new LapsProfile(2, "t1", 1f, "360", 6f, 0, "2", 5f));
        // Only lap 2 of t1 is updated: its distance becomes 1.2, while lap 1 keeps the total time
        // it was inserted with.
        LapsAsicsHelper.updateLaps(context, new LapsProfile(2, "t1", 1.2f, "360", 5f, 1, "2", 5f));
        List<LapsProfile> laps = LapsAsicsHelper.getLapsTimeStamp(context, "t1");
        assertEquals("300", laps.get(0).getLapsTotalTime());
        assertEquals(1.2f, laps.get(1).getLapsDistance(), 0);
    }

    @Test
    public void promotedGearOfTheOtherGenderIsAllListed() {
        for (String product : new String[] { "/products/1", "/products/2", "/products/3" }) {
            // Each of the three products is female and promoted.
            GearProfile gear = new GearProfile(0, product, "Shoe", product, null, null, null, null, "female", 0, 0);
            gear.setIsPromoted(1);
            GearHelper.insertProductGear(context, gear);
        }
        // Asking for "male" lists all three female items, and asking for "female" lists none.
        assertEquals(3, GearHelper.getPromotedGear(context, "male").size());
        assertEquals(0, GearHelper.getPromotedGear(context, "female").size());
    }

    @Test
    public void anUpgradeKeepsTheRunsAndTheirRouteMaps() {
        // A version-14 file is built by hand at nycmarathon.db, with only _id, runLink and
        // routeMapLink. The provider's next open upgrades it, and the row and its routeMapLink
        // must survive the upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("nycmarathon.db"), null);
        old.execSQL("CREATE TABLE runasics (_id INTEGER PRIMARY KEY AUTOINCREMENT, runLink TEXT, routeMapLink TEXT)");
        old.execSQL("INSERT INTO runasics (runLink, routeMapLink) VALUES ('/runs/9', '/maps/9')");
        // setVersion(14) makes the file look older than the current schema, so SQLiteOpenHelper
        // calls onUpgrade when it opens it.
        old.setVersion(14);
        // The file is closed so the provider can open it on its own.
        old.close();

        Cursor cursor = resolver.query(RunColumns.getCONTENT_URI(AUTHORITY), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("/maps/9", cursor.getString(cursor.getColumnIndex("routeMapLink")));
    }
}
