// Stand-in for Google Play services (Wearable: DataMap), which is not served here.
// Written for this project: a map of String, int, long, boolean and Asset values, turned into
// bytes with Java serialization.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Set;

public class DataMap {

    private final HashMap<String, Object> values = new HashMap<>();

    public DataMap() {
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public void putAll(DataMap dataMap) {
        values.putAll(dataMap.values);
    }

    /** Null when absent or not a String. */
    public String getString(String key) {
        return getString(key, null);
    }

    /** The default when absent or not a String. */
    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** 0 when absent or not an int. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /** The default when absent or not an int. */
    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** 0 when absent or not a long. */
    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    /** False when absent or not a boolean. */
    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    /** Null when absent or not an Asset. */
    public Asset getAsset(String key) {
        Object value = values.get(key);
        return value instanceof Asset ? (Asset) value : null;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public void clear() {
        values.clear();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(values);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serialize DataMap", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            dataMap.values.putAll((HashMap<String, Object>) in.readObject());
            in.close();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a DataMap", e);
        }
        return dataMap;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
