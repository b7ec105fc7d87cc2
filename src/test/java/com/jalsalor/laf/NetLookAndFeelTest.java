/*
 * Installs NetLookAndFeel on the event thread, then sizes, lays out and prints components into
 * off-screen images, so any exception thrown while a component UI paints fails the test. Each test
 * body runs through SwingUtilities.invokeAndWait, which rethrows anything thrown inside it,
 * assertion errors included, on the test thread. The print helper uses a fixed 100 by 60 size,
 * while the broad paint test sizes each component from its preferred size. The title pane test
 * also checks that NetTitlePane takes the root pane border off when the frame is maximized and
 * puts it back when the frame is restored.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.rootpane.NetTitlePane;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.toggle.Toggle;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;

import org.junit.Test;

public class NetLookAndFeelTest {

    /** install() sets the look-and-feel, and its component UIs paint with its defaults. */
    @Test
    public void installedLookAndFeelPaintsItsComponents() throws Exception {
        // install() and every component are created on the event thread, as Swing requires; a
        // failure inside the lambda reaches JUnit through invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            assertTrue(UIManager.getLookAndFeel() instanceof NetLookAndFeel);

            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("One", new JLabel("1"));
            JComboBox<String> editable = new JComboBox<>(new String[] {"a", "b"});
            editable.setEditable(true);
            // a top-level menu with its popup open draws the popup's shadow around itself
            JMenu menu = new JMenu("Menu") {
                // Reports the popup as open without a popup window ever being shown, so the
                // open-menu painting path runs with no screen involved.
                public boolean isPopupMenuVisible() {
                    return true;
                }
            };
            // Placing the menu in a menu bar makes it a top-level menu, which is the case the
            // comment above describes.
            new JMenuBar().add(menu);
            // Selected, together with the overridden visibility, the menu paints in its open
            // state.
            menu.setSelected(true);
            // Mixes standard Swing components with the library's own widgets so that every UI
            // delegate installed by the look-and-feel gets painted at least once.
            JComponent[] components = {new JButton("OK"), new JToggleButton("On", true),
                new JCheckBox("Check", true), new JComboBox<>(new String[] {"a", "b"}), editable,
                new JTextField("text", 8), new JSpinner(), new JLabel("Label"), new JProgressBar(),
                tabs, new JTable(2, 2), new JTree(), new Toggle(true), new Hyperlink("link"),
                PLabel.createHeader("Header"), menu};
            for (JComponent component : components) {
                Dimension size = component.getPreferredSize();
                // BufferedImage throws on a zero width or height, so each side is raised to at
                // least 20 pixels in case a preferred size is empty.
                component.setSize(Math.max(size.width, 20), Math.max(size.height, 20));
                // Lays out the children of compound components, such as tabs, the combo editor and
                // the spinner, at the new size before painting.
                component.doLayout();
                BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
                        BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                // printAll paints the component and its children into the image without it being
                // shown; the image itself is discarded, because only exceptions count here.
                component.printAll(g);
                g.dispose();
            }
        });
    }

    /** A header panel made without header text paints its border. */
    @Test
    public void headerPanelWithoutTextPaints() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            // A null text is the case under test: the panel has a border to paint but no header
            // string.
            print(PPanel.createHeaderPanel(null));
        });
    }

    /** A tabbed pane with no tab selected paints. */
    @Test
    public void tabbedPaneWithoutSelectionPaints() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("One", new JLabel("1"));
            // An index of -1 clears the selection, so the tab UI paints with no selected tab to
            // draw.
            tabs.setSelectedIndex(-1);
            print(tabs);
        });
    }

    /** A disabled menu with an icon paints after its UI is installed again. */
    @Test
    public void disabledMenuWithIconPaints() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            JMenu menu = new JMenu("Menu");
            menu.setIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
            menu.setEnabled(false);
            // Reinstalls the UI after the icon and the disabled state are set, so the new UI
            // starts out with a disabled menu that has an icon.
            menu.updateUI();
            print(menu);
        });
    }

    /** A title pane puts back the root pane border it took off when its frame is restored. */
    @Test
    public void titlePaneRestoresBorderAfterMaximize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            // the frame keeps its state itself, as no window manager may be there to maximize it
            JFrame frame = new JFrame() {
                // Backs the overridden state accessors so that setExtendedState is seen at once by
                // anything that reads the state.
                private int state;

                public void setExtendedState(int newState) {
                    state = newState;
                }

                public int getExtendedState() {
                    return state;
                }
            };
            // An undecorated frame leaves the title bar to the root pane's own decoration.
            frame.setUndecorated(true);
            JRootPane root = frame.getRootPane();
            root.setWindowDecorationStyle(JRootPane.FRAME);
            // A UIResource border, checked by identity after the restore, so the test proves that
            // the same object comes back and not merely an equal one.
            BorderUIResource.EmptyBorderUIResource border = new BorderUIResource.EmptyBorderUIResource(2, 2, 2, 2);
            root.setBorder(border);
            // The cast holds only while NetLookAndFeel is the installed look-and-feel, which the
            // install call above ensures.
            NetTitlePane title = new NetTitlePane(root, (NetRootPaneUI) root.getUI());
            frame.add(title);
            frame.pack();
            frame.setVisible(true);
            try {
                frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                // The title pane is printed after each state change and before the border is
                // checked.
                print(title);
                assertNull(root.getBorder());
                frame.setExtendedState(Frame.NORMAL);
                print(title);
                assertSame(border, root.getBorder());
            } finally {
                frame.dispose();
            }
        });
    }

    private static void print(JComponent component) {
        // The size matches the image below, so the whole component lands inside the image.
        component.setSize(100, 60);
        component.doLayout();
        Graphics2D g = new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB).createGraphics();
        component.printAll(g);
        g.dispose();
    }
}
