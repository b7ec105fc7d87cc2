/*
 * Draws a tristate checkbox in a JTable column header that summarises the Boolean values of one
 * model column, and pushes the checkbox's value back into that column when it is clicked.
 * Rendering recomputes the checkbox state from the model and records the model column index, which
 * paint, click handling and model listening all read afterwards. The checkbox bounds set during
 * painting are the hit area used for header rollover. A model listener repaints the header when
 * data changes and is moved to the new model whenever the table's model is replaced.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table header renderer with a checkbox.
 */
public class CheckBoxHeaderRenderer extends PTableHeaderRenderer implements ActionListener, PropertyChangeListener {

  /**
   * Margins are chosen by whether the header has text and whether the table is small; with text
   * the checkbox sits at x = 4, so the left inset of 24 or 19 pushes the label past it.
   */
  private static final Insets CHECKBOX_MARGIN = new Insets(4, 24, 3, 3);
  private static final Insets CHECKBOX_MARGIN_SMALL = new Insets(3, 19, 1, 4);
  private static final Insets CHECKBOX_NO_TEXT_MARGIN = new Insets(4, 38, 3, 8);
  private static final Insets CHECKBOX_NO_TEXT_MARGIN_SMALL = new Insets(2, 34, 2, 4);

  /** The main check box - only one */
  private TristateCheckBox myCheckBox = new TristateCheckBox();
  /** Header table */
  private JTable myTable;
  /** Column index */
  private int myColumnIndex;
  /** TableModelListener */
  private TableModelListener myTableModelListener = new TableModelHandler();

  /**
   * Default constructor.
   *
   * @param table table
   */
  public CheckBoxHeaderRenderer(final JTable table) {
    // The model listener is attached only to the model present now; propertyChange moves it if the
    // table gets a new model.
    myTable = table;
    myCheckBox.setOpaque(false);
    myCheckBox.setSizeVariant("small");
    myCheckBox.setBorder(BorderFactory.createEmptyBorder());
    add(myCheckBox);
    myCheckBox.addActionListener(this);
    // JTable adds and removes child components such as cell editors, and each change repaints the
    // header so the checkbox state is redrawn.
    myTable.addContainerListener(new ContainerListener() {

      public void componentRemoved(final ContainerEvent e) {
        myTable.getTableHeader().repaint();
      }

      public void componentAdded(final ContainerEvent e) {
        myTable.getTableHeader().repaint();
      }
    });
    myTable.getModel().addTableModelListener(myTableModelListener);
    myTable.addPropertyChangeListener(this);
  }

  /**
   * Returns the check box.
   *
   * @return tristate check box
   */
  public TristateCheckBox getCheckBox() {
    return myCheckBox;
  }

  /**
   * Updates the checkbox rollover state and checks whether the header is rollovered outside the checkbox.
   *
   * @param column column index
   * @param header header
   * @return false if the mouse is on the checkbox, otherwise the header rollover state
   */
  @Override
  protected boolean isHeaderRollovered(final int column, final JTableHeader header) {
    // The rollover point is in header coordinates while the checkbox bounds are relative to this
    // renderer, so the bounds are shifted by the column's x offset; only x is shifted.
    Point point = (Point)header.getClientProperty("OrangeTouch.headerRolloverLocation");
    Rectangle headerRect = header.getHeaderRect(column);
    if (point != null) {
      Rectangle checkBoxBounds = myCheckBox.getBounds();
      checkBoxBounds.translate(headerRect.x, 0);
      boolean mouseIsInsideCheckBox = checkBoxBounds.contains(point);
      myCheckBox.getModel().setRollover(mouseIsInsideCheckBox && !myCheckBox.isReadOnly());
      header.putClientProperty("OrangeTouch.isMouseOnChild", mouseIsInsideCheckBox);
      // Returning false while the pointer is over the checkbox stops the header itself from
      // showing rollover there.
      if (mouseIsInsideCheckBox) {
        return false;
      }
    }
    return super.isHeaderRollovered(column, header);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The model index is kept in a field because paintComponent, actionPerformed and the model
    // listener all use the last rendered column.
    myColumnIndex = table.convertColumnIndexToModel(column);
    updateCheckBoxState(table, table.convertColumnIndexToModel(column));

    if (getText() != null && getText().length() > 0) {
      setMargin(ComponentUtils.isSmall(table) ? CHECKBOX_MARGIN_SMALL : CHECKBOX_MARGIN);
    }
    else {
      setMargin(ComponentUtils.isSmall(table) ? CHECKBOX_NO_TEXT_MARGIN_SMALL : CHECKBOX_NO_TEXT_MARGIN);
    }
    return this;
  }

