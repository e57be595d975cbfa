/*
 * Stand-in for the XinYi SDK's banner size (com.xy.sdk.Size), in pixels.
 */
package com.xy.sdk;

public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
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
