/*
 * Drives the Drilldown grid through its public calls and checks what it shows and reports. Each
 * test builds a drilldown whose elements each return a label as their details pane. The tests
 * cover opening and closing those panes and the listener events that follow, the row count and the
 * height of the last row, the order of elements inserted through intervalAdded, and relayout after
 * a resize with an automatic column count. The resize test splits its work into several
 * invokeAndWait blocks, so each check runs only after events queued by the block before it.
 */
package com.jalsalor.widgets.drilldown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;

import org.junit.Test;

public class DrilldownTest {

    /**
     * Builds count elements named "Site 0" upward and passes 3 as the second argument. The row
     * counts asserted below match three elements per row: 6 elements give 2 rows and 48 give 16.
     */
    private static Drilldown<DrilldownElement> drilldown(int count) {
        List<DrilldownElement> elements = new ArrayList<DrilldownElement>();
        for (int i = 0; i < count; i++) {
            // A final copy is needed because the anonymous class cannot capture the changing loop
            // variable i.
            final String name = "Site " + i;
            elements.add(new DrilldownElement() {
                protected JComponent createDetailsPane() {
                    return new JLabel(name);
                }
            });
        }
        return new Drilldown<DrilldownElement>(elements, 3);
    }

    /** Opening an element shows its details pane under its row; a sibling in the row replaces it. */
    @Test
    public void opensAndClosesDetailsPanes() throws Exception {
        // Swing components are made and changed on the event thread, and invokeAndWait holds the
        // test until the block ends.
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            Drilldown<DrilldownElement> drilldown = drilldown(5);
            final List<String> events = new ArrayList<String>();
            drilldown.addDrilldownListener(new DrilldownListener() {
                public void drilldownOpened(DrilldownEvent e) {
                    events.add("open " + drilldown.indexOf(e.getDrilldownElement()));
                }

                public void drilldownClosed(DrilldownEvent e) {
                    events.add("close " + drilldown.indexOf(e.getDrilldownElement()));
                }
            });

            // With three per row, indices 0 to 2 share the first row. Opening 2 therefore closes
            // 1's pane, while 4 sits in the second row, so 2's pane stays open.
            drilldown.setDrillDownPaneVisibleAt(1, true);
            assertTrue(drilldown.isDrillDownPaneVisibleAt(1));
            assertEquals(1, drilldown.getSelectedIndex());
            drilldown.setDrillDownPaneVisibleAt(2, true);
            assertFalse(drilldown.isDrillDownPaneVisibleAt(1));
            assertTrue(drilldown.isDrillDownPaneVisibleAt(2));
            drilldown.setDrillDownPaneVisibleAt(4, true);
            assertTrue(drilldown.isDrillDownPaneVisibleAt(2));
            assertTrue(drilldown.isDrillDownPaneVisibleAt(4));
            drilldown.setDrillDownPaneVisibleAt(4, false);
            // The expected log has no "close 1", so a pane replaced by a sibling's fires only the
            // sibling's open event.
            assertEquals("[open 1, open 2, open 4, close 4]", events.toString());
        });
    }

    /** Rows are counted from the elements, and spare height goes below the last row, not into it. */
    @Test
    public void rowCountAndLayoutOfManyRows() {
        NetLookAndFeel.install();
        assertEquals(2, drilldown(6).getRowCount());
        Drilldown<DrilldownElement> drilldown = drilldown(48);
        assertEquals(16, drilldown.getRowCount());
        // A height of 2000 leaves spare room below 16 rows, and the equal heights show that none
        // of it went into the last row.
        drilldown.setSize(300, 2000);
        drilldown.doLayout();
        List<DrilldownElement> elements = drilldown.getElements();
        assertEquals(elements.get(0).getHeight(), elements.get(47).getHeight());
    }

    /** Elements inserted together in the middle of the model are all shown, in the model's order. */
    @Test
    public void insertedElementsFollowModelOrder() {
        NetLookAndFeel.install();
        List<DrilldownElement> all = drilldown(4).getElements();
        // Only elements 0 and 3 are given at first. The ArrayList copy is needed because the list
        // from Arrays.asList cannot grow for addAll below.
        List<DrilldownElement> shown = new ArrayList<DrilldownElement>(Arrays.asList(all.get(0), all.get(3)));
        Drilldown<DrilldownElement> drilldown = new Drilldown<DrilldownElement>(shown, 3);
        shown.addAll(1, all.subList(1, 3));
        // Inserts elements 1 and 2 between them, then reports the inclusive interval 1 to 2, two
        // elements in all, as a list model would.
        drilldown.intervalAdded(new ListDataEvent(drilldown.getModel(), ListDataEvent.INTERVAL_ADDED, 1, 2));
        List<Component> order = new ArrayList<Component>();
        for (Component c : drilldown.getComponents()) {
            // Only element rows are compared, because other children of the drilldown are skipped.
            if (c instanceof DrilldownElement) {
                order.add(c);
            }
        }
        assertEquals(all, order);
    }

    /** Resizing with an automatic column count lays the rows out again and drops panels opened under the old rows. */
    @Test
    public void resizeWithAutomaticColumnsRelaysRows() throws Exception {
        NetLookAndFeel.install();
        Drilldown<DrilldownElement> drilldown = drilldown(6);
        List<DrilldownElement> elements = drilldown.getElements();
        // Widths below are given in whole cells, six and then three, and after shrinking the test
        // expects three columns.
        int cell = elements.get(0).getPreferredSize().width + 6;
        JFrame frame = new JFrame();
        // A null layout keeps the frame from sizing the drilldown, so only setSize decides its
        // width.
        frame.setContentPane(new JPanel(null));
        frame.add(drilldown);
        try {
            SwingUtilities.invokeAndWait(() -> {
                // addNotify makes the frame displayable without showing it.
                frame.addNotify();
                drilldown.setSize(6 * cell, 400);
                drilldown.setColumnCount(-1);
                drilldown.validate();
                drilldown.setSize(3 * cell, 400);
                drilldown.validate();
            });
            // Element 3 lying below element 2 shows that the fourth element now starts a new row.
            SwingUtilities.invokeAndWait(() -> {
                drilldown.validate();
                assertEquals(3, drilldown.getColumnCount());
                assertTrue(elements.get(3).getY() > elements.get(2).getY());
                // The pane is opened under element 4 in the three-column layout, and the widening
                // that follows changes the rows.
                drilldown.setDrillDownPaneVisibleAt(4, true);
                drilldown.setSize(6 * cell, 400);
            });
            // Runs after the resize's queued work, so no DrilldownPanel may be left among the
            // children.
            SwingUtilities.invokeAndWait(() -> {
                for (Component c : drilldown.getComponents()) {
                    assertFalse(c instanceof DrilldownPanel);
                }
            });
        } finally {
            // The frame is released even when an assertion inside the blocks fails.
            frame.dispose();
        }
    }
}
