package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.init.ConfigParser;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;

/**
 * 插屏广告：创建即加载，加载完成后 show()
 */
public class AdUnionInterstitial {

    private final Activity mActivity;
    private final String mPosId;
    private final OnAuInterstitialAdListener mListener;
    private final BaseInsertPlatform mPlatform;

    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        mPlatform = AdUnionPlatforms.create(AdPluginFactory.INTERSTITIAL, posId);
        if (mPlatform == null) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onInterstitialLoadFailed("no interstitial platform for position " + mPosId);
                }
            });
            return;
        }
        ConfigParser.Position position = ConfigParser.getPosition(posId);
        mPlatform.preload(activity, position.appKey, position.blockId, position.appSecret, posId, mEventListener);
    }

    public void show() {
        if (mPlatform != null) {
            mPlatform.show(mActivity, ConfigParser.getPosition(mPosId).blockId, mPosId);
        }
    }

    private final InterstitialAdEventListener mEventListener = new InterstitialAdEventListener() {
        @Override
        public void onCacheReady(String ourBlockId) {
            mListener.onInterstitialLoaded();
        }

        @Override
        public void onAdShow(String ourBlockId, String platformName) {
        }

        @Override
        public void onAdClick(String ourBlockId) {
            mListener.onInterstitialClicked();
        }

        @Override
        public void onAdClose(String ourBlockId) {
            mListener.onInterstitialClosed();
        }

        @Override
        public void onAdFailed(String ourBlockId, ValretixAdsError error, String message) {
            mListener.onInterstitialLoadFailed(error + ": " + message);
        }
    };
}
