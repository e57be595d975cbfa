/*
 * Stand-in for the Baidu SDK's AdSettings: global settings of the SDK.
 */
package com.baidu.mobads;

public class AdSettings {

    /** The stand-in's creatives come from the server stand-in whichever scheme is asked. */
    public static void setSupportHttps(boolean supportHttps) {
    }
}
