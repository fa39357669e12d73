/*
 * Replacement for the NCMB SDK (see NCMB): what a query in the background calls back.
 */
package com.nifty.cloud.mb;

import java.util.List;

public interface FindCallback<T extends NCMBObject> {
    void done(List<T> result, NCMBException e);
}
