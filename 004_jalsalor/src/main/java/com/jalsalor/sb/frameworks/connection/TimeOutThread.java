/*
 * Sleeps for a delay in its own thread, then calls notifyAll on the listener object so any thread
 * blocked in wait on it resumes.
 */
package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

/**
 * thread class for waking connection listener when there is no changes in
 * disconnecting state
 */
public class TimeOutThread extends CachedThread {

    private Object myListener;

    private int myTimeout;

    public TimeOutThread(Object listener, int timeOut) {
        this.myListener = listener;
        // Delays below 500 ms are raised to 500: a timeout of 200 sleeps 500 ms, while 1500 sleeps
        // 1500.
        if (timeOut < 500) {
            this.myTimeout = 500;
        } else {
            this.myTimeout = timeOut;
        }
    }

    public void run() {
        try {
            Thread.sleep(myTimeout);
            // notifyAll needs the listener's monitor, hence the synchronized block; an interrupt
            // during sleep ends the thread without notifying.
            synchronized (myListener) {
                myListener.notifyAll();
            }
        } catch (InterruptedException ie) {

        }
    }

}
