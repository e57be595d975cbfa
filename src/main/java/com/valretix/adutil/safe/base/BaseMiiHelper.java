package com.valretix.adutil.safe.base;

import android.content.Context;

/**
 * Asks one version of the device-id SDK for the ids.
 */
public abstract class BaseMiiHelper {

    private AppIdsUpdater mAppIdsUpdater;

    /** Loads the SDK. */
    public abstract void init(Context context) throws Exception;

    public void setAppIdsUpdate(AppIdsUpdater updater) {
        mAppIdsUpdater = updater;
    }

    /** Asks for the ids; they arrive through the updater, empty when the SDK gives none. */
    public abstract void getDeviceIds(Context context) throws Exception;

    protected void deliver(APPIDS ids) {
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.onCatch(ids);
        }
    }
}
