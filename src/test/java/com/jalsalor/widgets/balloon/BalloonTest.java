/*
 * Each test gets a fresh, visible frame holding a text field and a label. showFrame builds it on
 * the event thread and disposeFrame disposes it afterwards. The two balloon tests run entirely
 * inside one invokeAndWait each. The info-tip test spans several tasks: the listener's allow flag
 * vetoes or permits showing, and the test sleeps between tasks so the zero-delay tip can act.
 */
package com.jalsalor.widgets.balloon;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Balloon tips and info tips. */
public class BalloonTest {

    /**
     * Assigned on the event thread in showFrame and read only from later event-thread tasks.
     */
    private JFrame myFrame;
    /**
     * The balloon tests attach their balloons to this field.
     */
    private JTextField myField;
    /**
     * The info tip is attached to this label.
     */
    private JLabel myLabel;

    @Before
    public void showFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The look and feel is installed before any component of the test is created.
            NetLookAndFeel.install();
            myFrame = new JFrame();
            myField = new JTextField("300", 8);
            myLabel = new JLabel("Hover here");
            JPanel panel = new JPanel();
            panel.add(myField);
            panel.add(myLabel);
            myFrame.add(panel);
            myFrame.setSize(400, 300);
            myFrame.setVisible(true);
        });
    }

    @After
    public void disposeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> myFrame.dispose());
    }

    /** A shown balloon sits in its window's layered pane; its close button tells the listener and removes it. */
    @Test
    public void balloonShowsAndClosesOnUserRequest() throws Exception {
        final List<String> events = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // With a null parent, the shown balloon is expected to end up in the host window's
            // layered pane.
            Balloon balloon = new Balloon(myField, null, "Between 1 and 100", "Out of range", Balloon.WARNING_BALLOON);
            balloon.addBalloonWidgetListener(() -> events.add("closed"));
            balloon.showBalloon();
            assertTrue(balloon.isVisible());
            assertEquals(myFrame.getLayeredPane(), balloon.getParent());

            // The balloon's only button is taken as its close button. Clicking it must notify the
            // listener and then detach the balloon, leaving no parent.
            find(balloon, JButton.class, null).doClick();
            assertEquals(Arrays.asList("closed"), events);
            assertNull(balloon.getParent());
        });
    }

    /** A balloon needs a host in a window and one of the known types and arrow directions. */
    @Test
    public void balloonRefusesBadArguments() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The cases, in order: a null host, a type of 7, an arrow of 9, and a parent JPanel
            // that is not in any window.
            assertRefused(null, null, Balloon.INFO_BALLOON, Balloon.DEFAULT_ARROW);
            assertRefused(myField, null, 7, Balloon.DEFAULT_ARROW);
            assertRefused(myField, null, Balloon.INFO_BALLOON, 9);
            assertRefused(myField, new JPanel(), Balloon.INFO_BALLOON, Balloon.DEFAULT_ARROW);
        });
    }

    /**
     * Passes only if the six-argument constructor throws IllegalArgumentException; any other
     * exception fails the test as an error.
     */
    private static void assertRefused(JComponent host, Container parent, int type, int arrow) {
        try {
            new Balloon(host, parent, "message", "title", type, arrow);
            fail("accepted type " + type + ", arrow " + arrow);
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    /** An info tip shows after its delay unless a listener vetoes it. */
    @Test
    public void infoTipShowsUnlessVetoed() throws Exception {
        final InfoTip[] tip = new InfoTip[1];
        // The array lets the anonymous listener read the current value. It starts false, so the
        // first show is vetoed.
        final boolean[] allow = {false};
        SwingUtilities.invokeAndWait(() -> {
            tip[0] = new InfoTip(myLabel, "More about this value");
            // A zero delay leaves the sleeps below as the only wait before the tip decides whether
            // to show.
            tip[0].setShowDelay(0);
            tip[0].addInfoTipListener(new VetoableInfoTipListener() {
                public boolean infoTipWillBecomeVisible(InfoTipEvent e) {
                    // Returning false vetoes the tip, so it stays hidden.
                    return allow[0];
                }

                public void infoTipWillBecomeInvisible(InfoTipEvent e) {
                }
            });
            tip[0].show();
        });
        // The test sleeps off the event thread so any pending display of the tip can run on it.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(tip[0].isVisible());
            // Allowing it and showing again must now make the tip visible.
            allow[0] = true;
            tip[0].show();
        });
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> assertTrue(tip[0].isVisible()));
    }
}
