/*
 * Loads self-rendered feed ads from the Toutiao SDK and passes each result to the framework as
 * TouTiaoNativeData. loadAd checks the slot and keys, sets status 1, reports event 03, lazily
 * creates one TTAdNative per adapter and requests feed ads with a fixed accepted image size.
 * FeedLoadListener turns the SDK's reply into status updates, stored ad data and an AdEvent for
 * the listener captured when the request was made.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @entry IChannel.key=Toutiao, IChannel.type=NativeV2
 */
@IChannel(key = "Toutiao", type = "NativeV2")
public class FixedToutiaoNativeAd extends AbstractFixedNativePlatform{

	private static String TAG = "ValretixAds_FixedToutiaoNativeAd";
	/**
	 * Created on the first valid load with that call's activity, then reused by later loads of
	 * this adapter.
	 */
	private TTAdNative mTTAdNative;

	public FixedToutiaoNativeAd(SupplierBlockInfo supplierBlockInfo) {
		super(supplierBlockInfo);
	}

	@Override
	protected String getPlatformSDKVersion() {
		return "3.0.0.4";
	}

	@Override
	public boolean isSDKIncluded() {
		return ToutiaoManagerHolder.isSDKIncluded();
	}

	@Override
	public void loadAd(final Activity activity, final AdSlot params) {
		super.loadAd(activity, params);
		LogUtil.d(TAG, "Start to load TT fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
		// Invalid input returns before any status 1 or event report, with error 4001 under event
		// type -1.
		if (null == params || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
			LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
			setStatusCode(4);
			if (getAdEventListener() != null) {
				getAdEventListener().onEvent(new AdEvent(-1, new AdError(4001,
						"Invalid arguments.")));
			}
			return;
		}

		setOurBlockId(params.getBlockId());
		setStatusCode(1);
		reportEvent("03");

		if (mTTAdNative == null) {
			TTAdManager adManager = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(), activity);
			mTTAdNative = adManager.createAdNative(activity);
		}

		// The accepted image size is fixed at 1280 by 720 whatever the slot says; only the ad
		// count comes from params.
		com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
				.setCodeId(getThirdPartyBlockId())
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1280, 720)
				.setAdCount(params.getAdCount())
				.build();
		// Each request gets its own listener holding the event listener read here, so results go
		// to it even if the adapter's listener changes before the SDK replies.
		mTTAdNative.loadFeedAd(adSlot, new FeedLoadListener(getAdEventListener()));
	}

	class FeedLoadListener implements TTAdNative.FeedAdListener {
		private AdEventListener listener;

		public FeedLoadListener(AdEventListener listener) {
			this.listener = listener;
		}

		@Override
		public void onError(final int errCode, String errMsg) {
			LogUtil.w(TAG, "Load ads failed, ErrorCode= " + errCode + ", ErrorMsg= " + errMsg);
			setStatusCode(4);
			if (listener != null) {
				// The SDK's own code and message are forwarded unchanged, whereas the template
				// adapter wraps them under 1001.
				listener.onEvent(new AdEvent(2, new AdError(errCode, errMsg)));
			}
		}

		@Override
		public void onFeedAdLoad(List<TTFeedAd> result) {
			// Example: a list of three ads sets status 2, reports 04, sets status 3 and stores
			// three TouTiaoNativeData objects before the listener receives event 1; a null or
			// empty list stops here with error -1.
			if (result != null && result.size() > 0) {
				setStatusCode(2);
				reportEvent("04");
			} else {
				LogUtil.w(TAG, "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
				setStatusCode(4);
				if (listener != null) {
					listener.onEvent(new AdEvent(2, new AdError(-1,
							"The method '#onNativeAdLoad' is invoked, but no data return.")));
				}
				return;
			}
			setStatusCode(3);
			List<NativeData> adDataList = new ArrayList<>(result.size());
			for (TTFeedAd data : result) {
				adDataList.add(new TouTiaoNativeData(FixedToutiaoNativeAd.this, data));
			}
			setNativeADData(adDataList);

			AdEvent event = new AdEvent(1, FixedToutiaoNativeAd.this);
			if (listener != null) {
				listener.onEvent(event);
			}
		}
	}

}
