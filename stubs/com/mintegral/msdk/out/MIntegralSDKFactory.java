/*
 * Stand-in for the Mintegral SDK's factory (com.mintegral.msdk.out.MIntegralSDKFactory).
 */
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {

    private MIntegralSDKFactory() {
    }

    public static MIntegralSDK getMIntegralSDK() {
        return MtgStage.SDK;
    }
}
