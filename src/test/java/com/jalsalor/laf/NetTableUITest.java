/*
 * Checks how NetTableUI prepares and paints PTable cells once NetLookAndFeel is installed. The
 * first test covers the disabled state, which is looked up by model column after the user moves
 * columns. The second covers the marking of cells that contain the table's highlight text. Each
 * test builds its table on the event dispatch thread inside invokeAndWait, so a failed assertion
 * there reaches JUnit.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.PTableCellRenderer;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class NetTableUITest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // Installed before any table is built, so PTable's getUI returns the NetTableUI that the
        // first test casts to.
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** Sites whose first model column is disabled. */
    static class SiteModel extends DefaultTableModel implements PDisabledTableModel {
        SiteModel() {
            // Two rows and two columns: model column 0 holds names, model column 1 holds
            // addresses.
            super(new Object[][] {{"Oulu", "10.0.0.1"}, {"Kemi", "10.0.0.2"}}, new Object[] {"Site", "Address"});
        }

        public boolean isCellDisabled(int row, int column) {
            // Disabled depends only on the model column, which lets the test tell model columns
            // from view columns.
            return column == 0;
        }
    }

    /** The model is asked about the cell's model column after the user has moved the columns. */
    @Test
    public void movedColumnsKeepTheirCellState() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PTable table = new PTable(new SiteModel());
            // Swaps the two view columns: view 0 now shows model 1, which is enabled, and view 1
            // shows model 0, which is disabled.
            table.moveColumn(0, 1);
            NetTableUI ui = (NetTableUI) table.getUI();
            assertTrue(ui.prepareRenderer(table.getCellRenderer(0, 0), 0, 0, false).isEnabled());
            assertFalse(ui.prepareRenderer(table.getCellRenderer(0, 1), 0, 1, false).isEnabled());
        });
    }

    /** Cells holding the table's highlight text are painted with their search hits marked. */
    @Test
    public void searchHitsArePainted() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final List<String> marked = new ArrayList<String>();
            PTable table = new PTable(new SiteModel());
            table.setDefaultRenderer(Object.class, new PTableCellRenderer() {
                public void paint(Graphics g) {
                    // The renderer is only counted when the UI has set a highlighter holding at
                    // least one hit on it.
                    LabelHighlighter highlighter = (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
                    if (highlighter != null && !highlighter.getHighlights().isEmpty()) {
                        marked.add(getText());
                    }
                    super.paint(g);
                }
            });
            table.highlight("0.0.2");
            JFrame frame = new JFrame();
            frame.add(table);
            // pack gives the table a size; painting it into an image drives its renderers without
            // the frame ever being shown.
            frame.pack();
            BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.createGraphics();
            table.paint(g);
            g.dispose();
            frame.dispose();
            assertEquals("[10.0.0.2]", marked.toString());
        });
    }
}
