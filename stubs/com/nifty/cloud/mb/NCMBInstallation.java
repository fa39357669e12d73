/*
 * Replacement for the NCMB SDK and its server (see NCMB): this device's installation. Its push
 * registration stands in for the push service.
 */
package com.nifty.cloud.mb;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NCMBInstallation extends NCMBObject {
    static final String CLASS_NAME = "installation";

    NCMBInstallation() {
        super(CLASS_NAME);
    }

    /**
     * The device keeps no saved copy, so each call gives a new, unsaved installation.
     */
    public static NCMBInstallation getCurrentInstallation() {
        return new NCMBInstallation();
    }

    public static NCMBQuery<NCMBInstallation> getQuery() {
        return NCMBQuery.getQuery(CLASS_NAME);
    }

    /**
     * The same application and sender always get the same registration id, kept as deviceToken.
     */
    public void getRegistrationIdInBackground(final String senderId, final RegistrationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (senderId == null || senderId.isEmpty()) {
                    callback.done(new NCMBException("E400001", "Registration failed: no sender id"));
                    return;
                }
                String app = NCMB.context.getPackageName() + "/" + senderId;
                put("deviceToken", UUID.nameUUIDFromBytes(app.getBytes(StandardCharsets.UTF_8)).toString());
                callback.done(null);
            }
        });
    }

    /**
     * A new installation whose deviceToken is already stored is refused with E409001.
     */
    @Override
    public void save() throws NCMBException {
        if (getObjectId() == null) {
            NCMBQuery<NCMBInstallation> query = getQuery();
            query.whereEqualTo("deviceToken", get("deviceToken"));
            if (!query.find().isEmpty()) {
                throw new NCMBException("E409001", "Duplication error: deviceToken " + get("deviceToken"));
            }
        }
        super.save();
    }
}
