/*
 * Stand-in for the Mintegral SDK's ad frame (com.mintegral.msdk.out.Frame): only named by NativeAdListener;
 * the stand-in never loads frames.
 */
package com.mintegral.msdk.out;

public class Frame {
}
