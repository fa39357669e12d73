/*
 * Stand-in for the Adlantis ad SDK's utilities (the ad service can't be reached here).
 */
package jp.adlantis.android.utils;

import android.content.Context;

public class AdlantisUtils {
    /**
     * A banner ad's height, 50dp, in pixels at the context's density.
     */
    public static int adHeightPixels(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
