package com.valretix.core.check;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckerManagerTest {

    private static String check(Context context) {
        ShadowLog.clear();
        CheckerManager.checkSDK(context);
        final StringBuilder out = new StringBuilder();
        Wait.until(() -> {
            out.setLength(0);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag_valretix")) {
                out.append(item.msg).append('\n');
            }
            return out.indexOf("SDK ready to work!") >= 0 || out.indexOf("There is some suggest") >= 0;
        }, 10000);
        return out.toString();
    }

    @Test
    public void namesWhatIsMissingOrSaysReady() {
        String ready = check(RuntimeEnvironment.getApplication());
        assertTrue(ready, ready.contains("SDK ready to work!"));

        // an app whose assets hold none of the SDK files
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        String missing = check(noAssets);
        assertTrue(missing, missing.contains("Baidu not ready by: \nassert missing : bdxadsdk.jar"));
        assertTrue(missing, missing.contains("assert missing : uniplayad_close.png"));
    }
}
