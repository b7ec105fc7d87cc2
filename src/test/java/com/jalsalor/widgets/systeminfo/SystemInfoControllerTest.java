/*
 * Opens an about box with system information enabled over a visible frame, then a system
 * information view centred on that frame. The controllers and views are linked in both directions:
 * each view is built with its controller and then given back to it through setView. The test
 * checks the title, closes the about box, then copies the system information to the clipboard and
 * compares it with what the view shows.
 */
package com.jalsalor.widgets.systeminfo;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.about.AboutBoxController;
import com.jalsalor.widgets.about.AboutBoxModel;
import com.jalsalor.widgets.about.AboutBoxView;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class SystemInfoControllerTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** The about box offers system information; its dialog is centred on the frame and Copy puts what it shows on the clipboard. */
    @Test
    public void aboutBoxSystemInfoIsCopied() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.setBounds(20, 20, 600, 440);
            frame.setVisible(true);
            AboutBoxModel model = new AboutBoxModel();
            model.setProperty(AboutBoxModel.APPLICATION_NAME, "Demo");
            model.setProperty(AboutBoxModel.SHOW_SYSTEM_INFO, Boolean.TRUE);
            AboutBoxController about = new AboutBoxController(frame, model);
            AboutBoxView aboutView = new AboutBoxView(frame, about);
            about.setView(aboutView);
            assertTrue(aboutView.getTitle().contains("Demo"));
            assertTrue(find(aboutView, AbstractButton.class, WidgetResources.getString("AboutBox.SystemInfo_Text")) != null);
            about.closeRequest();
            // closeRequest is expected to dispose the view, after which it is no longer
            // displayable.
            assertFalse(aboutView.isDisplayable());

            SystemInfoController controller = new SystemInfoController();
            SystemInfoView view = new SystemInfoView(controller, frame);
            controller.setView(view);
            // Centred on the 600 by 440 frame at (20, 20): a view 400 wide would sit at x = 20 +
            // 100 = 120. Integer division drops any odd half pixel.
            assertEquals(20 + (600 - view.getWidth()) / 2, view.getX());
            assertEquals(20 + (440 - view.getHeight()) / 2, view.getY());
            controller.copyToClipboardRequest();
            // Clipboard reads throw checked exceptions that the Runnable cannot pass on, so they
            // become assertion failures.
            try {
                String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                assertEquals(view.getInfo(), copied);
                assertTrue(copied.contains(System.getProperty("java.runtime.version")));
                assertTrue(copied.contains(System.getProperty("user.dir")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            view.dispose();
            frame.dispose();
        });
    }
}
