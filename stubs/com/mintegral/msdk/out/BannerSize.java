/*
 * Stand-in for the Mintegral SDK's banner size (com.mintegral.msdk.out.BannerSize); the stand-in lays its
 * banner out at the width and height given, whatever the size type.
 */
package com.mintegral.msdk.out;

public class BannerSize {

    private final int width;
    private final int height;

    public BannerSize(int sizeType, int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
