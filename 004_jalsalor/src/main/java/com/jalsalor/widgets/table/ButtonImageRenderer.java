/*
 * Shows a cell's text and, at its right edge, a snapshot of the buttons of a real Swing component.
 * Each render call puts the source into a CellRendererPane on the table and sizes it to the cell.
 * It then sets its buttons' rollover and background, paints a button-wide strip into a cached
 * image and empties the pane. paintComponent then draws that image right-aligned.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class ButtonImageRenderer extends PTableCellRenderer
{
   CellRendererPane pane = new CellRendererPane();
   protected JComponent myImageSource;
   protected Image myImage;
   protected boolean myUseButtonImage = true;

   public ButtonImageRenderer(JComponent imgSrc)
   {
      myImageSource = imgSrc;
      myImageSource.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
   }

   public boolean useButtonImage()
   {
      return myUseButtonImage;
   }

   public void setUseButtonImage(boolean b)
   {
      myUseButtonImage = b;
   }

   public void setEnabled(boolean b)
   {
      super.setEnabled(b);

      myImageSource.setEnabled(b);
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (!useButtonImage())
      {
         setBorder(new CompoundBorder(getBorder(), UIManager.getBorder("Table.iconRendererBorder")));

         return this;
      }

      // Keeps the pane a child of the table being rendered, moving it over when the renderer is
      // used by another table.
      if (pane.getParent() == null)
      {
         table.add(pane);
      }
      else if (pane.getParent() != table)
      {
         pane.getParent().remove(pane);
         table.add(pane);
      }

      myImageSource.setEnabled(isEnabled());

      final Rectangle cellRect = table.getCellRect(row, column, false);
      pane.add(myImageSource);
      myImageSource.setBounds(cellRect);
      myImageSource.doLayout();
      // Starts at 1, so a source with no JButton still yields a one-pixel strip; when there are
      // several buttons, the last one's width wins.
      int buttonWidth = 1;

      for (int i = 0; i < myImageSource.getComponentCount(); i++)
      {
         Component comp = myImageSource.getComponent(i);

         if (comp instanceof JButton)
         {
            final JButton button = (JButton) comp;
            final Rectangle rButton = button.getBounds();
            // Moves the button bounds into table coordinates so they can be tested against the
            // rollover point; with no point set, the button's rollover state is left as it was.
            rButton.translate(cellRect.x, cellRect.y);
            final Point ptRollover = (Point) table.getClientProperty("BlueTouch.rolloveredCell");

            if (ptRollover != null)
            {
               final boolean rollover = rButton.contains(ptRollover) && table.isCellEditable(row, column);
               button.getModel().setRollover(rollover);
            }

            buttonWidth = button.getWidth();

            final Color bgColor = table.getSelectionBackground();

            if (!isEnabled())
            {
               button.setBackground(isSelected ? bgColor : UIManager.getColor("Table.UnEditableRowBackground1"));
            }
         }
      }

      // A zero-width button would give an empty image, so the plain text renderer is returned
      // without the image of an earlier cell.
      if (buttonWidth == 0)
      {
         myImage = null;
         return this;
      }

      // Reuses the cached image while its size still matches, e.g. a 16-pixel button in an
      // 18-pixel-high cell on two calls in a row.
      if ((myImage == null) || (((myImage.getWidth(null) != buttonWidth) || (myImage.getHeight(null) != cellRect.height))))
      {
         myImage = ImageUtils.createEmptyImage(buttonWidth, cellRect.height);
      }

      final Graphics2D g2d = (Graphics2D) myImage.getGraphics().create();
      // The pane resizes the source to buttonWidth by the cell height and validates it before
      // painting, so only that strip lands in the image.
      pane.paintComponent(g2d, myImageSource, null, 0, 0, buttonWidth, cellRect.height, true);
      g2d.dispose();
      pane.removeAll();

      // The superclass call set a fresh border, so this wraps it only once; with an 80-pixel cell
      // and a 16-pixel button the text stays within the first 64 pixels.
      setBorder(new CompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, buttonWidth)));

      return this;
   }

   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);

      if (useButtonImage() && myImage != null)
      {
         // Draws the cached image flush to the right edge; nothing is drawn when the last render
         // call left no image.
         g.drawImage(myImage, getWidth() - myImage.getWidth(null), 0, null);
      }
   }
}
