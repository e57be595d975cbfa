/*
 * Stand-in for the Oneway SDK's rewarded video listener (mobi.oneway.export.AdListener.OWRewardedAdListener):
 * the callbacks of OWAdListener.
 */
package mobi.oneway.export.AdListener;

public interface OWRewardedAdListener extends OWAdListener {
}
