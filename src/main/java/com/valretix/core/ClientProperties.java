package com.valretix.core;

import android.content.Context;

/**
 * What the SDK keeps from its init.
 */
public class ClientProperties {

    /** The Application, set by ValreTixAdSDK.init. */
    public static Context sApplicationContext;

    /** The app's key on the aggregation server, set by ValreTixAdSDK.init. */
    public static String sAppKey;
}
