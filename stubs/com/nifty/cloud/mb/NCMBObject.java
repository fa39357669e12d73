/*
 * Replacement for the NCMB SDK and its server (see NCMB): an object of a data store class. The store
 * itself lives here, in memory: per application key and class, the records by object id.
 */
package com.nifty.cloud.mb;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NCMBObject {
    private static final Map<String, Map<String, Map<String, Object>>> store = new HashMap<String, Map<String, Map<String, Object>>>();

    final String className;
    final Map<String, Object> fields = new HashMap<String, Object>();
    private String objectId;

    public NCMBObject(String className) {
        this.className = className;
    }

    static Map<String, Map<String, Object>> records(String className) {
        String key = NCMB.applicationKey + "/" + className;
        Map<String, Map<String, Object>> records = store.get(key);
        if (records == null) {
            records = new LinkedHashMap<String, Map<String, Object>>();
            store.put(key, records);
        }
        return records;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String getString(String key) {
        return (String) fields.get(key);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * A new object is stored under a new object id; one with an object id updates its record.
     */
    public void save() throws NCMBException {
        NCMB.authenticate();
        Map<String, Map<String, Object>> records = records(className);
        if (objectId == null) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            records.put(objectId, new HashMap<String, Object>(fields));
        } else if (records.containsKey(objectId)) {
            records.get(objectId).putAll(fields);
        } else {
            throw new NCMBException("E404001", "No data available: " + className + " " + objectId);
        }
        Log.d("NCMBObject", "saved " + className + " " + objectId + " " + records.get(objectId));
    }

    /**
     * The in-memory store answers at once, so the save runs now; a failure is only logged.
     */
    public void saveInBackground() {
        try {
            save();
        } catch (NCMBException e) {
            Log.e("NCMBObject", e.getCode() + ": " + e.getMessage());
        }
    }
}
