package com.dratetor.router.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's params: string values by key.
 */
public class Params {

    private final Map<String, String> values;

    public Params(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    /** The value of key, or "" when it is missing. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
