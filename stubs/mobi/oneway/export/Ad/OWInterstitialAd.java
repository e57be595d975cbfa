/*
 * Stand-in for the Oneway SDK's interstitial (mobi.oneway.export.Ad.OWInterstitialAd): static API over one placement.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public final class OWInterstitialAd {

    private static final OWPlacement PLACEMENT = new OWPlacement("interstitial");

    private OWInterstitialAd() {
    }

    /** Sets the listener and loads an ad. */
    public static void init(Activity activity, final OWInterstitialAdListener listener) {
        PLACEMENT.init(new OWPlacement.Events() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdShow(String tag) {
                listener.onAdShow(tag);
            }

            @Override
            public void onAdClick(String tag) {
                listener.onAdClick(tag);
            }

            @Override
            public void onAdClose(String tag, OnewayAdCloseType type) {
                listener.onAdClose(tag, type);
            }

            @Override
            public void onAdFinish(String tag, OnewayAdCloseType type, String sessionId) {
                listener.onAdFinish(tag, type, sessionId);
            }

            @Override
            public void onSdkError(OnewaySdkError error, String message) {
                listener.onSdkError(error, message);
            }
        });
    }

    public static boolean isReady() {
        return PLACEMENT.isReady();
    }

    public static void show(Activity activity) {
        PLACEMENT.show(activity, "interstitial");
    }
}
