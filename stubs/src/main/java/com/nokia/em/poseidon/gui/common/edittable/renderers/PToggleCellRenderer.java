/* Stand-in for the host platform: a table cell renderer that shows a boolean value as a check box
 * or a radio button. */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class PToggleCellRenderer implements TableCellRenderer
{
   protected JToggleButton myRenderingDelegate;

   /**
    * @param aToggleType 1 for a check box, otherwise a radio button
    */
   public PToggleCellRenderer(int aToggleType)
   {
      myRenderingDelegate = aToggleType == 1 ? new JCheckBox() : new JRadioButton();
      myRenderingDelegate.setHorizontalAlignment(SwingConstants.CENTER);
      myRenderingDelegate.setBorderPainted(true);
   }

   public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean anIsSelected, boolean aHasFocus,
                                                  int aRow, int aColumn)
   {
      myRenderingDelegate.setSelected(Boolean.TRUE.equals(aValue));
      myRenderingDelegate.setOpaque(true);
      myRenderingDelegate.setBackground(anIsSelected ? aTable.getSelectionBackground() : aTable.getBackground());
      myRenderingDelegate.setForeground(anIsSelected ? aTable.getSelectionForeground() : aTable.getForeground());
      myRenderingDelegate.setBorder(null);
      return myRenderingDelegate;
   }
}