  /**
   * Return the preferred size of the button to be rendered.
   *
   * @return preferred size
   */
  @Override
  public Dimension getPreferredSize() {
    return NetUtils.getPreferredButtonSize(this, getIconTextGap(), false);
  }

  /**
   * This method updates the check box according to selections in the table.
   *
   * @param table table
   * @param column column
   */
  protected void updateCheckBoxState(final JTable table, final int column) {
    // Reads myTable's model, not the table argument, and leaves the checkbox untouched unless the
    // column class is exactly Boolean.
    TableModel tableModel = myTable.getModel();
    if (tableModel.getColumnClass(column) != Boolean.class) {
      return;
    }
    int falseCount = 0;
    int trueCount = 0;
    int disabledFalseCount = 0;
    int disabledTrueCount = 0;

    for (int row = 0, rowCount = tableModel.getRowCount(); row < rowCount; row++) {
      Object value = tableModel.getValueAt(row, column);
      // Null cells are counted in none of the four totals.
      if (null == value) {
        continue;
      }
      if (!tableModel.isCellEditable(row, column)) {
        if (isSelected(row, column, value)) {
          ++disabledTrueCount;
        }
        else {
          ++disabledFalseCount;
        }
      }
      else {
        if (isSelected(row, column, value)) {
          ++trueCount;
        }
        else {
          ++falseCount;
        }

      }
    }
    // Counts all editable rows, including those holding null, so a null editable cell keeps
    // trueCount and falseCount below this total; for example true, true, null gives 2 and 0
    // against 3, which makes the checkbox pending.
    int editableCellRowCount = getEditableCellRowCount(column);
    if (!myTable.isEnabled()) {
      myCheckBox.setEnabled(false);
    }
    else if (ComponentUtils.isReadOnly(myTable)) {
      myCheckBox.setReadOnly(true);
    }
    else {
      myCheckBox.setEnabled(true);
      myCheckBox.setReadOnly(false);
    }
    // This line runs after the branches above, so the enabled state always ends up matching the
    // table, even in the read-only branch.
    myCheckBox.setEnabled(myTable.isEnabled());

    // With no editable cells the checkbox is disabled, and its selection changes only when every
    // row holds the same value; the view row count from JTable is compared, and if neither total
    // matches, the previous selection stays.
    if (editableCellRowCount == 0) {
      myCheckBox.setPending(false);
      myCheckBox.setEnabled(false);
      if (myTable.getRowCount() == disabledFalseCount) {
        myCheckBox.setSelected(false);
      }
      else if (myTable.getRowCount() == disabledTrueCount) {
        myCheckBox.setSelected(true);
      }
    }
    else if (trueCount == editableCellRowCount) {
      myCheckBox.setPending(false);
      myCheckBox.setSelected(true);
    }
    else if (falseCount == editableCellRowCount) {
      myCheckBox.setPending(false);
      myCheckBox.setSelected(false);
    }
    else {
      myCheckBox.setPending(true);
    }

  }

  /**
   * Returns count of editable cells for given column.
   *
   * @param columnIndex column index to retrieve
   * @return count of editable cells for given column
   */
  private int getEditableCellRowCount(final int columnIndex) {
    int result = 0;

    for (int rowIndex = 0; rowIndex < myTable.getModel().getRowCount(); rowIndex++) {
      if (myTable.getModel().isCellEditable(rowIndex, columnIndex)) {
        ++result;
      }
    }

    return result;
  }

