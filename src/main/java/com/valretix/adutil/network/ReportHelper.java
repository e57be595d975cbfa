package com.valretix.adutil.network;

import com.valretix.ValretixAdsConfig;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.tasks.AsyncTaskExecutor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the ad events to the aggregation server ({@code GET SERVER_URL/report?...}) in the background;
 * a report that fails is forgotten.
 */
public class ReportHelper {

    private static final String TAG = "ValretixAds_ReportHelper";

    private static final ReportHelper INSTANCE = new ReportHelper();

    private ReportHelper() {
    }

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    /** The fields of one report. */
    public static class Builder {
        private String eventType;
        private String blockId;
        private String dspId;
        private String dspVersion;
        private int userTime;
        private String adType;

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        /** Our block id; may be null. */
        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }

        /** The time (ms) left on the countdown when the user acted, e.g. skipped. */
        public Builder setUserTime(int userTime) {
            this.userTime = userTime;
            return this;
        }

        String toQuery() {
            StringBuilder query = new StringBuilder()
                    .append("event=").append(encode(eventType))
                    .append("&block_id=").append(encode(blockId))
                    .append("&dsp_id=").append(encode(dspId))
                    .append("&dsp_version=").append(encode(dspVersion))
                    .append("&ad_type=").append(encode(adType));
            if (userTime > 0) {
                query.append("&user_time=").append(userTime);
            }
            return query.toString();
        }
    }

    public void reportSplash(Builder builder) {
        report(AdPluginFactory.SPLASH, builder);
    }

    public void reportInterstitial(Builder builder) {
        report(AdPluginFactory.INTERSTITIAL, builder);
    }

    public void reportNative(Builder builder) {
        report(AdPluginFactory.NATIVE, builder);
    }

    public void reportVideo(Builder builder) {
        report(AdPluginFactory.VIDEO, builder);
    }

    public void reportFeedAd(Builder builder) {
        report(AdPluginFactory.FEED, builder);
    }

    public void reportBanner(Builder builder) {
        report(AdPluginFactory.BANNER, builder);
    }

    private void report(String adType, Builder builder) {
        builder.adType = adType;
        final String url = ValretixAdsConfig.SERVER_URL + "/report?" + builder.toQuery();
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHelper.getInstance().get(url);
                    LogUtil.v(TAG, "reported " + url);
                } catch (IOException e) {
                    LogUtil.w(TAG, "report failed, dropped: " + url + " (" + e.getMessage() + ")");
                }
            }
        });
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
