package com.valretix.platform.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.core.BasePlatform;

/**
 * Base of the banner adapters. The driver calls init, setOurBlockId, setLoadParams
 * and setBannerLifeCycleListener, then load; after code 11, show.
 * The adapters report their lifecycle through refreshLifeCycle and their clicks through reportClick,
 * which the base keeps as status and forwards to the listener on the main thread.
 */
public abstract class BaseBannerPlatform extends BasePlatform {

    private static final String TAG = "ValretixAds_BaseBannerPlatform";

    private AdSlot mLoadParams;
    private final ExtraParams mExtraParams = new ExtraParams();
    private volatile BannerLifeCycleListener mListener;
    private volatile int mStatus = 0;

    public abstract void load(@NonNull Activity activity);

    public abstract void show(@NonNull ViewGroup container, @NonNull Activity activity);

    public abstract String getDspName();

    public abstract String getDspVersion();

    public void setLoadParams(AdSlot loadParams) {
        mLoadParams = loadParams;
    }

    public void setBannerLifeCycleListener(BannerLifeCycleListener listener) {
        mListener = listener;
    }

    /**
     * Releases the banner: its listener is dropped.
     */
    public void onDestroy() {
        mListener = null;
    }

    /**
     * @return the refresh interval in milliseconds
     */
    protected int getRealInterval() {
        return getExtraParams().getInterval();
    }

    protected String getThirdAppKey() {
        return appKey;
    }

    protected String getThirdBlockId() {
        return thirdPartyBlockId;
    }

    protected String getAppSecret() {
        return appSecret;
    }

    /**
     * @return the size wanted by the caller (may be null when none was given)
     */
    protected AdSlot getLoadParams() {
        return mLoadParams;
    }

    protected ExtraParams getExtraParams() {
        return mExtraParams;
    }

    protected boolean isShowCloseButton() {
        return getExtraParams().isShowCloseButton();
    }

    /**
     * @return the last lifecycle code (0 before the load)
     */
    public int getStatus() {
        return mStatus;
    }

    protected void refreshLifeCycle(int code) {
        refreshLifeCycle(code, null);
    }

    protected void refreshLifeCycle(final int code, final String msg) {
        LogUtil.d(TAG, getDspName() + " lifecycle " + code + (msg == null ? "" : ", " + msg));
        mStatus = code;
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerLifeCycleListener listener = mListener;
                if (listener != null) {
                    listener.onLifeCycle(code, msg);
                }
            }
        });
    }

    /**
     * Tells the listener about a click; the adapters report "06" themselves.
     */
    protected void reportClick() {
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerLifeCycleListener listener = mListener;
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    protected void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(getDspId(getDspName()))
                .setDspVersion(getDspVersion())
                .setBlockId(getOurBlockId());
        ReportHelper.getInstance().reportBanner(builder);
    }

    /**
     * Extra banner settings: the refresh interval in milliseconds and whether a close button is shown.
     */
    public static class ExtraParams {

        public int getInterval() {
            return 30000;
        }

        public boolean isShowCloseButton() {
            return true;
        }
    }
}
