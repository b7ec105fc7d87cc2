/*
 * Swing header UI delegate that paints the table header, can add an "info row" strip under each
 * cell, and turns header clicks and Alt+key mnemonics into sorts on a PSortableTableModel.
 * installUI reads the table's "infoRow" and "infoRowVisible" client properties, and propertyChange
 * keeps them and the mnemonic bindings current afterwards. getHeaderHeight, reached through
 * getPreferredSize, recomputes myInfoRowHeight. paintCell and the mouse handler read that height
 * to size the strip and to ignore clicks and rollover inside it. sortColumn keeps the row
 * selection across a sort by saving model-order indices and mapping them back afterwards.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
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
 * Registered on the header for "table" events only and on its table for all properties, so one
 * propertyChange handles table swaps, model swaps, enabled changes and info row changes.
 */
public class NetTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener {
  /**
   * Kept at install so uninstallUI can put it back when the header still holds this UI's renderer.
   */
  protected TableCellRenderer myOriginalHeaderRenderer;
  protected TableCellRenderer myDefaultRenderer;
  /**
   * Values indexed by model column; null means no strip is painted.
   */
  protected Object[] myCurrentInfoRow = null;
  /**
   * Zero unless the info row is set and visible; set as a side effect of getHeaderHeight and
   * subtracted from each cell's height when painting.
   */
  protected int myInfoRowHeight = 0;
  protected boolean myInfoRowVisible = false;
  private InputMap myMnemonicInputMap;
  /**
   * Keys are mnemonic key codes; values are the column index later handed to sortColumn.
   */
  private Map myMnemonicToColumnMap = new HashMap();
  protected TableCellRenderer myInfoRowRenderer;
  /**
   * Shared scratch rectangle reused for every cell to avoid allocation; its contents only matter
   * within one paintCell call.
   */
  private static final Rectangle theTempCellRect = new Rectangle();

  public static ComponentUI createUI(JComponent c) {
    return new NetTableHeaderUI();
  }

  public NetTableHeaderUI() {
    // Marked UIResource so installUI and uninstallUI can tell it apart from a renderer set by
    // application code.
    myDefaultRenderer = new NetTableHeaderRenderer.UIResource();
  }

