/*
 * Works as one link in a chain of splash-ad candidates. The constructor groups each accepted
 * block's platform by its own block id. requestAD moves up to mRequestAsyncCount of those
 * platforms into mRequesting and preloads them, and the platforms report back through the watcher
 * callbacks. A shared SplashClock holds one alarm at a time, either load or show, and that alarm
 * decides how each success or failure is handled. Only the head of mRequesting is ever shown, so
 * results resolve in request order. When a group is empty or every load fails, the request passes
 * to nextCandidate, and the driver is told once no candidate is left. setClock must run before
 * requestAD, because mClock is used without a null check.
 */
package com.valretix.core.strategy.driver.load;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

// Clock alarm events: 4 = load time out, 8 = show time out
public abstract class BaseCandidate implements ICandidate, ISplashAdWatcher, IClockGuard {
    private static final String TAG = "ValretixAds_BaseCandidate";
    /**
     * Takes over the request when this candidate has nothing usable for a block id or all of its
     * loads failed; it is set by next().
     */
    protected ICandidate nextCandidate;
    private SplashClock mClock;
    /**
     * Holds the last requested block id, so onAlarm can report against it without a platform in
     * hand.
     */
    private String curOurBlockID = "";
    protected IValretixAdsListener mListener;
    private SplashRequestEnv mEnv;
    /**
     * Holds the platforms that are loading, or that loaded and wait to be shown, in request order;
     * only the head may be shown. The list also serves as the lock for requestAD and the load and
     * failure callbacks.
     */
    protected final LinkedList<SplashPlatform> mRequesting = new LinkedList<>();
    /**
     * Holds the platform handed to show(). While it is non-null, any further show() call returns
     * early; onFailed for that platform and onDismiss clear it.
     */
    private SplashPlatform mCurShowPlatform;
    private AtomicInteger mRealAsync = new AtomicInteger();// mRequesting 列表可能表示异步中，也有可能是其他结果，所以加多一个变量判断是否真的是执行异步请求
    /**
     * Collects load failures taken out of mRequesting; resetPlatforms later returns them to
     * allPlatforms.
     */
    protected List<SplashPlatform> mRequestFail = new ArrayList<>();
    /**
     * Records every platform preloaded through this candidate, in insertion order and without
     * duplicates, for getLoadedPlatforms.
     */
    private final Set<SplashPlatform> mLoaded = new LinkedHashSet<>();
    private ISplashDriver mDriver;
    private volatile int failedCount = 0;
    private Application.ActivityLifecycleCallbacks mLifecycleCallback;
    /**
     * Lists the platforms not yet requested, keyed by our block id; requestAD removes entries and
     * resetPlatforms adds them back.
     */
    Map<String, List<SplashPlatform>> allPlatforms;
    /**
     * hasShow is set by onPresent, isFocus follows the showing activity's resume and pause, and
     * isOnClick lets a pause during the show phase cancel the show timeout.
     */
    boolean hasShow = false;
    boolean isFocus = true;
    boolean isOnClick = false;
    /**
     * Gives the number of platforms one requestAD call preloads side by side.
     */
    protected int mRequestAsyncCount;

    /**
     * Every block id gets a list even when takeIn rejects all its blocks or no plugin can be
     * built. requestAD then finds an empty list for a configured id rather than null.
     * adjustPlatforms orders each list once, after all blocks are grouped.
     */
    public BaseCandidate(List<SplashBlock> splashBlocks, int asyncCount) {
        mRequestAsyncCount = asyncCount;
        allPlatforms = new HashMap<>();
        for (SplashBlock b : splashBlocks) {
            List<SplashPlatform> p = allPlatforms.get(b.getOurBlockID());
            if (p == null) {
                p = new ArrayList<>();
                allPlatforms.put(b.getOurBlockID(), p);
            }

            if (takeIn(b)) {
                SplashPlatform platform = generatePlatform(b);
                if (platform != null) {
                    p.add(platform);
                }
            }
        }

        for (List<SplashPlatform> p : allPlatforms.values()) {
            adjustPlatforms(p);
        }
    }

