/*
 * Stand-in for the Oneway SDK's interstitial listener (mobi.oneway.export.AdListener.OWInterstitialAdListener):
 * the callbacks of OWAdListener.
 */
package mobi.oneway.export.AdListener;

public interface OWInterstitialAdListener extends OWAdListener {
}
