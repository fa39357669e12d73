/*
 * Stand-in for the Adlantis ad SDK's icon ad set (the ad service can't be reached here): load answers
 * as the ad server would, with one icon ad for each icon view added.
 */
package jp.adlantis.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdlantisIconAdSet {
    private final String publisherId;
    private final List<IconAdListener> listeners = new ArrayList<IconAdListener>();
    private int count;

    public AdlantisIconAdSet(Context context, String publisherId) {
        this.publisherId = publisherId;
    }

    public void addRequestListener(IconAdListener listener) {
        listeners.add(listener);
    }

    public void add(AdlantisIconView iconView) {
        count++;
    }

    public void load() {
        Log.d("AdlantisIconAdSet", "requests " + count + " icon ads for publisher id " + publisherId);
        AdRequestNotifier notifier = new AdRequestNotifier(publisherId);
        for (IconAdListener listener : listeners) {
            // The ad server refuses a request without a publisher id.
            if (publisherId == null || publisherId.isEmpty()) {
                listener.onFailedToReceiveAd(notifier);
            } else {
                listener.onReceiveAd(notifier, count);
            }
        }
    }
}
