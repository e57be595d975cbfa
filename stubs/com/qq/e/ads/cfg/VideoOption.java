/*
 * Stand-in for the GDT (Tencent) SDK's VideoOption: how video ads play. The stand-in's express ads are
 * image ads, so the options are kept as given.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private final boolean mNeedCoverImage;
    private final boolean mAutoPlayMuted;
    private final boolean mEnableDetailPage;
    private final boolean mEnableUserControl;
    private final boolean mNeedProgressBar;
    private final int mAutoPlayPolicy;

    private VideoOption(Builder builder) {
        mNeedCoverImage = builder.needCoverImage;
        mAutoPlayMuted = builder.autoPlayMuted;
        mEnableDetailPage = builder.enableDetailPage;
        mEnableUserControl = builder.enableUserControl;
        mNeedProgressBar = builder.needProgressBar;
        mAutoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class Builder {
        private boolean needCoverImage;
        private boolean autoPlayMuted;
        private boolean enableDetailPage;
        private boolean enableUserControl;
        private boolean needProgressBar;
        private int autoPlayPolicy;

        public Builder setNeedCoverImage(boolean needCoverImage) {
            this.needCoverImage = needCoverImage;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            this.enableDetailPage = enableDetailPage;
            return this;
        }

        public Builder setEnableUserControl(boolean enableUserControl) {
            this.enableUserControl = enableUserControl;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }

        /** 0 autoplay on wifi only. */
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
