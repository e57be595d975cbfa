package com.valretix.platform.interstitial;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheAdAndClosesIt() throws Exception {
        String template = folder.newFolder("template").getPath();
        NativeCustomBean bean = new NativeCustomBean("our1", bean(), template, "5", "4.5", "Open");
        InterstitialNativeManager.getInstance().showAd(activity, bean, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        assertEquals(Collections.singletonList("show our1 GDT_YS"), calls);

        find(content, "Open").performClick();
        find(content, "Title").performClick();
        find(content, "\u00d7").performClick();
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("show our1 GDT_YS", "click our1", "click our1", "close our1"), calls);

        // a missing template or activity fails the show
        calls.clear();
        InterstitialNativeManager.getInstance().showAd(activity,
                new NativeCustomBean("our2", bean(), template + "/missing", "5", "", ""), listener);
        InterstitialNativeManager.getInstance().showAd(null, bean, listener);
        assertEquals(Arrays.asList("failed our2 SHOW_ERROR", "failed our1 SHOW_ERROR"), calls);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void hostsTheTemplateFragmentUntilClosed() {
        NativeCustomBean bean = new NativeCustomBean("our1", bean(), "", "", "5", "");
        final List<NativeView> created = new ArrayList<>();
        TemplateFragment fragment = TemplateFragment.newInstance(bean, created::add);
        InterstitialNativeManager.getInstance().showToutiao(activity, bean, fragment, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, created.size());
        assertNotNull(find(content, "Title"));
        assertEquals(3, created.get(0).getClickableViewList().size());

        find(content, "\u00d7").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, find(content, "Title"));
        assertEquals(Collections.singletonList("close our1"), calls);
    }
}
