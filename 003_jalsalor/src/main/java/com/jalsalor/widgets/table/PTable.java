package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetTableHeaderUI;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table with support for alternating rows, inline filtering, header groups, read-only mode
 * and packing of columns and rows.
 */
public class PTable extends JTable
{
  /**
   * Set by the pack methods; after that the preferred viewport width follows the packed column
   * widths.
   */
  private boolean myPacked = false;
  
  public PTable()
  {
  }
  
  public PTable(TableModel dm)
  {
    super(dm);
  }
  
  public PTable(TableModel dm, TableColumnModel cm)
  {
    super(dm, cm);
  }
  
  public PTable(int numRows, int numColumns)
  {
    super(numRows, numColumns);
  }
  
  public PTable(Vector<?> rowData, Vector<?> columnNames)
  {
    super(rowData, columnNames);
  }
  
  public PTable(Object[][] rowData, Object[] columnNames)
  {
    super(rowData, columnNames);
  }
  
  public PTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm)
  {
    super(dm, cm, sm);
  }

  /**
   * Mark this table as alternate. 
   * @param alternate <code>true</code> if this is a table that should have alternating line color.
   */
  public void setAlternate(boolean alternate)
  {
    putClientProperty("OrangeTouch.alternate", alternate);
  }
  
  public void doLayout()
  {
    // Marks the layout pass so getWidth returns the width inside the insets while columns are
    // sized.
    putClientProperty("OrangeTouch.inDoLayout", true);
    super.doLayout();
    putClientProperty("OrangeTouch.inDoLayout", false);
  }
  
  public Rectangle getCellRect(int row, int column, boolean includeSpacing)
  {
    Rectangle result = super.getCellRect(row, column, includeSpacing);

    // Cells are shifted right by the left inset to match the narrower width used during layout.
    result.x += getInsets().left;
    
    // In a viewport the last column is one pixel wider so it reaches the right edge.
    if (column == getColumnCount() - 1 && getParent() instanceof JViewport)
    {
      result.width++;
    }
    
    return result;
  }
  
  public int getWidth()
  {
    int result = super.getWidth();
    
    // during layout the columns are sized to the width inside the insets
    if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.inDoLayout"))
    {
      Insets insets = getInsets();
      
      // Example: a width of 200 with insets of 2 and 3 lays out columns in 195.
      return result - (insets.left + insets.right);
    }
    
    return result;
  }

  /**
   * Get whether this is an alternate table.  By default all tables are alternate.
   * 
   * @return whether this is an alternate table.
   */
  public boolean isAlternate()
  {
    Object property = getClientProperty("OrangeTouch.alternate");
    
    if (property == null)
    {
      return true;
    }

    // Any value other than Boolean.TRUE, after an explicit set, means not alternate.
    return Boolean.TRUE.equals(getClientProperty("OrangeTouch.alternate"));
  }

  /**
   * Set whether this table supports simple filtering.  What simple filtering does depends
   * on the TableModel and how it implements filtering.
   * 
   * @param simpleFilteringEnabled whether simple filtering is enabled
   */
  public void setSimpleFilteringEnabled(boolean simpleFilteringEnabled)
  {
    putClientProperty("OrangeTouch.simpleFilteringEnabled", Boolean.valueOf(simpleFilteringEnabled));
  }

  /**
   * Get whether this table supports simple filtering.
   * 
   * @return whether this table supports simple filtering.
   * @see #setSimpleFilteringEnabled(boolean) 
   */
  public boolean isSimpleFilteringEnabled()
  {
    return Boolean.TRUE.equals(getClientProperty("OrangeTouch.simpleFilteringEnabled"));
  }

  /**
   * Set whether filtering is enabled on a column.
   * 
   * @param column The column that should have filtering enabled.
   * @param enabled <code>true</code> if the column has filtering enabled.
   */
  public void setFilteringEnabled(int column, boolean enabled)
  {
    FilterConfiguration config = getInlineFilterConfiguration();

    // An event is fired only on a real change; passing null as the old value makes the listeners
    // always get it.
    boolean changed = config.setFilteringEnabled(column, enabled);
    
    if (changed)
    {
      this.firePropertyChange("OrangeTouch.inlineFilterConfiguration", null, config);
    }
  }

  /**
   * Set whether to show the column filter drop down in the table header.
   * 
   * @param column The column that should have the drop down in the filter list or not.
   * @param visible <code>true</code> if the drop down should exist in the header for the column.
   */
  public void setFilterComboBoxVisible(int column, boolean visible)
  {
    FilterConfiguration config = getInlineFilterConfiguration();

    boolean changed = config.setFilterComboBoxVisible(column, visible);
    
    if (changed)
    {
      this.firePropertyChange("OrangeTouch.inlineFilterConfiguration", null, config);
    }
  }
  
  /**
   * Set a custom simple filter renderer.
   * 
   * @param column The column whose filter drop down uses the renderer.
   * @param renderer The list cell renderer to render the filter in the drop-down list.
   */
  public void setSimpleFilterRenderer(int column, ListCellRenderer renderer)
  {
    FilterConfiguration config = getInlineFilterConfiguration();

    boolean changed = config.setFilterComboBoxRenderer(column, renderer);
    
    if (changed)
    {
      this.firePropertyChange("OrangeTouch.inlineFilterConfiguration", null, config);
    }
  }

  public void addHeaderGroup(int firstColumn, Object value)
  {
    // The TreeMap keeps groups ordered by first column; a group is replaced when its column is
    // given again.
    Map<Integer, Object> headerGroups = (Map)getClientProperty("OrangeTouch.headerGroups");
    
    if (headerGroups == null)
    {
      headerGroups = new TreeMap<Integer, Object>();
      putClientProperty("OrangeTouch.headerGroups", headerGroups);
    }
    
    headerGroups.put(Integer.valueOf(firstColumn), value);

    if (getTableHeader() != null)
    {
      getTableHeader().revalidate();
      getTableHeader().repaint();
    }
  }
  
  public void removeHeaderGroup(int firstColumn)
  {
    Map<Integer, Object> headerGroups = (Map)getClientProperty("OrangeTouch.headerGroups");
    
    if (headerGroups != null)
    {
      Object removedValue = headerGroups.remove(Integer.valueOf(firstColumn));
      
      if (removedValue != null && getTableHeader() != null)
      {
        getTableHeader().revalidate();
        getTableHeader().repaint();
      }
    }
  }
  
  public void removeAllHeaderGroups()
  {
    if (getClientProperty("OrangeTouch.headerGroups") != null)
    {
      // Removes the map altogether, so the next addHeaderGroup creates a new one.
      putClientProperty("OrangeTouch.headerGroups", null);

      if (getTableHeader() != null)
      {
        getTableHeader().revalidate();
        getTableHeader().repaint();
      }
    }
  }

  /**
   * Set whether the table is read-only.  Read-only is a display mode where editors are not
   * used and the "components" added to the editors are merely rendered, not active.
   *
   * @param readOnly whether the table is read-only.
   * @see com.jalsalor.widgets.table.PComboBoxRenderer
   * @see com.jalsalor.widgets.table.PSpinnerRenderer
   */
  public void setReadOnly(boolean readOnly)
  {
    putClientProperty("OrangeTouch.readOnly", Boolean.valueOf(readOnly));
  }

  public boolean isReadOnly()
  {
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
  }

  
  /**
   * Set the text displayed in the table when empty.
   * @param value The value displayed when the table is empty.
   */
  public void setEmptyText(Object value)
  {
    putClientProperty("OrangeTouch.emptyText", value);
  }

  public Object getEmptyText()
  {
    return getClientProperty("OrangeTouch.emptyText");
  }
  
  /**
   * Set whether Header heights should be calculated based on the actual HeaderRenderers.
   * @param isHeaderHeightSynched boolean indicating whether to use the header heights from the header renderers.
   */
  public void setCalculateHeaderHeightFromRendererHeights(boolean isHeaderHeightSynched)
  {
    putClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights", isHeaderHeightSynched);
  }

  /**
   * Get whether Header heights are calculated from header renderer heights
   * @return boolean indicating whether header heights are calculated from header renderers.
   */
  public boolean isCalculateHeaderHeightFromRendererHeights()
  {
    Object value = getClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights");
    return  Boolean.TRUE.equals(value);
  }
  
  /**
   * The preferred width of each column is calculated to allow all data within the column to be seen without truncation.
   */
  public void packColumns()
  {
    myPacked = true;
    TableColumnModel colModel = this.getColumnModel();
    // The header width is the lower limit; each cell can only widen the column.
    int column = 0;
    while (column < this.getColumnCount())
    {
      TableColumn tableColumn = colModel.getColumn(column);
      Component comp = null;

      int width = getHeaderRendererPreferredWidth(tableColumn);

      int row = 0;
      //has to be done individually for each cell as each cell can have a different renderer defined
      while (row < this.getRowCount())
      {
        TableCellRenderer renderer = getCellRenderer(row, column);
        // Cells are measured unselected and unfocused, so selection styling does not change the
        // width.
        comp = renderer.getTableCellRendererComponent(this, this.getValueAt(row, column), false, false, row, column);
        width = Math.max(width, comp.getPreferredSize().width);
        row++;
      }

      //add the column margin to the preferred width
      width = width + colModel.getColumnMargin();
      tableColumn.setPreferredWidth(width);
      column++;
    }
  }

  /**
   * The preferred height of each row is calculated to allow all data within the row to be seen without truncation.
   */
  public void packRows()
  {
    // start from the top and pack all the rows
    for (int row = 0; row < this.getRowCount(); row++)
    {
      int height = 0;
      for (int column = 0; column < this.getColumnCount(); column++)
      {
        TableCellRenderer renderer = getCellRenderer(row, column);
        Component comp = renderer.getTableCellRendererComponent(this, this.getValueAt(row, column), false, false, row, column);
        height = Math.max(height, comp.getPreferredSize().height);
      }

      height =  height + this.getRowMargin();
      // Rows only grow; a row already taller than its content keeps its height.
      if (this.getRowHeight(row) < height)
      {
        this.setRowHeight(row, height);
      }
    }
  }

  /** 
   * The preferred width of each column and height of each row is calculated to allow all data within the table to be seen without truncation.
   */
  public void packCells()
  {
    myPacked = true;
    TableColumnModel colModel = this.getColumnModel();
    // Row heights are collected in the same pass that measures widths, so each renderer is asked
    // only once per cell.
    int[] rowHeights = new int[this.getRowCount()];
    for (int column = 0; column < this.getColumnCount(); column++)
    {
      TableColumn tableColumn = colModel.getColumn(column);
      Component comp = null;

      int width = getHeaderRendererPreferredWidth(tableColumn);
      //has to be done individually for each cell, as each cell can have a different renderer defined
      for (int row = 0; row < this.getRowCount(); row++)
      {
        TableCellRenderer renderer = getCellRenderer(row, column);
        comp = renderer.getTableCellRendererComponent(this, this.getValueAt(row, column), false, false, row, column);
        width = Math.max(width, comp.getPreferredSize().width);
        rowHeights[row] = Math.max(rowHeights[row], comp.getPreferredSize().height);
      }
      //add the column margin to the preferred width
      width = width + colModel.getColumnMargin();
      tableColumn.setPreferredWidth(width);
    }
    int rowMargin = this.getRowMargin();
    for (int row = 0; row < this.getRowCount(); row++)
    {
      if (this.getRowHeight(row) < rowHeights[row] + rowMargin)
      {
        this.setRowHeight(row, rowHeights[row] + rowMargin);
      }
    }
  }

  public Dimension getPreferredScrollableViewportSize()
  {
    Dimension result = super.getPreferredScrollableViewportSize();
    
    if (myPacked)
    {
      // Lets a scroll pane size itself to the packed column widths instead of the default viewport
      // width.
      result.width = getPreferredSize().width;
    }
    
    return result;
  }
  
  /**
   * The preferred width of each column is calculated to allow the Header text to be seen without truncation.
   */
  public void packHeader()
  {
    myPacked = true;
    TableColumnModel colModel = this.getColumnModel();
    for (int column = 0; column < this.getColumnCount(); column++)
    {
      TableColumn tableColumn = colModel.getColumn(column);

      int width = getHeaderRendererPreferredWidth(tableColumn);

      //add the column margin to the preferred width
      width = width + colModel.getColumnMargin();
      tableColumn.setPreferredWidth(width);
    }
  }

  /**
   * Highlight cells within the table that contain the passed text.
   * @param text Highlight information
   */
  public void highlight(String text)
  {
    this.putClientProperty("OrangeTouch.highlightText", text);
    this.repaint();
  }

  private int getHeaderRendererPreferredWidth(TableColumn tableColumn)
  {
    TableCellRenderer renderer = tableColumn.getHeaderRenderer();
    if (renderer == null)
    {
      if (this.getTableHeader() != null)
      {
        renderer = this.getTableHeader().getDefaultRenderer();
      }
    }
    if (renderer != null)
    {
      // Row -1 indicates a header cell; the column argument is the model index.
      Component comp = renderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, tableColumn.getModelIndex());
      return  comp.getPreferredSize().width;
    }
    // Without a column or default header renderer, the header adds no width.
    return 0;
  }

  /**
   * Method sets an array of columns within the table
   * @param columns The table columns to interact with this model
   */
  public void setTableColumnArray(TableColumn[] columns)
  {
    int count = getColumnCount();
    // Columns are removed from the end, so the count read before the loop stays valid as the table
    // shrinks.
    for(int j = 0; j < count; j++)
    {
      removeColumn(getColumnModel().getColumn(getColumnCount()-1));
    }

    for(int i = 0; i < columns.length; i++)
    {
      addColumn(columns[i]);
    }
  }

  public boolean editCellAt(int row, int column, EventObject e)
  {
    // A read-only table never starts an editor, whatever the cell's editable state.
    if (ComponentUtils.isReadOnly(this))
    {
      return false;
    }

    return super.editCellAt(row, column, e);
  }

  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
  {
    //alt and ctrl modified key strokes are ignored
    if ((e.isAltDown() || e.isControlDown())) {
       return false;
    }

    //an escape key event is not processed while not editing
    if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
       return false;
    }

    return super.processKeyBinding(ks, e, condition, pressed);
  }

  /**
   * Created lazily and kept as a client property, so all setters change the same configuration.
   */
  private FilterConfiguration getInlineFilterConfiguration()
  {
    Object value = getClientProperty("OrangeTouch.inlineFilterConfiguration");
    
    if (value != null)
    {
      return (FilterConfiguration)value;
    }

    FilterConfiguration config = new FilterConfiguration();

    putClientProperty("OrangeTouch.inlineFilterConfiguration", config);

    return config;
  }

  public void clearInlineFilter()
  {
    JTableHeader header = this.getTableHeader();

    // Only the NetTableHeaderUI holds inline filters; under any other header UI this does nothing.
    if (header != null && header.getUI() instanceof NetTableHeaderUI)
    {
      NetTableHeaderUI netTableUI = (NetTableHeaderUI)header.getUI();

      netTableUI.clearInlineFilters();

      this.repaint();
    }
  }

  /**
   * Enables/Disables error count display in the table Header. The Table model must provide error count info to display valid values
   * @param errorCountVisibleInHeader value to enable/disable error count display
   */
  public void setErrorCountsVisibleInHeader(boolean errorCountVisibleInHeader)
  {
    putClientProperty("OrangeTouch.errorCountVisibleInHeader", errorCountVisibleInHeader);
  }

  /**
   * Set whether this table is standalone.
   * @param isStandalone  whether this table is standalone
   */
  public void setStandalone(boolean isStandalone)
  {
    putClientProperty("OrangeTouch.isStandalone", isStandalone);
  }
}
