package com.dratetor.event.task;

/**
 * Stand-in for the host framework's thread names: UI is the main thread.
 */
public enum ThreadToken {
    UI
}
