/*
 * Paints a table cell as a spinner with stacked up and down arrows, drawn by an icon border at the
 * right edge. getTableCellRendererComponent stores the table's enabled state and installs the
 * border. paintComponent chooses one arrow colour from the rollover and editable client properties
 * and applies it to both shared arrow icons. It then fills the button area on rollover and draws
 * divider lines for editable cells.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.borders.NetTableCellBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Table cell renderer that paints a cell as a spinner with up and down arrows.
 */
public class PSpinnerRenderer extends PTableCellRenderer
{
  /**
   * The two arrow icons are shared with SpinnerArrowIcon and recoloured on every paint.
   */
  private PArrowIcon myDownArrowIcon = new PArrowIcon(4, 3, NetTheme.getComponentOutlineColor());
  private PArrowIcon myUpArrowIcon = new PArrowIcon(4, 3, NetTheme.getComponentOutlineColor(), SwingConstants.NORTH);
  private boolean myTableEnabled = true;
  private Border myBorder = null;
  
  public PSpinnerRenderer()
  {
    putClientProperty("OrangeTouch.mandatoryAsteriskXOffset", -18);
    putClientProperty("JComponent.sizeVariant", "small");
    
    IconBorder iconBorder = new IconBorder(new SpinnerArrowIcon());
    iconBorder.setMargin(new Insets(1,0,1,5));
    iconBorder.setIconPadding(8);
    iconBorder.setIconHorizontalAlignment(SwingConstants.RIGHT);

    myBorder = new CompoundBorder(new NetTableCellBorder(), iconBorder);
    // Spinner text is always right-aligned, whatever the value type.
    setHorizontalAlignment(SwingConstants.RIGHT);
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    myTableEnabled = table.isEnabled();
    
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    setBorder(myBorder);
    
    return this;
  }
  
  protected void paintComponent(Graphics g)
  {
    boolean rollovered = (ClientPropertyUtil.booleanValue(this, "Table.isRollovered") && myTableEnabled);
    boolean editable = ClientPropertyUtil.booleanValue(this, "Table.isEditable");
    ClientPropertyUtil.booleanValue(this, "Table.isSelected");
    // Left edge of the arrow button area, for example x = 61 in a cell 80 pixels wide.
    int lineX = getWidth() - 19;
    Color arrowColor = NetTheme.getComponentOutlineColor();

    if (rollovered && editable)
    {
      arrowColor = NetLookAndFeel.getBlack();
    }
    else if (editable)
    {
      arrowColor = NetLookAndFeel.getFocusColor();
    }
    
    // Colours are set before painting because Swing paints the border, and so the arrows, after
    // paintComponent.
    myUpArrowIcon.setArrowColor(arrowColor);
    myDownArrowIcon.setArrowColor(arrowColor);
    
    super.paintComponent(g);
    
    if (rollovered && editable)
    {
      g.setColor(NetUtils.decodeColor("#F8F8F8"));

      // Light fill 15 pixels wide, one pixel right of the divider, painted before the border so
      // the arrows land on top.
      Shape rect = NetUtils.getRoundedRect(this, lineX + 1, 3, 15, getHeight() - 4, 10, 2);

      ((Graphics2D)g).fill(rect);
    }

    g.setColor(NetUtils.decodeColor("#D7D7D7"));

    // A vertical divider marks off the button area, and a horizontal line at half height splits it
    // into up and down halves.
    if (editable)
    {
      g.drawLine(lineX, 2, lineX, getHeight() - 3);
      g.drawLine(lineX, getHeight() / 2, getWidth() - 2, getHeight() / 2);
    }
  }
  
  /**
   * Combines the two arrow icons into one icon for the border. The up arrow is drawn first, and
   * the down arrow goes ICON_GAP pixels below it.
   */
  private class SpinnerArrowIcon implements Icon
  {
    private int ICON_GAP = 4;
    
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      myUpArrowIcon.paintIcon(c, g, x, y);
      myDownArrowIcon.paintIcon(c, g, x, y + myUpArrowIcon.getIconHeight() + ICON_GAP);
    }

    public int getIconWidth()
    {
      return myUpArrowIcon.getIconWidth();
    }

    public int getIconHeight()
    {
      // Total height includes the gap, so the border reserves room for both arrows plus 4 pixels.
      return myUpArrowIcon.getIconHeight() + ICON_GAP + myDownArrowIcon.getIconHeight();
    }
  }
}