    /**
     * Returns null when the factory has no plugin for the block's name and ads version, and the
     * constructor then drops the block.
     */
    SplashPlatform generatePlatform(SplashBlock block) {
        BaseSplashPlatform realPlatform = SplashFactory.getInstance().obtainAdPlugin(
                block.getThirdPartyName(), block.getAppKey(), block.getAppSecret(), block.getThirdPartyBlockID(),
                block.getAdsVersion());
        if (realPlatform == null) {
            LogUtil.d(TAG, "can't create platform , name=" + block.getThirdPartyName()  + ", adsVersion=" + block.getAdsVersion());
            return null;
        }

        SplashPlatform platform = new SplashPlatform(block);
        platform.setRealPlatform(realPlatform);
        return platform;
    }

    /**
     * Picks the next platform from the id's remaining list, or returns null when there is none;
     * requestAD, not this method, removes the pick from the list.
     */
    protected abstract SplashPlatform getNextRequest(String ourBlockId);

    protected abstract void adjustPlatforms(List<SplashPlatform> originalList);

    protected abstract boolean takeIn(SplashBlock block);

    @Override
    public boolean requestAD(String ourBlockId, SplashRequestEnv env, IValretixAdsListener listener) {
        return requestAD(ourBlockId, env, listener, true);
    }

    /**
     * request is false only when onFailed retries this candidate. In that case an empty group
     * returns false to onFailed, which then hands off to the next candidate itself.
     */
    private boolean requestAD(String ourBlockId, SplashRequestEnv env, IValretixAdsListener listener,
                              boolean request) {
        curOurBlockID = ourBlockId;
        if (listener == null) {
            LogUtil.d(TAG, "the IValretixAdsListener is null");
            Log.d("tag_valretix", "IValretixAdsListener is null , please check it.");
            return false;
        }
        if (allPlatforms.get(ourBlockId) == null || allPlatforms.get(ourBlockId).size() == 0) {
            LogUtil.d(TAG, "requestAD, but candidate of " + this.getClass().getSimpleName() +
                    " have nor platform can use");
            if (nextCandidate != null && request) {
                LogUtil.d(TAG, "requestAD from next candidate");
                return nextCandidate.requestAD(ourBlockId, env, listener);
            }
            LogUtil.d(TAG, "have nor platform can be use");
            return false;
        }
        LogUtil.d(TAG, "request ad from " + this.getClass().getSimpleName());

        String name = "----------------------->  ";
        //在此处加载实时准入控制,某些平台可能控制次数而有可能不能加载当前平台
        mListener = listener;
        mEnv = env;
        mRealAsync.set(0);
        // Arms the load alarm only when it is not already running, so a retry or a later candidate
        // in the chain shares the timeout started by the first request instead of restarting it.
        if (mClock.getAlarmEvent() != SplashClock.LOAD_AD_ALARM) {
            mClock.alarmFor(SplashClock.LOAD_AD_ALARM, SplashDriver.LOAD_AD_TIME_OUT);
        }

        // Points alarm events at this candidate; each candidate that takes over a request sets
        // itself as the guard.
        mClock.setGuard(this);
        synchronized (mRequesting) {
            for (int i = 0; i < mRequestAsyncCount; i++) {
                SplashPlatform p = getNextRequest(ourBlockId);
                if (p == null) {
                    break;
                }

                // A platform over its show limit leaves its group for good, and i steps back so it
                // does not use up a slot. With a count of 2 and an over-limit first pick, the loop
                // still tries to fill two slots.
                if (p.isOutOfLimit()) {
                    LogUtil.d(TAG, p.getBlock().getThirdPartyName() + " out of limit, so remove");
                    if (i >= 0) {
                        i--;
                    }
                    allPlatforms.get(p.getBlock().getOurBlockID()).remove(p);
                    continue;
                }

                name = name + p.getBlock().getThirdPartyName() + "  ---  ";
                mRequesting.add(p);

                allPlatforms.get(p.getBlock().getOurBlockID()).remove(p);
                mRealAsync.incrementAndGet();
            }

            // Preloads every entry of mRequesting in order. If nothing was added, the request goes
            // to the next candidate, but only when request is true.
            List<SplashPlatform> tmpSplashPlatform = new ArrayList<>(mRequesting);
            if (tmpSplashPlatform.isEmpty()) {
                if (request && nextCandidate != null) {
                    return nextCandidate.requestAD(ourBlockId, env, listener);
                }
                return false;
            }
            LogUtil.d(TAG, "requestAD from " + name);
            for (SplashPlatform p : tmpSplashPlatform) {
                mLoaded.add(p);
                p.preload(listener, env, this);
            }
        }

        return true;
    }

