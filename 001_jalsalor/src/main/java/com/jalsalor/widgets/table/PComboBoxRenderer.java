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
 * Combo box cell renderer with an arrow icon.
 * <p>
 * Use the table client property <code>Table.isEditable</code> to make the cell look like an
 * editable combobox. Client property <code>Table.isRollovered</code> is used to highlight
 * the arrowbutton while editing the combo box.
 * <p>
 *
 * @see PTableCellRenderer
 */
public class PComboBoxRenderer extends PTableCellRenderer {

  private PArrowIcon myArrowIcon =
   new PArrowIcon(4, 3, NetLookAndFeel.getFocusColor());
  private static int BUTTON_WIDTH = 15;
  private Border myBorder = null;
  private boolean myEditableComboBox = false;
  private boolean myTableEnabled = true;
  private boolean myHorizontalAlignmentExplicitlySet = false;

  /**
   * Creates a combo box renderer with the given alignment. The table client property
   * <code>Table.isEditable</code> can be used to give the looks of editable combo box.
   *
   * @param horizontalAlignment
   *          the alignment applied to rendered value
   */
  public PComboBoxRenderer(int horizontalAlignment) {
    this(false);
    setHorizontalAlignment(horizontalAlignment);
  }

  /**
   * Creates a combo box renderer with alignment depending on the value type. Numbers are
   * automatically right-aligned. The table client property <code>Table.isEditable</code>
   * can be used to give the looks of editable combo box.
   */
  public PComboBoxRenderer() {
    this(false);
  }

  /**
   * Creates a new combo box renderer component with alignment depending on the value type.
   * Numbers are automatically right-aligned. The table client property
   * <code>Table.isEditable</code> can be used to give the looks of editable combo box.
   *
   * @param editable
   *          the editable or non-editable combo box
   */
  public PComboBoxRenderer(boolean editable) {
    putClientProperty("OrangeTouch.mandatoryAsteriskXOffset", -11);
    putClientProperty("JComponent.sizeVariant", "small");
    IconBorder iconBorder = new IconBorder(myArrowIcon);
    iconBorder.setMargin(new Insets(0, 0, 0, 3));
    iconBorder.setIconPadding(7);
    iconBorder.setIconHorizontalAlignment(SwingConstants.RIGHT);
    myBorder = new CompoundBorder(new NetTableCellBorder(), iconBorder);
    myEditableComboBox = editable;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
   boolean isSelected, boolean isActiveRow, int row, int column) {
    // Stored for paintComponent, which has no table reference; a disabled table never shows the
    // rollover or editable look.
    myTableEnabled = table.isEnabled();
    // Rendering resets the component state, so the right alignment for numbers and the arrow
    // border must be applied after this call.
    super.getTableCellRendererComponent(table, value, isSelected, isActiveRow, row, column);
    if (value instanceof Number) {
      // An alignment set through the constructor or a setter always wins over the automatic right
      // alignment for numbers.
      if (!myHorizontalAlignmentExplicitlySet) {
        // The override of setHorizontalAlignment marks the alignment as explicit, so the flag is
        // reset on the next line.
        setHorizontalAlignment(SwingConstants.RIGHT);
        // automatic alignment does not count as explicitly set
        myHorizontalAlignmentExplicitlySet = false;
      }
    }
    setBorder(myBorder);
    return this;
  }

  @Override
  public void setHorizontalAlignment(int alignment) {
    super.setHorizontalAlignment(alignment);
    // Any call, including the one from the alignment constructor, disables automatic alignment for
    // numbers from then on.
    myHorizontalAlignmentExplicitlySet = true;
  }

  @Override
  protected void paintComponent(Graphics g) {
    boolean rollovered =
     ClientPropertyUtil.booleanValue(this, "Table.isRollovered") && myTableEnabled;
    boolean editable =
     ClientPropertyUtil.booleanValue(this, "Table.isEditable") && myTableEnabled;
    boolean selected = ClientPropertyUtil.booleanValue(this, "Table.isSelected");

    Object oldAa = NetUtils.antiAliasingOn(g);
    Color oldColor = g.getColor();
    // The color of the arrow button.
    Color arrowColor = NetTheme.getComponentOutlineColor();

    // Branch order matters: a selected cell that is not editable keeps the outline arrow and takes
    // the highlight text color before the rollover and editable cases are checked.
    if (!editable && selected) {
      arrowColor = NetTheme.getComponentOutlineColor();
      setForeground(UIManager.getColor("textHighlightText"));
    } else if (rollovered && editable) {
      arrowColor = NetLookAndFeel.getBlack();
    } else if (editable) {
      arrowColor = UIManager.getColor("Spinner.table.arrowColor");
    }
    // The arrow is painted by the border during super.paintComponent, so its color must be set
    // first.
    myArrowIcon.setArrowColor(arrowColor);
    super.paintComponent(g);

    // The separator sits one button width, 15 pixels, from the right edge; in a 100-pixel cell
    // that is x = 85.
    int lineXLocation = getWidth() - BUTTON_WIDTH;
    // The separator is drawn only for the editable style chosen in the constructor and while the
    // cell is marked editable.
    if (myEditableComboBox && editable) {
      g.setColor(UIManager.getColor("Table.editorBorder"));
      g.drawLine(lineXLocation, 2, lineXLocation, getHeight() - 3);
    }

    if (rollovered && editable) {
      g.setColor(NetUtils.decodeColor("#F8F8F8"));
      Shape rect =
       NetUtils.getRoundedRect(this, lineXLocation + 1, 3, 14,
        getHeight() - 3, 10, 2);
      // The rollover gradient covers the button area and hides the plain separator, so the line is
      // drawn again on top of it.
      GradientUtils.drawVerticalGradient(this, g,
       "ComboBox.nsnRolloverGradient", rect);
      // draw the line between combobox field and arrow button.
      g.setColor(NetTheme.getComponentOutlineColor());
      g.drawLine(lineXLocation, 2, lineXLocation, getHeight() - 3);
    }
    // Graphics color and antialiasing are restored because the same Graphics goes on to paint
    // other cells.
    g.setColor(oldColor);
    NetUtils.setAntialiasing(g, oldAa);
  }

}
