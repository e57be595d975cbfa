/*
 * Stand-in for the Toutiao (Pangle) SDK's TTAdDislike: the callback of an ad's dislike (close) control.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
