/*
 * Does nothing on start, stop or cancel and allows every restart and cancel, so subclasses
 * override only what they need.
 */
package com.jalsalor.widgets.progress;

public class ProgressSourceAdapter implements ProgressSource {

    public boolean canBeCancelled() {
        return true;
    }

    public boolean canBeRestarted() {
        return true;
    }

    public void cancel() {
    }

    public void start() {
    }

    public void stop() {
    }
}
