package com.dratetor.router.model;

/**
 * Stand-in for the host framework's common keys.
 */
public final class Common {

    /** The key under which a channel component keeps its params. */
    public static final String COMPONENT_PARAMS = "component_params";

    private Common() {
    }
}
