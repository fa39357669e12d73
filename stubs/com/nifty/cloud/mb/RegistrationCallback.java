/*
 * Replacement for the NCMB SDK (see NCMB): what a push registration calls back.
 */
package com.nifty.cloud.mb;

public interface RegistrationCallback {
    void done(NCMBException e);
}
