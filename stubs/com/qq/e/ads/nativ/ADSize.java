/*
 * Stand-in for the GDT (Tencent) SDK's ADSize: the size of an express ad view in dp (-1 full width,
 * -2 automatic height).
 */
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
