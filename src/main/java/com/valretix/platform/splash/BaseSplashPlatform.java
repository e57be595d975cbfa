package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.BasePlatform;
import com.valretix.platform.core.IUILifecycle;

/**
 * Base of the splash adapters. The driver calls init, setSkipView, setAdContainer, preload and,
 * once the adapter is ready, show.
 */
public abstract class BaseSplashPlatform extends BasePlatform implements IUILifecycle {

    protected View mSkipView;
    protected ViewGroup mAdContainer;

    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    public abstract void preload(Activity activity, String appKey, String appSecret, String thirdPartyBlockId,
                                 String ourBlockId, SplashAdListener listener);

    public abstract void show(ViewGroup container, String thirdPartyBlockId, String ourBlockId);

    public abstract int getStatusCode(String ourBlockId);

    /**
     * Reports the close of a shown splash; adapters that report it override this.
     */
    public void reportCloseSplashAd() {
    }
}
