package com.elvatix.adunion;

import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdUnionVideoTest extends AdUnionTestBase {

    private AdUnionVideo load(String posId) {
        return new AdUnionVideo(activity, posId, new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onVideoAdFailed(String msg) {
                events.add("failed " + msg);
            }

            @Override
            public void onVideoAdShow() {
                events.add("show");
            }

            @Override
            public void onVideoAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onVideoAdComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoAdClosed() {
                events.add("closed");
            }
        });
    }

    @Test
    public void everyNetworkPlaysToCompletionAndReportsClickAndClose() {
        for (String key : new String[]{"Toutiao", "Oneway", "Sigmob", "Baidu"}) {
            events.clear();
            AdUnionVideo video = load("video_" + key);
            Wait.until(() -> !events.isEmpty(), 10000);
            assertEquals(key, "loaded", events.get(0));

            video.show();
            clickAndClose();
            assertEquals(key, "[loaded, show, clicked, complete, closed]", events.subList(0, 5).toString());
        }
    }

    @Test
    public void onewayLoadsAgainAndPlays() {
        BaseVideoPlatform video = AdUnionPlatforms.create(AdPluginFactory.VIDEO, "video_Oneway");
        // the adapter's calls, by name
        VideoEventListener listener = (VideoEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoEventListener.class}, (proxy, method, args) -> events.add(method.getName()));
        for (int load = 0; load < 2; load++) {
            events.clear();
            video.preload(activity, "oneway_app", "oneway_video", "", listener);
            await("onAdLoaded");
        }
        video.show(activity, "oneway_video", "video_Oneway");
        await("onVideoStarted");
    }

    @Test
    public void unknownPositionAndNoFillFailTheLoad() {
        for (String posId : new String[]{"video_unknown", "video_nofill"}) {
            events.clear();
            load(posId);
            Wait.until(() -> !events.isEmpty(), 10000);
            assertTrue(posId + ": " + events, events.get(0).startsWith("failed"));
        }
    }
}
