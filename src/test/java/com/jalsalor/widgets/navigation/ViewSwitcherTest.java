/*
 * Tests view switching by navigation buttons, by a view selection list and by an animated
 * navigation button. A ViewSwitcher makes one action per view; the NavigationPanel turns those
 * actions into buttons. The switcher keeps a single view in its panel and fires a property change
 * naming the old and new active views. The selection list shows the component and title of its
 * selected item.
 */
package com.jalsalor.widgets.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.viewselection.ViewItem;
import com.jalsalor.widgets.viewselection.ViewSelectionList;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ViewSwitcherTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** Navigation buttons switch the shown view and report it; selecting a view item shows its view and title. */
    @Test
    public void buttonsAndSelectionListSwitchViews() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ViewSwitcher switcher = new ViewSwitcher();
            List<PropertyChangeEvent> events = new ArrayList<>();
            switcher.addPropertyChangeListener(events::add);
            JLabel overview = new JLabel("overview");
            NavigationPanel buttons = new NavigationPanel();
            // The Overview action is added with true and is the one the test then finds shown and
            // active. Details is given as a supplier lambda rather than a ready component.
            buttons.add(switcher.createActionFor(overview, "Overview"), true);
            buttons.add(switcher.createActionFor(() -> new JLabel("details"), "Details"));
            assertSame(overview, switcher.getPanel().getComponent(0));
            assertEquals("Overview", switcher.getActiveView());

            buttons.getButton("Details").doClick();
            assertEquals("Details", switcher.getActiveView());
            // One component after the switch means the old view is replaced, not stacked beneath
            // the new one.
            assertEquals(1, switcher.getPanel().getComponentCount());
            assertEquals("details", ((JLabel) switcher.getPanel().getComponent(0)).getText());
            PropertyChangeEvent last = events.get(events.size() - 1);
            assertEquals("Overview", last.getOldValue());
            assertEquals("Details", last.getNewValue());
            assertTrue(buttons.getButton("Details").isSelected());
            // Button 0, Overview, loses its selection, so the buttons behave as a single choice.
            assertFalse(buttons.getButton(0).isSelected());

            JLabel alarms = new JLabel("3 alarms");
            JLabel cells = new JLabel("2 cells");
            DefaultListModel<ViewItem> items = new DefaultListModel<>();
            items.addElement(new ViewItem("Alarms", alarms));
            items.addElement(new ViewItem("Cells", "Cells of the site", cells));
            ViewSelectionList views = new ViewSelectionList("Views", items);
            // The first item's view is expected to be in the list before any selection is made.
            assertTrue(SwingUtilities.isDescendingFrom(alarms, views));
            views.setSelectedIndex(1);
            assertTrue(SwingUtilities.isDescendingFrom(cells, views));
            assertFalse(SwingUtilities.isDescendingFrom(alarms, views));
            // Only the second item was given a separate title, and the view title label shows that
            // text.
            assertEquals("Cells of the site", ((JLabel) views.getViewTitle()).getText());
        });
    }

    /** A navigation button shows its animation icon only while animation is enabled. */
    @Test
    public void animationIconShownOnlyWhileAnimationEnabled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ViewSwitcher switcher = new ViewSwitcher();
            NavigationButton button = new NavigationButton(switcher.createActionFor(new JLabel("overview"), "Overview"));
            button.setAnimationEnabled(false);
            button.setAnimationIcon(new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)));
            // An icon set while animation is off adds no child; turning animation on makes the
            // icon the button's only child.
            assertEquals(0, button.getComponentCount());
            button.setAnimationEnabled(true);
            assertEquals(1, button.getComponentCount());
        });
    }
}
