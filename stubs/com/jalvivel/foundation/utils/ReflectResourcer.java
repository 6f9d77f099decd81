package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * Stand-in for the maker's foundation library's resource lookup by name.
 */
public final class ReflectResourcer {

    private ReflectResourcer() {
    }

    /** The id of the drawable called name in the context's package, or 0 if there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
