/*
 * Replacement for the NCMB SDK (see NCMB), standing in for push delivery: it keeps this device's
 * table of which activity class a push opens, per channel, and logs each change.
 */
package com.nifty.cloud.mb;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class NCMBPush {
    private static final String LOGTAG = "NCMBPush";
    private static final Map<String, String> channels = new LinkedHashMap<String, String>();
    private static String defaultActivity;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultActivity = cls.getName();
        Log.d(LOGTAG, "pushes open " + defaultActivity + " by default");
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.put(channel, cls.getName());
        Log.d(LOGTAG, "subscribed to " + channel + "; channels " + channels);
    }

    public static void unsubscribe(Context context, String channel) {
        channels.remove(channel);
        Log.d(LOGTAG, "unsubscribed from " + channel + "; channels " + channels);
    }
}
