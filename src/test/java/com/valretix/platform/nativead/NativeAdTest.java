package com.valretix.platform.nativead;

import android.view.View;
import android.widget.TextView;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.room_uniplay.platform.nativead.UniplayNativeRealize;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.SdkTestBase;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older native ads ("Native"): the test plays the host, taking each key's adapter from the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends SdkTestBase {


    @Override
    protected String appKey() {
        return "native_test";
    }

    @Test
    public void eachKeyPreloadsShowsAndClicks() {
        for (String key : new String[]{"GDT", "Baidu", "Uniplay"}) {
            String ourBlockId = "native_" + key;
            List<String> calls = new ArrayList<>();
            BaseNativePlatform platform = preload(key, "app_" + key, key + "_block", ourBlockId, calls);
            assertEquals(key, "ready " + ourBlockId, calls.get(0));
            NativeAdBeanPro bean = new NativeAdBeanPro(NativeCacheManager.getInstance().getNativeBean(ourBlockId));
            // the icon and the image were downloaded
            assertTrue(key, new File(bean.iconUrl).isFile() && new File(bean.imageUrl).isFile());

            View view = new TextView(activity);
            activity.setContentView(view);
            platform.show(activity, bean, view);
            assertEquals(key, "show " + ourBlockId, calls.get(1));
            platform.click(view, bean);
            Wait.until(() -> reported("06", ourBlockId), 5000);
        }
    }

    @Test
    public void uniplayLetsGoOfItsAdOnceTheViewIsUnbound() throws Exception {
        BaseNativePlatform platform = preload("Uniplay", "app_Uniplay", "", "native_Uniplay", new ArrayList<>());
        NativeAdBeanPro bean = new NativeAdBeanPro(NativeCacheManager.getInstance().getNativeBean("native_Uniplay"));
        Field field = UniplayNativeRealize.class.getDeclaredField("mAds");
        field.setAccessible(true);
        Map<?, ?> ads = (Map<?, ?>) field.get(UniplayNativeRealize.getInstance());
        assertTrue(ads.containsKey(bean.clickUrl));

        View view = new TextView(activity);
        platform.show(activity, bean, view);
        platform.unbindView(view, bean);
        assertFalse(ads.containsKey(bean.clickUrl));
    }

    @Test
    public void emptyBlockIdAndNoFillEndInFailure() {
        // Uniplay's ads are asked for by its app id alone
        String[][] cases = {{"GDT", "app", ""}, {"Baidu", "app", ""}, {"Uniplay", "", "x"},
                {"GDT", "app", "gdt_nofill"}, {"Baidu", "app", "bd_nofill"}, {"Uniplay", "uniplay_nofill", "x"}};
        for (String[] c : cases) {
            List<String> calls = new ArrayList<>();
            preload(c[0], c[1], c[2], "native_failing", calls);
            assertTrue(c[0] + calls, calls.size() == 1 && calls.get(0).startsWith("failed native_failing"));
        }
    }

    /** Creates the key's adapter as the host does, preloads it and waits for its first callback. */
    private BaseNativePlatform preload(String key, String appKey, String blockId, String ourBlockId,
                                       final List<String> calls) {
        BaseNativePlatform platform = AdPluginFactory.get(AdPluginFactory.NATIVE).newPlatform(key, null);
        assertTrue(key, platform.isSDKIncluded() && platform.isSupported());
        platform.init(appKey, "", blockId, 0);
        platform.preload(activity, appKey, blockId, "", ourBlockId, new InterstitialAdEventListener() {
            @Override
            public void onCacheReady(String id) {
                calls.add("ready " + id);
            }

            @Override
            public void onAdShow(String id, String platformName) {
                calls.add("show " + id);
            }

            @Override
            public void onAdClick(String id) {
                calls.add("click " + id);
            }

            @Override
            public void onAdClose(String id) {
                calls.add("close " + id);
            }

            @Override
            public void onAdFailed(String id, ValretixAdsError error, String message) {
                calls.add("failed " + id + " " + error);
            }
        });
        Wait.until(() -> !calls.isEmpty(), 5000);
        return platform;
    }

    private boolean reported(String event, String ourBlockId) {
        for (AdPlatformServer.Request report : server.getReports()) {
            if (report.query != null && report.query.startsWith("event=" + event + "&block_id=" + ourBlockId + "&")) {
                return true;
            }
        }
        return false;
    }
}
