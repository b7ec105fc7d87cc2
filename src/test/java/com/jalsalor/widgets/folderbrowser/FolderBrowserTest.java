/*
 * Drives the folder browser dialog and its tree on the Swing event thread. The first test checks
 * that Select confirms with the chosen folder; the second creates folders in a temporary
 * directory. In the second, a taken name is committed asynchronously while the test thread polls
 * the open windows for the refusal message and then closes it.
 */
package com.jalsalor.widgets.folderbrowser;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FolderBrowserTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // Installed once, on the event thread, before any test builds a widget, so every component
        // below picks up this look and feel.
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** Select closes the browser as confirmed, with the selected folder as its result. */
    @Test
    public void selectGivesTheSelectedFolder() throws Exception {
        final File sites = myFolder.newFolder("sites");
        SwingUtilities.invokeAndWait(() -> {
            FolderBrowser browser = new FolderBrowser(null);
            browser.setSelectedDirectory(sites);
            find(browser, AbstractButton.class, WidgetResources.getString("FolderBrowser.Select.Action")).doClick();
            assertTrue(browser.isOKClicked());
            assertEquals(sites, browser.getSelectedDirectory());
            browser.dispose();
        });
    }

    /** New folders take the default name, then numbered names; a name already taken is refused with a message. */
    @Test
    public void newFolderNamesAndTakenName() throws Exception {
        final File parent = myFolder.getRoot();
        new File(parent, "existing").mkdir();
        final FolderBrowserTree tree = new FolderBrowserTree();
        // Each round starts a new folder under the parent and commits the proposed name untouched:
        // round one expects "New Folder", round two "New Folder (2)" because the first name is
        // then taken.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> {
                tree.setSelectedDirectory(parent);
                tree.createNewDirectory(null);
                tree.stopEditing();
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            tree.setSelectedDirectory(parent);
            tree.createNewDirectory(null);
            find(tree, JTextField.class, null).setText("existing");
        });
        // Queued with invokeLater, not invokeAndWait: committing the taken name is expected to
        // open a message dialog, and waiting here would hold the test thread until that dialog
        // closes, which only the test itself does.
        SwingUtilities.invokeLater(() -> tree.stopEditing());
        JDialog message = null;
        // Polls up to 50 times at 100 ms, about five seconds, for any showing JDialog; if none
        // appears, message stays null.
        for (int i = 0; i < 50 && message == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog) {
                    message = (JDialog) window;
                }
            }
        }
        final JDialog shown = message;
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(find(shown, JLabel.class, WidgetResources.getString("FolderBrowser.Create.NameExistsLine1_text")) != null);
            shown.dispose();
        });
        // Checked with containsAll because File.list returns names in no set order; the refused
        // name leaves "existing" beside the two new folders.
        assertTrue(Arrays.asList(parent.list()).containsAll(Arrays.asList("New Folder", "New Folder (2)", "existing")));
    }
}
