package com.jalsalor.laf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Advances the animation index of a {@link NetProgressBarUI} on every tick of
 * a Swing timer.
 */
class NetProgressBarUI$Animator implements ActionListener {

    private final NetProgressBarUI progressBarUI;
    private Timer timer;
    private long lastTime;
    private long delay;

    private int minDelay = 5;


    NetProgressBarUI$Animator(final NetProgressBarUI progressBarUI) {
        this.progressBarUI = progressBarUI;
    }

    private void startTimer(int delay) {
        this.delay = delay;
        lastTime = 0;

        if (timer == null) {
            this.timer = new Timer(delay, this);
        }
        else {
            timer.setDelay(delay);
        }

        // in single-shot mode the timer is restarted by hand on every tick
        if (NetProgressBarUI.useSingleShotTimer()) {
            timer.setRepeats(false);
            timer.setCoalesce(false);
        }

        this.timer.start();
    }

    private void stopTimer() {
        timer.stop();
    }

    /*
     * This action is fired every 'delay' milliseconds
     * by the swing timer.
     */
    public void actionPerformed(ActionEvent e) {
        if (NetProgressBarUI.useSingleShotTimer()) {
            long currentTime = System.currentTimeMillis();
            if (lastTime > 0) {
                /*
                 * Shift the next firing by the time that passed since the
                 * previous one, but never below the minimum delay.
                 */
                int delay = (int) (this.delay - currentTime + lastTime +
                        NetProgressBarUI.getAnimationInterval(progressBarUI));
                if (delay < minDelay) {
                    delay = minDelay;
                }

                timer.setInitialDelay(delay);
                this.delay = delay;

            }
            timer.start();
            lastTime = currentTime;
        }
        this.progressBarUI.incrementAnimationIndex();
    }

    static void startTimerWithDelay(NetProgressBarUI$Animator a, int i) { a.startTimer(i); }

    static void stopTimerOf(NetProgressBarUI$Animator a) { a.stopTimer(); }

}
