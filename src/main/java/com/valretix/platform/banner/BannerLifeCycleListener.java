package com.valretix.platform.banner;

/**
 * What the banner's driver hears from a banner adapter (on the main thread).
 */
public interface BannerLifeCycleListener {

    /**
     * @param code 10 loading, 11 loaded, 12 load failed, 13 shown, 14 show failed, 16 closed
     * @param msg  the reason of a failure, or null
     */
    void onLifeCycle(int code, String msg);

    void onClick();
}
