/*
 * Renders each row of a CheckBoxList as one reused panel, with a small check box at the line start
 * and a value label in the center. For every cell, getListCellRendererComponent reconfigures that
 * same panel in a fixed order and returns the panel itself. The order is check box state from the
 * list's check-box selection model, then label text or icon, then focus border, then selection
 * colors. The no-focus border is read from the look and feel once and shared by all instances
 * through static fields.
 */
package com.jalsalor.widgets.checkboxlist;

import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The same panel is returned for every cell, so state left by one cell carries into the next
 * unless an update method overwrites it.
 */
public class CheckBoxListCellRenderer extends JPanel implements
    ListCellRenderer, Serializable {
  private static final long serialVersionUID = 1L;
  protected JCheckBox myCheckBox = null;
  protected PLabel myLabel;
  protected static Border noFocusBorder;
  private static boolean theNoFocusBorderChanged = false;

  public CheckBoxListCellRenderer() {
    // Only the first constructed renderer reads the look-and-feel border; later instances reuse
    // the stored static value.
    if (!theNoFocusBorderChanged) {
      noFocusBorder = UIManager.getBorder("List.noFocusCellBorder");
      theNoFocusBorderChanged = true;
    }

    myCheckBox = new JCheckBox();
    // A fixed preferred size gives the check box column the same width in every row.
    myCheckBox.setPreferredSize(new Dimension(20, 20));
    myCheckBox.putClientProperty("JComponent.sizeVariant", "small");
    myCheckBox.setOpaque(false);
    myCheckBox.setBackground(null);
    myCheckBox.setForeground(null);
    myCheckBox.setBorder(BorderFactory.createEmptyBorder());

    myLabel = PLabel.createValueText();
    myLabel.setOpaque(false);
    myLabel.setBackground(null);

    setLayout(new BorderLayout(0, 0));
    add(myCheckBox, BorderLayout.BEFORE_LINE_BEGINS);
    add(myLabel, BorderLayout.CENTER);
  }

  /**
   * Gets cell renderer components.
   * @param aList aList.
   * @param aValue aValue.
   * @param aIndex aIndex.
   * @param aIsSelected aIsSelected.
   * @param aCellHasFocus aCellHasFocus.
   * @return A component.
   */
  public Component getListCellRendererComponent(final JList aList,
      final Object aValue, final int aIndex, final boolean aIsSelected,
      final boolean aCellHasFocus) {
    // Copies the list's orientation so BEFORE_LINE_BEGINS puts the check box on the right in
    // right-to-left lists.
    applyComponentOrientation(aList.getComponentOrientation());

    updateCheckbox(aList, aIndex);
    updateLabel(aList, aIndex, aValue);
    updateBorder(aIsSelected, aCellHasFocus);
    updateBackground(aList, aIsSelected);
    return this;
  }

  /**
   * Updates cell background.
   * @param aList aList.
   * @param aIsSelected aIsSelected.
   */
  private void updateBackground(final JList aList, final boolean aIsSelected) {
    // Selection colors apply only when the list is enabled; a selected row in a disabled list gets
    // the normal colors.
    if (aIsSelected && aList.isEnabled()) {
      setBackground(aList.getSelectionBackground());
      setForeground(aList.getSelectionForeground());
    } else {
      setBackground(aList.getBackground());
      setForeground(aList.getForeground());
    }
  }

  /**
   * Updates cell renderers border.
   * @param aIsSelected aIsSelected.
   * @param aCellHasFocus aCellHasFocus.
   */
  private void updateBorder(final boolean aIsSelected,
      final boolean aCellHasFocus) {
    Border border = null;
    if (aCellHasFocus) {
      if (aIsSelected) {
        border = UIManager.getBorder("List.focusCellHighlightBorder");
      }
      if (border == null) {
        border = UIManager.getBorder("List.focusCellHighlightBorder");
      }
    } else {
      // Unfocused cells use the shared border, which is null when the look and feel defines none.
      border = noFocusBorder;
    }
    setBorder(border);
  }

  /**
   * Updates renderers Label.
   * @param aList aList.
   * @param aIndex aIndex.
   * @param aValue aValue.
   */
  private void updateLabel(final JList aList, final int aIndex,
      final Object aValue) {
    myLabel.setEnabled(aList.isEnabled());
    myLabel.setFont(aList.getFont());

    if (aValue instanceof Icon) {
      myLabel.setIcon((Icon) aValue);
      myLabel.setText("");
    } else {
      myLabel.setIcon(null);
      // Null or empty-string values are shown as a single space, while an Icon value replaces the
      // text entirely.
      myLabel.setText((aValue == null) || aValue.equals("") ? " " : aValue
          .toString());
      myLabel.setForeground(Color.black);
    }
  }

  /**
   * Updates renderers Checkbox.
   * @param aList aList.
   * @param aIndex aIndex.
   */
  private void updateCheckbox(final JList aList, final int aIndex) {
    // The list must be a CheckBoxList or this cast throws ClassCastException; with a null model
    // the check box keeps the previous cell's state.
    DefaultListSelectionModel selectionModel = ((CheckBoxList) aList)
        .getCheckBoxSelectionModel();
    if (selectionModel != null) {
      // Enabled only when the list, the check boxes as a whole and this row's check box are all
      // enabled.
      boolean enabled = aList.isEnabled()
          && ((CheckBoxList) aList).isCheckBoxEnabled()
          && ((CheckBoxList) aList).isCheckBoxEnabled(aIndex);
      myCheckBox.setEnabled(enabled);
      // Armed is cleared for each cell because the single check box is shared by all rows.
      myCheckBox.getModel().setArmed(false);
      myCheckBox.setSelected(selectionModel.isSelectedIndex(aIndex));

      if (isMouseRollOver(aList, aIndex)) {
        myCheckBox.getModel().setRollover(true);
      } else {
        myCheckBox.getModel().setRollover(false);
      }
    }
  }

  /**
   * Gets current rollover status for a cell.
   * @param aList aList.
   * @param aIndex aIndex.
   * @return Is rolled.
   */
  private boolean isMouseRollOver(final JList aList, final int aIndex) {
    Point rolloverPosition = (Point) aList
        .getClientProperty("BlueTouch.rolloveredCell");
    if (rolloverPosition != null) {
      // A point of (-1, -1) marks that no cell is rolled over.
      if (rolloverPosition.getX() != -1 && rolloverPosition.getY() != -1) {
        // locationToIndex returns the nearest row even for a point below the last cell. With 3
        // rows and the mouse below row 2, it gives 2, but getCellBounds(2, 2) does not contain the
        // point, so this returns false.
        int rolloverIndex = aList.locationToIndex(rolloverPosition);
        Rectangle cellBounds = aList.getCellBounds(aIndex, aIndex);
        if (aIndex == rolloverIndex) {
          return cellBounds.contains(rolloverPosition);
        }
      }
    }
    return false;
  }

  /**
   * Implementing the UIResource marker lets Swing UI delegates recognize this renderer as one they
   * installed and replace it on a look-and-feel change.
   */
  public static class UIResource extends CheckBoxListCellRenderer implements
      javax.swing.plaf.UIResource {
    // Nothing
  }
}
