/*
 * Implements the Swing UI delegate for a JTableHeader. Each header cell is split into up to four
 * horizontal bands: a header-group band on top, the normal header renderer, an optional info row,
 * and an inline filter band at the bottom. getHeaderHeight recomputes the heights of the three
 * extra bands. paint, paintCell and the mouse handlers then read those same fields to place and
 * hit-test each band, so the preferred size has to be computed before painting. Clicking a header
 * sorts through PSortableTableModel, and double-clicking a column edge resizes the column to its
 * preferred width. The row and column selection is kept across a sort: it is stored in original
 * model indices before the sort (tableWillBeSorted or sortColumn) and mapped back to sorted
 * indices afterwards. propertyChange keeps the filters, mnemonics, cursor and listeners in step as
 * the header's table, the table's model and the table's client properties change.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.table.DefaultHeaderPopupMenu;
import com.jalsalor.laf.table.FilterCombo;
import com.jalsalor.laf.table.NetTrailingCornerComponent;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.table.CompoundFilter;
import com.jalsalor.widgets.table.FilterConfiguration;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.PTableHeaderRenderer;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.table.PValidatableTableModel;
import com.jalsalor.widgets.table.TableSortEvent;
import com.jalsalor.widgets.table.TableSortListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *
 * A Look and Feel specific UI delegate for the table header components.
 *
 */
public class NetTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener, TableSortListener, TableModelListener {
    /**
     * The header's default renderer as found at install time. uninstallUI puts it back if the
     * renderer in place at that point is still a UIResource.
     */
    protected TableCellRenderer myOriginalHeaderRenderer;
    /**
     * Info row values indexed by model column, taken from the table's "infoRow" client property.
     * While it is null, no info row is measured or painted.
     */
    protected Object[] myCurrentInfoRow = null;
    /**
     * Height of the info row band. getHeaderHeight sets it to the tallest info-row renderer, or 0
     * when the row is hidden. paintCell subtracts it from the header band, and the mouse handlers
     * use it to detect clicks in the bottom strip.
     */
    protected int myInfoRowHeight = 0;
    /**
     * Mirrors the table's "infoRowVisible" client property. The info row is drawn only when this
     * is true and myCurrentInfoRow is non-null.
     */
    protected boolean myInfoRowVisible = false;
    // the default renderer.
    protected TableCellRenderer myDefaultRenderer = new NetTableHeaderRenderer.UIResource();
    // the default renderer used to paint info row.
    protected TableCellRenderer myInfoRowRenderer;

    /**
     * Renderer for the group band drawn above the column headers. createHeaderGroupRenderer builds
     * it at install time.
     */
    protected TableCellRenderer myHeaderGroupRenderer;

    /**
     * Height of the group band at the top of the header, or 0 when the table has no
     * "OrangeTouch.headerGroups". Header renderers, drag clearing and click hit-tests all start
     * below this many pixels.
     */
    private int myHeaderGroupHeight;
    /**
     * Scratch rectangle that paint reloads with setBounds for every column before adjusting and
     * painting it. Because it is static, one instance is shared by every header using this class.
     */
    private static final Rectangle theTempCellRect = new Rectangle();
    //Used for adding mnemonic to the table header
    private InputMap myMnemonicInputMap;
    /**
     * Maps a sort mnemonic key code to the column index it was registered for. addMnemonic fills
     * it, and SortAction reads it when the Alt key binding fires.
     */
    private Map myMnemonicToColumnMap = new HashMap();
    private DefaultHeaderPopupMenu myDefaultPopupMenu;
    /**
     * Height of the inline filter band at the bottom of the header. getHeaderHeight sets it to the
     * scaled table row height plus 3 when simple filtering is enabled, otherwise 0. Any non-zero
     * value turns on filter layout and filter painting.
     */
    private int myFilterHeight;
    /**
     * Inline filter combos keyed by model column index, so a combo stays tied to its data column
     * when views columns are reordered.
     */
    private Map<Integer, FilterCombo> myFilterCombos = new HashMap<Integer, FilterCombo>();
    /**
     * The compound row filter handed to the sortable model. It is null while no inline filters are
     * installed, and uninstallInlineFilters uses that as its "nothing to do" test.
     */
    private CompoundFilter myFilter;
    /**
     * The cursor waiting to be swapped in by swapCursor. It starts as the east-resize cursor and
     * trades places with the header's cursor on every swap.
     */
    private Cursor mySwapCursor;
    /**
     * View column used by the one-pixel resize in resize(). getSelectedColumnIndex clamps it into
     * the current column range.
     */
    private int selectedColumnIndex = 0;
    /**
     * Selected rows stored by tableWillBeSorted as original (unsorted) model indices. tableSorted
     * converts them back to sorted indices. It is null when nothing was stored or the capture
     * failed.
     */
    private int[] myRowSelection;
    private int myRowLead = -1;
    private int[] myColumnSelection;
    private int myColumnLead = -1;
    /**
     * Second mouse listener, alongside the SorterMouseHandler. It tracks the rollover location
     * point and sets the active or inactive cursor.
     */
    private MouseInputAdapter myRolloverHandler = new RolloverHandler();

