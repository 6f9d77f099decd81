package com.bojoy.collect.config;

/**
 * Stand-in for the maker's analytics library's event names.
 */
public final class ViewConstants {

    public static final String sdk_event_success = "sdk_event_success";
    public static final String sdk_event_failure = "sdk_event_failure";

    private ViewConstants() {
    }
}
