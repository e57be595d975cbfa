/*
 * Stand-in for the Baidu SDK's AdSettings: global settings of the SDK.
 */
package com.baidu.mobads;

public class AdSettings {

    private static volatile boolean sSupportHttps;

    public static void setSupportHttps(boolean supportHttps) {
        sSupportHttps = supportHttps;
    }
}
