/*
 * Stand-in for the Adlantis ad SDK's banner view (the ad service can't be reached here): a solid
 * placeholder of the size its parent gives it.
 */
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdlantisView extends View {
    public AdlantisView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
    }

    public void setPublisherID(String publisherID) {
        Log.d("AdlantisView", "requests banner ads for publisher id " + publisherID);
    }
}
