/*
 * Replacement for the NCMB SDK and its server (see NCMB): a query over one class of the store.
 */
package com.nifty.cloud.mb;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NCMBQuery<T extends NCMBObject> {
    private final String className;
    private final Map<String, Object> conditions = new HashMap<String, Object>();

    NCMBQuery(String className) {
        this.className = className;
    }

    public static <T extends NCMBObject> NCMBQuery<T> getQuery(String className) {
        return new NCMBQuery<T>(className);
    }

    /**
     * Every condition given must match.
     */
    public void whereEqualTo(String key, Object value) {
        conditions.put(key, value);
    }

    @SuppressWarnings("unchecked")
    List<T> find() throws NCMBException {
        NCMB.authenticate();
        List<T> found = new ArrayList<T>();
        for (Map.Entry<String, Map<String, Object>> record : NCMBObject.records(className).entrySet()) {
            if (record.getValue().entrySet().containsAll(conditions.entrySet())) {
                NCMBObject object = NCMBInstallation.CLASS_NAME.equals(className) ? new NCMBInstallation() : new NCMBObject(className);
                object.setObjectId(record.getKey());
                object.fields.putAll(record.getValue());
                found.add((T) object);
            }
        }
        return found;
    }

    /**
     * Calls back on the main thread with the matches, an empty list where none; on a failure, with
     * no list and the error.
     */
    public void findInBackground(final FindCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.done(find(), null);
                } catch (NCMBException e) {
                    callback.done(null, e);
                }
            }
        });
    }

    public T getFirst() throws NCMBException {
        List<T> found = find();
        if (found.isEmpty()) {
            throw new NCMBException("E404001", "No data available: " + className + " " + conditions);
        }
        return found.get(0);
    }
}
