/*
 * Stand-in for the XinYi SDK's video controller (com.xy.sdk.VideoController): takes a banner's video listener.
 * The stand-in's ads are images, so no video event is ever reported.
 */
package com.xy.sdk;

public class VideoController {

    VideoController() {
    }

    public void setVideoListener(VideoListener listener) {
    }

    /** A video's details, handed to onVideoLoad. */
    public static class Metadata {
    }
}