  /**
   * Can be overridden to allow custom selection logic.
   *
   * @param rowIndex row index
   * @param columnIndex column index
   * @param value object value
   * @return true if selected, false otherwise
   */
  protected boolean isSelected(final int rowIndex, final int columnIndex, final Object value) {
    // Only Boolean.TRUE counts as selected; subclasses can map other values.
    return Boolean.TRUE.equals(value);
  }

  /**
   * Paint component.
   *
   * @param g graphics
   */
  @Override
  protected void paintComponent(final Graphics g) {
    super.paintComponent(g);
    // Checkbox bounds are set while painting, so the hit test in isHeaderRollovered uses the
    // position from the latest paint.
    Rectangle iconRectMidPosition = NetUtils.calculateMidPosition(new Rectangle(getSize()), 14, 17, null);

    Rectangle headerRect = myTable.getTableHeader().getHeaderRect(myTable.convertColumnIndexToView(myColumnIndex));
    Insets insets = myTable.getTableHeader().getInsets();
    iconRectMidPosition.translate(0, headerRect.y - insets.top);

    // When the header has text the checkbox is pinned to the left edge instead of the computed
    // position.
    if (getText() != null && getText().length() > 0) {
      iconRectMidPosition.x = 4;
    }
    iconRectMidPosition.y += 2;
    myCheckBox.setBounds(iconRectMidPosition);
  }

  /**
   * {@inheritDoc}
   */
  public void actionPerformed(final ActionEvent event) {
    // Clicks on a disabled or read-only table change no data.
    if (!myTable.isEnabled() || ComponentUtils.isReadOnly(myTable)) {
      return;
    }
    // A PSortableTableModel is unwrapped so writes use model row indices, matching myColumnIndex,
    // which is also a model index.
    TableModel tableModel = myTable.getModel() instanceof PSortableTableModel
            ? ((PSortableTableModel) myTable.getModel()).getWrappedModel()
            : myTable.getModel();

    // Acts only when this column's header is under the pointer and holds Booleans.
    if (ComponentUtils.isRolloveredColumn(myTable.getTableHeader(), myTable.convertColumnIndexToView(myColumnIndex)) && tableModel.getColumnClass(myColumnIndex) == Boolean.class) {
      // Committing an active edit first keeps the editor from later writing its own value over the
      // bulk update.
      if (null != myTable.getCellEditor()) {
        myTable.getCellEditor().stopCellEditing();
      }
      boolean selected = myCheckBox.isSelected();
      // Every editable cell receives the checkbox's current selection; non-editable cells keep
      // their values.
      for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
        if (tableModel.isCellEditable(rowIndex, myColumnIndex)) {
          tableModel.setValueAt(selected, rowIndex, myColumnIndex);
        }
      }
      myTable.repaint();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void propertyChange(final PropertyChangeEvent evt) {
    // Only the table's model property matters here; other property changes are ignored.
    if ("model".equals(evt.getPropertyName())) {
      TableModel oldModel = (TableModel) evt.getOldValue();
      if (oldModel != null) {
        oldModel.removeTableModelListener(myTableModelListener);
      }
      TableModel newModel = (TableModel) evt.getNewValue();
      if (newModel != null) {
        newModel.addTableModelListener(myTableModelListener);
      }
    }
  }

  /**
   * This TableModelListener listens for model and data changes and repaints the header.
   */
  private class TableModelHandler implements TableModelListener {

    public void tableChanged(final TableModelEvent e) {
      JTableHeader tableHeader = myTable.getTableHeader();
      // Only the tracked column's header area is repainted, which renders it again and so reruns
      // updateCheckBoxState.
      tableHeader.repaint(tableHeader.getHeaderRect(myTable.convertColumnIndexToView(myColumnIndex)));
    }
  }

}
