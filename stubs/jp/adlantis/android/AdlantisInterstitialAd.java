/*
 * Stand-in for the Adlantis ad SDK's interstitial ad (the ad service can't be reached here): show
 * answers as the ad server would and presents the ad as a dialog holding one solid placeholder.
 */
package jp.adlantis.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdlantisInterstitialAd {
    private final Activity activity;
    private final String publisherId;
    private final List<InterstitialAdListener> listeners = new ArrayList<InterstitialAdListener>();

    public AdlantisInterstitialAd(Activity activity, String publisherId) {
        this.activity = activity;
        this.publisherId = publisherId;
    }

    public void addRequestListener(InterstitialAdListener listener) {
        listeners.add(listener);
    }

    public void show() {
        Log.d("AdlantisInterstitialAd", "requests an interstitial ad for publisher id " + publisherId);
        final AdRequestNotifier notifier = new AdRequestNotifier(publisherId);
        // The ad server refuses a request without a publisher id.
        if (publisherId == null || publisherId.isEmpty()) {
            for (InterstitialAdListener listener : listeners) {
                listener.onFailedToReceiveAd(notifier);
            }
            return;
        }
        for (InterstitialAdListener listener : listeners) {
            listener.onReceiveAd(notifier);
        }
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (InterstitialAdListener listener : listeners) {
                    listener.onTouchAd(notifier);
                }
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                for (InterstitialAdListener listener : listeners) {
                    listener.onDismissScreen(notifier);
                }
            }
        });
        dialog.show();
        for (InterstitialAdListener listener : listeners) {
            listener.onPresentScreen(notifier);
        }
    }
}
