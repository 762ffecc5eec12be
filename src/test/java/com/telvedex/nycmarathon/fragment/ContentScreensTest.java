/*
 * Checks, under ServerTestRunner, that the content screens opened from side menu rows or top
 * screen tiles show the expected texts. Each test clears UtilsGeneral's static context, builds
 * MainControlling, then calls open: open clicks the row, runs pending fragment transactions, and
 * flattens every TextView under R.id.content of the fragment in main_content_frame into one
 * "|"-joined string. Race-day tests add entries to ContentfulApi.ENTRIES before start so the sync
 * made during activity setup carries them. They wait until RaceDayDetails.json holds a marker text
 * and clear the entries in finally, so later tests sync an empty list.
 */
package com.telvedex.nycmarathon.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import replacement.ContentfulApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class ContentScreensTest {

    private MainControlling main;

    private void start() throws Exception {
        // UtilsGeneral keeps the context of the first test that asked for it; files are per test
        Field context = UtilsGeneral.class.getDeclaredField("context");
        // The field is private, so it must be opened to reflection before it can be written.
        context.setAccessible(true);
        // The null receiver works because the field is static; with the field cleared, the next
        // UtilsGeneral call takes this test's context.
        context.set(null, null);
        main = Robolectric.buildActivity(MainControlling.class).setup().get();
    }

    /** The texts of the screen that a side menu row or a top screen tile opens. */
    private String open(int id) {
        main.findViewById(id).performClick();
        // runs the screen without running a sync's answer that may have come in meanwhile
        main.getSupportFragmentManager().executePendingTransactions();
        // Throws NullPointerException if main_content_frame holds no fragment or the fragment's
        // view has no R.id.content.
        return texts(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView().findViewById(R.id.content));
    }

    private static String texts(View view) {
        // A TextView adds its text plus "|", so an empty text still yields a lone "|"; views that
        // are not TextViews add nothing themselves.
        String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        // The instanceof test is in the loop condition, so a view that is not a ViewGroup never
        // enters the loop. Children are visited depth first in order: a group holding TextViews
        // "A" and "B" gives "A|B|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** The race-day file once this test's sync has written an answer holding the given text. */
    private static String syncedFileHolding(String text) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart (about 10 s), idling the main looper each round so
        // callbacks the sync posted to it can run. It stops as soon as the file holds the text.
        for (int i = 0; i < 100 && !UtilsGeneral.ReadFromfile("RaceDayDetails.json", true).contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The file is read again and returned even if the text never appeared, so the caller's
        // assertion shows what the file held.
        return UtilsGeneral.ReadFromfile("RaceDayDetails.json", true);
    }

    @Test
    public void nutritionShowsItsItemsAndBlocks() throws Exception {
        start();
        String texts = open(R.id.ln_sidemenu_nutrition);
        assertTrue(texts, texts.startsWith("The week before|Carbohydrates|Eat more pasta"));
        assertTrue(texts.contains("On the course|Water stations|"));
    }

    @Test
    public void raceDayShowsTheAssetWithItsLinksUntilASyncBringsRaceDayContent() throws Exception {
        start();
        // this test's sync holds no race-day entry
        assertEquals("{\"contents\":[]}", syncedFileHolding("contents"));
        String texts = open(R.id.ln_sidemenu_racedaydetail);
        assertTrue(texts, texts.startsWith("Getting to the start|Buses|Runner buses"));
        assertTrue(texts.contains("|http://www.citymarathon.example/start|Bag check|"));
    }

    @Test
    public void syncedRaceDayContentReplacesTheAsset() throws Exception {
        // A non-race-day entry is added as well; the exact match below shows its headline never
        // reaches the race-day screen.
        ContentfulApi.ENTRIES.add(new ContentfulApi.Entry("Course", "{\"headline\":{\"en\":\"Not race day\"}}"));
        ContentfulApi.ENTRIES.add(new ContentfulApi.Entry("RaceDayDetails-Group",
                "{\"headline\":{\"en\":\"Synced start\"},\"busSubhead\":{\"en\":\"Shuttle\"},\"busBody\":{\"en\":\"From the park\"}}"));
        try {
            start();
            syncedFileHolding("Synced");
            // Exact equality, not startsWith, proves that none of the asset's texts remain once
            // synced content exists.
            assertEquals("Synced start|Shuttle|From the park|", open(R.id.ln_sidemenu_racedaydetail));
        } finally {
            ContentfulApi.ENTRIES.clear();
        }
    }

    @Test
    public void raceDayItemWithoutATitleInTheLanguageKeepsTheItemsAfterIt() throws Exception {
        ContentfulApi.ENTRIES.add(new ContentfulApi.Entry("RaceDayDetails-Group",
                "{\"headline\":{\"es\":\"Salida\"},\"busSubhead\":{\"en\":\"Shuttle\"}}"));
        ContentfulApi.ENTRIES.add(new ContentfulApi.Entry("RaceDayDetails-Group", "{\"headline\":{\"en\":\"Finish area\"}}"));
        try {
            start();
            syncedFileHolding("Finish area");
            // The leading "|" is the first item's empty title, since its headline has only an "es"
            // value. Its subhead and the second item still follow it.
            assertEquals("|Shuttle|Finish area|", open(R.id.ln_sidemenu_racedaydetail));
        } finally {
            ContentfulApi.ENTRIES.clear();
        }
    }

    @Test
    public void recoveryTileShowsThePreparationPlanBeforeTheRaceEnd() throws Exception {
        start();
        // The end date is written after setup but before open, because the tile reads it when
        // clicked; a far-future date selects the preparation plan.
        LocalData.putString(ConstantsApp.PREFS_MARATHON_ENDDATE_FULL, "2999-01-01 00:00:00");
        String texts = open(R.id.top_ln_recovery);
        assertTrue(texts, texts.startsWith("Training weeks|Long runs|"));
    }

    @Test
    public void recoveryShowsTheRecoveryPlanAfterTheRaceEnd() throws Exception {
        start();
        // A past end date selects the recovery plan instead.
        LocalData.putString(ConstantsApp.PREFS_MARATHON_ENDDATE_FULL, "2000-01-01 00:00:00");
        String texts = open(R.id.ln_sidemenu_recovery);
        assertTrue(texts, texts.startsWith("Right after the race|Keep moving|"));
    }
}
