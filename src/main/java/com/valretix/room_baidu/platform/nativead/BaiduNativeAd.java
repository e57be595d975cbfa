/*
 * Fetches one Baidu native ad through BaiduNative and feeds it into the platform's native
 * pipeline. preload checks that the SDK class exists and that the activity and keys are present,
 * initialises the SDK and sends the request. The listener keeps the first returned NativeResponse
 * and copies its text and image URLs into a NativeAdBean. NativeDownloadManager then fetches the
 * assets, and on success the bean is cached with NativeCacheManager and onCacheReady is sent.
 * Later show and click calls act on the kept response, and one status, response, listener and
 * block id are shared by all methods.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.List;
import java.util.Map;

/**
 * 供应商SDK的广告平台适配
 *
 */
@IChannel(key = "Baidu", type = "Native")
public class BaiduNativeAd extends BaseNativePlatform {
    private static final String TAG = "ValretixAds_BaiduNative";
    /**
     * 供应商名称
     */
    private static final String NAME = "Baidu";
    /**
     * 供应商SDK版本，上报时使用
     */
    private static final String VERSION = "5.85";

    //供应商百度的SDK广告对象
    private BaiduNative mBaiduNativeAd;

    /**
     * 广告事件监听器
     */
    private InterstitialAdEventListener mInterstitialAdEventListener;

    /**
     * 供应商百度广告SDK原生广告response
     */
    private NativeResponse mBaiduNativeResponse;

    /**
     * 供应商百度SDK广告的监听类
     */
    private BaiduAdListener mBaiduAdListener;

    /**
     * 百度的上下文
     */
    private Context mContext;

    /**
     * Shared status: 1 while loading, 2 after the assets are cached, 3 after show, 4 after a
     * failure; getStatusCode returns it for any block id.
     */
    private int mStatusCode = 0;

    /**
     * 我们的广告位Id
     */
    private String mOurBlockId = "";

    /**
     * 供应商名字加上cpm价格等级，用于上报cpm
     */
    private String mOriginalDSPName;

    @Override
    public void init(String appKey, String appSecret, String thirdPartyBlockId, int level) {
        super.init(appKey, appSecret, thirdPartyBlockId, level);
        // Computed once here and used both as the DSP id in reports and as the name passed to
        // onAdShow; level 2 gives "Baidu2", and 0 or below gives "Baidu".
        mOriginalDSPName = platformPriceLevel <= 0 ? NAME : NAME + platformPriceLevel;
    }

