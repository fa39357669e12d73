/*
 * Stand-in for the Adlantis ad SDK's interstitial ad listener (the ad service can't be reached here).
 */
package jp.adlantis.android;

public interface InterstitialAdListener {
    void onFailedToReceiveAd(AdRequestNotifier notifier);

    void onReceiveAd(AdRequestNotifier notifier);

    void onTouchAd(AdRequestNotifier notifier);

    void onDismissScreen(AdRequestNotifier notifier);

    void onPresentScreen(AdRequestNotifier notifier);
}
