/*
 * Stand-in for the Mintegral SDK (com.mintegral.msdk.out): the stand-in's own helper, not SDK API.
 * Holds the SDK's state (app id, preloaded campaigns), decides whether a unit fills and makes the campaigns.
 */
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MtgStage {

    private static final Map<String, List<Campaign>> PRELOADED = new HashMap<>();
    private static volatile String sAppId;
    private static int sCampaignCount;

    static final MIntegralSDK SDK = new MIntegralSDK() {
        @Override
        public void init(String appId, String appKey, Context context) {
            sAppId = appId;
        }

        @Override
        public void preload(Map<String, Object> properties) {
            final String unitId = (String) properties.get("unit_id");
            final int count = count(properties);
            StandIns.post(() -> {
                if (loadError(unitId) == null) {
                    synchronized (PRELOADED) {
                        PRELOADED.put(unitId, newCampaigns(unitId, count));
                    }
                }
            });
        }
    };

    private MtgStage() {
    }

    /** Why a unit gets no ad, or null when it fills. */
    static String loadError(String unitId) {
        if (sAppId == null) {
            return "the SDK was not initialised";
        }
        if (StandIns.noFill(unitId)) {
            return "no fill for unit " + unitId;
        }
        return null;
    }

    static int count(Map<String, Object> properties) {
        Object count = properties.get("ad_num");
        return count instanceof Number ? ((Number) count).intValue() : 1;
    }

    /** The campaigns of a load: the preloaded ones first, then new ones up to the count. */
    static List<Campaign> take(String unitId, int count) {
        List<Campaign> campaigns = new ArrayList<>();
        synchronized (PRELOADED) {
            List<Campaign> preloaded = PRELOADED.remove(unitId);
            if (preloaded != null) {
                campaigns.addAll(preloaded.subList(0, Math.min(count, preloaded.size())));
            }
        }
        campaigns.addAll(newCampaigns(unitId, count - campaigns.size()));
        return campaigns;
    }

    private static synchronized List<Campaign> newCampaigns(String unitId, int count) {
        List<Campaign> campaigns = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            sCampaignCount++;
            campaigns.add(new Campaign(unitId + "-" + sCampaignCount,
                    "Mintegral app " + sCampaignCount + " of " + unitId,
                    "Campaign " + sCampaignCount + " of unit " + unitId + " (app " + sAppId + ")"));
        }
        return campaigns;
    }
}
