/*
 * Renders a right-aligned table cell value with a stacked up/down arrow icon inside a compound
 * border. getTableCellRendererComponent records whether the table is enabled and installs that
 * border. paintComponent then uses the recorded state with the client properties
 * Table.isRollovered and Table.isEditable to pick the arrow color. After the text and border are
 * painted, it adds a rollover fill and divider lines. The two arrow icons are shared by the inner
 * SpinnerArrowIcon and paintComponent, so a color set during painting is the one the border's icon
 * draws.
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
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Spinner renderer with updated New look.
 * <p>
 * Use the table client property <code>Table.isEditable</code> to make the cell look like an
 * editable spinner. Client property <code>Table.isRollovered</code> is used to highlight the
 * arrowbutton while editing the spinner.
 *
 *
 * @see PTableCellRenderer
 */
public class PSpinnerRenderer extends PTableCellRenderer {

  private PArrowIcon myDownArrowIcon =
   new PArrowIcon(4, 3, NetTheme.getComponentOutlineColor());
  private PArrowIcon myUpArrowIcon =
   new PArrowIcon(4, 3, NetTheme.getComponentOutlineColor(),
    1);
  private boolean myTableEnabled = true;

  private Border myBorder = null;

  /**
   * Creates a new spinner renderer component with right-aligned values. The table client
   * property <code>Table.isEditable</code> can be used to give the looks of editable
   * spinner.
   */
  public PSpinnerRenderer() {
    putClientProperty("OrangeTouch.mandatoryAsteriskXOffset", -18);
    putClientProperty("JComponent.sizeVariant", "small");
    IconBorder iconBorder = new IconBorder(new SpinnerArrowIcon());
    iconBorder.setMargin(new Insets(1, 0, 1, 5));
    iconBorder.setIconPadding(8);
    iconBorder.setIconHorizontalAlignment(SwingConstants.RIGHT);
    myBorder = new CompoundBorder(new NetTableCellBorder(), iconBorder);
    // Values are right-aligned for every value type, since the alignment is set once here and not
    // changed per value.
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
   boolean isSelected, boolean isActiveRow, int row, int column) {
    // Stored for paintComponent, which runs later and has no access to the table.
    myTableEnabled = table.isEnabled();
    super.getTableCellRendererComponent(table, value, isSelected, isActiveRow, row, column);
    // The border is set on every call, after the superclass has prepared the component for this
    // cell.
    setBorder(myBorder);
    return this;
  }

  @Override
  protected void paintComponent(Graphics g) {
    boolean rollovered =
     ClientPropertyUtil.booleanValue(this, "Table.isRollovered") && myTableEnabled;
    // Unlike rollover, editable does not depend on the table being enabled.
    boolean editable = ClientPropertyUtil.booleanValue(this, "Table.isEditable");

    // The divider sits 19 pixels from the right edge, so a cell 100 wide puts it at x 81, and the
    // rollover fill starts at 82 with width 15.
    int lineX = getWidth() - 19;

    // The color of the arrow button.
    Color arrowColor = NetTheme.getComponentOutlineColor();

    // Rollover changes the color only for an editable cell; a non-editable cell keeps the outline
    // color.
    if (rollovered && editable) {
      arrowColor = NetLookAndFeel.getBlack();
    } else if (editable) {
      arrowColor = UIManager.getColor("Spinner.table.arrowColor");
    }
    myUpArrowIcon.setArrowColor(arrowColor);
    myDownArrowIcon.setArrowColor(arrowColor);
    // The arrow colors are set before super.paintComponent, which paints the border and its icon.
    super.paintComponent(g);

    if (rollovered && editable) {
      g.setColor(UIManager.getColor("Spinner.table.fillColor"));
      Shape rect =
       NetUtils.getRoundedRect(this, lineX + 1, 3, 15, getHeight() - 4,
        10, 2);
      ((Graphics2D) g).fill(rect);
    }
    g.setColor(UIManager.getColor("Spinner.table.lineColor"));
    // For an editable cell the vertical line marks off the button and the horizontal line splits
    // it at half height; a height of 20 draws it at y 10 from lineX to width minus 2.
    if (editable) {
      g.drawLine(lineX, 2, lineX, getHeight() - 3);
      g.drawLine(lineX, getHeight() / 2, getWidth() - 2, getHeight() / 2);
    }
  }

  /**
   * Stacks the up arrow above the down arrow with a 4 pixel gap; the height is the up height plus
   * 4 plus the down height, and the width is taken from the up arrow alone.
   */
  private class SpinnerArrowIcon implements Icon {

    private int ICON_GAP = 4;

    public void paintIcon(Component c, Graphics g, int x, int y) {
      myUpArrowIcon.paintIcon(c, g, x, y);
      myDownArrowIcon.paintIcon(c, g, x, y + myUpArrowIcon.getIconHeight()
       + ICON_GAP);
    }

    public int getIconWidth() {
      return myUpArrowIcon.getIconWidth();
    }

    public int getIconHeight() {
      return myUpArrowIcon.getIconHeight() + ICON_GAP
       + myDownArrowIcon.getIconHeight();
    }
  }
}
