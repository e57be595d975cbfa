package com.valretix.room_baidu.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度信息流（自渲染）
 */
@IChannel(key = "Baidu", type = "Feed")
public class BaiduFeedAdAdapter extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_BaiduFeedAdAdapter";

    private Context mContext;
    private String mBlockId;
    private FeedAdLoadListener mLoadListener;

    @Override
    public void preload(Context context, AdRequest request, FeedAdLoadListener loadListener) {
        if (!isSDKIncluded()) {
            setStatusCode(4);
            LogUtil.e(TAG, "preload: 广告商百度接入异常");
            if (loadListener != null) {
                loadListener.onAdError(-1, "广告商百度接入异常");
            }
            return;
        }
        if (context == null || request == null || TextUtils.isEmpty(request.getOurBlockId())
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

        BaiDuSDKController.getInstance().init(context, mThirdPartyAppKey);
        LogUtil.i(TAG, "post load ad request----->" + mThirdPartyBlockId);
        reportEvent("03");
        RequestParameters parameters = new RequestParameters.Builder()
                .setWidth(params.getImageAcceptedWidth())
                .setHeight(params.getImageAcceptedHeight())
                .downloadAppConfirmPolicy(1)
                .build();
        new BaiduNative(context, mThirdPartyBlockId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                if (responses == null || responses.isEmpty()) {
                    setStatusCode(4);
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(1001, "No AD ready.");
                    }
                    return;
                }
                setStatusCode(2);
                reportEvent("04");
                List<MGFeedData> feedAds = new ArrayList<>();
                for (NativeResponse response : responses) {
                    feedAds.add(new BaiduFeedData(response, BaiduFeedAdAdapter.this));
                }
                setStatusCode(3);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded(feedAds);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                LogUtil.e(TAG, "Load ads error: " + code);
                setStatusCode(4);
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
            }
        }).makeRequest(parameters);
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickViews,
                                           List<View> creativeViews, Object realAd,
                                           final MGFeedAd.FeedADInteractCallback listener) {
        if (!(realAd instanceof NativeResponse)) {
            LogUtil.w(TAG, "没有添加广告视图");
            return;
        }
        NativeResponse response = (NativeResponse) realAd;
        reportEvent("14");
        FeedAdLayout adLayout = new FeedAdLayout(mContext);
        adLayout.setHolderImageUrl(response.getImageUrl());
        adContainer.removeAllViews();
        adContainer.addView(adLayout);

        NativeResponse.AdInteractionListener interaction = new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                reportEvent("06");
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onADExposed() {
                reportEvent("05");
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        };
        // the container and every view the app makes clickable report to the SDK
        List<View> views = new ArrayList<>();
        views.add(adContainer);
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            response.registerViewForInteraction(view, interaction);
        }
    }

    @Override
    public void release(Object realAd) {
        if (realAd != null) {
            reportEvent("07");
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("5.85")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }
}
