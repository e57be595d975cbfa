/*
 * Stand-in for the XinYi SDK's video listener (com.xy.sdk.VideoListener).
 */
package com.xy.sdk;

public interface VideoListener {

    void onVideoLoad(VideoController.Metadata metadata);

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoEnd();

    void onVideoBreak();

    void onVideoVolumeChange(double from, boolean isMuted);

    void onVideoTimeUpdate(double position, double duration);

    void onVideoError();
}
