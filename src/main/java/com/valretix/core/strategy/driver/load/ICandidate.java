package com.valretix.core.strategy.driver.load;

import android.app.Activity;

import com.valretix.IValretixAdsListener;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.util.List;

/**
 * One link of the chain of splash candidates: it requests its platforms of a block, and hands over to
 * the next candidate when none of them loads.
 */
public interface ICandidate {

    /**
     * @return false when neither this candidate nor the next ones have a platform to request
     */
    boolean requestAD(String ourBlockId, SplashRequestEnv env, IValretixAdsListener listener);

    void next(ICandidate next);

    void setClock(SplashClock clock);

    void setDriver(ISplashDriver driver);

    boolean isInRequest();

    /**
     * @return the platforms this candidate and the next ones have preloaded for the activity
     */
    List<BaseSplashPlatform> getLoadedPlatforms(Activity activity);
}
