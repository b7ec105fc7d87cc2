/*
 * Renders combo-box cells in one of two modes chosen by eatMouse: an editable combo's button
 * snapshot from ButtonImageRenderer, or, by default, a static arrow icon with a gradient and thin
 * frame while the mouse is over an editable cell. setEnabled on an editable combo turns the
 * snapshot off while disabled, so the arrow icon is drawn instead.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PComboBoxRenderer extends ButtonImageRenderer
{
   protected static final ImageIcon theNormalArrowIcon = WidgetResources.getImageIcon("ComboBox.Renderer.Icon.Normal");
   protected static final ImageIcon theDisabledArrowIcon = WidgetResources.getImageIcon("ComboBox.Renderer.Icon.Disabled");

   private boolean myIsRollovered = false;

   public PComboBoxRenderer(boolean eatMouse)
   {
      super(new JComboBox());
      ((JComboBox) myImageSource).setEditable(eatMouse);
      myImageSource.setBorder(BorderFactory.createEmptyBorder());
      setUseButtonImage(eatMouse);
   }

   public PComboBoxRenderer()
   {
      this(false);
   }

   public void setEnabled(boolean b)
   {
      super.setEnabled(b);

      if (((JComboBox) myImageSource).isEditable())
      {
         setUseButtonImage(b);
      }
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (!useButtonImage())
      {
         // Rollover is tracked only in arrow mode; paintComponent reads the flag later.
         myIsRollovered = ComponentUtils.isRolloveredCell(table, row, column) && table.isCellEditable(row, column);
      }

      return this;
   }

   protected void paintComponent(Graphics g)
   {
      if ((myIsRollovered) && isEnabled() && !((JComboBox) myImageSource).isEditable())
      {
         // Painted before the superclass paints the text, so the label stays on top; skipped for
         // editable combos.
         GradientUtils.drawDoubleGradient(this, g, "Button.nsnRolloverGradient", 0, 0, getWidth(), getHeight());
      }

      super.paintComponent(g);

      if (!useButtonImage())
      {
         // The icon sits 3 pixels from the right and is centred vertically: a 100x20 cell and a
         // 9x5 icon give x 88, y 8; the disabled icon is placed using the normal icon's size.
         g.drawImage( isEnabled() ? theNormalArrowIcon.getImage() : theDisabledArrowIcon.getImage(),
         getWidth() - theNormalArrowIcon.getIconWidth() - 3, getHeight() / 2 - (theNormalArrowIcon.getIconHeight() / 2), null);

         putClientProperty("OrangeTouch.RolloverFrameDrawn", myIsRollovered && isEnabled());

         if ((myIsRollovered) && isEnabled())
         {
            // draws rollover rectangle
            NetUtils.drawThinRollover(g, 0, 0, getWidth(), getHeight());
         }
      }
   }
}
