/*
 * Paints a table cell as a combo box, with an arrow icon drawn by an icon border at the right
 * edge. getTableCellRendererComponent records the table's enabled state, right-aligns numbers and
 * installs the border. paintComponent reads the rollover, editable and selected client properties
 * to pick the arrow colour. It then draws the button separator and, on rollover, a gradient button
 * face.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.borders.NetTableCellBorder;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Table cell renderer that paints a cell as a combo box with a drop down arrow.
 */
public class PComboBoxRenderer extends PTableCellRenderer
{
  private PArrowIcon myArrowIcon = new PArrowIcon(4, 3, NetLookAndFeel.getFocusColor());
  /**
   * Width of the arrow button area measured from the right edge, so for a cell 100 pixels wide the
   * separator sits at x = 85.
   */
  private static int BUTTON_WIDTH = 15;
  private Border myBorder = null;
  private boolean myEditableComboBox = false;
  private boolean myTableEnabled = true;
  /**
   * True once any caller sets an alignment, which stops automatic right-alignment of Number
   * values.
   */
  private boolean myHorizontalAlignmentExplicitlySet = false;
  
  public PComboBoxRenderer()
  {
    this(false);
  }

  /**
   * Create a new combo box renderer
   * 
   * @param editable Is the combo box editable?
   */
  public PComboBoxRenderer(boolean editable)
  {
    putClientProperty("OrangeTouch.mandatoryAsteriskXOffset", -11);
    putClientProperty("JComponent.sizeVariant", "small");
    
    IconBorder iconBorder = new IconBorder(myArrowIcon);
    iconBorder.setMargin(new Insets(0,0,0,3));
    iconBorder.setIconPadding(7);
    // Keeps the arrow at the right edge.
    iconBorder.setIconHorizontalAlignment(SwingConstants.RIGHT);

    // The outer border is the normal cell border and the inner icon border reserves room for the
    // arrow and paints it.
    myBorder = new CompoundBorder(new NetTableCellBorder(), iconBorder);
    myEditableComboBox = editable;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // paintComponent has no table argument, so the enabled state is stored here for it to use.
    myTableEnabled = table.isEnabled();
    
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    if (value instanceof Number && !myHorizontalAlignmentExplicitlySet)
    {
      setHorizontalAlignment(SwingConstants.RIGHT);
      // The call above sets the flag through the override, so it is cleared again; automatic
      // alignment must not count as an explicit choice.
      myHorizontalAlignmentExplicitlySet = false;
    }
    
    setBorder(myBorder);
    
    return this;
  }

  /**
   * This is overridden here so we correctly determine if auto right-justification for
   * Numbers should be done.
   *
   * @param alignment the horizontal alignment
   */
  public void setHorizontalAlignment(int alignment)
  {
    super.setHorizontalAlignment(alignment);
    myHorizontalAlignmentExplicitlySet = true;
  }

  protected void paintComponent(Graphics g)
  {
    boolean rollovered = (ClientPropertyUtil.booleanValue(this, "Table.isRollovered") && myTableEnabled);
    boolean editable = (ClientPropertyUtil.booleanValue(this, "Table.isEditable") && myTableEnabled);
    boolean selected = (ClientPropertyUtil.booleanValue(this, "Table.isSelected"));
    
    Object oldAa = NetUtils.antiAliasingOn(g);
    Color oldColor = g.getColor();
    Color arrowColor = NetTheme.getComponentOutlineColor();
    
    // A selected, non-editable cell forces black, enabled text so it is not painted greyed.
    if (!editable && selected)
    {
      arrowColor = NetTheme.getComponentOutlineColor();
      setForeground(NetLookAndFeel.getBlack());
      setEnabled(true);
    }
    else if (rollovered && editable)
    {
      arrowColor = NetLookAndFeel.getBlack();
    }
    else if (editable)
    {
      arrowColor = NetLookAndFeel.getFocusColor();
    }
    
    // Set before painting because Swing paints the border, and so the arrow icon, after
    // paintComponent returns.
    myArrowIcon.setArrowColor(arrowColor);
    
    super.paintComponent(g);
    
    int lineXLocation = getWidth() - BUTTON_WIDTH;
    
    // The separator needs both the editable flag given to the constructor and the cell's editable
    // property.
    if (myEditableComboBox && editable)
    {
      g.setColor(UIManager.getColor("Table.editorBorder"));
      g.drawLine(lineXLocation, 2, lineXLocation, getHeight() - 3);
    }
    
    if (rollovered && editable)
    {
      g.setColor(NetUtils.decodeColor("#F8F8F8"));
      
      // The button face starts one pixel right of the separator and is 14 pixels wide, filling the
      // rest of the button area.
      Shape rect = NetUtils.getRoundedRect(this, lineXLocation + 1, 3, 14, getHeight() - 3, 10, 2);

      GradientUtils.drawVerticalGradient(this, g, "ComboBox.nsnRolloverGradient", rect);
      g.setColor(NetTheme.getComponentOutlineColor());
      g.drawLine(lineXLocation, 2, lineXLocation, getHeight() - 3);
    }
    
    // Restores colour and antialiasing so later painting with the same Graphics is unaffected.
    g.setColor(oldColor);
    NetUtils.setAntialiasing(g, oldAa);
  }
}
