package com.valretix.adutil.safe.base;

/**
 * Receives the device ids.
 */
public interface AppIdsUpdater {

    void onCatch(APPIDS ids);
}
