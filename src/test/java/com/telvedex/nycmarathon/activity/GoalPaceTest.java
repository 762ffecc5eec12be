/*
 * Checks the target pace for a 3 h 30 goal in all four combinations of full or half and km or
 * mile. Each result is a {minutes, seconds} pair.
 */
package com.telvedex.nycmarathon.activity;

import com.telvedex.myasics.utils.LocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class GoalPaceTest {

    @Test
    public void paceIsPerKmOrPerMileOverTheFullOrTheHalf() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        int goal = 3 * 3600 + 30 * 60;
        // On the full course, 12600 s / 42.195 km ≈ 298.6 s per km, which is 4 min 59 s. On the
        // half, 21.0975 km gives ≈ 597 s, or 9:57. In miles, 13.11 gives ≈ 961 s (16:01) and 26.22
        // gives ≈ 481 s (8:01).
        assertArrayEquals(new float[] { 4, 59 }, main.getTargetPaceString_InSecond(goal), 0);
        main.switchFullHalf(false);
        assertArrayEquals(new float[] { 9, 57 }, main.getTargetPaceString_InSecond(goal), 0);
        LocalData.putString("PREFS_DISTANCE_UNITS", "mi");
        assertArrayEquals(new float[] { 16, 1 }, main.getTargetPaceString_InSecond(goal), 0);
        main.switchFullHalf(true);
        assertArrayEquals(new float[] { 8, 1 }, main.getTargetPaceString_InSecond(goal), 0);
    }
}
