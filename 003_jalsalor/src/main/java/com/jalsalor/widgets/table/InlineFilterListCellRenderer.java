/*
 * Renders each entry of a column's inline filter drop-down and its closed display field, using the
 * table's sortable model to find display text for a value. Entry 0, or a closed field that is null
 * or equal to entry 0, is labelled as the show-all option, and an empty text is labelled as
 * blanks. Other values take their text from the first table row holding them, and Boolean columns
 * hand painting to the table's own cell renderer. paintComponent reads a flag set during rendering
 * to underline the show-all entry.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class InlineFilterListCellRenderer extends NetComboBoxRenderer
{
  private JTable myTable;
  private int myColumnIndex;
  /**
   * Set on each render call and read by paintComponent, so it only describes the entry most
   * recently rendered.
   */
  private boolean myPaintingNoFilterOption = false;

  public InlineFilterListCellRenderer(JComboBox combo, JTable table, int columnIndex)
  {
    super(combo);
    myTable = table;
    myColumnIndex = columnIndex;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // The same renderer paints every list entry, so the flag must be cleared first or a line drawn
    // for entry 0 would carry over to later entries.
    myPaintingNoFilterOption = false;
    // pull out the text value of the comboBox and set it as the text of this renderer.
    // This method allows the BasicComboBoxRenderer to call "setText" on us
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    // index == -1 means we are rendering the value field, index 0 is the "show all" entry
    if (index == 0 || (index == -1 && (value == null
        || (list.getModel().getSize() > 0 && value.equals(list.getModel().getElementAt(0))))))
    {
      setText(WidgetResources.getString("Table.showAll"));
      // The separator line is drawn only while the show-all entry is not selected.
      myPaintingNoFilterOption = !isSelected;
      return this;
    }

    // empty values are shown as blanks
    if ( "".equals(getText()) )
    {
      setText(WidgetResources.getString("Table.blanks"));
      return this;
    }

    int viewColumn = myTable.convertColumnIndexToView(myColumnIndex);
    Class<?> columnClass = myTable.getColumnClass(viewColumn);

    PSortableTableModel sortModel = (PSortableTableModel)myTable.getModel();

    // Searches by model column index; a negative result leaves the text that the superclass set.
    int tableRow = sortModel.getFirstRowOfValue(value, myColumnIndex);

    if (columnClass == Boolean.class)
    {
      // The returned component is the table's own renderer for that cell, with its background
      // matched to this list renderer.
      TableCellRenderer renderer = myTable.getCellRenderer(index, viewColumn);
      Component component = renderer.getTableCellRendererComponent(myTable, value, isSelected, cellHasFocus, tableRow, viewColumn);
      component.setBackground(getBackground());
      return component;
    }
    else
    {
      if (tableRow >= 0)
      {
        // Converts the found row before asking the model for the string form of the value at that
        // row.
        int originalIndex = sortModel.getOriginalIndex(tableRow);

        if (originalIndex >= 0)
        {
          this.setText(sortModel.getStringValueAt(originalIndex, myColumnIndex));
        }
      }

      return this;
    }
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    if (myPaintingNoFilterOption)
    {
      g.setColor(UIManager.getColor("Table.UnEditableGridHorizontal1"));
      // Underline inset 3 pixels from the left and 4 from the right, on the bottom pixel row.
      g.drawLine(3, this.getHeight() - 1, this.getWidth() - 4, this.getHeight() - 1);
    }
  }
}
