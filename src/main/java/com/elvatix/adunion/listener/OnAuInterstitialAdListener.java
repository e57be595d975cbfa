package com.elvatix.adunion.listener;

public interface OnAuInterstitialAdListener {

    void onInterstitialLoaded();
    void onInterstitialClicked();
    void onInterstitialClosed();
    void onInterstitialLoadFailed(String msg);
}
