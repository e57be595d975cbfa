/*
 * Loads template ("express") native ads from the Toutiao SDK and wraps each one in an
 * ExpressTTNativeAdInstance for the ad framework. loadAd first checks the slot and the third-party
 * keys. It then keeps the activity in a weak reference, converts the slot's accepted view size
 * into dp values for the SDK and calls loadNativeExpressAd. The anonymous listener updates the
 * status code, reports events, stores the wrapped ads through setNativeADData and notifies the
 * event listener. Each failure path (invalid arguments, no SDK manager, an SDK error or an empty
 * result) sets status 4 and sends an AdEvent carrying an AdError.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @entry IChannel.key=Toutiao, IChannel.type=Template
 */
@IChannel(key = "Toutiao", type = "Template")
public class ExpressTTNativeAdAdapter extends AbstractExpressNativePlatform<ExpressNativeAdData> {

	private static final String TAG = "ValretixAds_ExpressTTNativeAdAdapter";
	/**
	 * Held weakly so a pending request or its ad instances do not keep the activity alive; set on
	 * each valid loadAd and read by ExpressTTNativeAdInstance when it registers the dislike
	 * callback.
	 */
	private WeakReference<Activity> mActivityWR;

	public ExpressTTNativeAdAdapter(SupplierBlockInfo supplierBlockInfo) {
		super(supplierBlockInfo);
	}

	/**
	 * Returns null before the first valid load, or once the activity has been garbage-collected.
	 */
	Activity getActivity(){
		return mActivityWR != null ? mActivityWR.get() : null;
	}

	@Override
	protected String getPlatformSDKVersion() {
		return "3.0.0.4";
	}

	@Override
	public boolean isSDKIncluded() {
		return ToutiaoManagerHolder.isSDKIncluded();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void loadAd(final Activity activity, final AdSlot params) {
		super.loadAd(activity, params);
		LogUtil.i(TAG, "[TouTiao] Start to load express native ad:"
				+ " AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
		// Captured once in a final local, so the early exits and the later asynchronous SDK
		// callbacks all report to the same listener object.
		final AdEventListener eventListener = getAdEventListener();
		// A null slot or an empty app key or block id ends the load before any status 1, event
		// report or request, with error 4001 under event type -1 rather than the type 2 used by
		// the other failures.
		if (null == params || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
			LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
			setStatusCode(4);
			if (eventListener != null) {
				eventListener.onEvent(new AdEvent(-1, new AdError(4001,
						"Invalid arguments.")));
			}
			return;
		}

		// Stored before the request so that instances built in the success callback can reach the
		// activity through getActivity.
		mActivityWR = new WeakReference<Activity>(activity);
		setOurBlockId(params.getBlockId());
		setStatusCode(1);
		reportEvent("03");

		LogUtil.i(TAG, String.format("[TouTiao] Express native view accepted width"
				+ " is %f, height is %f", params.getExpressViewAcceptedWidth(), params.getExpressViewAcceptedHeight()));
		float viewWidth = params.getExpressViewAcceptedWidth();
		float viewHeight = params.getExpressViewAcceptedHeight();
		// Example: an accepted size of (-1, -2) becomes (screen width in dp, 0); a width of 0 is
		// treated like -1, while any other height, including -1, is passed through unchanged.
		if (viewWidth == -1 || viewWidth == 0) {
			viewWidth = ScreenUtil.getScreenWidthDP(activity);
		}
		if (viewHeight == -2) {
			viewHeight = 0;
		}

		String appName = PackageUtil.getAppName(activity);
		// A null manager skips the request entirely and is handled in the else branch with error
		// 4002.
		TTAdManager ttAdManager = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(), appName, activity);
		if (ttAdManager != null) {

			TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
			com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
					.setCodeId(getThirdPartyBlockId())
					.setSupportDeepLink(true)
					.setAdCount(params.getAdCount())
					.setExpressViewAcceptedSize(viewWidth, viewHeight) //期望模板广告view的size,单位dp
					.build();
			ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

				@SuppressLint("DefaultLocale")
				@Override
				public void onError(int code, String message) {
					LogUtil.e(TAG, String.format("[TouTiao] load express native ad failed, %d:%s", code, message));
					setStatusCode(4);
					if (eventListener != null) {
						eventListener.onEvent(new AdEvent(2, new AdError(1001,
								String.format("ErrorCode=%s, ErrorMessage=%s", code, message))));
					}
				}

				@Override
				public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
					// A null or empty list is not treated as a success; it is reported in the else
					// branch with error 100101.
					if (null != ads && ads.size() > 0) {
						setStatusCode(2);
						reportEvent("04");

						List<ExpressNativeAdData> adDataList = new ArrayList<>(ads.size());
						for (TTNativeExpressAd ad : ads) {
							// The adapter is passed twice: once as the owner that supplies the
							// activity, and once as the listener that receives each instance's
							// reported events.
							adDataList.add(new ExpressTTNativeAdInstance(ExpressTTNativeAdAdapter.this, ad, ExpressTTNativeAdAdapter.this));
						}

						setNativeADData(adDataList);
						if (eventListener != null) {
							eventListener.onEvent(new AdEvent(1, ExpressTTNativeAdAdapter.this));
						}
						setStatusCode(3);
					} else {
						LogUtil.e(TAG, "[TouTiao] load express native ad success, but ad instance list is empty");
						setStatusCode(4);
						if (eventListener != null) {
							eventListener.onEvent(new AdEvent(2, new AdError(100101,
									"Ad request returned,  but ad data is empty.")));
						}
					}
				}
			});

		} else {
			LogUtil.e(TAG, "Toutiao2.0: Ad platform is not available.");
			setStatusCode(4);
			if (eventListener != null) {
				eventListener.onEvent(new AdEvent(2, new AdError(
						4002, "Ad platform is not available.")));
			}
		}
	}

}