    /**
     * 预加载广告
     *
     * @param activity                   调起广告的Activity，SDK部分需要
     * @param appKey                     从adapter层传入，有些供应商预加载广告需要
     * @param blockId                    供应商广告id
     * @param appSecret                  秘钥，供应商广告需要
     * @param ourBlockId                 服务端下发的blockId，我们后台生成的
     * @param interstitialAdEventListener 广告事件的回调监听类，SDK加载广告需要
     */
    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        // 检测是否存在供应商广告类,存在才能用
        try {
            // A failed lookup ends the preload with THIRD_PARTY_ERROR and status 4 before any
            // Baidu feeds class is used.
            Class.forName("com.baidu.mobad.feeds.BaiduNative");
        } catch (Exception exception) {
            exception.printStackTrace();
            mStatusCode = 4;
            if (interstitialAdEventListener != null) {
                interstitialAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Can not find the real third-party class.");
            }
            return;
        }
        // 检查页面是否已经销毁
        if (activity == null) {
            // These early failures use the ourBlockId argument directly, because mOurBlockId and
            // the stored listener are only updated after all checks pass; a failed preload leaves
            // them as the previous call set them.
            mStatusCode = 4;
            if (interstitialAdEventListener != null) {
                interstitialAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT, "The activity may be destroyed.");
            }
            return;
        } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            if (interstitialAdEventListener != null) {
                interstitialAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                        "The third-party platform need block id or app key, but it's not set.");
            }
            return;
        }

        // A null block id becomes an empty string, so later reports, callbacks and cache calls
        // never receive null.
        mOurBlockId = ourBlockId == null ? "" : ourBlockId;
        // The application context is kept rather than the activity; it is later used for the asset
        // download and for the availability check in click.
        mContext = activity.getApplicationContext();
        // 数据初始化赋值
        mInterstitialAdEventListener = interstitialAdEventListener;
        // 初始化供应商应用
        BaiDuSDKController.getInstance().init(mContext, appKey);
        LogUtil.i(TAG, "BaiduNative preload: " + appKey + " " + blockId + " " + ourBlockId);
        // The preload event and the loading status come before the request, so any status the
        // Baidu listener sets later replaces 1 rather than being replaced by it.
        reportEvent("03");
        // 设置加载中
        mStatusCode = 1;

        // 广告开始加载
        loadAd(activity, blockId);
    }

    /**
     * 开始加载广告类
     *
     * @param activity     调起广告的Activity，SDK部分需要
     * @param blockId      供应商广告id
     */
    private void loadAd(Activity activity, String blockId) {
        mBaiduAdListener = new BaiduAdListener();
        // Each load builds a new BaiduNative and listener and asks for 1280 by 720 images; results
        // reach the shared fields only through that listener.
        mBaiduNativeAd = new BaiduNative(activity, blockId, mBaiduAdListener);
        //请求参数
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(720)  //设置推荐图片大小
                .setWidth(1280)
                .downloadAppConfirmPolicy(1)
                .build();
        //请求广告
        mBaiduNativeAd.makeRequest(requestParameters);
    }

    /**
     * 封装了代码埋点，因为很多地方需要调用
     *
     * @param eventType  上报事件类型
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mOriginalDSPName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }

    /**
     * 记录广告曝光并上报
     *
     * @param activity
     * @param nativeAdBeanPro
     * @param viewContainer
     */
    @Override
    public void show(Activity activity, NativeAdBeanPro nativeAdBeanPro, View viewContainer) {
        //供应商sdk广告原生视图，进行广告上报
        if (mBaiduNativeResponse != null) {
            // Show works only after onNativeLoad has kept a response; the impression is recorded
            // on the given container before the show event, status 3 and onAdShow, which receives
            // the DSP name with any price level.
            mBaiduNativeResponse.recordImpression(viewContainer);
            // 代码埋点
            reportEvent("14");
            mStatusCode = 3;
            // 展示广告事件回调
            if (mInterstitialAdEventListener != null) {
                mInterstitialAdEventListener.onAdShow(mOurBlockId, mOriginalDSPName);
            }
        } else {
            // Without a kept response the show fails with SHOW_ERROR and status 4.
            mStatusCode = 4;
            if (mInterstitialAdEventListener != null) {
                mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Supplier ad object is null.");
            }
        }
    }

    /**
     * 处理广告点击并上报
     *
     * @param view
     * @param nativeAdBeanPro
     */
    @Override
    public void click(View view, NativeAdBeanPro nativeAdBeanPro) {
        // 交给供应商处理点击，并进行上报
        if (mBaiduNativeResponse != null && mBaiduNativeResponse.isAdAvailable(mContext)) {
            // Clicks go to Baidu only while the response exists and Baidu still reports it
            // available for the stored context; otherwise the click is dropped with a warning and
            // no event is reported.
            mBaiduNativeResponse.handleClick(view);
            // 进行代码埋点
            reportEvent("06");
        } else {
            LogUtil.w(TAG, "Click failed, supplier ad object is null.");
        }
    }

    /**
     * 处理广告点击并上报
     *
     * @param view
     * @param motionData
     * @param nativeAdBeanPro
     */
    @Override
    public void click(View view, Map<String, Float> motionData, NativeAdBeanPro nativeAdBeanPro) {
        // 交给供应商处理点击，并进行上报
        if (mBaiduNativeResponse != null && mBaiduNativeResponse.isAdAvailable(mContext)) {
            // Handled exactly like the two-argument click.
            mBaiduNativeResponse.handleClick(view);
            // 进行代码埋点
            reportEvent("06");
        } else {
            LogUtil.w(TAG, "Click failed, supplier ad object is null.");
        }
    }

    /**
     * 该供应商SDK广告不需要解绑视图
     *
     * @param viewContainer
     * @param nativeAdBeanPro
     */
    @Override
    public void unbindView(View viewContainer, NativeAdBeanPro nativeAdBeanPro) {

    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The argument is ignored; the shared status reflects the latest preload, show or
        // callback.
        return mStatusCode;
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    /**
     * 供应商广告加载监听器
     */
    class BaiduAdListener implements BaiduNative.BaiduNativeNetworkListener {

        /**
         * 广告加载成功回调
         *
         * @param data 供应商广告数据集合
         */
        @Override
        public void onNativeLoad(List<NativeResponse> data) {
            // Only the first response in the list is kept and used; an empty or null list counts
            // as no fill, with status 4.
            if (data != null && data.size() > 0) {
                mBaiduNativeResponse = data.get(0);
                //获取供应商广告数据
                NativeAdBean nativeAdBean = new NativeAdBean();
                nativeAdBean.platformName = NAME;
                nativeAdBean.ourBlockId = mOurBlockId;
                // 获取广告相应信息
                nativeAdBean.iconUrl = mBaiduNativeResponse.getIconUrl();//图标图片url
                nativeAdBean.imageUrl = mBaiduNativeResponse.getImageUrl();//广告主图片url
                nativeAdBean.title = mBaiduNativeResponse.getTitle();//标题
                nativeAdBean.desc = mBaiduNativeResponse.getDesc();//推广语
                // The bean has no click URL or ad id, since clicks are handled by Baidu through
                // the kept response in click().
                nativeAdBean.clickUrl = "";//点击地址，百度这里为空，点击由供应商处理
                nativeAdBean.adId = "";//供应商无此id
                //供应数据下载到本地，存储到缓存中
                NativeDownloadManager.getInstance().download(mContext, mOurBlockId, nativeAdBean, new NativeDownloadListener() {
                    @Override
                    public void onDownloadSucceeded(NativeAdBean nativeBean) {
                        // Status 2, the cached event and the cache entry all wait for the asset
                        // download, so onCacheReady fires only once the bean is stored under
                        // mOurBlockId.
                        LogUtil.d(TAG, "onDownloadSucceeded: " + mOurBlockId);
                        // 图片下载成功可用
                        mStatusCode = 2;
                        //代码埋点
                        reportEvent("04");
                        //存储到缓存中
                        NativeCacheManager.getInstance().putNativeBean(mOurBlockId, nativeBean);
                        // 广告缓存回调
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onCacheReady(mOurBlockId);
                        }
                    }

                    @Override
                    public void onDownloadFailed(NativeAdBean nativeBean) {
                        // A failed asset download makes the whole ad unusable, with status 4 and
                        // INTERNAL_ERROR, even though Baidu itself returned an ad.
                        LogUtil.d(TAG, "onDownloadFailed");
                        // 图片下载失败，视为ad不可用
                        mStatusCode = 4;
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "NativeAdBean DownloadFailed");
                        }
                    }
                });
            } else {
                LogUtil.d(TAG, "No ad return from supplier server.");
                // 供应商没有返回广告，返回失败码
                mStatusCode = 4;
                if (mInterstitialAdEventListener != null) {
                    mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "No ad return from supplier server.");
                }
            }

        }

        /**
         * 广告加载失败回调
         * @param errorCode 广告加载失败的错误码
         */
        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            String errMsg;
            // Three Baidu error codes get their own message and any other code gets the generic
            // one; every case ends with status 4 and THIRD_PARTY_ERROR.
            switch (errorCode) {
                case CONFIG_ERROR:
                    errMsg = "Load ad fail, config error!";
                    break;
                case INTERNAL_ERROR:
                    errMsg = "Load ad fail, internal error!";
                    break;
                case LOAD_AD_FAILED:
                    errMsg = "Load ad fail, no ad fill!";
                    break;
                default:
                    errMsg = "Load ad fail, unknown reason!";
                    break;
            }

            LogUtil.w(TAG, errMsg);
            // 广告加载失败，返回失败码
            mStatusCode = 4;
            if (mInterstitialAdEventListener != null) {
                mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, errMsg);
            }
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
