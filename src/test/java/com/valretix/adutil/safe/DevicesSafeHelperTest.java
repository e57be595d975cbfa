package com.valretix.adutil.safe;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DevicesSafeHelperTest {

    private static APPIDS getIds(Context context) throws Exception {
        final APPIDS[] result = new APPIDS[1];
        DevicesSafeHelper.getInstance().getIds(context, new AppIdsUpdater() {
            @Override
            public void onCatch(APPIDS ids) {
                result[0] = ids;
            }
        });
        Wait.until(() -> result[0] != null, 5000);
        return result[0];
    }

    @Test
    public void answersThroughMiitWhenTheSdkIsThereElseEmptyIds() throws Exception {
        APPIDS ids = getIds(RuntimeEnvironment.getApplication());
        assertFalse(ids.oaid.isEmpty());

        // without the SDK's asset file the MIIT path is not taken
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        APPIDS empty = getIds(noAssets);
        assertEquals("", empty.oaid + empty.vaid + empty.aaid);
    }
}
