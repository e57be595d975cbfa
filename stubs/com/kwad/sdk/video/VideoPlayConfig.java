/*
 * Stand-in for the Kuaishou SDK's play settings (com.kwad.sdk.video.VideoPlayConfig).
 */
package com.kwad.sdk.video;

public class VideoPlayConfig {

    private final boolean showLandscape;

    private VideoPlayConfig(Builder builder) {
        showLandscape = builder.showLandscape;
    }

    public boolean isShowLandscape() {
        return showLandscape;
    }

    public static class Builder {

        private boolean showLandscape;

        public Builder() {
        }

        public Builder showLandscape(boolean showLandscape) {
            this.showLandscape = showLandscape;
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig(this);
        }
    }
}
