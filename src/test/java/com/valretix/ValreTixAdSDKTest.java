package com.valretix;

import android.app.Application;

import com.valretix.aggregate.BuildConfig;
import com.valretix.core.ClientProperties;
import com.valretix.core.factory.AdPluginFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValreTixAdSDKTest {

    @Test
    public void initMakesTheSdkReadyAndFillsTheRegistry() {
        ValreTixAdSDK.init(RuntimeEnvironment.getApplication(), "app1");

        assertTrue(ValreTixAdSDK.isSdkReady());
        assertTrue(ClientProperties.sApplicationContext instanceof Application);
        assertTrue(new File(ValretixAdsConfig.AD_HTML_ROOT_PATH).isDirectory());
        assertTrue(ValretixAdsConfig.AD_HTML_ROOT_PATH.endsWith(File.separator));

        AdPluginFactory splash = AdPluginFactory.get("Splash");
        assertTrue(splash.getPlatformList().containsAll(
                Arrays.asList("GDT", "GDT_YS", "Toutiao", "Sigmob", "Baidu", "XinYi", "QYS")));
        assertEquals("com.valretix.room_baidu.platform.interstitial.BaiduInterstitial",
                AdPluginFactory.get("Interstitial").getConfigBox().get("Baidu"));
        assertEquals("com.valretix.room_kuaishou.platform.natived.KuaiShouNativeV2",
                AdPluginFactory.get("NativeV2").getConfigBox().get("Kuaishou"));
        // every channel of BuildConfig has adapters in the registry
        List<Object> all = new ArrayList<>();
        for (String type : AdPluginFactory.ALL_TYPES) {
            all.addAll(AdPluginFactory.get(type).getConfigBox().values());
        }
        for (String channel : BuildConfig.CHANNEL) {
            String where = channel.equals("valretix") ? ".platform.nativead.MGFixedNativeAd" : ".room_" + channel + ".";
            assertTrue(channel, all.toString().contains(where));
        }

        assertNotNull(splash.newPlatform("GDT", null));
        assertNull(splash.newPlatform("Unknown", null));
    }
}
