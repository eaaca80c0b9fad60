/*
 * A HashMap of page extras with readers that convert the stored values.
 */
package com.velvatra.android.util;

import java.util.HashMap;

/**
 * The extras handed to a page, read by type.
 */
public class TypedMap extends HashMap<String, Object> {

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Any non-Boolean value is read through its text, so "TRUE" gives true and "yes" gives
        // false; a missing key gives false.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        // A stored 5 comes back as "5"; the default applies only to a missing key or a null value.
        return value == null ? defaultValue : value.toString();
    }
}
