package com.valretix.core.helper;

import android.content.Context;

import com.valretix.core.ClientProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowLimitHelperTest {

    @Test
    public void countsShowsOfTodayAndLimits() {
        ClientProperties.sApplicationContext = RuntimeEnvironment.getApplication();
        String key = ShowLimitHelper.getKey(true, "our1", "third1");

        assertFalse(ShowLimitHelper.outOfLimit(key, 2));
        assertFalse(ShowLimitHelper.increaseAndCheckOutOfLimit(key, 2));
        assertFalse(ShowLimitHelper.outOfLimit(key, 2));
        assertTrue(ShowLimitHelper.increaseAndCheckOutOfLimit(key, 2));
        assertTrue(ShowLimitHelper.outOfLimit(key, 2));
        // no limit, and other keys are counted apart
        assertFalse(ShowLimitHelper.outOfLimit(key, 0));
        assertFalse(ShowLimitHelper.outOfLimit(ShowLimitHelper.getKey(false, "our1", "third1"), 1));

        // the shows of another day don't count
        RuntimeEnvironment.getApplication().getSharedPreferences("valretix_show_limit", Context.MODE_PRIVATE)
                .edit().putString(key, "19700101:5").commit();
        assertFalse(ShowLimitHelper.outOfLimit(key, 2));
    }
}
