/*
 * Stand-in for the nend ad SDK's listener (the ad service can't be reached here).
 */
package net.nend.android;

public interface NendAdListener {
    void onReceiveAd(NendAdView adView);

    void onFailedToReceiveAd(NendAdView adView);

    void onClick(NendAdView adView);
}
