package com.valretix.platform.interstitial;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.listener.InterstitialAdEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialNativeManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private ViewGroup content;
    private final List<String> calls = new ArrayList<>();
    private final InterstitialAdEventListener listener = new InterstitialAdEventListener() {
        @Override
        public void onCacheReady(String ourBlockId) {
            calls.add("ready " + ourBlockId);
        }

        @Override
        public void onAdShow(String ourBlockId, String platformName) {
            calls.add("show " + ourBlockId + " " + platformName);
        }

        @Override
        public void onAdClick(String ourBlockId) {
            calls.add("click " + ourBlockId);
        }

        @Override
        public void onAdClose(String ourBlockId) {
            calls.add("close " + ourBlockId);
        }

        @Override
        public void onAdFailed(String ourBlockId, ValretixAdsError error, String message) {
            calls.add("failed " + ourBlockId + " " + error);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static NativeAdBean bean() {
        NativeAdBean bean = new NativeAdBean();
        bean.platformName = "GDT_YS";
        bean.title = "Title";
        bean.desc = "Desc";
        return bean;
    }

    @Test
    public void aMissingTemplateOrActivityFailsTheShow() throws Exception {
        String template = folder.newFolder("template").getPath();
        InterstitialNativeManager.getInstance().showAd(activity,
                new NativeCustomBean("our2", bean(), template + "/missing", "5", "", ""), listener);
        InterstitialNativeManager.getInstance().showAd(null,
                new NativeCustomBean("our1", bean(), template, "5", "4.5", "Open"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed our2 SHOW_ERROR", "failed our1 SHOW_ERROR"), calls);
        assertEquals(0, content.getChildCount());
    }
}
