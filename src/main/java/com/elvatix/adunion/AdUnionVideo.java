package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.init.ConfigParser;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;

/**
 * 激励视频广告：创建即加载，加载完成后 show()
 */
public class AdUnionVideo {

    private final Activity mActivity;
    private final String mPosId;
    private final OnAuVideoAdListener mListener;
    private final BaseVideoPlatform mPlatform;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        mPlatform = AdUnionPlatforms.create(AdPluginFactory.VIDEO, posId);
        if (mPlatform == null) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoAdFailed("no video platform for position " + mPosId);
                }
            });
            return;
        }
        ConfigParser.Position position = ConfigParser.getPosition(posId);
        mPlatform.preload(activity, position.appKey, position.blockId, position.appSecret, mEventListener);
    }

    public void show() {
        if (mPlatform != null) {
            mPlatform.show(mActivity, ConfigParser.getPosition(mPosId).blockId, mPosId);
        }
    }

    private final VideoEventListener mEventListener = new VideoEventListener() {
        @Override
        public void onAdLoaded(String ourBlockId) {
            mListener.onVideoAdLoaded();
        }

        @Override
        public void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String message) {
            mListener.onVideoAdFailed(error + ": " + message);
        }

        @Override
        public void onVideoStarted(String ourBlockId, String platformName) {
            mListener.onVideoAdShow();
        }

        @Override
        public void onVideoClicked(String ourBlockId) {
            mListener.onVideoAdClicked();
        }

        @Override
        public void onVideoFinished(String ourBlockId, boolean rewarded) {
            if (rewarded) {
                mListener.onVideoAdComplete();
            }
            mListener.onVideoAdClosed();
        }

        @Override
        public void onPlayFailed(String ourBlockId) {
            mListener.onVideoAdFailed("play failed");
        }

        @Override
        public void onUnlockPlatform(int result) {
        }
    };
}
