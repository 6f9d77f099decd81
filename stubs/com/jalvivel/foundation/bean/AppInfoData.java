package com.jalvivel.foundation.bean;

import java.util.UUID;

/**
 * Stand-in for the maker's foundation library's app info: this install's unique id and the SDK
 * version.
 */
public final class AppInfoData {

    private static final String UNIQUE_ID = UUID.randomUUID().toString().replace("-", "");
    private static final String VERSION = "1.0.0";

    private AppInfoData() {
    }

    public static String getUniqueId() {
        return UNIQUE_ID;
    }

    public static String getVersion() {
        return VERSION;
    }
}
