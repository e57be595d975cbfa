package com.valretix.adutil.safe.base;

import java.util.Collection;

/**
 * What one version of the device-id SDK needs in the app.
 */
public abstract class BaseInfo {

    /** The SDK's files in the app's assets; never null. */
    public abstract Collection<String> getAssets();

    /** The SDK's classes; may be null. */
    public abstract Collection<String> getClassName();
}
