/*
 * Loads native feed ads through the openadsdk for the channel registered as "Toutiao"/"Feed" and
 * wraps each result in a TTFeedData. preload checks its inputs and stores them. It then posts a
 * task that gets the shared TTAdManager, creates a TTAdNative and calls loadAd, which sends an
 * AdSlot and delivers the wrapped ads through a second posted task. Each TTFeedData later calls
 * back registerViewForInteraction and release. These use two maps keyed by the SDK ad object: one
 * from ad to its FeedAdLayout and one from ad to its TTFeedData. mStatusCode moves 1, 2, 3 on
 * success and is set to 4 on every failure path; events are reported through ReportHelper at each
 * stage.
 */
package com.valretix.room_toutiao.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IChannel(key = "Toutiao", type = "Feed")
public class TTFeedAdAdapter extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_TTFeedAdAdapter";
    /**
     * 状态码
     */
    private int mStatusCode = 0;
    /**
     * 上下文，注意释放
     */
    private Context mContext;
    /**
     * Obtained inside the posted task; a null here is reported as error 4002.
     */
    private TTAdManager ttAdManager;
    private FeedAdLoadListener              mLoadListener;
    /**
     * 保存映射关系
     */
    private Map<Object, FeedAdLayout> mFeedAdViewTable = new HashMap<>();
    /**
     * Maps each SDK TTFeedAd to the TTFeedData that wraps it, so registerViewForInteraction can
     * find the wrapper; release removes the entry.
     */
    private Map<Object, MGFeedData>   mDataTable       = new HashMap<>();
    private FeedAdParams mFeedAdParams;
    private TTAdNative   mTTAdNative;
    /**
     * Our own block id, used only for reports; the SDK request uses the inherited
     * mThirdPartyBlockId instead.
     */
    private String       mBlockId;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        // Always false; this adapter keeps no timeout state of its own.
        return false;
    }

    @Override
    public void preload(Context context, AdRequest request, final FeedAdLoadListener loadListener) {
        // The SDK check comes first and fails with code -1, which sets it apart from the 4001
        // argument errors below.
        if (!isSDKIncluded()) {
            mStatusCode = 4;
            LogUtil.e(TAG, "preload: 广告商穿山甲接入异常");
            if (loadListener != null) {
                loadListener.onAdError(-1, "广告商穿山甲接入异常");
            }
            return;
        }

        // request is null-checked before its getters are called, so the order of these tests
        // matters.
        if (context == null || request == null || TextUtils.isEmpty(request.getOurBlockId()) || request.getAdRequestParams() == null) {
            mStatusCode = 4;
            if (loadListener != null) {
                loadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        Object params = request.getAdRequestParams();
        // Any params object that is not a FeedAdParams is rejected with the same 4001 code.
        if (!(params instanceof FeedAdParams)) {
            mStatusCode = 4;
            if (loadListener != null) {
                loadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        mBlockId = request.getOurBlockId();
        mFeedAdParams = (FeedAdParams) params;
        mContext = context;
        mLoadListener = loadListener;

        mStatusCode = 1;
        // Getting the SDK manager and loading both happen inside a task handed to the inherited
        // postTask, not inside this call.
        postTask(new Runnable() {
            @Override
            public void run() {
                // Only the application context is passed to the SDK, not the context the caller
                // supplied.
                ttAdManager = ToutiaoManagerHolder.getInstance(mThirdPartyAppKey, PackageUtil.getAppName(mContext.getApplicationContext()), mContext.getApplicationContext());
                if (ttAdManager != null) {
                    mTTAdNative = ttAdManager.createAdNative(mContext.getApplicationContext());
                    loadAd();
                } else {
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(4002, "Ad platform is not available.");
                    }
                }
            }
        });

    }

    /**
     * Needs mTTAdNative and mFeedAdParams, both of which the preload task sets before calling
     * this.
     */
    private void loadAd() {
        LogUtil.i(TAG, "post load ad request----->" + mThirdPartyBlockId);
        reportEvent("03");
        // The requested count is clamped to the range 1 to 3. For example, 0 or -2 becomes 1, 5
        // becomes 3, and 2 stays 2.
        int adCount = mFeedAdParams.getAdCount();
        if (adCount <= 0) {
            adCount = 1;
        } else if (adCount > 3) {
            adCount = 3;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mFeedAdParams.getImageAcceptedWidth(), mFeedAdParams.getImageAcceptedHeight())
                .setAdCount(adCount)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                // The SDK's own code and message are only logged; the listener always receives
                // 1001.
                LogUtil.e(TAG, "Load ads error, code=" + code + ", message=" + message);
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> realFeedAdList) {
                // A null or empty list is treated the same as an SDK error.
                if (realFeedAdList == null || realFeedAdList.isEmpty()) {
                    LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(1001, "No AD ready.");
                    }
                    return;
                }
                mStatusCode = 2;
                // "04" is reported only after a non-empty list has arrived.
                reportEvent("04");

                final List<MGFeedData> feedAds = new ArrayList<>();
                for (TTFeedAd realFeedAd : realFeedAdList) {
                    LogUtil.d(TAG, "TT Item Type : " + realFeedAd.getImageMode());
                    MGFeedData feedAd = new TTFeedData(TTFeedAdAdapter.this, realFeedAd);
                    //保存真实数据
                    mDataTable.put(realFeedAd, feedAd);
                    feedAds.add(feedAd);
                }

                // Delivery goes through a second posted task, and status 3 is set there just
                // before onAdLoaded.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        mStatusCode = 3;
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoaded(feedAds);
                        }
                    }
                });
            }
        });
    }

    /**
     * The cache is checked first and a cached layout is refreshed on every call. Only TTFeedAd
     * keys are ever stored, so the cast is sound. Any other object that is not cached gets null.
     */
    public View getMediaView(Object realFeedAd) {
        //不管三七二一先从缓存里面取
        if (mFeedAdViewTable.containsKey(realFeedAd)) {
            FeedAdLayout adLayout = mFeedAdViewTable.get(realFeedAd);
            updateFeedAdLayout((TTFeedAd) realFeedAd, adLayout);
            return adLayout;
        }

        if (realFeedAd instanceof TTFeedAd) {
            //新建
            FeedAdLayout adLayout = new FeedAdLayout(mContext);
            updateFeedAdLayout((TTFeedAd) realFeedAd, adLayout);
            mFeedAdViewTable.put(realFeedAd, adLayout);
            return adLayout;
        }
        return null;
    }

    private void updateFeedAdLayout(TTFeedAd realFeedAd, FeedAdLayout adLayout) {
        // The layout may still be attached to an earlier container, so it is detached before it is
        // reused.
        if (adLayout.getParent() != null) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        List<TTImage> images = realFeedAd.getImageList();
        // The first image URL becomes the placeholder; with no images the placeholder is set to an
        // empty string.
        if (images != null && images.size() > 0) {
            TTImage image = images.get(0);
            adLayout.setHolderImageUrl(image.getImageUrl());
        } else {
            adLayout.setHolderImageUrl("");
        }
        View mediaView = realFeedAd.getAdView();
        // The SDK's ad view is inserted only when it has no parent, since a view can be attached
        // in one place at a time.
        if (mediaView != null && mediaView.getParent() == null) {
            adLayout.updateAdView(mediaView);
        }
    }

    /**
     * Each report carries the given event code, the platform name, a fixed DSP version string and
     * our block id.
     */
    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("3.0.0.4")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);

    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, Object realFeedAd, MGFeedAd.FeedADInteractCallback listener) {
        LogUtil.d(TAG, "[TouTiao] Register view, current item view is visible? " + isVisibleToUser(convertView));
        // Any Throwable during registration is only logged, so a failure can leave the container
        // empty with no SDK listener attached.
        try {
            // The container is cleared even when the object is not a TTFeedAd.
            adContainer.removeAllViews();
            if (realFeedAd instanceof TTFeedAd) {
                reportEvent("14");
                View adView = getMediaView(realFeedAd);
                if (adView instanceof FeedAdLayout) {
                    adContainer.addView(adView);
                } else {
                    LogUtil.w(TAG, "没有添加广告视图");
                }
                // After release this lookup returns null; the SDK still reports events, but the
                // caller's callback is then never invoked.
                MGFeedData feedAd = mDataTable.get(realFeedAd);
                ((TTFeedAd) realFeedAd).registerViewForInteraction(adContainer, clickableViewList, creativeViewList, new TTAdInteractionListener(feedAd, listener));
            } else {
                LogUtil.w(TAG, "没有添加广告视图2");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
        }
    }

    @Override
    public void release(Object realFeedAd) {
        // A null argument is ignored. Removing both entries means a later getMediaView builds a
        // new layout.
        if (realFeedAd != null) {
            reportEvent("07");
            mFeedAdViewTable.remove(realFeedAd);
            mDataTable.remove(realFeedAd);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }


    /**
     * Reports each SDK callback and forwards it to the caller's callback. The report is sent even
     * when the callback or the wrapped data is null.
     */
    private class TTAdInteractionListener implements TTNativeAd.AdInteractionListener {

        private MGFeedData mMGFeedData;
        private MGFeedAd.FeedADInteractCallback mInteractionListener;

        public TTAdInteractionListener(MGFeedData feedData, MGFeedAd.FeedADInteractCallback listener) {
            mMGFeedData = feedData;
            mInteractionListener = listener;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            // A plain click and a creative click are handled the same way: both report "06" and
            // call onClick.
            if (null != ttNativeAd) {
                reportEvent("06");
                if (mInteractionListener != null && mMGFeedData != null) {
                    mInteractionListener.onClick();
                }
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            if (null != ttNativeAd) {
                reportEvent("06");
                if (mInteractionListener != null && mMGFeedData != null) {
                    mInteractionListener.onClick();
                }
            }
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            // A show is reported as "05" and forwarded as onShow.
            if (null != ttNativeAd) {
                LogUtil.d(TAG, "onAdShow : title : " + ttNativeAd.getTitle() + ", desc : " + ttNativeAd.getDescription());
                reportEvent("05");

                if (mInteractionListener != null && mMGFeedData != null) {
                    mInteractionListener.onShow();
                }
            }
        }
    }
}
