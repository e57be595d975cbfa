package com.valretix.room_kuaishou.platform.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流（自渲染）
 */
@IChannel(key = "Kuaishou", type = "Feed")
public class KuaiShouFeedAdAdapter extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_KuaiShouFeedAdAdapter";

    private Context mContext;
    private String mBlockId;
    private FeedAdLoadListener mLoadListener;

    @Override
    public void preload(Context context, AdRequest request, FeedAdLoadListener loadListener) {
        // KuaiShouClient starts the SDK with an activity
        if (!(context instanceof Activity) || request == null || TextUtils.isEmpty(request.getOurBlockId())
                || !(request.getAdRequestParams() instanceof FeedAdParams)) {
            setStatusCode(4);
            if (loadListener != null) {
                loadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        FeedAdParams params = (FeedAdParams) request.getAdRequestParams();
        mBlockId = request.getOurBlockId();
        mContext = context;
        mLoadListener = loadListener;
        setStatusCode(1);

        KuaiShouClient.initSDK((Activity) context, mThirdPartyAppKey);
        IAdRequestManager adRequestManager = KsAdSDK.getAdManager();
        if (adRequestManager == null) {
            setStatusCode(4);
            if (loadListener != null) {
                loadListener.onAdError(4002, "Ad platform is not available.");
            }
            return;
        }
        LogUtil.i(TAG, "post load ad request----->" + mThirdPartyBlockId);
        reportEvent("03");
        try {
            AdScene adScene = new AdScene(Long.parseLong(mThirdPartyBlockId));
            adScene.adNum = params.getAdCount();
            adRequestManager.loadNativeAd(adScene, new IAdRequestManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e(TAG, "Load ads error, code=" + code + ", message=" + msg);
                    setStatusCode(4);
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(1001, "No AD ready.");
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        onError(1001, "返回数据为空");
                        return;
                    }
                    setStatusCode(2);
                    reportEvent("04");
                    List<MGFeedData> feedAds = new ArrayList<>();
                    for (KsNativeAd ad : ads) {
                        feedAds.add(new KuaiShouFeedData(KuaiShouFeedAdAdapter.this, ad));
                    }
                    setStatusCode(3);
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded(feedAds);
                    }
                }
            });
        } catch (NumberFormatException e) {
            setStatusCode(4);
            if (loadListener != null) {
                loadListener.onAdError(4001, "Invalid arguments: " + e.getMessage());
            }
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickViews,
                                           List<View> creativeViews, Object realAd,
                                           final MGFeedAd.FeedADInteractCallback listener) {
        if (!(realAd instanceof KsNativeAd)) {
            LogUtil.w(TAG, "没有添加广告视图");
            return;
        }
        KsNativeAd ad = (KsNativeAd) realAd;
        reportEvent("14");
        FeedAdLayout adLayout = new FeedAdLayout(mContext);
        adLayout.setHolderImageUrl(ad.getImageList() == null || ad.getImageList().isEmpty()
                ? "" : ad.getImageList().get(0).getImageUrl());
        adContainer.removeAllViews();
        adContainer.addView(adLayout);

        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        ad.registerViewForInteraction(adContainer, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                reportEvent("06");
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                reportEvent("05");
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    @Override
    public void release(Object realAd) {
        if (realAd != null) {
            reportEvent("07");
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("2.6.8")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }
}
