/*
 * One test, run on the event thread, covers three widgets. ColorSlider's colour follows its value
 * between two end colours and is already updated when change listeners run. A Notification sits in
 * its source's layered pane while shown and leaves it when hidden. A SplashScreen closes by
 * itself, which the test waits for on its own thread.
 */
package com.jalsalor.widgets.colorslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.notification.Notification;
import com.jalsalor.widgets.splashscreen.SplashScreen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ColorSliderTest {

    /** The slider's listeners read the colour it now points to; a notification shows over its parent; a splash screen closes by itself. */
    @Test
    public void colourNotificationAndSplash() throws Exception {
        final SplashScreen[] splash = new SplashScreen[1];
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            ColorSlider slider = new ColorSlider(Color.WHITE, Color.BLUE);
            assertEquals(Color.WHITE, slider.getColor());
            List<Color> seen = new ArrayList<>();
            // The listener reads getColor, so the last value seen proves the colour was updated
            // before listeners were told.
            slider.addChangeListener(e -> seen.add(slider.getColor()));
            slider.setValue(128);
            // The expected colour fits red and green falling from 255 by the value: 255 − 128 =
            // 127, while blue stays 255.
            assertEquals(new Color(127, 127, 255), seen.get(seen.size() - 1));
            slider.setValue(255);
            assertEquals(Color.BLUE, slider.getColor());

            JFrame frame = new JFrame();
            JButton source = new JButton("scan");
            frame.getContentPane().add(source);
            Notification notification = new Notification(source, "Scan finished", "3 sites were scanned.");
            notification.setVisible(true);
            // The frame is never shown, yet the visible notification must be placed in its layered
            // pane.
            assertSame(frame.getLayeredPane(), notification.getParent());
            notification.setVisible(false);
            assertNull(notification.getParent());
            frame.dispose();

            // The splash screen is given a label and the value 200.
            splash[0] = new SplashScreen(new JLabel("starting"), 200);
            splash[0].setVisible(true);
            assertTrue(splash[0].isVisible());
        });
        // Polls on the test thread, up to 40 times at 100 ms (about 4 s), so the event thread is
        // free to close the splash.
        for (int i = 0; i < 40 && splash[0].isVisible(); i++) {
            Thread.sleep(100);
        }
        assertFalse(splash[0].isVisible());
        // Disposing releases the splash window's resources once the check is done.
        SwingUtilities.invokeAndWait(splash[0]::dispose);
    }
}