  public void installUI(JComponent c) {
    super.installUI(c);
    c.putClientProperty("clearOppositeBorder", Boolean.TRUE);
    // The x of this Point holds the rollover view column, with -1 for none; the rollover accessors
    // mutate this same object rather than replacing the property.
    header.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));
    myOriginalHeaderRenderer = header.getDefaultRenderer();
    myInfoRowRenderer = createInfoRowRenderer();
    JTable table = header.getTable();
    ActionMap map = createActionMap();
    SwingUtilities.replaceUIActionMap(header, map);
    // Only a look-and-feel renderer (a UIResource) is replaced; a renderer the application
    // installed is left alone.
    if (myOriginalHeaderRenderer instanceof UIResource) {
      header.setDefaultRenderer(myDefaultRenderer);
    }
    // Picks up info row state and mnemonics already present on the table, because propertyChange
    // only reports later changes.
    if (table != null) {
      myCurrentInfoRow = (Object[])table.getClientProperty("infoRow");
      myInfoRowVisible = Boolean.TRUE.equals(table.getClientProperty("infoRowVisible"));
      if (table.getModel() instanceof PSortableTableModel) {
        updateMnemonics((PSortableTableModel)table.getModel());
      }
    }
  }

  public void uninstallUI(JComponent c) {
    // Restores the saved renderer only if nothing outside the UI has replaced it since install.
    if (header.getDefaultRenderer() instanceof UIResource) {
      header.setDefaultRenderer(myOriginalHeaderRenderer);
    }
    myCurrentInfoRow = null;
    resetMnemonics();
    // Drops the "sort" action map and the focused-window input map that initMnemonics installed.
    SwingUtilities.replaceUIActionMap(c, null);
    SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
    super.uninstallUI(c);
  }

  public void paint(Graphics g, JComponent c) {
    NetLookAndFeel.toggleTextAntialiasing(g);
    // Only the columns that meet the clip are painted; their first and last indices come from
    // columnAtPoint at the clip's left and right edges, swapped for right-to-left.
    if (header.getColumnModel().getColumnCount() <= 0) {
      return;
    }
    boolean ltr = header.getComponentOrientation().isLeftToRight();
    Rectangle clip = g.getClipBounds();
    Point left = clip.getLocation();
    // clip.x + clip.width - 1 is the last pixel column inside the clip.
    Point right = new Point(clip.x + clip.width - 1, clip.y);
    TableColumnModel cm = header.getColumnModel();
    int cMin = header.columnAtPoint(ltr ? left : right);
    int cMax = header.columnAtPoint(ltr ? right : left);
    // This should never happen.
    if (cMin == -1) {
      cMin = 0;
    }
    // If the table does not have enough columns to fill the view we'll get -1.
    // Replace this with the index of the last column.
    if (cMax == -1) {
      cMax = cm.getColumnCount() - 1;
    }
    TableColumn draggedColumn = header.getDraggedColumn();
    int columnWidth;
    int columnMargin = cm.getColumnMargin();
    Rectangle cellRect = header.getHeaderRect(cMin);
    // The cell widths are adjusted differently depending on whether the header sits in a viewport.
    boolean isProgrammer = header.getParent() instanceof JViewport;
    if (ltr) {
      for (int column = cMin; column <= cMax; column++) {
        TableColumn aColumn = cm.getColumn(column);
        columnWidth = aColumn.getWidth();
        cellRect.width = columnWidth - columnMargin;
        theTempCellRect.setBounds(cellRect);
        // Each cell is painted 2 px wider than its column minus margin so neighbouring borders
        // overlap; e.g. width 75 with margin 1 gives cellRect.width 74 and a painted width of 76.
        theTempCellRect.width += 2;
        if (column == cMax) {
          if (((theTempCellRect.x + theTempCellRect.width) < header.getVisibleRect().width) && isProgrammer) {
            theTempCellRect.width++;
          }
          else if (!isProgrammer) {
            theTempCellRect.width--;
          }
        }
        if (!isProgrammer) {
          if (column == 0) {
            theTempCellRect.width--;
          }
          else {
            theTempCellRect.x--;
          }
          if (column == (cm.getColumnCount() - 1)) {
            theTempCellRect.width++;
          }
        }
        // The dragged column is skipped here and painted last, on top, at its dragged offset.
        if (aColumn != draggedColumn) {
          paintCell(g, theTempCellRect, column);
        }
        // Advances by the full column width, margin included, to the next column's start.
        cellRect.x += columnWidth;
      }
    }
    else {
      // Right-to-left columns sit right to left, so the first cell starts at cMin's header rect
      // shifted by the margin and each later column's x moves left by its own width.
      TableColumn aColumn = cm.getColumn(cMin);
      if (aColumn != draggedColumn) {
        columnWidth = aColumn.getWidth();
        cellRect.width = columnWidth - columnMargin;
        cellRect.x += columnMargin;
        theTempCellRect.setBounds(cellRect);
        theTempCellRect.width += 2;
        paintCell(g, theTempCellRect, cMin);
      }
      for (int column = cMin + 1; column <= cMax; column++) {
        aColumn = cm.getColumn(column);
        columnWidth = aColumn.getWidth();
        cellRect.width = columnWidth - columnMargin;
        cellRect.x -= columnWidth;
        if (aColumn != draggedColumn) {
          theTempCellRect.setBounds(cellRect);
          theTempCellRect.width += 2;
          paintCell(g, theTempCellRect, column);
        }
      }
    }
    // The dragged column's home slot is filled with the parent's background, then the cell is
    // painted again at the slot shifted by getDraggedDistance.
    if (draggedColumn != null) {
      int draggedColumnIndex = viewIndexForColumn(draggedColumn);
      Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);
      // Draw a gray well in place of the moving column.
      g.setColor(header.getParent().getBackground());
      g.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width - 1, draggedCellRect.height);
      draggedCellRect.x += header.getDraggedDistance();
      // Fill the background.
      g.setColor(header.getBackground());
      g.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width, draggedCellRect.height);
      paintCell(g, draggedCellRect, draggedColumnIndex);
    }
    // Remove all components in the rendererPane.
    rendererPane.removeAll();
  }

  private static boolean canResizeColumn(TableColumn aColumn, JTableHeader header) {
    // True only for a non-null column when the header allows resizing and the column itself is
    // resizable.
    return ((aColumn != null) && header.getResizingAllowed() && aColumn.getResizable());
  }

  public void propertyChange(PropertyChangeEvent e) {
    String propertyName = e.getPropertyName();
    TableModel model = null;
    // Arrives from the table, since the header listener is limited to "table" events.
    if ("enabled".equals(propertyName)) {
      if (header != null) {
        header.repaint();
      }
    }
    if ("table".equals(propertyName) || "model".equals(propertyName) || "infoRow".equals(propertyName)
        || "infoRowVisible".equals(propertyName)) {
      if ("infoRow".equals(propertyName)) {
        myCurrentInfoRow = (Object[])e.getNewValue();
        // Replacing the info row values may change the strip height, so the header is revalidated
        // and repainted. Toggling visibility below changes it as well.
        header.revalidate();
        header.repaint();
        return;
      }
      if ("infoRowVisible".equals(propertyName)) {
        myInfoRowVisible = Boolean.TRUE.equals(e.getNewValue());
        header.revalidate();
        return;
      }
      // Moves this listener from the old table to the new one and takes the new table's model for
      // the mnemonic refresh.
      if ("table".equals(propertyName)) {
        JTable newValue = (JTable)e.getNewValue();
        JTable oldValue = (JTable)e.getOldValue();
        if (newValue != null) {
          newValue.addPropertyChangeListener(this);
          model = newValue.getModel();
        }
        if (oldValue != null) {
          oldValue.removePropertyChangeListener(this);
        }
      }
      else if ("model".equals(propertyName)) {
        model = (TableModel)e.getNewValue();
      }
      // Mnemonics are kept only while the header uses a UIResource renderer; a model that is not
      // sortable, including null, clears them.
      if (header != null && header.getDefaultRenderer() instanceof UIResource) {
        if (model instanceof PSortableTableModel) {
          updateMnemonics((PSortableTableModel)model);
        }
        else {
          resetMnemonics();
        }
        header.repaint();
      }
    }
  }

  protected MouseInputListener createMouseInputListener() {
    // Replaces the base mouse handling with one that also sorts on click, tracks rollover and fits
    // a column on double-click.
    return new SorterMouseHandler(this);
  }

  protected void installListeners() {
    super.installListeners();
    // The header listener is filtered to "table"; the table listener is not, so model, info row
    // and enabled events also arrive.
    header.addPropertyChangeListener("table", this);
    JTable table = header.getTable();
    if (table != null) {
      table.addPropertyChangeListener(this);
    }
  }

  protected void uninstallListeners() {
    super.uninstallListeners();
    header.removePropertyChangeListener("table", this);
    JTable table = header.getTable();
    if (table != null) {
      table.removePropertyChangeListener(this);
    }
  }

  // Macro to paint a single cell.
  private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
    // The header renderer takes the top of the cell and the info renderer the bottom strip; e.g.
    // cell height 40 with a 16 px strip gives a 24 px header at y and the strip at y + 24.
    Component c = getHeaderRenderer(columnIndex);
    rendererPane.paintComponent(g, c, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height - myInfoRowHeight, true);

    if (myCurrentInfoRow != null && myInfoRowVisible) {
      c = getInfoRowRenderer(columnIndex);
      rendererPane.paintComponent(g, c, header, cellRect.x, cellRect.y + cellRect.height - myInfoRowHeight, cellRect.width, myInfoRowHeight, true);
    }
  }

  protected TableCellRenderer createInfoRowRenderer() {
    return new NetInfoRowRenderer();
  }

  protected Component getInfoRowRenderer(int columnIndex) {
    Object value = null;
    // The info row is indexed by model column, so the view index is converted; model columns past
    // the array's end get a null value.
    int modelColumn = header.getTable().convertColumnIndexToModel(columnIndex);
    if (modelColumn < myCurrentInfoRow.length) {
      value = myCurrentInfoRow[modelColumn];
    }
    // Row -1 is passed, the same as for header renderers.
    return myInfoRowRenderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, columnIndex);
  }

  private int viewIndexForColumn(TableColumn aColumn) {
    TableColumnModel cm = header.getColumnModel();
    for (int column = 0; column < cm.getColumnCount(); column++) {
      if (cm.getColumn(column) == aColumn) {
        return column;
      }
    }
    // -1 when the column is not in the column model.
    return -1;
  }

  private Component getHeaderRenderer(int columnIndex) {
    TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
    TableCellRenderer renderer = aColumn.getHeaderRenderer();
    // A per-column header renderer wins; otherwise the header's default renderer is used.
    if (renderer == null) {
      renderer = header.getDefaultRenderer();
    }
    return renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1, columnIndex);
  }

  protected ActionMap createActionMap() {
    ActionMap map = new ActionMapUIResource();
    // Every mnemonic keystroke added by addMnemonic is bound to this one action name.
    map.put("sort", new SortAction(this));
    return map;
  }

  private void updateMnemonics(PSortableTableModel model) {
    resetMnemonics();
    // Rebuilt from scratch, walking indices from last to first, so if two columns share a mnemonic
    // the lower index is put last and wins; values of zero or less mean no mnemonic.
    for (int i = header.getColumnModel().getColumnCount() - 1; i >= 0; i--) {
      int mnemonic = model.getSortMnemonicAt(i);
      if (mnemonic > 0) {
          addMnemonic(i, mnemonic);
      }
    }
  }

  private void addMnemonic(int columnView, int mnemonic) {
    if (myMnemonicInputMap == null) {
      // The input map is created only when the first mnemonic is added.
      initMnemonics();
    }
    // Alt plus the key code triggers "sort"; the action command then carries the typed key for
    // lookup.
    myMnemonicInputMap.put(KeyStroke.getKeyStroke(mnemonic, Event.ALT_MASK), "sort");
    myMnemonicToColumnMap.put(new Integer(mnemonic), new Integer(columnView));
  }

  private void initMnemonics() {
    // WHEN_IN_FOCUSED_WINDOW bindings require a ComponentInputMap tied to the header.
    myMnemonicInputMap = new ComponentInputMapUIResource(header);
    // The previous UI map becomes the parent, so its bindings still resolve through the new map.
    myMnemonicInputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
    SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, myMnemonicInputMap);
  }

  private void resetMnemonics() {
    // Clears entries but leaves the map installed; does nothing before the first mnemonic was
    // added.
    if (myMnemonicInputMap != null) {
      myMnemonicToColumnMap.clear();
      myMnemonicInputMap.clear();
    }
  }

  int getRolloverColumnIndex() {
    Point p = (Point)header.getClientProperty("BlueTouch.rolloveredCell");
    if (p != null) {
      // -1 if the client property has been removed.
      return (int)p.getX();
    }
    return -1;
  }

  void setRolloverColumnIndex(int index) {
    Point p = (Point)header.getClientProperty("BlueTouch.rolloveredCell");
    if (p != null) {
      // Mutated in place, so no property change event fires; y is always 0.
      p.setLocation(index, 0);
    }
  }

  public Dimension getPreferredSize(JComponent c) {
    // Preferred widths are summed in a long and clamped to Integer.MAX_VALUE in createHeaderSize,
    // so many wide columns cannot overflow the int width.
    long width = 0;
    Enumeration enumeration = header.getColumnModel().getColumns();
    while (enumeration.hasMoreElements()) {
      TableColumn aColumn = (TableColumn)enumeration.nextElement();
      width = width + aColumn.getPreferredWidth();
    }
    return createHeaderSize(width);
  }

  private Dimension createHeaderSize(long width) {
    if (width > Integer.MAX_VALUE) {
      width = Integer.MAX_VALUE;
    }
    return new Dimension((int)width, getHeaderHeight());
  }

  private int getHeaderHeight() {
    int height = 0;
    boolean columnPreferencesSet = false;
    TableColumnModel columnModel = header.getColumnModel();
    // Reset here and rebuilt below as the largest preferred info renderer height over all columns.
    myInfoRowHeight = 0;
    for (int column = 0; column < columnModel.getColumnCount(); column++) {
      if (myCurrentInfoRow != null && myInfoRowVisible) {
        Component infoRowComp = getInfoRowRenderer(column);
        int infoRowHeight = infoRowComp.getPreferredSize().height;
        myInfoRowHeight = Math.max(myInfoRowHeight, infoRowHeight);
      }
      // Configuring the header renderer to calculate its preferred size is expensive.
      // Optimise this by assuming the default renderer always has the same height as
      // the label. Only configure columns with a different renderer.
      TableColumn aColumn = columnModel.getColumn(column);
      // Once one renderer's height exceeds its vertical insets, later columns using the default
      // renderer are assumed no taller and skipped; columns with their own renderer are always
      // measured.
      if (aColumn.getHeaderRenderer() != null || !columnPreferencesSet) {
        Component c = getHeaderRenderer(column);
        int margins = 0;
        if (c instanceof JComponent) {
          Insets i = ((JComponent)c).getInsets();
          if (i != null) {
            margins = i.top + i.bottom;
          }
        }
        int columnHeight = c.getPreferredSize().height;
        height = Math.max(height, columnHeight);
        if (columnHeight > margins) {
          columnPreferencesSet = true;
        }
      }
    }
    // e.g. header heights 20 and 22 with info heights 14 and 16 give 22 + 16 = 38.
    return height + myInfoRowHeight;
  }

  /**
   * Runs for Alt+mnemonic keystrokes; it acts only for an enabled header whose table model is a
   * PSortableTableModel.
   */
  private static class SortAction extends AbstractAction {
    private final NetTableHeaderUI myUI;

    private SortAction(NetTableHeaderUI ui) {
      this.myUI = ui;
    }

    public void actionPerformed(ActionEvent e) {
      if (!(e.getSource() instanceof JTableHeader)) {
        return;
      }
      JTableHeader header = (JTableHeader)e.getSource();
      if (!header.isEnabled()) {
        return;
      }
      TableModel model = header.getTable().getModel();
      if (!(model instanceof PSortableTableModel)) {
        return;
      }
      PSortableTableModel sortableModel = (PSortableTableModel)model;

      String cmd = e.getActionCommand();
      int column = -1;
      if (cmd != null && cmd.length() > 0) {
        // The first command character is the typed key; lowercase letters are shifted down by 32
        // to match the uppercase key codes stored by addMnemonic, e.g. 'c' (99) becomes 67, 'C'.
        // An unknown key leaves column at -1, which sortColumn ignores.
        int mnemonic = cmd.charAt(0);
        if (mnemonic >= 'a' && mnemonic <= 'z') {
          mnemonic -= 32;
        }
        Integer col = (Integer)myUI.myMnemonicToColumnMap.get(new Integer(mnemonic));
        if (col != null) {
          column = col.intValue();
        }
      }
      myUI.sortColumn(header, sortableModel, column);
    }
  }

  /**
   * Does nothing for a missing or disabled table or a negative column.
   */
  private void sortColumn(JTableHeader header, PSortableTableModel sortableModel, final int column) {
    JTable targetTable = header.getTable();
    if (targetTable == null || !targetTable.isEnabled() || column < 0) {
      return;
    }

    // Tries to commit an active edit and cancels it if the editor refuses, so no editor stays open
    // on a row the sort moves.
    if (targetTable.isEditing() && targetTable.getCellEditor() != null && !targetTable.getCellEditor().stopCellEditing()) {
      targetTable.getCellEditor().cancelCellEditing();
    }

    // Selected rows and the lead are saved as original indices, because view positions change
    // after the sort.
    int[] rowSelection = targetTable.getSelectedRows();
    for (int i = 0; i < rowSelection.length; i++) {
      rowSelection[i] = sortableModel.getOriginalIndex(rowSelection[i]);
    }
    int rowLead = targetTable.getSelectionModel().getLeadSelectionIndex();
    if (rowLead > -1) {
      rowLead = sortableModel.getOriginalIndex(rowLead);
    }

    int[] columnSelection = targetTable.getSelectedColumns();
    int columnLead = targetTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();

    header.repaint();
    sortableModel.sort(true, column);
    // Needed because the add calls below extend the current selection; JTable clears column
    // selection here as well.
    header.getTable().clearSelection();

    // Maps the saved original indices to their post-sort positions, e.g. selected rows 2, 3, 4 may
    // become 7, 6, 5 after a descending sort.
    for (int i = 0; i < rowSelection.length; i++) {
      rowSelection[i] = sortableModel.getSortedIndex(rowSelection[i]);
    }
    if (rowLead > -1) {
      rowLead = sortableModel.getSortedIndex(rowLead);
    }

    // Contiguous selections, in either direction, are restored as one interval each; when the
    // first entry is the lead it is passed second so it stays the lead, e.g. [7, 6, 5] with lead 7
    // gives addRowSelectionInterval(5, 7).
    if (checkContinuity(rowSelection) && checkContinuity(columnSelection)) {
      if (rowSelection.length > 0 && rowSelection[0] > -1 && rowSelection[rowSelection.length - 1] > -1) {
        if (columnSelection.length > 0 && columnSelection[0] > -1 && columnSelection[columnSelection.length - 1] > -1) {
          if (rowSelection[0] == rowLead) {
            targetTable.addRowSelectionInterval(rowSelection[rowSelection.length - 1], rowSelection[0]);
          }
          else {
            targetTable.addRowSelectionInterval(rowSelection[0], rowSelection[rowSelection.length - 1]);
          }
          if (columnSelection[0] == columnLead) {
            targetTable.addColumnSelectionInterval(columnSelection[columnSelection.length - 1], columnSelection[0]);
          }
          else {
            targetTable.addColumnSelectionInterval(columnSelection[0], columnSelection[columnSelection.length - 1]);
          }
        }
      }
    }
    else if (targetTable.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
      for (int i = 0; i < rowSelection.length; i++) {
        if (rowSelection[i] > -1 && rowSelection[i] != rowLead) {
          targetTable.addRowSelectionInterval(rowSelection[i], rowSelection[i]);
        }
      }
      if (rowLead > -1 && rowSelection.length > 0) {
        targetTable.addRowSelectionInterval(rowLead, rowLead);
      }

      for (int i = 0; i < columnSelection.length; i++) {
        if (columnSelection[i] > -1 && columnSelection[i] != columnLead) {
          targetTable.addColumnSelectionInterval(columnSelection[i], columnSelection[i]);
        }
      }

      if (columnLead > -1 && columnSelection.length > 0) {
        targetTable.addColumnSelectionInterval(columnLead, columnLead);
      }
    }
  }

  private boolean checkContinuity(int[] input) {
    for (int i = 0; i < input.length; i++) {
      // Adjacent entries must differ by exactly 1 either way; empty and single-entry arrays pass,
      // [5, 6, 7] and [7, 6, 5] pass, [5, 7] fails.
      if (i > 0 && Math.abs(input[i - 1] - input[i]) != 1) {
        return false;
      }
    }
    return true;
  }

  // Handles mouse input events and "drives" the sorting of columns.
  public static class SorterMouseHandler extends MouseInputHandler {
    private final NetTableHeaderUI myUI;

    public SorterMouseHandler(NetTableHeaderUI ui) {
      // MouseInputHandler is an inner class of BasicTableHeaderUI, so its constructor needs the
      // qualified outer instance.
      ui.super();
      this.myUI = ui;
    }

    public void mouseExited(MouseEvent e) {
      super.mouseExited(e);
      // Clears the rollover and repaints only if it pointed at an existing column.
      if ((myUI.getRolloverColumnIndex() != -1)
          && (myUI.getRolloverColumnIndex() < myUI.header.getColumnModel().getColumnCount())) {
        myUI.header.repaint();
        myUI.setRolloverColumnIndex(-1);
      }
    }

    public void mouseMoved(MouseEvent ev) {
      super.mouseMoved(ev);
      if (myUI.header == null || !myUI.header.isEnabled()) {
        return;
      }
      int columnUnderMouse = myUI.header.getTable().columnAtPoint(ev.getPoint());
      boolean cancel = false;
      // The pointer is over the info strip, where rollover is cleared.
      if (ev.getY() > (myUI.header.getSize().height - myUI.myInfoRowHeight)) {
        cancel = true;
      }
      if (cancel) {
        myUI.setRolloverColumnIndex(-1);
        myUI.header.repaint();
        return;
      }
      // On leaving the previous rollover column, just its rect is repainted, widened 2 px on each
      // side to cover the overlap painted by paint.
      if ((columnUnderMouse != myUI.getRolloverColumnIndex()) && (myUI.getRolloverColumnIndex() != -1)) {
        if ((myUI.getRolloverColumnIndex() >= 0)
            && (myUI.getRolloverColumnIndex() < myUI.header.getColumnModel().getColumnCount())) {
          Rectangle rect = myUI.header.getHeaderRect(myUI.getRolloverColumnIndex());
          myUI.header.repaint(rect.x - 2, rect.y, rect.width + 4, rect.height);
        }

        if (columnUnderMouse == -1) {
          myUI.setRolloverColumnIndex(-1);
        }
      }

      // A different existing column under the pointer becomes the rollover, followed by a full
      // repaint.
      if ((columnUnderMouse >= 0)
          && (columnUnderMouse < myUI.header.getColumnModel().getColumnCount())
          && (columnUnderMouse != myUI.getRolloverColumnIndex())) {
        myUI.setRolloverColumnIndex(columnUnderMouse);
        myUI.header.repaint();
      }
    }

    public int getPreferredColumnWidth(int column) {
      JTable table = myUI.header.getTable();
      // Starts at 10 px and takes the largest preferred width of every row's prepared renderer,
      // then of the header renderer.
      int headerWidth = 10;
      if (table != null && table.getModel() != null) {
        for (int row = 0; row < table.getRowCount(); row++) {
          TableCellRenderer tcr = table.getCellRenderer(row, column);
          Component c = table.prepareRenderer(tcr, row, column);
          // Labels carrying this flag are measured through their UI's preferred size.
          if (c instanceof JLabel && ClientPropertyUtil.booleanValue((JLabel)c, "OrangeTouch.isFileChooserRenderer")) {
            JLabel label = (JLabel)c;
            if (label.getUI().getPreferredSize(label) != null) {
              headerWidth = Math.max(headerWidth, label.getUI().getPreferredSize(label).width);
            }
          }
          else {
            headerWidth = Math.max(headerWidth, c.getPreferredSize().width);
          }
        }
      }

      // e.g. widest content 80, header 60 and spacing 1 give 81, then 82 after the final +1; the
      // last column gets 2 more, giving 84.
      int width = Math.max(headerWidth, myUI.getHeaderRenderer(column).getPreferredSize().width)
                     + table.getIntercellSpacing().width;

      // The last column gets extra space.
      int columnCount = myUI.header.getColumnModel().getColumnCount();
      if (column == columnCount - 1) {
        width += table.getIntercellSpacing().width + 1;
      }
      return width + 1;
    }

    public int getAvailableWidthForSubsequentColumns(int index, boolean getMin) {
      // Sums shrink room (width minus min) or grow room (max minus width) over the columns after
      // index; any unbounded max returns Integer.MAX_VALUE at once.
      int space = 0;

      // Short-circuit for last column.
      int columnCount = myUI.header.getColumnModel().getColumnCount();
      if (index == columnCount - 1) {
        return 0;
      }

      for (int i = index + 1; i < columnCount; i++) {
        TableColumn tc = myUI.header.getColumnModel().getColumn(i);
        int w = 0;
        if (getMin) {
          w = tc.getWidth() - tc.getMinWidth();
        }
        else {
          if (tc.getMaxWidth() == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
          }
          else {
            w = tc.getMaxWidth() - tc.getWidth();
          }
        }

        space += w;
      }
      return space;
    }

    // Analyse a MouseEvent to see if it is over a resizing region.
    private int getResizedColumnIndex(MouseEvent ev) {
      Point p = ev.getPoint();

      // First find which header cell was hit.
      int index = myUI.header.columnAtPoint(p);
      // -1 when the point is past all columns.
      if (index < 0) {
        return -1;
      }

      // The column that will be resized
      int column = index;
      // The header rect for the affected column.
      Rectangle headerRect = myUI.header.getHeaderRect(index);
      // Reduce the header rect so that it closely encapsulates the resize
      // markers of the header rect.
      headerRect.grow(-3, 0);
      if (headerRect.contains(p)) {
        return -1;
      }

      // The midPoint is used to determine if we resize the column clicked on
      // or the column to the left.
      double midPoint = headerRect.getX() + headerRect.getWidth() / 2d;
      // A zone left of the midpoint belongs to the column on the left; the first column's left
      // edge resizes nothing. In the example, 101 is left of 140, so column index - 1 is chosen.
      if (p.getX() < midPoint) {
        if (index > 0) {
          column = index - 1;
        } else {
          return -1;
        }
      }
      // Ignore columns that can't be resized.
      TableColumn resizingColumn = myUI.header.getColumnModel().getColumn(column);
      if (!canResizeColumn(resizingColumn, myUI.header)) {
        return -1;
      }
      // Found a resizing column marker, return the index.
      return column;
    }

    public void mouseClicked(MouseEvent ev) {
      // Base click handling runs only away from resize zones.
      int resizingColumn = getResizedColumnIndex(ev);
      if (resizingColumn < 0) {
        super.mouseClicked(ev);
      }
      // Double left-clicks never sort: on a resize zone they fit that column, elsewhere
      // resizeColumnToPreferredWidth returns at once.
      if (ev.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(ev)) {
        resizeColumnToPreferredWidth(resizingColumn);
        return;
      }
      TableModel model = myUI.header.getTable().getModel();
      if (model instanceof PSortableTableModel && resizingColumn < 0) {
        PSortableTableModel sortableModel = (PSortableTableModel)model;
        JTableHeader header = (JTableHeader)ev.getSource();
        if (!header.isEnabled()) {
          return;
        }
        int column = header.columnAtPoint(ev.getPoint());
        // convertColumnIndexToModel passes -1 through, and sortColumn ignores it.
        column = header.getTable().convertColumnIndexToModel(column);
        boolean cancel = false;
        // Clicks on the info strip do not sort.
        if (ev.getY() > (header.getSize().height - myUI.myInfoRowHeight)) {
          cancel = true;
        }
        if (!cancel) {
          myUI.sortColumn(header, sortableModel, column);
        }
      }
    }

    private void resizeColumnToPreferredWidth(int columnIndex) {
      if (columnIndex < 0) { // Only resize when a column is marked for resizing.
        return;
      }

      TableColumn aColumn = myUI.header.getColumnModel().getColumn(columnIndex);
      int width = getPreferredColumnWidth(columnIndex);
      // A positive diff means the column grows, so the following columns must give up room down to
      // their minimum widths.
      int diff = width - aColumn.getWidth();
      if (diff == 0) {
        return;
      }
      boolean getMin = diff > 0;  // trying to shrink some columns if true
      int autoResizeMode = -1;
      // If the following columns cannot absorb the change, AUTO_RESIZE_ALL_COLUMNS is set for this
      // resize and the old mode restored afterwards; -1 marks the mode as untouched.
      if (Math.abs(getAvailableWidthForSubsequentColumns(columnIndex, getMin)) < Math.abs(diff)) {
        autoResizeMode = myUI.header.getTable().getAutoResizeMode();
        myUI.header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      }

      // Marks the column as the one being resized so the table's layout treats it as such.
      myUI.header.setResizingColumn(aColumn);
      // Each doLayout may alter the width the column receives, so the width is reapplied and
      // layout rerun a fixed ten times.
      for (int i = 0; i < 10; i++) {
        aColumn.setWidth(width);
        aColumn.setPreferredWidth(width);
        myUI.header.getTable().doLayout();
      }
      myUI.header.getTable().repaint();
      myUI.header.setResizingColumn(null);

      if (autoResizeMode != -1) {
        myUI.header.getTable().setAutoResizeMode(autoResizeMode);
      }
    }
  }
}
