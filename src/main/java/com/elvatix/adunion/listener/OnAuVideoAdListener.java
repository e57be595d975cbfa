package com.elvatix.adunion.listener;

public interface OnAuVideoAdListener {

    void onVideoAdLoaded();
    void onVideoAdFailed(String msg);
    void onVideoAdShow();
    void onVideoAdClicked();
    void onVideoAdComplete();
    void onVideoAdClosed();
}
