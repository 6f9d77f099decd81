package com.dratetor.event.task;

/**
 * Stand-in for the host framework's task: the work that ThreadExecutors runs.
 */
public interface ExecRunnable {
    void execute();
}
