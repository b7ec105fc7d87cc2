/*
 * Renders spinner cells as right-aligned text beside a snapshot of a spinner's buttons.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PSpinnerRenderer extends ButtonImageRenderer
{
   public PSpinnerRenderer()
   {
      super(new JSpinner());
      setHorizontalAlignment(SwingConstants.RIGHT);
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      // The enabled state is recomputed for each cell before the snapshot is taken. It is off for
      // a disabled cell, a disabled table or a non-editable cell.
      setEnabled(!NetUtils.isCellDisabled(table, row, column) && table.isEnabled() && table.isCellEditable(row, column));
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
   }
}
