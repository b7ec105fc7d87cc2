/*
 * JTable subclass that adds an empty-text client property, column packing from renderer preferred
 * widths, and a filter on key bindings. Both packing methods measure headers through
 * getHeaderRendererPreferredWidth and add the column margin on both sides.
 */
package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PTable extends JTable
{
   public PTable()
   {
      super();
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

   public PTable(Vector rowData, Vector columnNames)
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

   public void setEmptyText(Object text)
   {
      putClientProperty("OrangeTouch.emptyText", text);
   }

   public Object getEmptyText()
   {
      return getClientProperty("OrangeTouch.emptyText");
   }

   public void packColumns()
   {
      TableColumnModel columnModel = getColumnModel();
      TableColumn column;

      for (int columnIdx = 0; columnIdx < getColumnCount(); columnIdx++)
      {
         column = columnModel.getColumn( columnIdx);
         // Starts from the header width, so a column never ends up narrower than its header, then
         // widens to fit the widest rendered cell; every row is rendered.
         int minimumWidth = getHeaderRendererPreferredWidth( column);

         for (int rowIdx = 0; rowIdx < getRowCount(); rowIdx ++)
         {
            TableCellRenderer renderer = getCellRenderer( rowIdx, columnIdx);
            Component comp = renderer.getTableCellRendererComponent( this,
               getValueAt( rowIdx, columnIdx), false, false, rowIdx, columnIdx);
            minimumWidth = Math.max( minimumWidth, comp.getPreferredSize().width);
         }

         // Example: a 40-pixel header, cells of 55 and 30 pixels and a margin of 1 give a
         // preferred width of 57.
         column.setPreferredWidth( minimumWidth + (2 * columnModel.getColumnMargin()));
      }
   }
   
   /* packs the columns based on the header width only */
   public void packHeader()
   {
      TableColumnModel columnModel = getColumnModel();
      TableColumn column;

      for (int columnIdx = 0; columnIdx < getColumnCount(); columnIdx++)
      {
         column = columnModel.getColumn( columnIdx);

         column.setPreferredWidth( getHeaderRendererPreferredWidth( column) 
                                         + (2 * columnModel.getColumnMargin()));
      }
   }

   private int getHeaderRendererPreferredWidth( TableColumn column)
   {
      TableCellRenderer renderer = column.getHeaderRenderer();
      // A column without its own header renderer falls back to the header's default renderer; with
      // neither, the width is 0.
      if( renderer == null && getTableHeader() != null)
      {
         renderer = getTableHeader().getDefaultRenderer();
      }
      if( renderer != null)
      {
         // Row -1 marks a header cell; the column argument passed here is the model index.
         Component comp = renderer.getTableCellRendererComponent( this,
            column.getHeaderValue(), false, false, -1, column.getModelIndex());
         return comp.getPreferredSize().width;
      }
      return 0;
   }


   protected boolean processKeyBinding( KeyStroke ks, KeyEvent e, int condition, boolean pressed)
   {
      // With Alt or Ctrl held, the table leaves the key unhandled, so it can reach bindings
      // elsewhere.
      if( e.isAltDown() || e.isControlDown())
      {
         return false;
      }
      // Escape is passed on the same way unless a cell is being edited, where the table's own
      // binding can cancel the edit.
      if( e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing())
      {
         return false;
      }

      return super.processKeyBinding( ks, e, condition, pressed);
   }
}
