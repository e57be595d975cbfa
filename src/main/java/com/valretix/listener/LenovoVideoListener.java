package com.valretix.listener;

/**
 * A video listener that also wants to know when a video is about to start.
 */
public interface LenovoVideoListener extends VideoEventListener {

    void onLenovoVideoStart(String ourBlockId);
}
