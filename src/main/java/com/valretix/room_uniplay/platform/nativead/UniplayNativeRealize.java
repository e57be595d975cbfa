package com.valretix.room_uniplay.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.uniplay.adsdk.AdNative;
import com.uniplay.adsdk.AdNativeListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads Uniplay native ads through the SDK's AdNative: the ad's material is downloaded and cached
 * in NativeCacheManager under our block id, then onCacheReady is called. Shows and clicks are passed
 * to the ad whose click URL the shown bean carries, until the bean's view is unbound.
 */
public class UniplayNativeRealize {

    private static final String TAG = "ValretixAds_UniplayNativeRealize";
    private static final String NAME = "Uniplay";

    private static volatile UniplayNativeRealize sInstance;

    private final Map<String, AdNative> mAds = new HashMap<>();

    private UniplayNativeRealize() {
    }

    public static UniplayNativeRealize getInstance() {
        if (sInstance == null) {
            synchronized (UniplayNativeRealize.class) {
                if (sInstance == null) {
                    sInstance = new UniplayNativeRealize();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads one native ad; fires onCacheReady(ourBlockId) or onAdFailed.
     */
    public void init(final Activity activity, String appId, final String ourBlockId,
                     final InterstitialAdEventListener listener) {
        if (activity == null || TextUtils.isEmpty(appId)) {
            LogUtil.w(TAG, "init: activity or appId is empty.");
            if (listener != null) {
                listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT, "activity or appId is empty.");
            }
            return;
        }
        new AdNative(activity, appId, new AdNativeListener() {
            @Override
            public void onAdReceived(AdNative ad) {
                LogUtil.d(TAG, "onAdReceived: " + ad.getTitle());
                NativeAdBean bean = new NativeAdBean();
                bean.platformName = NAME;
                bean.ourBlockId = ourBlockId;
                bean.title = ad.getTitle();
                bean.desc = ad.getDesc();
                bean.iconUrl = ad.getIconUrl();
                bean.imageUrl = ad.getImageUrl();
                bean.clickUrl = ad.getClickUrl();
                synchronized (mAds) {
                    mAds.put(bean.clickUrl, ad);
                }
                NativeDownloadManager.getInstance().download(activity.getApplicationContext(), ourBlockId, bean,
                        new NativeDownloadListener() {
                            @Override
                            public void onDownloadSucceeded(NativeAdBean localBean) {
                                NativeCacheManager.getInstance().putNativeBean(ourBlockId, localBean);
                                if (listener != null) {
                                    listener.onCacheReady(ourBlockId);
                                }
                            }

                            @Override
                            public void onDownloadFailed(NativeAdBean remoteBean) {
                                if (listener != null) {
                                    listener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR,
                                            "NativeAdBean DownloadFailed");
                                }
                            }
                        });
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.w(TAG, "onAdFailed: " + msg);
                if (listener != null) {
                    listener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR, msg);
                }
            }
        }).loadAd();
    }

    /**
     * Records the impression of the ad with this click URL.
     */
    public void show(String clickUrl) {
        AdNative ad = getAd(clickUrl);
        if (ad != null) {
            ad.onShow();
        } else {
            LogUtil.w(TAG, "show: no ad for " + clickUrl);
        }
    }

    public void click(String clickUrl) {
        click(clickUrl, new MotionEventWrapper());
    }

    /**
     * Passes a click, with its coordinates, to the ad with this click URL.
     */
    public void click(String clickUrl, MotionEventWrapper event) {
        AdNative ad = getAd(clickUrl);
        if (ad == null) {
            LogUtil.w(TAG, "click: no ad for " + clickUrl);
            return;
        }
        ad.onClick(event.downX, event.downY, event.upX, event.upY);
    }

    /**
     * Forgets the ad with this click URL, and the activity it was loaded with, once its view is unbound.
     */
    public void release(String clickUrl) {
        synchronized (mAds) {
            mAds.remove(clickUrl);
        }
    }

    private AdNative getAd(String clickUrl) {
        synchronized (mAds) {
            return mAds.get(clickUrl);
        }
    }
}
