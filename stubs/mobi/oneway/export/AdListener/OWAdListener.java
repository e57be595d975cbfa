/*
 * Stand-in for the Oneway SDK (mobi.oneway.export.AdListener): the stand-in's own type, not SDK API, holding the
 * callbacks that both Oneway listeners (OWRewardedAdListener, OWInterstitialAdListener) have.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWAdListener {

    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdClose(String tag, OnewayAdCloseType type);

    void onAdFinish(String tag, OnewayAdCloseType type, String sessionId);

    void onSdkError(OnewaySdkError error, String message);
}
