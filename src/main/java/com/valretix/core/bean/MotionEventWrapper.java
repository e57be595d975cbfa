package com.valretix.core.bean;

/**
 * The coordinates of a click on a native ad.
 */
public class MotionEventWrapper {

    public float downX;
    public float downY;
    public float upX;
    public float upY;
}
