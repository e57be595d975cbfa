/*
 * Stand-in for the GDT (Tencent) SDK's AdData: what an express ad view is bound to.
 */
package com.qq.e.comm.pi;

public interface AdData {

    /** 1 two images two texts, 2 video, 3 three images, 4 one image two texts. */
    int getAdPatternType();
}
