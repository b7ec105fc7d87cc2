package com.jalsalor.widgets.util;

import java.util.concurrent.ExecutionException;

/**
 * Runs {@link #construct()} on a background thread and then {@link #finished()} on the event
 * dispatch thread, where {@link #get()} gives the result. Built on javax.swing.SwingWorker, with
 * one type parameter for the result.
 *
 * @param <T> type of the result of {@link #construct()}
 */
public abstract class SwingWorker<T> {

    /**
     * One javax.swing.SwingWorker per instance, and it runs only once: a second start does not run
     * construct again; make a new instance for another run.
     */
    private final javax.swing.SwingWorker<T, Void> myWorker = new javax.swing.SwingWorker<T, Void>() {

        @Override
        protected T doInBackground() throws Exception {
            return construct();
        }

        @Override
        protected void done() {
            // done() runs on the event dispatch thread after construct returned, threw or was
            // cancelled; finished can call get to learn which.
            finished();
        }
    };

    /**
     * Computes the result; runs on a background thread.
     */
    protected abstract T construct() throws Exception;

    /**
     * Called on the event dispatch thread when construct has returned or thrown, or the worker was
     * cancelled.
     */
    protected void finished() {
    }

    /**
     * Returns the result of construct, waiting for it if needed.
     *
     * @throws ExecutionException if construct threw
     * @throws java.util.concurrent.CancellationException if the worker was cancelled
     */
    public T get() throws InterruptedException, ExecutionException {
        // Called on the event dispatch thread before finished, this blocks the UI until construct
        // returns.
        return myWorker.get();
    }

    /**
     * Starts the worker.
     */
    public void start() {
        myWorker.execute();
    }

    /**
     * Cancels the worker; {@link #finished()} is still called.
     *
     * @param mayInterruptIfRunning whether the running construct is interrupted
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return myWorker.cancel(mayInterruptIfRunning);
    }
}
