/*
 * All keys share one private preferences file, and apply saves writes asynchronously.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's foundation library's preferences helper, over SharedPreferences.
 */
public final class SpUtil {

    private static final String NAME = "sp_util";

    private SpUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
