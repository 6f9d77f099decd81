package com.dratetor.router.utils;

/**
 * Stand-in for the host framework's error for a component name that nothing registered.
 */
public class NotFoundComponentException extends RuntimeException {
    public NotFoundComponentException(String name) {
        super("component not found: " + name);
    }
}
