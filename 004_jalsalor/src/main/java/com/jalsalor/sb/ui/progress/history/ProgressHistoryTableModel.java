package com.jalsalor.sb.ui.progress.history;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistory;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistoryItem;
import com.jalsalor.sb.util.CoreUtils;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Site progress history model class to show operation history details
 */
public class ProgressHistoryTableModel extends DefaultTableModel implements ModelObserver {
  /**
   * Read-only table over a ProgressHistory; column names are loaded once from the resource bundle
   * in COLUMN_TIME, COLUMN_STATE order.
   */
  private ProgressHistory myModel;
  private List<String> myColumnNames;
  private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

  public static final int COLUMN_TIME = 0;
  public static final int COLUMN_STATE = 1;

  /**
   * Constructs this table model according given progress history
   * @param theModel progress history details model
   */
  public ProgressHistoryTableModel(ProgressHistory theModel) {
    super();

    myColumnNames = new LinkedList<String>();

    // Order of these names must match the COLUMN_ constants below.
    myColumnNames.add(myResourceBundle.getString("Progress.History.Time"));
    myColumnNames.add(myResourceBundle.getString("Progress.History.State"));

    myModel = theModel;

    if (myModel != null) {
      // The observer is wrapped by CoreUtils.spinOver, and clear() removes it through the same
      // call.
      myModel.addObserver(CoreUtils.spinOver(this));
    }
  }

  /**
   * Used to change model when same dialog is used again for different
   * progress object
   * @param theModel updated progress history object
   */
  public void changeModel(ProgressHistory theModel) {
    // Detaches from the previous history before switching; theModel must not be null here, unlike
    // in the constructor.
    clear();

    myModel = theModel;

    myModel.addObserver(CoreUtils.spinOver(this));
  }

  /**
   * Is used to remove the observers while dialog is removed
   */
  public void clear() {
    if (myModel != null) {
      myModel.removeObserver(CoreUtils.spinOver(this));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getColumnName(int column) {
    return myColumnNames.get(column);
  }

  public int getColumnCount() {
    // Null check guards calls made by the superclass constructor, which runs before the column
    // list is created.
    if (myColumnNames == null) {
      return 0;
    }

    return myColumnNames.size();
  }

  public int getRowCount() {
    // A null history gives an empty table instead of failing.
    if (myModel == null) {
      return 0;
    }

    return myModel.getHistory().size();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public Class<?> getColumnClass(int columnIndex) {
    return String.class;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    if (myModel == null) {
      return null;
    }

    ProgressHistoryItem item = myModel.getHistory(rowIndex);

    // A missing history item shows as an empty cell.
    if (item == null) {
      return null;
    }

    switch (columnIndex) {
      case COLUMN_STATE:
        return item.getState();

      case COLUMN_TIME:
        return item.getTime();

      default:
        // Columns outside the two known ones show an empty string.
        return "";
    }
  }

  /**
   * Edits are ignored, matching isCellEditable returning false.
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // Nop
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void modelUpdated(Model model) {
    // Refresh
    fireTableDataChanged();
  }
}
