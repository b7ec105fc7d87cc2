/*
 * Layout and popup tests for the tool bar and menu widgets, each run on the event thread through
 * invokeAndWait. They build OverflowToolBar, CommandBar, PMatrixLayout, WizardButtonBarLayout,
 * PMenuBar and ScrollablePopupMenu instances, force layout at chosen sizes and read back
 * positions, visibility and scroll offsets. Several tests depend on the child order the widgets
 * create: the overflow button is the wrapper's second child, and a scrollable popup's down arrow
 * and viewport are its second and third. Tests that show real popups open frames and dispose them
 * in finally blocks; one reaches the popup's private scroll timer by reflection and fires it by
 * hand.
 */
package com.jalsalor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.widgets.buttons.MenuButton;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.WizardButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

import org.junit.Test;

public class OverflowToolBarTest {

    /**
     * Keeps the preferred height so that only the width changes, and lays out the inner tool bar
     * as well, because its buttons are placed by its own layout and not by the wrapper's.
     */
    private static void layOut(OverflowToolBar bar, int width) {
        bar.setSize(width, bar.getPreferredSize().height);
        bar.doLayout();
        bar.getToolBar().doLayout();
    }

    /** A tool bar too narrow for its buttons hides the last ones behind the overflow button, and shows them all again when wide. */
    @Test
    public void narrowToolBarOverflows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            JToolBar tools = new JToolBar();
            for (int i = 0; i < 6; i++) {
                tools.add(new JButton("Button " + i));
            }
            OverflowToolBar bar = new OverflowToolBar(tools);
            // The overflow button is the wrapper's second child.
            OverflowButton overflow = (OverflowButton) bar.getComponent(1);
            // The preferred width fits all six buttons, so the overflow button stays hidden at
            // that width.
            int wide = bar.getPreferredSize().width;
            layOut(bar, wide);
            assertFalse(overflow.isVisible());

            // At half width some buttons no longer fit, so the overflow button must appear.
            layOut(bar, wide / 2);
            assertTrue(overflow.isVisible());
            Component last = tools.getComponent(5);
            // An overflowed button stays in the tool bar but is placed outside its visible width.
            assertTrue(last.getX() < 0 || last.getX() >= tools.getWidth());
            int index = overflow.calculateOverflowIndex(tools);
            // The index must lie strictly inside the six buttons: at half width some still fit and
            // some do not.
            assertTrue(index > 0 && index < 6);