    @Override
    public void next(ICandidate candidate) {
        this.nextCandidate = candidate;
    }

    @Override
    public final void setClock(SplashClock clock) {
        // Passes the clock down the chain so every candidate arms and reads the same alarm.
        mClock = clock;
        if (nextCandidate != null) {
            nextCandidate.setClock(clock);
        }
    }

    /**
     * Records the platform before the timeout check, so a load that finishes after the timeout
     * still blocks any later show() call.
     */
    private void show(SplashPlatform platform) {
        if (mCurShowPlatform != null) {
            LogUtil.d(TAG, "Showing Platform isn't null.");
            return;
        }
        mCurShowPlatform = platform;

        if (mClock.isToAlarm()) {
            LogUtil.d(TAG, "Load countdown timer is overtime.");
            return;
        }

        // Registers the lifecycle watcher only when the request's activity is active; otherwise it
        // reports a show error right away.
        if (ActivityUtils.isActivityActive(mEnv.getActivity())) {
            LogUtil.d(TAG, "the activity state ok, start to show ");
            mLifecycleCallback = new LifecycleCallBack(platform, mEnv.getActivity());
            ((Application) (ClientProperties.sApplicationContext)).registerActivityLifecycleCallbacks(mLifecycleCallback);
            platform.show(mEnv);
        } else {
            LogUtil.d(TAG, "the activity is null or isn't focus");
            mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.SHOW_ERROR,
                    "the activity is null or isn't focus");
            // A watcher from an earlier show is removed on this error path.
            if (mLifecycleCallback != null) {
                LogUtil.d(TAG, "remove lifecycle on show when error");
                ((Application) (ClientProperties.sApplicationContext)).unregisterActivityLifecycleCallbacks(mLifecycleCallback);
            }
        }
    }

    /**
     * Drains fails into the groups, leaving fails empty; the order within each group is left to
     * adjustPlatforms.
     */
    private void resetPlatforms(List<SplashPlatform> fails) {
        while (fails != null && !fails.isEmpty()) {
            SplashPlatform p = fails.remove(0);
            allPlatforms.get(p.getBlock().getOurBlockID()).add(p);
        }
    }

    /**
     * Empties pending, failed and remaining platforms alike, so no more platforms can be requested
     * from this candidate. mLoaded is kept.
     */
    private void releaseAllPlatform() {
        mRequestFail.clear();
        mRequesting.clear();
        for (List<SplashPlatform> p : allPlatforms.values()) {
            p.clear();
        }
    }

    @Override
    public boolean isInRequest() {
        // Needs both a non-empty list and a non-zero counter, because entries in mRequesting may
        // already have loaded and only be waiting to be shown.
        return mRequesting.size() != 0 && mRealAsync.get() != 0;
    }

    @Override
    public List<BaseSplashPlatform> getLoadedPlatforms(Activity activity) {
        List<BaseSplashPlatform> loaded = nextCandidate == null ? new ArrayList<BaseSplashPlatform>()
                : nextCandidate.getLoadedPlatforms(activity);
        if (mEnv != null && mEnv.getActivity() == activity) {
            for (SplashPlatform p : mLoaded) {
                loaded.add(p.getRealPlatform());
            }
        }
        return loaded;
    }

    @Override
    public void onLoadedSuccess(SplashPlatform p) {
        LogUtil.d(TAG, "onLoadedSuccess: " + p.getBlock().getThirdPartyName());
        // Ignores successes outside the load phase, for example after onPresent has switched the
        // clock to the show alarm.
        if (mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
            synchronized (mRequesting) {
                if (mRequesting.size() == 0) {
                    LogUtil.d(TAG, "the error mustn't appear, check the frame");
                    mListener.onAdsFailure(p.getBlock().getOurBlockID(), ValretixAdsError.INTERNAL_ERROR,
                            "platform loaded, but no record, please contact the developer");
                    Log.d("tag_valretix", "platform loaded, but no record, please contact the developer");
                    return;
                }

                mRealAsync.decrementAndGet();
                SplashPlatform pl = mRequesting.get(0);
                // Given mRequesting [A, B]: if B loads first, it is marked cache and waits. When A
                // then loads, A is shown. If A fails instead, onFailed removes it and shows B,
                // because B is cached.
                if (pl == p) {
                    //show now
                    show(pl);
                }
                else {
                    p.setCache(true); // show later
                    // A cached head was already loaded but not shown, so a later success gives it
                    // another show attempt; show() returns early if a platform is still held.
                    if (pl.isCache()) {
                        show(pl);
                    }
                }

            }
        }
    }

    @Override
    public void onPresent(SplashPlatform p) {
        LogUtil.d(TAG,"onPresent: realShow : " + p.getBlock().getThirdPartyName());
        // Switching to the show alarm replaces the load alarm, so onLoadedSuccess ignores late
        // loads from here on, and onFailed treats failures as show failures.
        hasShow = true;
        isFocus = true;
        mClock.alarmFor(SplashClock.SHOW_AD_ALARM, SplashDriver.SHOW_AD_TIME_OUT);
        //release all others platforms
        releaseAllPlatform();
        //show limit
        if (p.getBlock().getShowNumber() > 0){
            // Counts this show against the block's limit only when a positive show number is
            // configured.
            final String limitKey = ShowLimitHelper.getKey(p.getBlock().isPriority(), p.getBlock().getOurBlockID(), p.getBlock().getThirdPartyBlockID());
            ShowLimitHelper.increaseAndCheckOutOfLimit(limitKey, p.getBlock().getShowNumber());
        }
    }

    @Override
    public void onFailed(final SplashPlatform p, int errorCode, String errorMsg) {
        //if load or show failed！
        if (mCurShowPlatform == p) {
            mCurShowPlatform = null;
        }

        synchronized (mRequesting) {
            if (mClock.getAlarmEvent() == SplashClock.SHOW_AD_ALARM) {
                LogUtil.w(TAG, p.getBlock().getThirdPartyName() + " failed on show [ourBlockId=" + p.getBlock().getOurBlockID()
                        + ",error=" + errorCode + "] msg:" + errorMsg);
                mClock.cancelAlarm();
                // A show failure cancels the show timeout, and it is reported to the listener only
                // while the request's activity is active.
                if (mEnv.isActivityActive()) {
                    mListener.onAdsFailure(p.getBlock().getOurBlockID(), ValretixAdsError.INTERNAL_ERROR, errorMsg);
                }
            } else if (mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
                LogUtil.d(TAG, "onFailed on load: " + p.getBlock().getThirdPartyName());
                mRealAsync.decrementAndGet();
                p.setCache(false);
                // The failed platform goes to mRequestFail rather than back to its group, so a
                // retry from this candidate cannot pick it again.
                mRequesting.remove(p); //removed from list bot not in all platforms list
                mRequestFail.add(p);// to priority reset
                if (mRequesting.isEmpty()) {
                    // Once time is up, the failures go back to their group and are reordered for a
                    // later request; onAlarm has already told the listener.
                    if (mClock.isToAlarm()) {
                        //already overtime now, give it up
                        resetPlatforms(mRequestFail);
                        adjustPlatforms(allPlatforms.get(p.getBlock().getOurBlockID()));
                        //will can preload again at next op
                        return;
                    }

                    // If unrequested platforms remain, this candidate retries with request false.
                    // If that finds nothing, the next candidate tries, and if the next candidate
                    // also refuses, the driver hears that all loads failed.
                    if (allPlatforms.get(p.getBlock().getOurBlockID()).size() > 0) {
                        //priority candidate can request again, otherwise goto the next-candidate
                        if (!requestAD(p.getBlock().getOurBlockID(), mEnv, mListener, false) && nextCandidate != null) {
                            LogUtil.d(TAG, getClass().getSimpleName() + " all platform load failed , from next candidate that is " +
                                    nextCandidate.getClass().getSimpleName() + " load");
                            if (!nextCandidate.requestAD(p.getBlock().getOurBlockID(), mEnv, mListener)) {
                                //no more candidate, we can sure there's no ad will load success
                                if (mDriver != null) {
                                    mDriver.onAllLoadedFailed();
                                }
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "now all platform preload failed, have time to load other platform, just do it");
                        // With the group exhausted, the failures return to it for a later request.
                        // Then either the next candidate tries or the driver is told.
                        resetPlatforms(mRequestFail);
                        adjustPlatforms(allPlatforms.get(p.getBlock().getOurBlockID()));
                        if (!mClock.isToAlarm()) {
                            if (nextCandidate != null) {
                                LogUtil.d(TAG, getClass().getSimpleName() + " all platform load failed , from next candidate that is " +
                                        nextCandidate.getClass().getSimpleName() + " load");
                                if (!nextCandidate.requestAD(p.getBlock().getOurBlockID(), mEnv, mListener)) {
                                    if (mDriver != null) {
                                        mDriver.onAllLoadedFailed();
                                    }
                                }
                            } else {
                                if (mDriver != null) {
                                    mDriver.onAllLoadedFailed();
                                }
                            }
                        }
                    }
                } else {
                    // Other requests are still pending; a new head that has already loaded is
                    // shown now.
                    if (mRequesting.get(0).isCache()) {
                        show(mRequesting.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(SplashPlatform p, ValreTixAdSDK.FinishState state) {
        mCurShowPlatform = null;
        mClock.cancelAlarm();
        // Without focus the listener is not told here; the lifecycle watcher reports the dismissal
        // when the activity resumes, because hasShow is set.
        if (isFocus) {
            mListener.onAdsDismissed(p.getBlock().getOurBlockID(), state);
        } else {
            LogUtil.d(TAG, "now activity is not focus, let is close auto");
        }
    }

    @Override
    public void onClick() {
        LogUtil.d(TAG, "onClick: ");
        isOnClick = true;
    }

    @Override
    public void onAlarm(int event) {
        // A load timeout reports failure and drops all platforms; a show timeout is reported as a
        // completed dismissal.
        if (event == SplashClock.LOAD_AD_ALARM) {
            mListener.onAdsFailure(curOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out");
            releaseAllPlatform();
        } else if (event == SplashClock.SHOW_AD_ALARM) {
            LogUtil.d(TAG, "show time out, so call the onAdsDismissed()");
            mListener.onAdsDismissed(curOurBlockID, ValreTixAdSDK.FinishState.COMPLETED);
        }
    }

    @Override
    public void setDriver(ISplashDriver driver) {
        mDriver = driver;
        if (nextCandidate != null) {
            nextCandidate.setDriver(driver);
        }
    }

    /**
     * Watches only the activity the ad was shown on; the weak reference keeps it from holding that
     * activity. Being registered on the application, it receives every activity's events and
     * filters them by identity.
     */
    private class LifecycleCallBack implements
                            Application.ActivityLifecycleCallbacks {
        boolean shouldClose = false;
        SplashPlatform p;
        WeakReference<Activity> mActivity;

        private LifecycleCallBack(SplashPlatform p, Activity activity) {
            this.p = p;
            this.mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivity.get();
        }

        @Override
        public void onActivityStarted(Activity activity) { }

        @Override
        public void onActivityResumed(Activity activity) {
            // Returning to the ad's activity after a click during the show, or after the ad
            // presented, closes the ad as completed and unregisters this watcher.
            if (mActivity.get() != null && mActivity.get() == activity) {
                isFocus = true;
                if (shouldClose) {
                    LogUtil.d(TAG, "close splash ad by auto , platform is " + p.getBlock().getThirdPartyName());
                    mListener.onAdsDismissed(p.getBlock().getOurBlockID(), ValreTixAdSDK.FinishState.COMPLETED);
                    ((Application) (ClientProperties.sApplicationContext)).unregisterActivityLifecycleCallbacks(this);
                } else if (hasShow) {
                    LogUtil.d(TAG, "close splash ad by auto when back from home , platform is " + p.getBlock().getThirdPartyName());
                    mListener.onAdsDismissed(p.getBlock().getOurBlockID(), ValreTixAdSDK.FinishState.COMPLETED);
                    ((Application) (ClientProperties.sApplicationContext)).unregisterActivityLifecycleCallbacks(this);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (mActivity.get() != null && mActivity.get() == activity) {
                isFocus = false;
                // Leaving the activity after a click while the show alarm runs cancels that
                // timeout and marks the ad to close on resume.
                if (isOnClick && mClock.getAlarmEvent() == SplashClock.SHOW_AD_ALARM) {
                    LogUtil.d(TAG, "cancel Splash time out when go to next page , platform is " + p.getBlock().getThirdPartyName());
                    mClock.cancelAlarm();
                    shouldClose = true;
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Unregisters this watcher once its activity is destroyed.
            if (mActivity.get() == activity) {
                LogUtil.d(TAG, "remove lifecycle observer of splash");
                ((Application) (ClientProperties.sApplicationContext)).unregisterActivityLifecycleCallbacks(this);
            }
        }
    }
}
