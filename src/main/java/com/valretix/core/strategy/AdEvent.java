package com.valretix.core.strategy;

/**
 * An event of a native/express ad: 1 loaded, 2 load failed, -1 error, 3 render/bind,
 * 4 exposure, 5 click, 6 close.
 */
public class AdEvent {

    private final int mType;
    private final Object[] mExtras;

    public AdEvent(int type, Object... extras) {
        mType = type;
        mExtras = extras;
    }

    public int getType() {
        return mType;
    }

    public Object[] getExtras() {
        return mExtras;
    }
}
