/*
 * Replacement for the NCMB mobile-backend SDK and its server, which can't be reached here: the
 * application's data is kept in memory (see NCMBObject) for as long as the process runs.
 */
package com.nifty.cloud.mb;

import android.content.Context;

public class NCMB {
    static Context context;
    static String applicationKey;
    static String clientKey;

    /**
     * Keeps the context and keys; the data that follows belongs to the application of that key.
     */
    public static void initialize(Context context, String applicationKey, String clientKey) {
        NCMB.context = context;
        NCMB.applicationKey = applicationKey;
        NCMB.clientKey = clientKey;
    }

    /**
     * The server refuses every request from an application with no key.
     */
    static void authenticate() throws NCMBException {
        if (applicationKey == null || applicationKey.isEmpty()) {
            throw new NCMBException("E401001", "Authentication error: no application key");
        }
    }
}
