/*
 * Stand-in for the XinYi SDK's video controller (com.xy.sdk.VideoController): holds the video listener of a
 * banner. The stand-in's ads are images, so no video event is ever reported.
 */
package com.xy.sdk;

public class VideoController {

    private VideoListener videoListener;

    VideoController() {
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** A video's details, handed to onVideoLoad. */
    public static class Metadata {
    }
}
