package com.valretix.platform.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsConfig;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.tasks.AsyncTaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's own fixed native ads: loads one ad of the block from our ad exchange
 * (SERVER_URL + "/adx/native?block_id=") and hands it out as an MGNativeData.
 */
public class MGFixedNativeAd extends AbstractFixedNativePlatform {

    private static final String TAG = "ValretixAds_MGFixedNativeAd";
    private static final String VERSION = "1.0";

    public MGFixedNativeAd(SupplierBlockInfo info) {
        super(info);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return VERSION;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot) {
        super.loadAd(activity, slot);
        LogUtil.d(TAG, "Start to load our fixed native ad: TPBlockId=" + getThirdPartyBlockId());
        if (slot == null || TextUtils.isEmpty(getThirdPartyBlockId())) {
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        setOurBlockId(slot.getBlockId());
        setStatusCode(1);
        reportEvent("03");
        final String blockId = getThirdPartyBlockId();
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NativeAdData ad = null;
                String error = null;
                try {
                    ad = new AdxNativeAdData(new JSONObject(HttpHelper.getInstance().get(
                            ValretixAdsConfig.SERVER_URL + "/adx/native?block_id=" + URLEncoder.encode(blockId, "UTF-8"))));
                } catch (Exception e) {
                    error = "No ad: " + e.getMessage();
                }
                final NativeAdData loaded = ad;
                final String message = error;
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(loaded, message);
                    }
                });
            }
        });
    }

    private void onLoaded(NativeAdData ad, String error) {
        if (ad == null) {
            LogUtil.w(TAG, "Load ads failed, " + error);
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(2, new AdError(1001, error)));
            }
            return;
        }
        setStatusCode(2);
        reportEvent("04");
        setStatusCode(3);
        setNativeADData(Collections.<NativeData>singletonList(new MGNativeData(ad, this)));
        if (getAdEventListener() != null) {
            getAdEventListener().onEvent(new AdEvent(1, this));
        }
    }

    /**
     * One ad of our exchange: a click on a click or creative view is a click, and the container's
     * attachment to a window is its exposure (once).
     */
    private static class AdxNativeAdData implements NativeAdData {

        private final JSONObject mAd;
        private final List<String> mImageUrls = new ArrayList<>();
        private boolean mShown;

        AdxNativeAdData(JSONObject ad) {
            mAd = ad;
            JSONArray images = ad.optJSONArray("imageUrls");
            for (int i = 0; images != null && i < images.length(); i++) {
                mImageUrls.add(images.optString(i));
            }
        }

        @Override
        public List<String> getImageUrlList() {
            return mImageUrls;
        }

        @Override
        public String getImageUrl() {
            return mImageUrls.isEmpty() ? "" : mImageUrls.get(0);
        }

        @Override
        public String getIconUrl() {
            return mAd.optString("iconUrl");
        }

        @Override
        public String getTitle() {
            return mAd.optString("title");
        }

        @Override
        public String getDescription() {
            return mAd.optString("description");
        }

        @Override
        public String getActionText() {
            return mAd.optString("actionText");
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public int getAdType() {
            return mAd.optInt("adType");
        }

        @Override
        public void bindAdToView(final NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                                 final NativeAdInteractionListener listener) {
            if (container == null) {
                listener.onAdError(4001, "The ads view container is null.");
                return;
            }
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            };
            List<View> views = new ArrayList<>();
            if (clickViews != null) {
                views.addAll(clickViews);
            }
            if (creativeViews != null) {
                views.addAll(creativeViews);
            }
            for (View view : views) {
                view.setOnClickListener(onClick);
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    postShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            if (container.getWindowToken() != null) {
                postShow(listener);
            }
        }

        private void postShow(final NativeAdInteractionListener listener) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mShown) {
                        mShown = true;
                        listener.onAdShow();
                    }
                }
            });
        }
    }
}
