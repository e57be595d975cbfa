/*
 * Stand-in for the Oneway SDK's interstitial (mobi.oneway.export.Ad.OWInterstitialAd): static API over one placement.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;

public final class OWInterstitialAd {

    private static final OWPlacement PLACEMENT = new OWPlacement("interstitial");

    private OWInterstitialAd() {
    }

    /** Sets the listener and loads an ad. */
    public static void init(Activity activity, OWInterstitialAdListener listener) {
        PLACEMENT.init(listener);
    }

    public static boolean isReady() {
        return PLACEMENT.isReady();
    }

    public static void show(Activity activity) {
        PLACEMENT.show(activity, "interstitial");
    }
}
