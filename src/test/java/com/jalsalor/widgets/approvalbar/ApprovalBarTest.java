/*
 * Shows an ApprovalBar at the south of a frame and checks three things. While shown, its apply
 * button is the root pane's default button. A click reaches the listener with the button's text as
 * the action command. After hideBar the bar ends invisible with zero height. Showing and hiding
 * take effect over time, so the test polls with waitFor instead of asserting right after showBar
 * or hideBar.
 */
package com.jalsalor.widgets.approvalbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApprovalBarTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * Evaluates the condition on the event thread every 50 ms, up to 100 times (about 5 s), and
     * fails if it never becomes true. The one-element array lets the lambda hand back the result.
     * An exception from the condition is rethrown as IllegalStateException.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        final boolean[] done = {false};
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    done[0] = condition.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        assertTrue(done[0]);
    }

    /** The bar slides in with its approve button as default, reports the choice and slides out. */
    @Test
    public void approvalBarSlidesInAndOut() throws Exception {
        final StringBuilder pressed = new StringBuilder();
        final ApprovalBar[] bar = new ApprovalBar[1];
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            // The listener records each action command it receives, so the text can be compared
            // after the event-thread task.
            bar[0] = new ApprovalBar(e -> pressed.append(e.getActionCommand()));
            frame.add(bar[0], BorderLayout.SOUTH);
            frame.setSize(300, 200);
            frame.setVisible(true);
            bar[0].showBar();
        });
        // Visible with a height above zero means the bar has fully come in.
        waitFor(() -> bar[0].isBarVisible() && bar[0].getHeight() > 0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(bar[0].getApplyButton(), frame.getRootPane().getDefaultButton());
            bar[0].getApplyButton().doClick();
            // hideBar is called in the same task as the click, right after the listener has run.
            bar[0].hideBar();
        });
        // Read on the test thread; invokeAndWait has already completed the click, so the command
        // is in place.
        assertEquals(bar[0].getApplyButton().getText(), pressed.toString());
        // The bar must finish both invisible and with a height of 0.
        waitFor(() -> !bar[0].isVisible() && bar[0].getHeight() == 0);
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
