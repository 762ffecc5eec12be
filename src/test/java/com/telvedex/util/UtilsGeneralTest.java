/*
 * With the distance-units preference set to "mi", each kilometre figure in a sentence is converted
 * on its own, including one with a decimal comma: 21,1km becomes 13mi.
 */
package com.telvedex.util;

import com.telvedex.myasics.utils.LocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsGeneralTest {

    @Test
    public void eachDistanceIsShownInMilesOnItsOwn() {
        LocalData.putString("PREFS_DISTANCE_UNITS", "mi");
        assertEquals("3mi, 9mi and 13mi", UtilsGeneral.showRightUnitDistance("5km, 15km and 21,1km"));
    }
}
