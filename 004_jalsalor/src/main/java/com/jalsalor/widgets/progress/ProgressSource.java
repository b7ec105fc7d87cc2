/*
 * Callbacks a ProgressController sends to each registered source, plus its checks on restart and
 * cancel.
 */
package com.jalsalor.widgets.progress;

public interface ProgressSource {
    public void start();

    public void stop();

    public boolean canBeRestarted();

    public boolean canBeCancelled();

    public void cancel();
}
