package com.telvedex.nycmarathon.data.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvedex.data.resolver.LapColumns;
import com.telvedex.data.resolver.RunColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsicsProviderTest {

    private static final String AUTHORITY = "com.telvedex.nycmarathon.provider";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void insertsAndQueriesRunsAndLaps() {
        Uri runs = RunColumns.getCONTENT_URI(AUTHORITY);
        ContentValues run = new ContentValues();
        run.put("runLink", "/runs/7");
        run.put("distance", 5.5f);
        assertEquals(ContentUris.withAppendedId(runs, 1), resolver.insert(runs, run));
        // a second run with the same runLink is refused
        assertEquals(Uri.EMPTY, resolver.insert(runs, run));

        Uri laps = LapColumns.getCONTENT_URI(AUTHORITY);
        for (int number = 1; number <= 3; number++) {
            ContentValues lap = new ContentValues();
            lap.put("lapnumber", String.valueOf(number));
            lap.put("laptimestamp", "t1");
            resolver.insert(laps, lap);
        }

        Cursor cursor = resolver.query(runs, null, "runLink = ?", new String[] { "/runs/7" }, null);
        cursor.moveToFirst();
        assertEquals(5.5f, cursor.getFloat(cursor.getColumnIndex("distance")), 0);
        assertEquals(2, resolver.query(laps.buildUpon().appendQueryParameter("limit", "2").build(),
                null, "laptimestamp = ?", new String[] { "t1" }, null).getCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownTableIsRefused() {
        resolver.query(Uri.parse("content://" + AUTHORITY + "/other"), null, null, null, null);
    }
}
