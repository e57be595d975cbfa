package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.core.BasePlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the fixed and the express native platforms share: the supplier's keys, the caller's
 * AdEventListener, the loaded data list, and the reports of their data objects' events.
 *
 * @param <T> the type of the loaded ad data
 */
public abstract class AbstractSupplierNativePlatform<T> extends BasePlatform implements AdEventListener {

    private static final String TAG = "ValretixAds_AbstractSupplierNativePlatform";

    private final String mPlatformName;
    private volatile AdEventListener mAdEventListener;
    private volatile List<T> mNativeADData = Collections.emptyList();

    protected AbstractSupplierNativePlatform(SupplierBlockInfo info) {
        mPlatformName = info == null ? "" : info.getPlatformName();
        if (info != null) {
            init(info.getAppKey(), info.getAppSecret(), info.getThirdPartyBlockId(), info.getPriceLevel());
        }
    }

    /**
     * @return the version of the supplier's SDK, for reports
     */
    protected abstract String getPlatformSDKVersion();

    /**
     * Starts a load; the subclasses call this first. It resets the state of the previous load.
     */
    public void loadAd(Activity activity, AdSlot slot) {
        setStatusCode(0);
        mNativeADData = Collections.emptyList();
    }

    public void setAdEventListener(AdEventListener listener) {
        mAdEventListener = listener;
    }

    public AdEventListener getAdEventListener() {
        return mAdEventListener;
    }

    protected String getThirdPartyAppKey() {
        return appKey;
    }

    protected String getThirdPartyBlockId() {
        return thirdPartyBlockId;
    }

    protected String getAppSecret() {
        return appSecret;
    }

    protected void setNativeADData(List<T> data) {
        mNativeADData = data == null ? Collections.<T>emptyList() : new ArrayList<>(data);
    }

    /**
     * @return the ads of the last successful load
     */
    public List<T> getNativeADData() {
        return mNativeADData;
    }

    /**
     * Events of the data objects: 3 (show called), 4 (exposure), 5 (click) and 6 (close) are reported
     * as "14", "05", "06" and "07"; every event is then passed on to the caller's listener.
     */
    @Override
    public void onEvent(AdEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 3:
                reportEvent("14");
                break;
            case 4:
                reportEvent("05");
                break;
            case 5:
                reportEvent("06");
                break;
            case 6:
                reportEvent("07");
                break;
            default:
                break;
        }
        AdEventListener listener = mAdEventListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    protected void reportEvent(String eventType) {
        LogUtil.d(TAG, mPlatformName + " report " + eventType);
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(getDspId(mPlatformName))
                .setDspVersion(getPlatformSDKVersion())
                .setBlockId(getOurBlockId());
        ReportHelper.getInstance().reportNative(builder);
    }
}
