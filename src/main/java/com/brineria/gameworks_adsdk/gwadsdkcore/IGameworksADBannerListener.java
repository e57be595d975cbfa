package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener {

    void onBannerLoaded(String plugin);

    void onBannerClose(String plugin);

    void onBannerError(String msg);
}
