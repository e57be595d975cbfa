package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

/**
 * An ad plug-in as the game's ad core drives it.
 */
public interface IGameworksADTemplate {

    String getVersionCode();

    String getPluginName();

    int getPriority(String adtype);

    void enableTestMode();

    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    void initComponents(Activity activity);

    void preloadAd(Activity activity, IGameworksADPreloadListener pListener);

    void reloadAd(Activity activity);

    void reloadBanner(Activity activity);

    void showAd(Activity activity, String adType);

    void showInstAd(Activity activity);

    void showVideoAd(Activity activity);

    void setBannerLayoutGravity(int gravity);

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void setBannerListener(IGameworksADBannerListener plistener);

    void setAdRewardListener(IGameworksADRewardListener plistener);

    void setAdListener(IGameworksADShowListener plistener);

    void setAdEventTrackListener(IGameworksAdEventTrackListener pListener);

    void onActivityStart(Activity pActivity);

    void onActivityStop(Activity pActivity);

    void onActivityPause(Activity pActivity);

    void onActivityResume(Activity pActivity);

    void onActivityDestroy(Activity pActivity);
}
