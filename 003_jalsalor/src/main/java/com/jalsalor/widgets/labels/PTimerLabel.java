package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

/**
 * This class represents a timed PLabel.
 */
public class PTimerLabel extends PLabel implements ActionListener {

    /**
     * The timer fires once per second, and each tick adds one to myCounter, so the counter counts
     * seconds.
     */
    protected static final int TIMER_UPDATE_INTERVAL = 1000;

    protected Timer myTimer;
    protected long myCounter;

    /**
     * Timed label constructor.
     */
    public PTimerLabel() {
        super();
        setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        // The timer is created stopped, and the label shows 00:00 right away.
        myTimer = new Timer(TIMER_UPDATE_INTERVAL, this);
        updateTime();
    }

    /**
     * Sets the time expressed in seconds
     *
     * @param seconds Time expressed in seconds
     */
    public void setTimeInSeconds(long seconds) {
        myCounter = seconds;
        updateTime();
    }

    /**
     * Resets counter and starts counting.
     */
    public void start() {
        reset();
        resume();
    }

    /**
     * Resumes timer from where it stopped. The counter is not changed.
     */
    public void resume() {
        // restart drops any pending tick, so the first tick after resuming comes a full interval
        // later.
        myTimer.restart();
    }

    /**
     * Stops counting by stopping timer. Stop doesn't affect time counter.
     */
    public void stop() {
        myTimer.stop();
    }

    /**
     * Sets counter to 0.
     */
    public void reset() {
        myCounter = 0;
        updateTime();
    }

    /**
     * Minutes do not wrap at 60. For example, 3725 seconds shows as "62:05".
     */
    protected void updateTime() {
        long milliseconds = myCounter * 1000;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(minutes);
        String time = String.format("%02d:%02d", minutes, seconds);
        setText(time);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A Swing Timer calls this on the event dispatch thread.
        myCounter++;
        updateTime();
    }
}
