/*
 * Stand-in for the Oneway SDK's rewarded video (mobi.oneway.export.Ad.OWRewardedAd): static API over one placement.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;

public final class OWRewardedAd {

    private static final OWPlacement PLACEMENT = new OWPlacement("rewarded video");

    private OWRewardedAd() {
    }

    /** Sets the listener and loads an ad. */
    public static void init(Activity activity, OWRewardedAdListener listener) {
        PLACEMENT.init(listener);
    }

    public static boolean isReady() {
        return PLACEMENT.isReady();
    }

    public static void show(Activity activity, String tag) {
        PLACEMENT.show(activity, tag);
    }
}
