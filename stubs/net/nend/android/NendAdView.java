/*
 * Stand-in for the nend ad SDK's banner view (the ad service can't be reached here): a solid
 * 320x50dp placeholder. loadAd answers as the ad server would, and a click reports onClick.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class NendAdView extends View {
    private static final String LOGTAG = "NendAdView";

    private final int spotId;

    private final String apiKey;

    private NendAdListener listener;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        this.spotId = spotId;
        this.apiKey = apiKey;
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(NendAdView.this);
                }
            }
        });
    }

    public void setListener(NendAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(LOGTAG, "requests an ad for spot " + spotId + " with api key " + apiKey);
        // The ad server refuses a request without an api key or a valid spot id.
        if (apiKey == null || apiKey.isEmpty() || spotId <= 0) {
            listener.onFailedToReceiveAd(this);
        } else {
            listener.onReceiveAd(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(320 * density), widthMeasureSpec),
                resolveSize(Math.round(50 * density), heightMeasureSpec));
    }
}
