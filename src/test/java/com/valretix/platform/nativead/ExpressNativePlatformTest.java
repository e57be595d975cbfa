package com.valretix.platform.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.testutil.SdkTestBase;
import com.valretix.testutil.Views;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Plays the SDK's host for the express ("Template") adapters: registry, SupplierBlockInfo, loadAd, render.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressNativePlatformTest extends SdkTestBase {

    /** key, app key, app secret, third-party block id */
    private static final String[][] SUPPLIERS = {
            {"QYS", "qys_app", "", "qys_media,qys_express"},
            {"GDT", "gdt_app", "", "gdt_express"},
            {"Toutiao", "toutiao_app", "", "toutiao_express"},
            {"Toutiao_V2", "toutiao_app", "", "toutiao_draw_express"},
            {"Mobvista", "mtg_app", "mtg_key", "mtg_express"},
            {"Baidu", "baidu_app", "", "baidu_express"},
            {"Kuaishou", "ks_app", "", "90020"}};

    /** The load events of the last load: 1 loaded; 2 or -1 load failed (the adapters use both). */
    private final List<Integer> mLoadEvents = new ArrayList<>();

    @Override
    protected String appKey() {
        return "express_test";
    }

    @Test
    public void eachTemplateKeyLoadsRendersAndReportsShowAndClick() {
        for (String[] supplier : SUPPLIERS) {
            String key = supplier[0];
            AbstractExpressNativePlatform<ExpressNativeAdData> platform = load(supplier, supplier[3], 1);
            assertEquals(key, Integer.valueOf(1), mLoadEvents.get(0));
            assertFalse(key, platform.getNativeADData().isEmpty());
            ExpressNativeAdData ad = platform.getNativeADData().get(0);

            final List<String> calls = new ArrayList<>();
            ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
                @Override
                public void onClick() {
                    calls.add("click");
                }

                @Override
                public void onShow() {
                    calls.add("show");
                }

                @Override
                public void onClose() {
                    calls.add("close");
                }

                @Override
                public void onRender() {
                    calls.add("render");
                }

                @Override
                public void onRenderFailed(int code, String msg) {
                    calls.add("renderFailed");
                }

                @Override
                public void onShowFailed(int code, String msg) {
                    calls.add("showFailed");
                }
            });
            FrameLayout container = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
            container.addView(ad.getExpressNativeAdView());
            ad.render();
            Wait.until(() -> calls.contains("show"), 5000);
            assertTrue(key, container.getChildCount() > 0);
            findClickable(container).performClick();
            Wait.until(() -> calls.contains("click"), 5000);
            View close = Views.findClose(container);
            if (close != null) {
                close.performClick();
                Wait.until(() -> calls.contains("close"), 5000);
            }
            assertFalse(key + " " + calls, calls.contains("renderFailed"));
        }
    }

    @Test
    public void emptyBlockIdAndNoFillReachLoadFailed() {
        for (String[] supplier : SUPPLIERS) {
            load(supplier, "", 1);
            assertTrue(supplier[0] + " " + mLoadEvents, mLoadEvents.get(0) != 1);
            // the Kuaishou stand-in always fills
            if (!"Kuaishou".equals(supplier[0])) {
                load(supplier, supplier[3].replace("express", "nofill"), 1);
                assertTrue(supplier[0] + " " + mLoadEvents, mLoadEvents.get(0) != 1);
            }
        }
    }

    @Test
    public void toutiaoV2DeliversTheRenderedAdWhenTheLastAdFailsToRender() {
        AbstractExpressNativePlatform<ExpressNativeAdData> platform = load(SUPPLIERS[3], "toutiao_draw_norender", 2);
        assertEquals(Integer.valueOf(1), mLoadEvents.get(0));
        assertEquals(1, platform.getNativeADData().size());
    }

    /** Loads ads through the adapter registered under the supplier's key, and waits for its load event. */
    private AbstractExpressNativePlatform<ExpressNativeAdData> load(String[] supplier, String blockId, int count) {
        AbstractExpressNativePlatform<ExpressNativeAdData> platform = AdPluginFactory.get(AdPluginFactory.TEMPLATE)
                .newPlatform(supplier[0], new Class[]{SupplierBlockInfo.class},
                        new SupplierBlockInfo(supplier[0], supplier[1], supplier[2], blockId, 0));
        mLoadEvents.clear();
        platform.setAdEventListener(new AdEventListener() {
            @Override
            public void onEvent(AdEvent event) {
                if (event.getType() == 1 || event.getType() == 2 || event.getType() == -1) {
                    mLoadEvents.add(event.getType());
                }
            }
        });
        platform.loadAd(activity, new AdSlot("express_block", count, new AdSlot.ADSize(-1, -2), -1, -2));
        Wait.until(() -> !mLoadEvents.isEmpty(), 5000);
        return platform;
    }

    /** The first view in the tree that has a click listener and is not a close view. */
    private static View findClickable(View root) {
        if (root.hasOnClickListeners() && !"close".equals(root.getTag())
                && !"close".equals(root.getContentDescription())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
