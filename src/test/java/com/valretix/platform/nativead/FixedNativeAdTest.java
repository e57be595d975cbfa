package com.valretix.platform.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.strategy.AdEvent;
import com.valretix.openapi.MGNativeAd;
import com.valretix.testutil.SdkTestBase;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Fixed native ("NativeV2"): the test plays the host, taking each key's adapter from the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedNativeAdTest extends SdkTestBase {


    @Override
    protected String appKey() {
        return "native_test";
    }

    @Test
    public void eachKeyLoadsBindsAndReportsShowAndClick() {
        String[][] keys = {{"GDT", "gdt_native"}, {"Toutiao", "tt_native"}, {"Baidu", "bd_native"},
                {"Kuaishou", "1001"}, {"Valretix", "valretix_native"}};
        NativeAdContainer gdtContainer = null;
        NativeData toutiaoData = null;
        for (String[] key : keys) {
            List<AdEvent> events = load(key[0], key[1]);
            assertEquals(key[0], 1, events.get(0).getType());
            NativeData data = ((AbstractFixedNativePlatform) events.get(0).getExtras()[0]).getNativeADData().get(0);
            assertFalse(key[0], data.getTitle().isEmpty());
            assertEquals(key[0].equals("Valretix"), data instanceof MGNativeData);

            NativeAdContainer container = new NativeAdContainer(activity);
            TextView title = new TextView(activity);
            container.addView(title);
            TextView description = new TextView(activity);
            container.addView(description);
            activity.setContentView(container);
            List<String> callbacks = new ArrayList<>();
            data.bindAdToView(container, new ArrayList<View>(Collections.singletonList(title)),
                    new ArrayList<View>(), record(callbacks));
            Wait.until(() -> callbacks.contains("show"), 5000);
            tap(title);
            Wait.until(() -> callbacks.contains("click"), 5000);
            assertEquals(key[0], Arrays.asList("show", "click"), callbacks);
            // the data's show and click went through the platform to the host
            assertTrue(key[0], types(events).containsAll(Arrays.asList(4, 5)));
            if (key[0].equals("GDT")) {
                // GDT wraps all the container's views, not the first alone
                assertSame(container.getChildAt(0), description.getParent());
                gdtContainer = container;
            } else if (key[0].equals("Toutiao")) {
                toutiaoData = data;
            }
        }
        // a container GDT wrapped its own container into is taken apart when another ad is bound to it
        activity.setContentView(gdtContainer);
        View title = ((ViewGroup) gdtContainer.getChildAt(0)).getChildAt(0);
        View description = ((ViewGroup) gdtContainer.getChildAt(0)).getChildAt(1);
        toutiaoData.bindAdToView(gdtContainer, new ArrayList<View>(), new ArrayList<View>(), record(new ArrayList<>()));
        assertSame(title, gdtContainer.getChildAt(0));
        assertSame(gdtContainer, description.getParent());
    }

    @Test
    public void emptyBlockIdAndNoFillEndInFailure() {
        for (String key : new String[]{"GDT", "Toutiao", "Baidu", "Kuaishou", "Valretix"}) {
            assertEquals(key, Collections.singletonList(-1), types(load(key, "")));
        }
        // Kuaishou's stand-in always fills
        for (String key : new String[]{"GDT", "Toutiao", "Baidu", "Valretix"}) {
            assertEquals(key, Collections.singletonList(2), types(load(key, key + "_nofill")));
        }
    }

    /** Creates the key's adapter as the host does, loads one ad and waits for its first event. */
    private List<AdEvent> load(String key, String tpBlockId) {
        AbstractFixedNativePlatform platform = AdPluginFactory.get(AdPluginFactory.NATIVE_V2).newPlatform(key,
                new Class<?>[]{SupplierBlockInfo.class}, new SupplierBlockInfo(key, "app_" + key, "", tpBlockId, 0));
        assertTrue(key, platform.isSDKIncluded() && platform.isSupported());
        List<AdEvent> events = new ArrayList<>();
        platform.setAdEventListener(events::add);
        platform.loadAd(activity, new AdSlot("our_" + key, 1, new AdSlot.ADSize(-1, -2), -1, -2));
        Wait.until(() -> !events.isEmpty(), 5000);
        return events;
    }

    private static MGNativeAd.NativeAdInteractCallback record(final List<String> callbacks) {
        return new MGNativeAd.NativeAdInteractCallback() {
            @Override
            public void onShow() {
                callbacks.add("show");
            }

            @Override
            public void onClick() {
                callbacks.add("click");
            }

            @Override
            public void onShowFailed(int code, String msg) {
                callbacks.add("failed " + code);
            }
        };
    }

    private static List<Integer> types(List<AdEvent> events) {
        List<Integer> types = new ArrayList<>();
        for (AdEvent event : events) {
            types.add(event.getType());
        }
        return types;
    }

    /** A tap on the view: the click goes to the innermost view under the finger that listens for clicks. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
