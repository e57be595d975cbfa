/*
 * Stand-in for the Toutiao (Pangle) SDK's TTFeedAd: a feed (information flow) ad; its members are those of
 * TTNativeAd.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