    /**
     * Returns a new instance per component, because the delegate keeps per-header state such as
     * band heights, filters and the stored selection.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetTableHeaderUI();
    }

    /**
     * super.installUI runs the basic defaults and listeners first, so header is set before
     * anything below reads it. The renderer is captured before it is replaced. Mnemonics and
     * inline filters are set up only when the table's model is a PSortableTableModel.
     */
    public void installUI(JComponent comp) {
        super.installUI(comp);

        comp.putClientProperty("clearOppositeBorder", Boolean.TRUE);
        comp.setOpaque(false);
        // A shared mutable Point whose x is the rolled-over view column, with -1 meaning none.
        // getRolloverColumnIndex and setRolloverColumnIndex read and move this same object rather
        // than replacing it.
        header.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));

        myOriginalHeaderRenderer = header.getDefaultRenderer();

        myInfoRowRenderer = createInfoRowRenderer();

        myHeaderGroupRenderer = createHeaderGroupRenderer();

        JTable table = header.getTable();

        ActionMap actionMap = createActionMap();
        SwingUtilities.replaceUIActionMap(header, actionMap);

        // Only a look-and-feel supplied renderer is swapped for this class's renderer. A renderer
        // the application set itself is kept.
        if (myOriginalHeaderRenderer instanceof UIResource) {
            // we will use our header renderer
            // clear the border.
            header.setDefaultRenderer(myDefaultRenderer);
        }

        // The header can exist without a table, so table-dependent setup is skipped in that case.
        if (table != null) {
            myCurrentInfoRow = (Object[]) table.getClientProperty("infoRow");
            myInfoRowVisible = Boolean.TRUE.equals(table.getClientProperty("infoRowVisible"));

            if (table.getModel() instanceof PSortableTableModel) {
                updateMnemonics((PSortableTableModel) table.getModel());

                if (ClientPropertyUtil.booleanValue(table, "OrangeTouch.simpleFilteringEnabled"))
                    installInlineFilters((PSortableTableModel) table.getModel());
            }
        }

        // The default popup is installed only for sortable models, and only when the application
        // has not set its own non-UIResource popup.
        if (getSortableModel() != null && (header.getComponentPopupMenu() == null ||
                header.getComponentPopupMenu() instanceof UIResource)) {
            myDefaultPopupMenu = new DefaultHeaderPopupMenu(header);
            header.setComponentPopupMenu(myDefaultPopupMenu);
        }
        //Add a rollover point on the header
        header.putClientProperty("OrangeTouch.headerRolloverLocation", new Point(-1, -1));

        installCursor();

        // Initial value for the swap: the first swapCursor call puts the resize cursor on the
        // header and keeps the previous cursor here.
        mySwapCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    /**
     * Adds up the columns' preferred widths in a long so a very wide table cannot overflow int;
     * createHeaderSize then clamps the sum. Calling createHeaderSize also runs getHeaderHeight,
     * which refreshes the band heights that paint uses. For example, columns of 100, 150 and 75
     * with left and right insets of 1 give a width of 327.
     */
    public Dimension getPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        Dimension dim = createHeaderSize(width);
        Insets insets = header.getInsets();
        dim.width += insets.left + insets.right;
        return dim;
    }

    /**
     * Starts from the basic minimum size and adds both horizontal insets but only the top vertical
     * inset.
     */
    public Dimension getMinimumSize(JComponent c) {
        Dimension dim = super.getMinimumSize(c);

        Insets insets = header.getInsets();
        dim.width += insets.left + insets.right;
        dim.height += insets.top;

        return dim;
    }

    /**
     * Returns a copy of the map, so callers can iterate or change it without affecting the
     * delegate's map. The FilterCombo objects themselves are shared with the delegate.
     */
    public Map<Integer, FilterCombo> getInlineFilters() {
        return new HashMap(myFilterCombos);
    }

    public void clearInlineFilters() {
        for (FilterCombo combo : getInlineFilters().values())
            combo.clear();
    }

    /**
     * Returns the filter band height computed by the last getHeaderHeight call, or 0 when
     * filtering is off.
     */
    public int getFilterAreaHeight() {
        return myFilterHeight;
    }

    /**
     * Undoes installUI in reverse: restores the renderer, removes the default popup, clears
     * mnemonics and inline filters, then drops the UI action and input maps before
     * super.uninstallUI.
     */
    public void uninstallUI(JComponent c) {
        if (header.getDefaultRenderer() instanceof UIResource)
            header.setDefaultRenderer(myOriginalHeaderRenderer);

        // The popup is removed only if it is still the one this delegate installed, so a popup the
        // application set later survives.
        if (myDefaultPopupMenu != null && header.getComponentPopupMenu() == myDefaultPopupMenu) {
            myDefaultPopupMenu.uninstallUI();
            header.setComponentPopupMenu(null);
        }

        myCurrentInfoRow = null;

        resetMnemonics();

        JTable table = header.getTable();
        if (table != null && table.getModel() instanceof PSortableTableModel)
            uninstallInlineFilters((PSortableTableModel) table.getModel());

        // Clears the action map from createActionMap and the WHEN_IN_FOCUSED_WINDOW input map that
        // initMnemonics may have installed.
        SwingUtilities.replaceUIActionMap(c, null);
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);

        super.uninstallUI(c);
    }

    /**
     * Works out the range of visible view columns from the two corners of the clip, then paints
     * each cell with pixel corrections that depend on insets, whether the table is a PTable,
     * whether it sits in a scroll pane, and whether the trailing corner shows. The dragged column
     * is skipped in the loop and painted last so it appears on top.
     */
    public void paint(Graphics g, JComponent c) {
        NetLookAndFeel.toggleTextAntialiasing(g);

        // With no columns there is nothing to paint, and getHeaderRect below would have no valid
        // column.
        if (header.getColumnModel().getColumnCount() <= 0) {
            return;
        }
        boolean ltr = header.getComponentOrientation().isLeftToRight();

        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = header.getColumnModel();
        // In right-to-left orientation the right end of the clip holds the lowest column index, so
        // the two clip points swap roles.
        int cMin = header.columnAtPoint(ltr ? left : right);
        int cMax = header.columnAtPoint(ltr ? right : left);
        // This should never happen.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            // For example, with 4 columns and a clip that extends past the last one, cMax becomes
            // 3.
            cMax = cm.getColumnCount() - 1;
        }

        TableColumn draggedColumn = header.getDraggedColumn();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = header.getHeaderRect(cMin);
        boolean inViewport = header.getParent() instanceof JViewport;
        Container parent = header.getParent().getParent();
        // The header sits in the scroll pane's column-header viewport, so its grandparent is the
        // JScrollPane. The corner counts as visible only when it exists and has a non-zero width.
        boolean cornerVisible = inViewport &&
                parent instanceof JScrollPane &&
                ((JScrollPane) parent).getCorner(JScrollPane.UPPER_TRAILING_CORNER) != null &&
                ((JScrollPane) parent).getCorner(JScrollPane.UPPER_TRAILING_CORNER).getWidth() > 0;

        Insets insets = header.getInsets();

        if (ltr) {
            for (int column = cMin; column <= cMax; column++) {
                TableColumn aColumn = cm.getColumn(column);
                int columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                // The tweaks below are made on the scratch copy, so cellRect.x keeps advancing by
                // whole column widths.
                theTempCellRect.setBounds(cellRect);
                //leave space above and below header.
                theTempCellRect.y += insets.top;
                theTempCellRect.x += insets.left;
                // The width comes from the table's own cell rectangle for this column, without
                // intercell spacing, so header cells line up with body cells.
                theTempCellRect.width = header.getTable().getCellRect(0, column, false).width;
                boolean isPTable = header.getTable() instanceof PTable;
                boolean isInScrollPane = header.getTable().getParent() instanceof JViewport;
                if (column == header.getTable().getColumnCount() - 1 && isPTable && isInScrollPane)
                    theTempCellRect.width--;
                theTempCellRect.height -= insets.top + insets.bottom;
                // For a plain JTable outside a scroll pane, column 0 keeps its x and ends up 1
                // pixel narrower overall (+1, then -2). Every other column shifts 3 pixels left
                // and grows by 2. All other tables just widen each cell by 2.
                if (!isInScrollPane && !isPTable) {
                    theTempCellRect.width++;
                    theTempCellRect.x -= 3;
                    if (column == 0) {
                        theTempCellRect.x += 3;
                        theTempCellRect.width -= 2;
                    } else {
                        theTempCellRect.width++;
                    }
                } else {
                    theTempCellRect.width += 2;
                }
                // Only non-standalone tables get this: columns after the first move 1 pixel left,
                // and the last column loses 1 pixel when there is no visible corner to meet.
                if (!ComponentUtils.isStandalone(header.getTable()) && column > 0) {
                    if (column > 0) {
                        theTempCellRect.x--;
                    }
                    if (column == header.getColumnModel().getColumnCount() - 1 && !cornerVisible) {
                        theTempCellRect.width--;
                    }
                }
                // Last column in a viewport: it gains 1 pixel if it stops short of the visible
                // width or a corner is visible. Outside a viewport it loses 1 pixel (2 for an
                // empty table), and the step below adds 1 back, so the net change is 0 or -1.
                if (column == cm.getColumnCount() - 1) {
                    if (theTempCellRect.x + theTempCellRect.width < header.getVisibleRect().width && inViewport || cornerVisible) {
                        theTempCellRect.width++;
                    } else if (!inViewport) {
                        theTempCellRect.width--;
                        if (header.getTable().getRowCount() == 0) {
                            theTempCellRect.width--;
                        }
                    }
                }

                if (!inViewport && column == cm.getColumnCount() - 1) {
                    theTempCellRect.width++;
                }

                // The dragged column is left out here and drawn after the loop at its dragged
                // offset.
                if (aColumn != draggedColumn) {
                    paintCell(g, theTempCellRect, column);
                }
                // Advances by the full column width including margin, so the next cell starts
                // where the table's next column starts.
                cellRect.x += columnWidth;
            }
            // With inline filters, a grid-coloured line closes off the bottom edge of the filter
            // band across the full width.
            if (myFilterHeight > 0) {
                g.setColor(header.getTable().getGridColor());
                g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1, header.getHeight() - 1);
            }
        } else {
            // Right-to-left: the first cell is shifted right by the column margin, and each
            // following column steps cellRect.x left by its own width.
            TableColumn aColumn = cm.getColumn(cMin);
            if (aColumn != draggedColumn) {
                int columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x += columnMargin;
                theTempCellRect.setBounds(cellRect);
                theTempCellRect.width += 2;
                paintCell(g, theTempCellRect, cMin);
            }
            for (int column = cMin + 1; column <= cMax; column++) {
                aColumn = cm.getColumn(column);
                int columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x -= columnWidth;
                if (aColumn != draggedColumn) {
                    theTempCellRect.setBounds(cellRect);
                    theTempCellRect.width += 2;
                    paintCell(g, theTempCellRect, column);
                }
            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            // Finds the view index of the dragged column by identity, since its position in the
            // column model can change during the drag.
            int draggedColumnIndex = viewIndexForColumn(draggedColumn);
            Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);

            // Clear the original location of the dragged column.
            g.setColor(header.getParent().getBackground());
            // Clears the column's original slot only below the group band, so the group caption
            // painted over it stays in place.
            g.fillRect(draggedCellRect.x, draggedCellRect.y + myHeaderGroupHeight, draggedCellRect.width - 1, draggedCellRect.height - myHeaderGroupHeight);

            // getDraggedDistance is negative for a drag to the left, so the cell moves with the
            // mouse in either direction.
            draggedCellRect.x += header.getDraggedDistance();

            // Fill the background.
            g.setColor(header.getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y + myHeaderGroupHeight, draggedCellRect.width, draggedCellRect.height - myHeaderGroupHeight);

            paintCell(g, draggedCellRect, draggedColumnIndex);

            // Moves the dragged column's filter combo, found by model index, horizontally with the
            // dragged cell and keeps it in the bottom band.
            FilterCombo filterCombo = myFilterCombos.get(header.getTable().convertColumnIndexToModel(draggedColumnIndex));
            if (filterCombo != null) {
                Rectangle filterRect = header.getHeaderRect(draggedColumnIndex);
                filterRect.y = filterRect.height - myFilterHeight;
                filterRect.height = myFilterHeight;
                filterRect.width++;
                filterRect.x = draggedCellRect.x;

                filterCombo.setBounds(filterRect);
                filterCombo.doLayout();
            }
        }

        // Remove all components in the rendererPane.
        rendererPane.removeAll();
    }

    /**
     * installUI makes the header non-opaque, so normally only the filter area background and paint
     * run. If an application makes it opaque, a UIResource background gets the gradient and a
     * custom colour is used as a flat fill.
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            // Draw the gradient unless the user has set a custom background.
            if (c.getBackground() instanceof UIResource) {
                GradientUtils.drawVerticalBackgroundGradient(c, g);
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        paintFilterAreaBackground(g, c);
        paint(g, c);
    }

    /**
     * The fill starts at y = myFilterHeight - 4 and is c.getHeight() tall, so everything from
     * there to the bottom edge gets the filter-area colour before the cells are painted. With a 27
     * px filter band, it starts at y 23.
     */
    private void paintFilterAreaBackground(Graphics g, JComponent c) {
        if (myFilterHeight > 0) {
            g.setColor(UIManager.getColor("Table.filterAreaBackground"));
            g.fillRect(0, myFilterHeight - 4, c.getWidth(), c.getHeight());
        }
    }

    /**
     * Receives both the header's "table" and "ancestor" events and every property event of the
     * table. The filtering, configuration and sortable-look branches return early. The "ancestor"
     * branch falls through to the general name filter, which then returns.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        TableModel newModel = null;

        if ("enabled".equals(propertyName)) {
            // when we are enabled/disabled, we should be repainted to draw like it.
            if (header != null)
                header.repaint();
        }

        // Turning simple filtering on builds a combo for each column and installs the compound
        // filter. Turning it off removes them and the model's row filter.
        if ("OrangeTouch.simpleFilteringEnabled".equals(propertyName)) {
            if (header.getTable() == null || !(header.getTable().getModel() instanceof PSortableTableModel))
                return;

            PSortableTableModel sortModel = (PSortableTableModel) header.getTable().getModel();
            if (Boolean.TRUE.equals(evt.getNewValue()))
                installInlineFilters(sortModel);
            else
                uninstallInlineFilters(sortModel);

            return;
        }

        if ("OrangeTouch.inlineFilterConfiguration".equals(propertyName)) {
            if (header.getTable() == null || !(header.getTable().getModel() instanceof PSortableTableModel))
                return;

            updateFilterConfiguration();
            return;
        }

        // The trailing corner component belongs to the enclosing scroll pane, so its
        // clear-all-filters button is synchronised whenever the header's ancestry changes.
        if ("ancestor".equals(propertyName) && header != null) {
            boolean filtersInUse = ClientPropertyUtil.booleanValue(header.getTable(),
                    "OrangeTouch.simpleFilteringEnabled");
            setClearAllFiltersButtonVisible(filtersInUse);
        }

        if ("OrangeTouch.tableSortableLook".equals(propertyName)) {
            installCursor();
            return;
        }

        // these are the properties for which we must load values this UI
        // create listeners on, etc.
        if (!"table".equals(propertyName) && !"model".equals(propertyName) &&
                !"infoRow".equals(propertyName) && !"infoRowVisible".equals(propertyName))
            return;

        // A new info row can change the header height, so the header is revalidated as well as
        // repainted.
        if ("infoRow".equals(propertyName)) {
            myCurrentInfoRow = (Object[]) evt.getNewValue();
            header.revalidate();
            header.repaint();
            return;
        } else if ("infoRowVisible".equals(propertyName)) {
            myInfoRowVisible = Boolean.TRUE.equals(evt.getNewValue());

            //When info row visibility is changed we need to redraw the table header
            header.revalidate();
            return;
        } else if ("table".equals(propertyName)) {
            // Moves this listener and the sort listener from the old table to the new one.
            // newModel is set so the mnemonic refresh below follows the new table's model.
            installCursor();
            JTable newTable = (JTable) evt.getNewValue();
            JTable oldTable = (JTable) evt.getOldValue();

            if (newTable != null) {
                newTable.addPropertyChangeListener(this);
                newModel = newTable.getModel();
                installSortListener(newTable);
            }
            if (oldTable != null) {
                oldTable.removePropertyChangeListener(this);
                uninstallSortListener(oldTable);
            }
        } else if ("model".equals(propertyName)) {
            // Re-registers the sort listener through the header's table, and moves the
            // TableModelListener so that validatable models trigger header repaints through
            // tableChanged.
            installCursor();
            newModel = (TableModel) evt.getNewValue();
            TableModel oldModel = (TableModel) evt.getOldValue();

            // Need to move the listener to the new model.
            if (header != null && header.getTable() != null) {
                if (oldModel != null) {
                    uninstallSortListener(header.getTable());
                }
                if (newModel != null) {
                    installSortListener(header.getTable());
                }
            }
            if (oldModel instanceof PValidatableTableModel) {
                oldModel.removeTableModelListener(this);
            }
            if (newModel instanceof PValidatableTableModel) {
                newModel.addTableModelListener(this);
            }
        }

        // Mnemonics are refreshed only while the header uses a UIResource renderer. A missing or
        // non-sortable new model, including a null table, clears them.
        if (header != null && header.getDefaultRenderer() instanceof UIResource) {
            // refresh the sort mnemonics for the new model.
            if (newModel instanceof PSortableTableModel) {
                updateMnemonics((PSortableTableModel) newModel);
            } else {
                resetMnemonics();
            }

            header.repaint();
        }
    }

    /**
     * Reads the FilterConfiguration client property from the table and applies it to every
     * existing combo. Without a configuration, the combos keep their current state.
     */
    private void updateFilterConfiguration() {
        if (header == null || header.getTable() == null)
            return;

        FilterConfiguration filterConfig = (FilterConfiguration) ((JTable) header.getTable()).getClientProperty(
                "OrangeTouch.inlineFilterConfiguration");
        if (filterConfig == null)
            return;

        for (FilterCombo filter : myFilterCombos.values()) {
            updateFilterComboBox(filter, filterConfig);
        }
    }

    /**
     * Per-column settings, keyed by the combo's own column index: whether the combo is shown,
     * whether its dropdown button is shown, an "openRightEdge" flag on the editor that matches the
     * button state, and an optional list renderer.
     */
    private void updateFilterComboBox(FilterCombo filter, FilterConfiguration filterConfig) {
        int columnIndex = filter.getColumnIndex();

        filter.setVisible(filterConfig.isFilteringEnabled(columnIndex));

        boolean comboVisible = filterConfig.isFilterComboBoxVisible(columnIndex);
        filter.setComboBoxButtonVisible(comboVisible);

        JComponent editorComponent = (JComponent) filter.getEditorComponent();
        if (editorComponent != null)
            editorComponent.putClientProperty("OrangeTouch.openRightEdge", comboVisible);

        ListCellRenderer renderer = filterConfig.getFilterComboBoxRenderer(columnIndex);
        if (renderer != null)
            filter.setRenderer(renderer);
    }

    /**
     * BasicTableHeaderUI's installListeners calls this factory, so the SorterMouseHandler replaces
     * the basic mouse handler.
     */
    protected MouseInputListener createMouseInputListener() {
        return new SorterMouseHandler();
    }

    /**
     * The header gets the rollover handler plus property listeners limited to "table" and
     * "ancestor". The table gets a listener for all properties, plus the sort and model listeners
     * that matter for its current model.
     */
    protected void installListeners() {
        super.installListeners();
        header.addMouseMotionListener(myRolloverHandler);
        header.addMouseListener(myRolloverHandler);
        header.addPropertyChangeListener("table", this);
        header.addPropertyChangeListener("ancestor", this);

        JTable table = header.getTable();
        if (table != null) {
            table.addPropertyChangeListener(this);
            installSortListener(table);
            if (table.getModel() instanceof PValidatableTableModel) {
                table.getModel().addTableModelListener(this);
            }
        }
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        header.removeMouseMotionListener(myRolloverHandler);
        header.removeMouseListener(myRolloverHandler);
        header.removePropertyChangeListener("table", this);
        header.removePropertyChangeListener("ancestor", this);

        JTable table = header.getTable();
        if (table != null) {
            table.removePropertyChangeListener(this);
            uninstallSortListener(table);
        }
    }

    /**
     * Only PTableModelSorter models send sort events. Any other model is left without the
     * listener.
     */
    private void installSortListener(JTable table) {
        if (table.getModel() instanceof PTableModelSorter) {
            PTableModelSorter sorter = (PTableModelSorter) table.getModel();
            sorter.addTableSortListener(this);
        }
    }

    /**
     * The hand cursor replaces only the default cursor, and is removed only if it is the exact
     * LAFCursors hand instance, so a cursor set by the application survives. A table qualifies
     * when its model is a sorter or it has "OrangeTouch.tableSortableLook".
     */
    private void installCursor() {
        if (header == null)
            return;

        JTable table = header.getTable();
        if (table == null) {
            if (header.getCursor() == LAFCursors.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
            return;
        }

        boolean sortableLook = ClientPropertyUtil.booleanValue(table, "OrangeTouch.tableSortableLook");
        if ((table.getModel() instanceof PTableModelSorter) || sortableLook) {
            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
                header.setCursor(LAFCursors.getCursor(Cursor.HAND_CURSOR));
            }
        } else {
            if (header.getCursor() == LAFCursors.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
        }
    }

    private void uninstallSortListener(JTable table) {
        if (table.getModel() instanceof PTableModelSorter) {
            PTableModelSorter sorter = (PTableModelSorter) table.getModel();
            sorter.removeTableSortListener(this);
        }
    }

    /**
     * The "sort" key matches the action name that addMnemonic binds Alt+mnemonic keystrokes to.
     */
    protected ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();
        map.put("sort", new SortAction());
        return map;
    }

    protected TableCellRenderer createInfoRowRenderer() {
        return new NetInfoRowRenderer();
    }

    protected TableCellRenderer createFilterRenderer() {
        return new PComboBoxRenderer(true);
    }

    /**
     * Uses the same header renderer class, switched into group mode so group captions render
     * differently from column headers.
     */
    protected TableCellRenderer createHeaderGroupRenderer() {
        PTableHeaderRenderer renderer = new PTableHeaderRenderer();
        renderer.setGroupHeaderRenderer();
        return renderer;
    }

    /**
     * Maps the view column to its model index to pick the info-row value. Model indices beyond the
     * array's length get null. For example, a 3-element row asked for model column 4 renders null.
     * Callers check that myCurrentInfoRow is non-null first.
     */
    protected Component getInfoRowRenderer(int column) {
        Object value = null;

        int modelIndex = header.getTable().convertColumnIndexToModel(column);
        if (modelIndex < myCurrentInfoRow.length) {
            value = myCurrentInfoRow[modelIndex];
        }

        return myInfoRowRenderer.getTableCellRendererComponent(
                header.getTable(), value, false, false, -1, column);
    }

    /**
     * Only columns that are keys in the header-group map start a group. Every other column gets
     * null, which callers read as "no group begins here".
     */
    protected Component getHeaderGroupRenderer(int groupIndex) {
        Map<Integer, Object> headerGroups = getHeaderGroups();

        if (headerGroups != null && headerGroups.containsKey(groupIndex))
            return myHeaderGroupRenderer.getTableCellRendererComponent(
                    header.getTable(), headerGroups.get(groupIndex), false, false, -1, groupIndex);

        return null;
    }


    /**
     * A convenience method for looking up the current sortable model, taking into account that there might not be
     * a table or that that table's model might not be sortable..
     *
     * @return the current sortable model or null if there is no sortable model
     */
    private PSortableTableModel getSortableModel() {
        if (header != null && header.getTable() != null  &&
                (header.getTable().getModel() instanceof PSortableTableModel)) {
            return (PSortableTableModel) header.getTable().getModel();
        }
        return null;
    }


    /**
     * Returns if the column can be resized or not based on the header's policies.
     *
     * @return Returns if the column can be resized or not based on the header's policies.
     */
    private static boolean canResizeColumn(TableColumn column, JTableHeader header) {
        return column != null && header.getResizingAllowed() && column.getResizable();
    }

    /**
     * Returns null when the table has no inline filter configuration, or when the configuration
     * gives no renderer for that column.
     */
    private ListCellRenderer getInlineFilterRenderer(int column) {
        FilterConfiguration filterConfig = (FilterConfiguration) ((JTable) header.getTable()).getClientProperty("OrangeTouch.inlineFilterConfiguration");
        return filterConfig == null ? null : filterConfig.getFilterComboBoxRenderer(column);
    }

    /**
     * Always sets the new width. Only when both the header and its scroll pane are right-to-left
     * does it also grow the table by the difference. In AUTO_RESIZE_OFF mode, with the table wider
     * than the viewport, it shifts the view position too. For example, viewport 400, table 500,
     * diff +10 and view x 50 give newHeaderWidth 510 and view x min(110, 60) = 60, and the method
     * returns 10.
     */
    private int changeColumnWidth(TableColumn resizingColumn, JTableHeader th, int oldWidth, int newWidth) {
        resizingColumn.setWidth(newWidth);
        // If this JTableHeader is in a right-to-left JScrollPane, resize the table
        // to match the resizing column and keep the view position in step.
        Container container;
        JTable table;
        if (th.getParent() != null && (container = th.getParent().getParent()) != null &&
                container instanceof JScrollPane && (table = th.getTable()) != null) {
            if (!(container.getComponentOrientation().isLeftToRight()) &&
                    !(th.getComponentOrientation().isLeftToRight())) {
                JViewport viewport = ((JScrollPane)container).getViewport();
                int viewportWidth = viewport.getWidth();
                int diff = newWidth - oldWidth;
                int newHeaderWidth = table.getWidth() + diff;

                // Resize a table
                Dimension tableSize = table.getSize();
                tableSize.width += diff;
                table.setSize(tableSize);

                // If this table is in AUTO_RESIZE_OFF mode and has a horizontal
                // scrollbar, we need to update the view's position to match the
                // table's.
                if ((newHeaderWidth >= viewportWidth) &&
                        (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) {
                    Point p = viewport.getViewPosition();
                    p.x = Math.max(0, Math.min(newHeaderWidth - viewportWidth, p.x + diff));
                    viewport.setViewPosition(p);

                    // Return the diff so the parent knows the move is complete.
                    return diff;
                }
            }
        }
        return 0;
    }

    /**
     * Pulls a stale index back to the last column after columns have been removed. For example, 5
     * with 3 columns becomes 2. With no columns, the stored value is returned unchanged.
     */
    private int getSelectedColumnIndex() {
        int numCols = header.getColumnModel().getColumnCount();
        if (selectedColumnIndex >= numCols && numCols > 0) {
            selectedColumnIndex = numCols - 1;
        }
        return selectedColumnIndex;
    }

    /**
     * A one-pixel resize of the selected column. In left-to-right orientation the left arrow
     * narrows the column; in right-to-left it widens it. The column is marked as the header's
     * resizing column before its width changes.
     */
    private void resize(boolean leftArrow, JTableHeader th, NetTableHeaderUI ui) {
        int columnIndex = ui.getSelectedColumnIndex();

        TableColumn resizingColumn = th.getColumnModel().getColumn(columnIndex);
        th.setResizingColumn(resizingColumn);

        int oldWidth = resizingColumn.getWidth();
        int newWidth = oldWidth;
        if (th.getComponentOrientation().isLeftToRight()) {
            newWidth += leftArrow ? -1 : 1;
        } else {
            newWidth += leftArrow ? 1 : -1;
        }
        ui.changeColumnWidth(resizingColumn, th, oldWidth, newWidth);
    }

    /**
     * Creates one FilterCombo per view column, keyed by model index, and adds each as a child of
     * the header, where layoutFilter positions it during paint. Each combo's filter is added to a
     * fresh CompoundFilter, which is handed to the model once at the end so the rows are filtered
     * with all combos in place.
     */
    private void installInlineFilters(PSortableTableModel sortModel) {
        myFilter = new CompoundFilter();

        for (int column = 0; column < header.getTable().getColumnCount(); column++) {
            int columnIndex = header.getTable().convertColumnIndexToModel(column);

            FilterCombo filterCombo = createFilter(columnIndex);
            header.add(filterCombo);

            myFilterCombos.put(columnIndex, filterCombo);

            ListCellRenderer renderer = getInlineFilterRenderer(columnIndex);
            if (renderer != null)
                filterCombo.setRenderer(renderer);

            myFilter.addFilter(filterCombo.getFilter());
        }

        // call the filter to force an update
        sortModel.setRowFilter(myFilter);

        setClearAllFiltersButtonVisible(true);
    }

    /**
     * The button is found only when the header's nearest JScrollPane ancestor has a
     * NetTrailingCornerComponent in its upper trailing corner. Otherwise nothing happens.
     */
    private void setClearAllFiltersButtonVisible(boolean visible) {
        if (header == null)
            return;

        NetTrailingCornerComponent corner = getTrailingCorner();
        if (corner != null)
            corner.setClearFilterButtonShown(visible);
    }

    private NetTrailingCornerComponent getTrailingCorner() {
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
        if (scroll != null && scroll.getCorner(JScrollPane.UPPER_TRAILING_CORNER) instanceof NetTrailingCornerComponent)
            return (NetTrailingCornerComponent) scroll.getCorner(JScrollPane.UPPER_TRAILING_CORNER);

        return null;
    }

    /**
     * Removes the combos from the header, empties both the combo map and the compound filter, and
     * clears the model's row filter so every row shows again.
     */
    private void uninstallInlineFilters(PSortableTableModel sortModel) {
        if (myFilter == null)
            return;

        for (FilterCombo filterCombo : myFilterCombos.values()) {
            header.remove(filterCombo);
        }
        myFilterCombos.clear();
        myFilter.removeAllFilters();
        myFilter = null;

        sortModel.setRowFilter(null);

        setClearAllFiltersButtonVisible(false);
    }

    /**
     * Paints one cell in band order: renderer flags, filter combo layout and grid, the header
     * renderer in the middle band, the info row, then the group caption on top. paint calls it per
     * column with an already adjusted rectangle.
     */
    private void paintCell(Graphics g, Rectangle cellRect, int column) {
        Component component = getHeaderRenderer(column);
        if (component instanceof JComponent) {
            setupRendererProperties(cellRect, column, component);
        }

        if (myFilterHeight > 0) {
            layoutFilter(g, column, component);

            paintFilterAreaGrid(g, cellRect, column);
        }

        // The header renderer gets what remains after the bands. For example, a 90 px cell with a
        // 21 px group band, an 18 px info row and a 27 px filter band leaves 24 px, starting 21 px
        // below the cell's top.
        rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + myHeaderGroupHeight, cellRect.width, cellRect.height - myInfoRowHeight - myHeaderGroupHeight - myFilterHeight, true);

        // paint info row if visible and info row is not null.
        if (myCurrentInfoRow != null && myInfoRowVisible)
            paintInfoRow(g, cellRect, column);

        if ( myHeaderGroupHeight > 0 ) {
            paintHeaderGroup(g, cellRect, column);
        }
    }

    /**
     * Sets client properties that the header renderer reads for its look. A cell starting within 4
     * pixels of the left edge counts as the left end, or as below a header group when groups
     * exist. When the header is in a scroll pane, the scroll pane's "OrangeTouch.rootPane" value
     * overwrites the table's.
     */
    private void setupRendererProperties(Rectangle cellRect, int column, Component component) {
        JComponent jComp = (JComponent) component;
        jComp.putClientProperty("Table.isHeaderRenderer", true); // The component is header renderer.

        // set up the boolean property if the current cell is leftend.
        jComp.putClientProperty("Table.isLeftEnd", cellRect.x < 4 && myHeaderGroupHeight <= 0);
        // set up the boolean property if the current cell is leftend and if header is below header group
        jComp.putClientProperty("Table.isBelowHeaderGroup", myHeaderGroupHeight > 0 && cellRect.x < 4);

        // set custom properties on the table header.
        JTable table = header.getTable();
        if (table != null) {
            jComp.putClientProperty("OrangeTouch.rootPane", table.getClientProperty("OrangeTouch.rootPane"));
            jComp.putClientProperty("TableHeader.isEnabled", table.isEnabled());
            jComp.putClientProperty("Table.isEmpty", table.getRowCount() == 0);
            jComp.putClientProperty("Table.isFocused", table.isFocusOwner() &&
                    table.getSelectedRowCount() == 0 &&
                    table.getSelectedColumnCount() == 0);
            jComp.putClientProperty("OrangeTouch.isStandalone", table.getClientProperty("OrangeTouch.isStandalone"));
            jComp.putClientProperty("OrangeTouch.isInLightContainer", table.getClientProperty("OrangeTouch.isInLightContainer"));
            jComp.putClientProperty("OceanTouch.isHovered", ComponentUtils.isRolloveredColumn(header, column));
            jComp.putClientProperty("OceanTouch.isHeaderGroupRenderer", false);
        }
        if (header.getParent().getParent() instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) header.getParent().getParent();
            jComp.putClientProperty("TableHeader.isInScrollPane", true);
            jComp.putClientProperty("OrangeTouch.rootPane", scroll.getClientProperty("OrangeTouch.rootPane"));
        }
        // set up the boolean property if the current cell is rightend.
        jComp.putClientProperty("Table.isRightEnd", column >= header.getColumnModel().getColumnCount() - 1 && !isTopTrailingCornerShown() && myHeaderGroupHeight <= 0);
    }

    /**
     * Despite the name, it returns whether the enclosing scroll pane's vertical scrollbar is
     * visible. It returns false when the header is not in a scroll pane.
     */
    private boolean isTopTrailingCornerShown() {
        Container headerParentsParent = header.getParent().getParent();
        if (headerParentsParent instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) headerParentsParent;
            if (scroll.getVerticalScrollBar().isVisible())
                return true;
        }

        return false;
    }

    /**
     * Places the info row directly above the filter band at the bottom of the cell, across the
     * full cell width.
     */
    private void paintInfoRow(Graphics g, Rectangle cellRect, int column) {
        Component infoRowRenderer = getInfoRowRenderer(column);

        rendererPane.paintComponent(g, infoRowRenderer, header,
                cellRect.x,
                cellRect.y + cellRect.height -
                        myInfoRowHeight - myFilterHeight, cellRect.width,
                myInfoRowHeight, true);
    }

    /**
     * A caption is drawn only at group-start columns and spans the whole group. For the dragged
     * column, paint has already moved cellRect by the drag distance, so subtracting it here keeps
     * the group band at the column's undragged position.
     */
    private void paintHeaderGroup(Graphics g, Rectangle cellRect, int column) {
        Component headerGroupRenderer = getHeaderGroupRenderer(column);

        if (headerGroupRenderer != null) {
            int headerGroupWidth = getHeaderGroupWidth(column);
            if (headerGroupRenderer instanceof JComponent) {
                JComponent jComp = (JComponent) headerGroupRenderer;
                jComp.putClientProperty("Table.isLeftEnd", cellRect.x < 4);
                // The group is the right end when it reaches within 4 pixels of the header's right
                // edge and the vertical scrollbar is hidden.
                jComp.putClientProperty("Table.isRightEnd", !isTopTrailingCornerShown() && (cellRect.x + headerGroupWidth > header.getWidth() - 4));
                jComp.putClientProperty("OceanTouch.isHeaderGroupRenderer", true);
            }

            if (headerGroupWidth > 0) {
                int xOffset = 0;
                if (header.getDraggedColumn() != null && (header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == column)) {
                    xOffset = header.getDraggedDistance();
                }
                rendererPane.paintComponent(g, headerGroupRenderer, header, cellRect.x - xOffset, cellRect.y, headerGroupWidth + 1, myHeaderGroupHeight + 1, true);
            }
        }
    }

    /**
     * Draws a vertical outline at the left edge of every cell inside the filter band, and also at
     * the right edge of the last column.
     */
    private void paintFilterAreaGrid(Graphics g, Rectangle cellRect, int column) {
        g.setColor(NetUtils.getTableOutlineColor(header.getTable()));

        g.drawLine(cellRect.x,
                cellRect.y + cellRect.height - myFilterHeight,
                cellRect.x,
                cellRect.y + cellRect.height + myFilterHeight);

        if (column == header.getColumnModel().getColumnCount() - 1) {
            g.drawLine(cellRect.x + cellRect.width - 1,
                    cellRect.y + cellRect.height - myFilterHeight,
                    cellRect.x + cellRect.width - 1,
                    cellRect.y + cellRect.height + myFilterHeight);
        }
    }

    /**
     * Runs on every cell paint while filters are on. It finds the combo by model index and
     * re-applies the configuration to all combos when one exists. It moves the combo only when its
     * bounds changed, so an unchanged layout is not redone. It then flags the header renderer as
     * filtered if the combo's filter is active.
     */
    private void layoutFilter(Graphics g, int column, Component component) {
        FilterConfiguration filterConfig = (FilterConfiguration) ((JTable) header.getTable()).getClientProperty("OrangeTouch.inlineFilterConfiguration");

        int modelIndex = header.getTable().convertColumnIndexToModel(column);

        if (component instanceof JComponent)
            ((JComponent) component).putClientProperty("OrangeTouch.isFiltered", false);

        FilterCombo filterComboBox = myFilterCombos.get(modelIndex);
        if (filterComboBox == null)
            filterComboBox = createFilter(column);

        if (filterConfig != null) {
            filterComboBox.setHorizontalAlignment();
            updateFilterConfiguration();
        }

        Rectangle filterRect = getFilterBounds(column);

        Rectangle currentBounds = filterComboBox.getBounds();
        if (!filterRect.equals(currentBounds)) {
            filterComboBox.setBounds(filterRect);
            filterComboBox.doLayout();
        }

        if (component instanceof JComponent)
            ((JComponent) component).putClientProperty("OrangeTouch.isFiltered", filterComboBox.getFilter().isActive());

        paintRulesAroundFilters(g, filterRect);
    }

    /**
     * Places the combo in the bottom band, inset 2 px. For example, header rect x 100, width 80,
     * height 60 and a 27 px band give x 102, y 35, width 78, height 25. The last column gets 1 px
     * more width.
     */
    private Rectangle getFilterBounds(int column) {
        Rectangle filterRect = header.getHeaderRect(column);
        filterRect.y = filterRect.height - myFilterHeight + 2;
        filterRect.height = myFilterHeight - 2;
        filterRect.width -= 2;
        filterRect.x += 2;

        if (column == header.getColumnModel().getColumnCount() - 1)
            filterRect.width++;

        return filterRect;
    }

    /**
     * Draws a white rule along the top of the filter band and a grid-coloured rule on the combo's
     * bottom row. With the example bounds above, these are at y 33 and y 59.
     */
    private void paintRulesAroundFilters(Graphics g, Rectangle filterRect) {
        int ruleYLocation = filterRect.y - 2;

        g.setColor(NetLookAndFeel.getWhite());
        g.drawLine(filterRect.x, ruleYLocation, filterRect.x + filterRect.width, ruleYLocation);

        g.setColor(header.getTable().getGridColor());
        g.drawLine(filterRect.x, filterRect.y + filterRect.height - 1, filterRect.x + filterRect.width, filterRect.y + filterRect.height - 1);
    }

    /**
     * Factory that subclasses can override. The index passed in is what the combo later reports
     * through getColumnIndex.
     */
    protected FilterCombo createFilter(int columnIndex) {
        return new FilterCombo(header.getTable(), columnIndex);
    }


    /**
     * Sums the full cell widths (with spacing) from a group-start column up to the column before
     * the next group start. The sum starts at -1 and adds 2 when another group follows, or 1 when
     * the group runs to the end. For example, a group at 0 with the next at 2 and widths 100 and
     * 80 gives 181. Non-start columns return -1.
     */
    private int getHeaderGroupWidth(int columnIndex) {
        int width = -1;
        Map<Integer, Object> headerGroups = getHeaderGroups();

        if (headerGroups != null && headerGroups.get(columnIndex) != null) {
            for (int column = columnIndex; column < header.getColumnModel().getColumnCount(); column++) {
                width += header.getTable().getCellRect(0, column, true).width;
                if (headerGroups.get(column + 1) != null)
                    return width + 2;
            }
            return width + 1;
        }
        return -1;
    }


    /**
     * Identity search through the column model. It returns -1 if the column is no longer in the
     * model.
     */
    private int viewIndexForColumn(TableColumn aColumn) {
        TableColumnModel cm = header.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Uses the column's own renderer, or the header default, with row -1 and no selection or
     * focus, as the header renderer contract expects.
     */
    private Component getHeaderRenderer(int columnIndex) {
        TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        return renderer.getTableCellRendererComponent(header.getTable(),
                aColumn.getHeaderValue(), false, false,
                -1, columnIndex);
    }


    /**
     * Clears the mnemonics, then re-registers them from the last column down, skipping values of 0
     * or less. When two columns share a key, the lower index is stored last and wins. For example,
     * if columns 1 and 3 both return the same key, that key sorts column 1.
     */
    private void updateMnemonics(PSortableTableModel model) {
        resetMnemonics();
        //	There is no way to manipulate the InputMap easy so we use a separate InputMap specifically for the mnemonics
        for (int column = header.getColumnModel().getColumnCount() - 1; column >= 0; column--) {
            int mnemonic = model.getSortMnemonicAt(column);
            if (mnemonic > 0)
                addMnemonic(column, mnemonic);
        }
    }

    /**
     * The input map is created lazily on the first mnemonic, and each key is bound with the Alt
     * modifier to the "sort" action.
     */
    private void addMnemonic(int column, int mnemonic) {
        if (myMnemonicInputMap == null)
            initMnemonics();
        //INFO: We use WHEN_IN_FOCUSED_WINDOW because this way the mnemonic works even if the table header doesn't have focus
        myMnemonicInputMap.put(KeyStroke.getKeyStroke(mnemonic, InputEvent.ALT_MASK), "sort");
        myMnemonicToColumnMap.put(mnemonic, column);
    }

    //	There is no way to manipulate the InputMap easy so we use a separate InputMap specifically for the mnemonics
    private void initMnemonics() {
        myMnemonicInputMap = new ComponentInputMapUIResource(header);
        myMnemonicInputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
        SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, myMnemonicInputMap);
    }

    /**
     * Does nothing until the first mnemonic has created the input map. After that it empties both
     * the bindings and the key-to-column map.
     */
    private void resetMnemonics() {
        if (myMnemonicInputMap != null) {
            myMnemonicToColumnMap.clear();
            myMnemonicInputMap.clear();
        }
    }


    /**
     * For example, a summed width of 3,000,000,000 becomes Integer.MAX_VALUE, so the int cast
     * below cannot wrap negative.
     */
    private Dimension createHeaderSize(long width) {
        // Clamp the width to the int range.
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getHeaderHeight());
    }

    /**
     * Side effect: resets and recomputes the group, filter and info-row band heights that paint
     * and the mouse handlers rely on. Without a table it returns 0 and leaves those fields
     * unchanged.
     */
    private int getHeaderHeight() {
        int height = 0;
        boolean accomodatedDefault = false;
        if (header == null || header.getTable() == null) {
            return height;
        }
        TableColumnModel columnModel = header.getColumnModel();

        myInfoRowHeight = 0;
        myFilterHeight = 0;
        myHeaderGroupHeight = 0;

        // Once any column starts a group, the band is at least 21 scaled pixels and grows to the
        // tallest group renderer.
        Map<Integer, Object> headerGroups = getHeaderGroups();
        if (headerGroups != null) {
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                Component headerGroupRenderer = getHeaderGroupRenderer(column);
                if (headerGroupRenderer != null) {
                    if (myHeaderGroupHeight <= 0) {
                        myHeaderGroupHeight = ScaleUtils.scale(21);
                    }

                    myHeaderGroupHeight = Math.max(myHeaderGroupHeight, headerGroupRenderer.getPreferredSize().height);
                }
            }
        }

        // For example, a row height of 24 makes the filter band scale(27) tall.
        if (ClientPropertyUtil.booleanValue(header.getTable(), "OrangeTouch.simpleFilteringEnabled")) {
            myFilterHeight = ScaleUtils.scale(header.getTable().getRowHeight() + 3);
        }

        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            // consider the info row.
            if (myCurrentInfoRow != null && myInfoRowVisible) {
                Component infoRowRenderer = getInfoRowRenderer(column);
                int infoRowHeight = infoRowRenderer.getPreferredSize().height;
                myInfoRowHeight = Math.max(myInfoRowHeight, infoRowHeight);
            }

            TableColumn aColumn = columnModel.getColumn(column);
            boolean useAllColumns = ((header.getTable() != null) && Boolean.TRUE.equals(
                    header.getTable().getClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights")));
            // Measure columns with their own renderer, all columns if requested, and the default renderer until it has content.
            if (aColumn.getHeaderRenderer() != null || useAllColumns || !accomodatedDefault) {
                // A renderer whose preferred height does not exceed its own vertical insets counts
                // as empty. For example, insets of 2 and 2 with a preferred height of 4 leave the
                // default renderer unaccounted for, so the next column is measured as well.
                Component comp = getHeaderRenderer(column);
                // a renderer only as tall as its insets is considered empty
                int emptyRendererHeight = 0;
                if (comp instanceof JComponent) {
                    Insets insets = ((JComponent) comp).getInsets();
                    if (insets != null) {
                        emptyRendererHeight = insets.top + insets.bottom;
                    }
                }
                int rendererHeight = comp.getPreferredSize().height;

                height = Math.max(height, rendererHeight);
                if (rendererHeight > emptyRendererHeight) {
                    accomodatedDefault = true;
                }
            }
        }

        // The total is the tallest renderer plus the header's insets plus the three bands. For
        // example, 20 + 2 + 18 + 21 + 27 = 88.
        Insets insets = header.getInsets();
        height += insets.top + insets.bottom;

        return height + myInfoRowHeight + myHeaderGroupHeight + myFilterHeight;
    }

    /**
     * column is a model index. Open editing is stopped, or cancelled if it cannot stop, before the
     * rows move. The row selection is stored in original indices, the model sorts (or sub-sorts
     * when multisort is true), and the selection is mapped back to sorted indices and re-applied.
     */
    private void sortColumn(JTableHeader tableHeader, PSortableTableModel sortableModel, int column, boolean multisort) {
        JTable table = tableHeader.getTable();

        if (table == null || !table.isEnabled() || column < 0) {
            return;
        }

        if (!sortableModel.isColumnSortable(column)) return;

        if (table.isEditing() && table.getCellEditor() != null) {
            if (!table.getCellEditor().stopCellEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
        }

        // getOriginalIndex turns each selected view row into its position in the unsorted data, so
        // the same data rows can be found after the sort.
        int[] rowSel = table.getSelectedRows();
        for (int i = 0; i < rowSel.length; i++) {
            rowSel[i] = sortableModel.getOriginalIndex(rowSel[i]);
        }
        int rowLead = table.getSelectionModel().getLeadSelectionIndex();
        if (rowLead > -1) {
            rowLead = sortableModel.getOriginalIndex(rowLead);
        }

        // Remember the column selection so it can be restored after sorting.
        int[] columnSel = table.getSelectedColumns();
        int columnLead = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        tableHeader.repaint();
        if (multisort) {
            sortableModel.subsort(true, column);
        } else {
            sortableModel.sort(true, column);
        }
        tableHeader.getTable().clearSelection();
        for (int i = 0; i < rowSel.length; i++) {
            rowSel[i] = sortableModel.getSortedIndex(rowSel[i]);
        }


        if (rowLead > -1) {
            rowLead = sortableModel.getSortedIndex(rowLead);
        }

        // Need to check if the row selection is all continuous or not
        if (checkContinuity(rowSel) && checkContinuity(columnSel)) {
            // Applied only when both selections are non-empty, the ends are not -1, and both row
            // ends fall inside the current row count.
            if (rowSel.length > 0 && rowSel[0] > -1 && rowSel[rowSel.length - 1] > -1 &&
                    columnSel.length > 0 && columnSel[0] > -1 && columnSel[columnSel.length - 1] > -1 &&
                    rowSel[rowSel.length - 1] < table.getRowCount() && rowSel[0] < table.getRowCount()) {
                if (rowSel[0] == rowLead) {
                    table.addRowSelectionInterval(rowSel[rowSel.length - 1], rowSel[0]);
                } else {
                    table.addRowSelectionInterval(rowSel[0], rowSel[rowSel.length - 1]);
                }
                if (columnSel[0] == columnLead) {
                    table.addColumnSelectionInterval(columnSel[columnSel.length - 1], columnSel[0]);
                } else {
                    table.addColumnSelectionInterval(columnSel[0], columnSel[columnSel.length - 1]);
                }
            }
        } else {
            // A non-continuous selection cannot be restored in single interval selection mode.
            if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
                return;
            // If the selections are not continuous do the best we can
            for (int i = 0; i < rowSel.length; i++) {
                if (rowSel[i] > -1 && rowSel[i] != rowLead && rowSel[i] < table.getRowCount()) {
                    table.addRowSelectionInterval(rowSel[i], rowSel[i]);
                }
            }
            if (rowLead > -1 && rowSel.length > 0 && rowLead < table.getRowCount()) {
                table.addRowSelectionInterval(rowLead, rowLead);
            }
            for (int i = 0; i < columnSel.length; i++) {
                if (columnSel[i] > -1 && columnSel[i] != columnLead) {
                    table.addColumnSelectionInterval(columnSel[i], columnSel[i]);
                }
            }
            if (columnLead > -1 && columnSel.length > 0) {
                table.addColumnSelectionInterval(columnLead, columnLead);
            }
        }
    }

    /**
     * @param selections
     * @return true if the selection is all continuous, otherwise false
     */
    private boolean checkContinuity(int[] selections) {
        for (int i = 0; i < selections.length; i++) {
            if (i > 0) {
                int deduction = Math.abs(selections[i - 1] - selections[i]);
                if (deduction != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the column from the x of the shared rollover Point. It returns -1 when the property is
     * not set.
     */
    int getRolloverColumnIndex() {
        Point rolloverColumn = (Point) header.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloverColumn != null)
            return (int) rolloverColumn.getX();

        return -1;
    }

    /**
     * Moves the existing Point in place, so no property change event fires and callers must
     * repaint themselves.
     */
    void setRolloverColumnIndex(int rolloverColumnIndex) {
        Point rolloverColumn = (Point) header.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloverColumn != null)
            rolloverColumn.setLocation(rolloverColumnIndex, 0);
    }

    /**
     * Re-applies the selection that tableWillBeSorted stored. It does nothing when nothing was
     * stored, or when the table sets "OrangeTouch.shouldAdjustSelection" to false. It maps each
     * stored row to its sorted index before restoring and scrolls the lead cell into view.
     */
    public void tableSorted(TableSortEvent event) {

        if (myRowSelection == null || myColumnSelection == null) {
            return;
        }

        JTable table = header.getTable();

        if (!ClientPropertyUtil.booleanValue(table, "OrangeTouch.shouldAdjustSelection", true))
            return;

        table.clearSelection();
        PSortableTableModel sortModel = ((PSortableTableModel) header.getTable().getModel());
        for (int i = 0; i < myRowSelection.length; i++) {
            myRowSelection[i] = sortModel.getSortedIndex(myRowSelection[i]);
        }

        // If we have a filtered table we may be dealing with a subset result.
        if (event.getEventType() == TableSortEvent.TYPE_FILTERED) {
            NetTrailingCornerComponent corner = getTrailingCorner();
            if (corner != null && getSortableModel() != null && getSortableModel().getRowFilter() != null) {
                corner.setClearAllButtonActive(getSortableModel().getRowFilter().isActive());
                corner.repaint();
            }
            List<Integer> visibleSelections = new ArrayList<Integer>();
            for (int selection : myRowSelection) {
                if (selection >= 0) {
                    visibleSelections.add(selection);
                }
            }
            if (visibleSelections.size() == 0) {
                table.repaint();
                return;
            }
            myRowSelection = new int[visibleSelections.size()];
            int idx = 0;
            for (int visibleSelection : visibleSelections) {
                myRowSelection[idx++] = visibleSelection;
            }
        }
        if (myRowLead > -1) {
            myRowLead = sortModel.getSortedIndex(myRowLead);
        }

        // Need to check if the row selection is all continuous or not.
        if (checkContinuity(myRowSelection) && checkContinuity(myColumnSelection)) {
            if (myRowSelection.length > 0 && myRowSelection[0] > -1 && myRowSelection[myRowSelection.length - 1] > -1 &&
                    myColumnSelection.length > 0 && myColumnSelection[0] > -1 && myColumnSelection[myColumnSelection.length - 1] > -1) {
                if (myRowSelection[0] == myRowLead) {
                    table.addRowSelectionInterval(myRowSelection[myRowSelection.length - 1], myRowSelection[0]);
                } else {
                    table.addRowSelectionInterval(myRowSelection[0], myRowSelection[myRowSelection.length - 1]);
                }

                if (myColumnSelection[0] == myColumnLead) {
                    table.addColumnSelectionInterval(myColumnSelection[myColumnSelection.length - 1], myColumnSelection[0]);
                } else {
                    table.addColumnSelectionInterval(myColumnSelection[0], myColumnSelection[myColumnSelection.length - 1]);
                }
            }
        } else {
            // A non-continuous selection cannot be restored in single interval selection mode.
            if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
                return;
            // If the selections are not continuous do the best we can.
            for (int i = 0; i < myRowSelection.length; i++) {
                if (myRowSelection[i] > -1 && myRowSelection[i] != myRowLead) {
                    table.addRowSelectionInterval(myRowSelection[i], myRowSelection[i]);
                }
            }
            if (myRowLead > -1 && myRowSelection.length > 0) {
                table.addRowSelectionInterval(myRowLead, myRowLead);
            }
            for (int i = 0; i < myColumnSelection.length; i++) {
                if (myColumnSelection[i] > -1 && myColumnSelection[i] != myColumnLead) {
                    table.addColumnSelectionInterval(myColumnSelection[i], myColumnSelection[i]);
                }
            }
            if (myColumnLead > -1 && myColumnSelection.length > 0) {
                table.addColumnSelectionInterval(myColumnLead, myColumnLead);
            }
        }
        table.scrollRectToVisible(table.getCellRect(myRowLead, myColumnLead, true));
        table.repaint();
    }

    /**
     * Stores rows and the row lead in original model indices, plus the column selection and column
     * lead as they are. Any exception discards the stored rows, which makes the following
     * tableSorted return early.
     */
    public void tableWillBeSorted(TableSortEvent event) {

        try {
            JTable table = header.getTable();

            if (!ClientPropertyUtil.booleanValue(table, "OrangeTouch.shouldAdjustSelection", true))
                return;

            PSortableTableModel sortModel = ((PSortableTableModel) header.getTable().getModel());
            //store the row selection
            myRowSelection = table.getSelectedRows();
            for (int i = 0; i < myRowSelection.length; i++) {
                myRowSelection[i] = sortModel.getOriginalIndex(myRowSelection[i]);
            }
            myRowLead = table.getSelectionModel().getLeadSelectionIndex();
            if (myRowLead > -1) {
                myRowLead = sortModel.getOriginalIndex(myRowLead);
            }

            myColumnSelection = table.getSelectedColumns();
            myColumnLead = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        } catch (Exception e) {
            // Forget the stored selection.
            myRowSelection = null;
            myRowLead = -1;
        }
    }

    /**
     * Reads the header-group map from the table: keys are the view columns where a group starts,
     * values are the group captions. It is null when the property is unset.
     */
    private Map<Integer, Object> getHeaderGroups() {
        return (Map<Integer, Object>) header.getTable().getClientProperty("OrangeTouch.headerGroups");
    }

    /**
     * Registered only on PValidatableTableModel models. Any change repaints the header.
     */
    public void tableChanged(TableModelEvent e) {
        if (header != null)
            header.repaint();
    }

///////////////////
// INNER CLASSES //
///////////////////

    public class SorterMouseHandler extends MouseInputHandler {
        /**
         * With header groups, the whole header is repainted on exit. Otherwise only a valid
         * rollover triggers a repaint. A resize cursor still showing is swapped back before the
         * basic handler runs.
         */
        public void mouseExited(MouseEvent evt) {

            if (myHeaderGroupHeight > 0) {
                header.repaint();
                setRolloverColumnIndex(-1);
                return;
            }
            if (getRolloverColumnIndex() != -1 && getRolloverColumnIndex() < header.getColumnModel().getColumnCount()) {
                header.repaint();
                setRolloverColumnIndex(-1);
            }

            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
                swapCursor();

            super.mouseExited(evt);
        }

        /**
         * Exchanges the header's cursor with the stored one, so two calls in a row restore the
         * original. For example, hand and resize swap places.
         */
        public void swapCursor() {
            Cursor tmp = header.getCursor();
            header.setCursor(mySwapCursor);
            mySwapCursor = tmp;
        }

        private boolean canResize(TableColumn column, JTableHeader header) {
            return (column != null) && header.getResizingAllowed() && column.getResizable();
        }

        /**
         * A point more than 3 px inside the column's edges is not on a border. Otherwise the left
         * half selects the previous column (in left-to-right) and the right half selects this one.
         * For example, a column at x 200 with width 100 shrinks to 203..296 with midpoint 250, so
         * x 201 picks the previous column and x 298 picks this one.
         */
        private TableColumn getResizingColumn(Point p, int column) {
            if (column == -1) {
                return null;
            }
            Rectangle r = header.getHeaderRect(column);
            r.grow(-3, 0);
            if (r.contains(p)) {
                return null;
            }
            int midPoint = r.x + r.width / 2;
            int columnIndex;
            if (header.getComponentOrientation().isLeftToRight()) {
                columnIndex = (p.x < midPoint) ? column - 1 : column;
            } else {
                columnIndex = (p.x < midPoint) ? column : column - 1;
            }
            if (columnIndex == -1) {
                return null;
            }
            return header.getColumnModel().getColumn(columnIndex);
        }


        /**
         * Swaps the cursor whenever "resizable here" and "resize cursor showing" disagree. The
         * basic handler is skipped inside a group caption unless a resize is in progress. Then the
         * rollover column is updated, or cleared when the pointer is over the group, info-row or
         * filter band.
         */
        public void mouseMoved(MouseEvent evt) {
            if (header != null && header.isEnabled()) {
                if (canResize(getResizingColumn(evt.getPoint(), header.columnAtPoint(evt.getPoint())), header) != (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
                    swapCursor();
                }
                Rectangle groupRect = getHeaderGroupRect(header.getTable().columnAtPoint(evt.getPoint()));
                groupRect.grow(-3, 0);
                if (!groupRect.contains(evt.getPoint()) || header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                    super.mouseMoved(evt);
                }

                if (myHeaderGroupHeight > 0) {
                    header.repaint();
                }

                int columnIndex = header.getTable().columnAtPoint(evt.getPoint());
                boolean mouseOverInfoRow = evt.getY() > header.getSize().height - myInfoRowHeight;
                boolean mouseOverHeaderGroup = evt.getY() < myHeaderGroupHeight;
                boolean mouseOverFilterArea = (evt.getY() > header.getHeight() - myFilterHeight);

                if (mouseOverInfoRow || mouseOverHeaderGroup || mouseOverFilterArea) {
                    setRolloverColumnIndex(-1);
                    header.repaint();
                } else {

                    if (columnIndex != getRolloverColumnIndex() && getRolloverColumnIndex() != -1) {
                        if (getRolloverColumnIndex() >= 0 && getRolloverColumnIndex() < header.getColumnModel().getColumnCount()) {
                            Rectangle rect = header.getHeaderRect(getRolloverColumnIndex());
                            header.repaint(rect.x, rect.y, rect.width + 2, rect.height);
                        }
                        if (columnIndex == -1) {
                            setRolloverColumnIndex(-1);
                        }
                    }
                    if (columnIndex >= 0 && columnIndex < header.getColumnModel().getColumnCount() && columnIndex != getRolloverColumnIndex()) {
                        setRolloverColumnIndex(columnIndex);
                        header.repaint();
                    }
                }
            }
        }

        /**
         * Takes the widest prepared cell in the column, at least 10, and the header renderer's
         * width. It adds intercell spacing, spacing plus 1 more for the last column, and 1 at the
         * end. For example, a widest cell of 120 with spacing 1 gives 122, or 124 for the last
         * column.
         */
        public int getPreferredColumnWidth(int columnIndex) {
            JTable table = header.getTable();
            int result = 10;
            if (table != null && table.getModel() != null) {
                for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
                    Component renderer = table.prepareRenderer(table.getCellRenderer(rowIndex, columnIndex), rowIndex, columnIndex);
                    if (renderer instanceof JLabel && ClientPropertyUtil.booleanValue((JLabel) renderer, "OrangeTouch.isFileChooserRenderer")) {
                        JLabel label = (JLabel) renderer;
                        if (label.getUI().getPreferredSize(label) != null) {
                            result = Math.max(result, label.getUI().getPreferredSize(label).width);
                        }
                    } else {
                        // I am using .getPreferredSize() because I neither want the minimum size or the size - just what the DefaultTableCellRenderer seems to say I need.
                        result = Math.max(result, renderer.getPreferredSize().width);
                    }
                }
                // The header renderer must fit as well.
                result = Math.max(result, getHeaderRenderer(columnIndex).getPreferredSize().width);
                result += table.getIntercellSpacing().width;
                if (columnIndex == header.getColumnModel().getColumnCount() - 1) {
                    result += table.getIntercellSpacing().width + 1;
                }
            }
            return result + 1;
        }

        //Given a resized column, find the maximum available space we have to work with
        public int getAvailableWidthForSubsequentColumns(int resizedColumn, boolean wantsToGrow) {
            int result = 0;
            if (resizedColumn == header.getColumnModel().getColumnCount() - 1) {
                return 0;
            }
            for (int columnIndex = resizedColumn + 1; columnIndex < header.getColumnModel().getColumnCount(); columnIndex++) {
                TableColumn column = header.getColumnModel().getColumn(columnIndex);
                int diff = 0;
                if (wantsToGrow) {
                    diff = column.getWidth() - column.getMinWidth();
                } else {
                    if (column.getMaxWidth() == Integer.MAX_VALUE) {
                        return Integer.MAX_VALUE;
                    }
                    diff = column.getMaxWidth() - column.getWidth();
                }
                result += diff;
            }
            return result;
        }

        // Determine the column to resize
        private int getResizedColumnIndex(MouseEvent event) {
            Point point = event.getPoint();
            int columnIndex = header.columnAtPoint(point);
            if (columnIndex < 0) {
                return -1;
            }
            Rectangle headerRect = header.getHeaderRect(columnIndex);
            headerRect.grow(-3, 0);
            if (headerRect.contains(point)) {
                return -1;
            }
            if (point.getX() < headerRect.getX() + (headerRect.getWidth() / 2.0)) {
                if (columnIndex <= 0) {
                    return -1;
                }
                columnIndex--;
            }

            TableColumn column = header.getColumnModel().getColumn(columnIndex);
            if (!canResizeColumn(column, header)) {
                return -1;
            }
            return columnIndex;
        }

        private Component getHeaderRenderer(int columnIndex) {
            TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
            //Note that we assume no isSelected, isFocus, or row for header rendering.
            return renderer.getTableCellRendererComponent(header.getTable(),
                    aColumn.getHeaderValue(), false, false,
                    -1, columnIndex);
        }

        /**
         * A click on a column edge skips the basic handler, so it neither sorts nor selects. A
         * single click, or any click other than a left double click, repaints the cell and then
         * sorts, or forwards to a header button. A left double click on an edge sizes the column
         * to its preferred width.
         */
        public void mouseClicked(MouseEvent evt) {
            //This is a hack to stop a header column from being sorted when its
            //width is changed.
            int resizedColumnIndex = getResizedColumnIndex(evt);
            if (resizedColumnIndex < 0) {
                super.mouseClicked(evt);
            }
            if ((evt.getClickCount() != 2) || !SwingUtilities.isLeftMouseButton(evt)) {
                TableModel model = header.getTable().getModel();
                int viewColumn = header.columnAtPoint(evt.getPoint());
                boolean headerGroupClicked = evt.getY() < myHeaderGroupHeight;
                if (!headerGroupClicked) {
                    // Repaints just the header band of the clicked cell, widened 2 px to the left,
                    // immediately rather than waiting for the queued repaint.
                    Rectangle headerRect = header.getHeaderRect(viewColumn);
                    headerRect.y += myHeaderGroupHeight;
                    headerRect.height -= myHeaderGroupHeight;
                    headerRect.x -= 2;
                    headerRect.width += 2;
                    header.paintImmediately(headerRect);
                }

                boolean mouseOnChild = ClientPropertyUtil.booleanValue(header, "OrangeTouch.isMouseOnChild");

                if (model instanceof PSortableTableModel && resizedColumnIndex < 0) {
                    PSortableTableModel sortableModel = (PSortableTableModel) model;
                    JTableHeader header = (JTableHeader) evt.getSource();
                    if (header.isEnabled() && !SwingUtilities.isRightMouseButton(evt)) {
                        // The model column that this view column represents.
                        int column = header.getTable().convertColumnIndexToModel(viewColumn);
                        boolean infoRowClicked = evt.getY() > header.getSize().height - myInfoRowHeight;
                        if (!infoRowClicked && !headerGroupClicked && !mouseOnChild) {
                            int height = header.getSize().height;
                            if (evt.getY() < (height - myFilterHeight)) {
                                // Control-click adds this column as a sub-sort instead of
                                // replacing the sort order.
                                sortColumn(header, sortableModel, column, evt.isControlDown());
                            }
                        } else if (mouseOnChild) {
                            // Hit a button - we use the viewColumn, not the modelColumn
                            clickHeaderButton(viewColumn);
                        }
                    }
                } else {
                    if (mouseOnChild) {
                        clickHeaderButton(viewColumn);
                    }
                }
            } else {
                resizeColumnToPreferredWidth(resizedColumnIndex);
                // With filters shown, the column at getSelectedColumnIndex() is also made one
                // pixel narrower (wider in right-to-left) through resize. The header is then
                // revalidated, laid out and repainted.
                if (resizedColumnIndex >= 0 && myFilterHeight > 0) {
                    NetTableHeaderUI.this.resize(true, header, NetTableHeaderUI.this);
                    header.revalidate();
                    header.doLayout();
                    header.repaint();
                }
            }
        }

        /**
         * The renderer is only a painting stamp, so the click is passed by calling doClick on its
         * first child when that child is a button, then the cell is repainted.
         */
        private void clickHeaderButton(int viewColumn) {
            Component renderer = getHeaderRenderer(viewColumn);
            if (renderer instanceof Container) {
                Container container = (Container) renderer;
                if (container.getComponentCount() > 0 && container.getComponent(0) instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) container.getComponent(0);
                    button.doClick();
                    header.repaint(header.getHeaderRect(viewColumn));
                }
            }

        }

        /**
         * Presses inside a group caption (inset 3 px from its sides) stop here, so the basic
         * handler starts no column drag or resize from the group band.
         */
        public void mousePressed(MouseEvent evt) {
            Point point = evt.getPoint();
            int tableColumn = header.columnAtPoint(point);
            Rectangle headerGroupRect = getHeaderGroupRect(tableColumn);
            headerGroupRect.grow(-3, 0);
            if (headerGroupRect.contains(point)) {
                return;
            }

            super.mousePressed(evt);
        }

        /**
         * Returns the last group-start key that is not greater than the column, which assumes the
         * map iterates its keys in ascending order. For example, keys {0, 3, 6} and column 4 give
         * 3. It returns 0 when no key fits and -1 without groups.
         */
        private int getHeaderGroupIndex(int columnIndex) {
            Map<Integer, Object> headerGroups = getHeaderGroups();

            if (headerGroups == null) {
                return -1;
            } else {
                int currentGroup = 0;
                for (Integer groupIndex : headerGroups.keySet()) {
                    if (groupIndex <= columnIndex) {
                        currentGroup = groupIndex;
                    } else {
                        return currentGroup;
                    }
                }
                return currentGroup;
            }
        }

        /**
         * The rectangle starts at the group's first column, is as wide as getHeaderGroupWidth and
         * as tall as the group band. With no groups the height is 0, so it contains no point.
         */
        private Rectangle getHeaderGroupRect(int columnIndex) {
            int groupIndex = getHeaderGroupIndex(columnIndex);
            Rectangle result = header.getHeaderRect(groupIndex);

            result.width = getHeaderGroupWidth(groupIndex);
            result.height = myHeaderGroupHeight;

            return result;
        }

        /**
         * Resizes the column to fit the preferred width of the column.
         *
         * @param resizedColumnIndex The view index of the column to be resized.
         */
        // Doesn't use isLeftToRight
        protected void resizeColumnToPreferredWidth(int resizedColumnIndex) {
            if (resizedColumnIndex < 0) {
                return;
            }
            TableColumn column = header.getColumnModel().getColumn(resizedColumnIndex);
            int preferredColumnWidth = getPreferredColumnWidth(resizedColumnIndex);
            int diff = preferredColumnWidth - column.getWidth();
            if (diff == 0) {
                return;
            }
            if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {

                // Resize a table.
                header.setResizingColumn(column);
                column.setWidth(preferredColumnWidth);
                Dimension tableSize = header.getTable().getSize();
                tableSize.width += diff;
                header.getTable().setSize(tableSize);
                header.setResizingColumn(null);
                header.revalidate();
                header.getTable().repaint();
                header.repaint();
            } else {
                boolean wantsToGrow = (diff > 0);
                int oldMode = -1;
                int availableWidth = getAvailableWidthForSubsequentColumns(resizedColumnIndex, wantsToGrow);

                // Fall back to resizing all columns when the following columns cannot absorb the change.
                if (Math.abs(availableWidth) < Math.abs(diff)) {
                    oldMode = header.getTable().getAutoResizeMode();
                    header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                }

                header.setResizingColumn(column);
                // Setting the width once does not settle the layout, so repeat it.
                for (int idx = 0; idx < 10; idx++) {
                    column.setWidth(preferredColumnWidth);
                    column.setPreferredWidth(preferredColumnWidth);
                    header.getTable().doLayout();
                }
                header.revalidate();
                header.getTable().repaint();
                header.repaint();
                header.setResizingColumn(null);

                if (oldMode != -1) {
                    header.getTable().setAutoResizeMode(oldMode);
                }
            }
        }
    }

    /**
     * Listener for detecting mouse moves to trigger column header rollovers
     */
    public class RolloverHandler extends MouseInputAdapter {

        public RolloverHandler() {
        }

        /**
         * Entering the header is handled like a move, so the cursor and rollover location are
         * correct from the first event.
         */
        public void mouseEntered(MouseEvent e) {
            mouseMoved(e);
        }

        /**
         * Resets the shared location to (-1, -1) in place and repaints the cell that was under the
         * last known point.
         */
        public void mouseExited(MouseEvent e) {

            // Repaint this component to clear the rollover.
            Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation");
            Point oldPoint = (Point) point.clone();
            point.move(-1, -1);
            int oldColumn = header.columnAtPoint(oldPoint);
            header.repaint(header.getHeaderRect(oldColumn));
        }

        /**
         * Inside the group band the cursor is inactive, and below it sortable tables get the
         * active cursor. A child under the mouse forces active; a non-sortable model forces
         * inactive. The location Point that installUI created is then moved, and the old cell and
         * the whole header are repainted.
         */
        public void mouseMoved(MouseEvent e) {
            // The cursor depends on whether or not there is a sorting table model.
            Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation");
            int oldColumn = header.columnAtPoint(point);

            Point newPoint = e.getPoint();

            boolean mouseOnChild = ClientPropertyUtil.booleanValue(header, "OrangeTouch.isMouseOnChild");

            if (myHeaderGroupHeight > 0) {
                if (e.getY() < myHeaderGroupHeight) {
                    NetUtils.setInactiveCursor(header);
                } else if (header.getTable().getModel() instanceof PSortableTableModel) {
                    NetUtils.setActiveCursor(header);
                }
            }

            if (mouseOnChild) {
                NetUtils.setActiveCursor(header);
            } else if ((header.getTable() != null && !(header.getTable().getModel() instanceof PSortableTableModel))) {
                NetUtils.setInactiveCursor(header);
            }

            point.move((int) newPoint.getX(), (int) newPoint.getY());

            header.repaint(header.getHeaderRect(oldColumn));
            header.repaint();
        }
    }

    private class SortAction extends AbstractAction {

        /**
         * Works out the column from the first character of the action command through
         * myMnemonicToColumnMap. An unknown key leaves -1, which makes sortColumn return without
         * sorting. Disabled headers and non-sortable models are ignored.
         */
        public void actionPerformed(ActionEvent event) {
            if (!(event.getSource() instanceof JTableHeader)) {
                return;
            }

            JTableHeader header = (JTableHeader) event.getSource();
            if (!header.isEnabled()) {
                return;
            }

            TableModel model = header.getTable().getModel();
            if (!(model instanceof PSortableTableModel)) {
                return;
            }
            PSortableTableModel sortableModel = (PSortableTableModel) model;

            String command = event.getActionCommand();
            int column = -1;
            if (command != null && command.length() > 0) {
                // Mnemonics are stored upper case.
                int mnemonic = command.charAt(0);
                // Lower-case ASCII letters are shifted to upper case by subtracting 32. For
                // example, 'n' (110) becomes 'N' (78), matching how the key codes are stored.
                if (mnemonic >= 97 && mnemonic <= 122) {
                    mnemonic -= 32;
                }
                Integer value = (Integer) myMnemonicToColumnMap.get(mnemonic);
                if (value != null) {
                    column = value.intValue();
                }
            }

            sortColumn(header, sortableModel, column, false);
        }
    }
}
