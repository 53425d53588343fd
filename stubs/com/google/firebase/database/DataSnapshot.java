// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a JSON value and, for an
// object, its children in key order.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;
    private final int limitToLast;

    DataSnapshot(Object value, int limitToLast) {
        this.value = value;
        this.limitToLast = limitToLast;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        }
        // Keys sort as plain strings in this stub, unlike Firebase, which lists integer-like keys
        // first in numeric order.
        Collections.sort(keys);
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys.subList(Math.max(0, keys.size() - limitToLast), keys.size())) {
            children.add(new DataSnapshot(((JSONObject) value).opt(key), Integer.MAX_VALUE));
        }
        return children;
    }

    /** Makes a T with its no-argument constructor and sets each field, inherited ones too, named by a key. */
    public <T> T getValue(Class<T> valueType) {
        // A leaf gives null here even for getValue(String.class), unlike Firebase, which converts
        // it.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        try {
            T result = valueType.getDeclaredConstructor().newInstance();
            for (Class<?> c = valueType; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (object.has(field.getName())) {
                        Object fieldValue = object.get(field.getName());
                        field.setAccessible(true);
                        field.set(result, field.getType() == String.class ? String.valueOf(fieldValue) : fieldValue);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot convert to " + valueType.getName(), e);
        }
    }
}
