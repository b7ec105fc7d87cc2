package com.jalsalor.sb.action;

/**
 * This interface provide an executing task.
 *
 */
public interface SBExecutable {

    /**
     * Runs the task. It is called on the same instance until the owning action rebuilds it.
     */
    void execute();
}
