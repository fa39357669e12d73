/*
 * Stand-in for the Adlantis ad SDK's icon ad listener (the ad service can't be reached here).
 */
package jp.adlantis.android;

public interface IconAdListener {
    void onFailedToReceiveAd(AdRequestNotifier notifier);

    void onReceiveAd(AdRequestNotifier notifier);

    void onReceiveAd(AdRequestNotifier notifier, int count);

    void onTouchAd(AdRequestNotifier notifier);
}