            // Widening the bar again must hide the overflow button, so the state goes back as well
            // as forward.
            layOut(bar, wide);
            assertFalse(overflow.isVisible());
        });
    }

    @Test
    public void commandBarAndMatrixLayout() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CommandBar commands = new CommandBar();
            // add returns the button it created for the action, and the assertions expect the
            // action's name as both its component name and its text.
            JButton apply = commands.add(new AbstractAction("Apply") {
                public void actionPerformed(ActionEvent e) {
                }
            }, CommandBar.LEFT);
            assertEquals("Apply", apply.getName());
            assertEquals("Apply", apply.getText());
            try {
                // Reaching fail means setOrientation accepted a vertical orientation instead of
                // throwing.
                commands.setOrientation(JToolBar.VERTICAL);
                fail("a command bar is horizontal only");
            } catch (IllegalArgumentException expected) {
            }

            // With four cells the assertions expect two per row, filled row by row: cells 0 and 1
            // on top, cells 2 and 3 below, with cell 2 under cell 0.
            JPanel matrix = new JPanel(new PMatrixLayout(2));
            for (int i = 0; i < 4; i++) {
                matrix.add(new JButton("Cell " + i));
            }
            matrix.setSize(matrix.getPreferredSize());
            matrix.doLayout();
            assertEquals(matrix.getComponent(0).getX(), matrix.getComponent(2).getX());
            assertEquals(matrix.getComponent(0).getY(), matrix.getComponent(1).getY());
            assertTrue(matrix.getComponent(2).getY() > matrix.getComponent(0).getY());
        });
    }

    /** At its preferred width a wizard button bar leaves the Back button clear of the help button. */
    @Test
    public void wizardButtonBarKeepsBackClearOfHelp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel bar = new JPanel(new WizardButtonBarLayout());
            JButton help = new JButton("Help");
            JButton back = new JButton("Back");
            // Each constraint gives the button's role, and the layout places the buttons by role,
            // not by the order they are added.
            bar.add(help, WizardButtonBarLayout.HELP_BUTTON);
            bar.add(back, WizardButtonBarLayout.BACK_BUTTON);
            bar.add(new JButton("Next"), WizardButtonBarLayout.NEXT_BUTTON);
            bar.add(new JButton("Finish"), WizardButtonBarLayout.FINISH_BUTTON);
            bar.add(new JButton("Cancel"), WizardButtonBarLayout.CANCEL_BUTTON);
            bar.setSize(bar.getPreferredSize());
            bar.doLayout();
            // The Back button must begin at or right of the help button's right edge.
            assertTrue(back.getX() >= help.getX() + help.getWidth());
        });
    }

    /** Menus keep their indexes when overflow is turned on, and a right-to-left menu that wraps stays inside the banner. */
    @Test
    public void productBannerMenusStayInPlace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            PMenuBar bar = new PMenuBar(new JToolBar());
            JMenu[] menus = new JMenu[8];
            for (int i = 0; i < menus.length; i++) {
                menus[i] = bar.add(new JMenu("Menu " + i));
            }
            // Overflow is turned on after the menus are added, so the check is that existing
            // indexes survive the switch.
            bar.setToolBarOverflowEnabled(true);
            assertEquals(menus[0], bar.getMenu(0));
            assertEquals(menus[7], bar.getMenu(7));

            // Right to left at 300 pixels, eight menus cannot share one row, so the last one wraps
            // below the first and every menu must still end inside the bar's width.
            bar.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            bar.setSize(300, 200);
            bar.doLayout();
            assertTrue(menus[7].getY() > menus[0].getY());
            for (JMenu menu : menus) {
                assertTrue(menu.getX() + menu.getWidth() <= bar.getWidth());
            }
        });
    }

    /** Hovering the down arrow of a scrolling popup stops the view at the end of its items. */
    @Test
    public void scrollablePopupStopsAtEnd() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            ScrollablePopupMenu popup = new ScrollablePopupMenu();
            for (int i = 0; i < 30; i++) {
                popup.add(new JMenuItem("Item " + i));
            }
            // 200 pixels is too short for 30 items, so the popup must scroll.
            popup.setSize(100, 200);
            popup.doLayout();
            // The popup's third child is the viewport and its second is the down arrow.
            JViewport viewport = (JViewport) popup.getComponent(2);
            viewport.doLayout();
            Component down = popup.getComponent(1);
            ((MouseListener) down).mouseEntered(new MouseEvent(down, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            try {
                Field field = ScrollablePopupMenu.class.getDeclaredField("myScrollTimer");
                field.setAccessible(true);
                Timer timer = (Timer) field.get(popup);
                // The real timer is stopped so that scrolling advances only through the ticks
                // fired below, on this thread and in order.
                timer.stop();
                // 200 ticks push well past the end, so the check shows that scrolling stops there
                // instead of running on.
                for (int i = 0; i < 200; i++) {
                    timer.getActionListeners()[0].actionPerformed(null);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // end is the last view offset that still fills the viewport; for example, a 600-pixel
            // view in a 180-pixel extent gives 420, and the position must stay below 430.
            int end = viewport.getViewSize().height - viewport.getExtentSize().height;
            assertTrue(end > 0 && viewport.getViewPosition().y < end + 10);
        });
    }

    /** A scrollable popup shown again after more items were added grows and offers its down arrow. */
    @Test
    public void scrollablePopupGrowsWithNewItems() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            JFrame frame = new JFrame();
            JButton invoker = new JButton("Open");
            frame.getContentPane().add(invoker, BorderLayout.NORTH);
            frame.setSize(300, 100);
            // The frame must be showing for the popup to be shown from its button.
            frame.setVisible(true);
            try {
                ScrollablePopupMenu popup = new ScrollablePopupMenu();
                for (int i = 0; i < 3; i++) {
                    popup.add(new JMenuItem("Item " + i));
                }
                popup.show(invoker, 0, invoker.getHeight());
                int firstHeight = popup.getHeight();
                popup.setVisible(false);
                // Items 3 to 199 are added while the popup is hidden, 200 in all, so the second
                // show must measure the popup again.
                for (int i = 3; i < 200; i++) {
                    popup.add(new JMenuItem("Item " + i));
                }
                popup.show(invoker, 0, invoker.getHeight());
                assertTrue(popup.getHeight() > firstHeight);
                // The second child is the down arrow, which must now be visible because 200 items
                // overflow the popup.
                assertTrue(popup.getComponent(1).isVisible());
                popup.setVisible(false);
            } finally {
                frame.dispose();
            }
        });
    }

    /** An aligned popup opens above or below by the room under the button it is shown from, on the first show too. */
    @Test
    public void scrollablePopupPlacedByItsInvoker() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            JFrame low = new JFrame();
            JFrame high = new JFrame();
            MenuButton lowButton = new MenuButton("Low");
            MenuButton highButton = new MenuButton("High");
            low.getContentPane().add(lowButton, BorderLayout.NORTH);
            high.getContentPane().add(highButton, BorderLayout.NORTH);
            // One frame is placed at the bottom 60 pixels of the screen and one at its top, so
            // they differ only in the room below their buttons.
            Rectangle screen = low.getGraphicsConfiguration().getBounds();
            low.setBounds(screen.x, screen.y + screen.height - 60, 300, 60);
            high.setBounds(screen.x, screen.y, 300, 60);
            low.setVisible(true);
            high.setVisible(true);
            try {
                ScrollablePopupMenu popup = new ScrollablePopupMenu();
                popup.setAlignWithInvoker(true);
                for (int i = 0; i < 30; i++) {
                    popup.add(new JMenuItem("Item " + i));
                }
                popup.show(lowButton, 0, lowButton.getHeight());
                // From the low button there is no room below, so the popup must open above.
                assertTrue(popup.isAboveCombo());
                popup.setVisible(false);
                popup.show(highButton, 0, highButton.getHeight());
                assertFalse(popup.isAboveCombo());
                popup.setVisible(false);
            } finally {
                low.dispose();
                high.dispose();
            }
        });
    }

    /** An aligned popup measures the room under its button down to the bottom of a screen that does not start at y zero. */
    @Test
    public void scrollablePopupMeasuresRoomOnLowerScreen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            JFrame frame = new JFrame();
            GraphicsConfiguration real = frame.getGraphicsConfiguration();
            Rectangle screen = real.getBounds();
            // A screen whose top is 400 pixels down, ending where the real one ends.
            GraphicsConfiguration lower = new GraphicsConfiguration() {
                public GraphicsDevice getDevice() {
                    return real.getDevice();
                }

                public ColorModel getColorModel() {
                    return real.getColorModel();
                }

                public ColorModel getColorModel(int transparency) {
                    return real.getColorModel(transparency);
                }

                public AffineTransform getDefaultTransform() {
                    return real.getDefaultTransform();
                }

                public AffineTransform getNormalizingTransform() {
                    return real.getNormalizingTransform();
                }

                public Rectangle getBounds() {
                    // For example, a real screen at 0,0 that is 1080 pixels tall becomes one that
                    // starts at 400 and is 680 tall, still ending at 1080.
                    return new Rectangle(screen.x, screen.y + 400, screen.width, screen.height - 400);
                }
            };
            MenuButton button = new MenuButton("Open") {
                // The button reports the shifted screen, so the popup measures its room against
                // that screen.
                public GraphicsConfiguration getGraphicsConfiguration() {
                    return lower;
                }
            };
            frame.getContentPane().add(button, BorderLayout.NORTH);
            // At y 500 the frame sits 100 pixels below the shifted screen's top, leaving most of
            // that screen below the button.
            frame.setBounds(screen.x, screen.y + 500, 300, 60);
            frame.setVisible(true);
            try {
                ScrollablePopupMenu popup = new ScrollablePopupMenu();
                popup.setAlignWithInvoker(true);
                for (int i = 0; i < 30; i++) {
                    popup.add(new JMenuItem("Item " + i));
                }
                popup.show(button, 0, button.getHeight());
                // There is enough room down to the shifted screen's bottom, so the popup must open
                // below.
                assertFalse(popup.isAboveCombo());
                popup.setVisible(false);
            } finally {
                frame.dispose();
            }
        });
    }

    /** An item selected in a submenu opened from a scrolling popup leaves that popup where it was; its own items still scroll into view. */
    @Test
    public void scrollablePopupIgnoresSubmenuItems() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            ScrollablePopupMenu popup = new ScrollablePopupMenu();
            JMenu menu = new JMenu("More");
            popup.add(menu);
            for (int i = 0; i < 30; i++) {
                popup.add(new JMenuItem("Item " + i));
                menu.add(new JMenuItem("Sub " + i));
            }
            popup.setSize(100, 200);
            popup.doLayout();
            JViewport viewport = (JViewport) popup.getComponent(2);
            viewport.doLayout();
            JPanel panel = (JPanel) viewport.getView();
            panel.doLayout();
            JPopupMenu submenu = menu.getPopupMenu();
            // The submenu is sized and laid out so that its items have real bounds.
            submenu.setSize(submenu.getPreferredSize());
            submenu.doLayout();
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            // The selected path runs through the More menu into item 20 of its submenu;
            // stateChanged is called directly, as the manager would call it.
            manager.setSelectedPath(new MenuElement[] {popup, (MenuElement) viewport, (MenuElement) panel, menu, submenu,
                    (MenuElement) submenu.getComponent(20)});
            popup.stateChanged(new ChangeEvent(manager));
            // A submenu item must not scroll the outer popup, so the view stays at the top.
            assertEquals(0, viewport.getViewPosition().y);
            manager.setSelectedPath(new MenuElement[] {popup, (MenuElement) viewport, (MenuElement) panel,
                    (MenuElement) panel.getComponent(20)});
            popup.stateChanged(new ChangeEvent(manager));
            // Clears the shared default manager before the assertion so that a failure leaves no
            // selection behind for other tests.
            manager.clearSelectedPath();
            assertTrue(viewport.getViewPosition().y > 0);
        });
    }

    /** A banner made without a toolbar still counts and finds its menus, and lays out. */
    @Test
    public void productBannerWithoutToolBar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            // Casting null picks the JToolBar constructor among the overloads.
            PMenuBar bar = new PMenuBar((JToolBar) null);
            JMenu menu = bar.add(new JMenu("Menu"));
            assertEquals(1, bar.getMenuCount());
            assertEquals(menu, bar.getMenu(0));
            bar.setSize(bar.getPreferredSize());
            bar.doLayout();
        });
    }
}
