/*
 * Reports the cells of a table's model that fail validation or are required but missing, as Points
 * in model coordinates with x as the row and y as the column. Each query scans the whole model
 * through a CellFilter. It then adjusts the result for the cell being edited, whose editor client
 * property overrides the model for that cell. Counts and the boolean checks are built on those
 * sets, so every call rescans the model. A model that is not a PValidatableTableModel yields no
 * scanned cells, but the editor adjustment still applies.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Collects the invalid and the required but missing cells of a table whose model is a
 * {@link PValidatableTableModel}, taking the value of an active cell editor into account.
 */
public class TableModelValidator {

    /**
     * Read fresh on each call; no results are cached.
     */
    private JTable myTable;

    public TableModelValidator(JTable table) {
        myTable = table;
    }

    public boolean hasMissingCells() {
        return getMissingCellCount() > 0;
    }

    public boolean hasInvalidCells() {
        return getInvalidCellCount() > 0;
    }

    /**
     * Short-circuits, so the invalid scan runs only when no cell is missing.
     */
    public boolean isValid() {
        return !hasMissingCells() && !hasInvalidCells();
    }

    public Set getInvalidCells() {
        return handleInvalidEditor(getFilteredCells(INVALID_FILTER));
    }

    public Set getMissingCells() {
        return handleMissingEditor(getFilteredCells(REQUIRED_BUT_MISSING_FILTER));
    }

    /**
     * Builds the full set just to take its size.
     */
    public int getMissingCellCount() {
        return getMissingCells().size();
    }

    public int getInvalidCellCount() {
        return getInvalidCells().size();
    }

    /**
     * True only while editing and while the editor's "requiredButMissing" property reads true
     * through ClientPropertyUtil.booleanValue.
     */
    public boolean editorHasMissingValue() {
        return editorHasProperty("requiredButMissing");
    }

    public boolean editorHasInvalidValue() {
        return editorHasProperty("invalidEntry");
    }

    private boolean editorHasProperty(String propertyName) {
        if (!myTable.isEditing()) {
            return false;
        }
        Component comp = myTable.getEditorComponent();
        // For a spinner, the property is read from the spinner's editor component, not from the
        // spinner itself.
        if (comp instanceof JSpinner) {
            comp = ((JSpinner) comp).getEditor();
        }
        if (comp instanceof JComponent) {
            return ClientPropertyUtil.booleanValue((JComponent) comp, propertyName);
        }
        // An editor that is not a JComponent never reports a property.
        return false;
    }

    /**
     * The editor value is not yet in the model, so the editor's state wins for that cell; for
     * example, if the model reports (2,1) missing but the editor holds text, (2,1) is removed.
     */
    private Set handleMissingEditor(Set missingCells) {
        Point editingCell = getEditingCell();
        if (editingCell != null) {
            if (editorHasMissingValue()) {
                missingCells.add(editingCell);
            } else {
                missingCells.remove(editingCell);
            }
        }
        return missingCells;
    }

    /**
     * Same override as handleMissingEditor, driven by the "invalidEntry" property.
     */
    private Set handleInvalidEditor(Set invalidCells) {
        Point editingCell = getEditingCell();
        if (editingCell != null) {
            if (editorHasInvalidValue()) {
                invalidCells.add(editingCell);
            } else {
                invalidCells.remove(editingCell);
            }
        }
        return invalidCells;
    }

    private Point getEditingCell() {
        int editingRow = myTable.getEditingRow();
        int editingColumn = myTable.getEditingColumn();

        // Both indices are checked because an editing row or column of -1 means no cell, even
        // while isEditing reports true.
        // The cells of the model scan are in model rows and columns, so the view row and column
        // are converted.
        if (myTable.isEditing() && editingRow > -1 && editingColumn > -1) {
            return new Point(myTable.convertRowIndexToModel(editingRow), myTable.convertColumnIndexToModel(editingColumn));
        }
        return null;
    }

    /**
     * Returns a new mutable HashSet on each call so the handle methods can add to it and remove
     * from it; an empty model gives an empty set.
     */
    private Set<Point> getFilteredCells(CellFilter filter) {
        Set<Point> result = new HashSet<Point>();
        TableModel model = myTable.getModel();
        if (!(model instanceof PValidatableTableModel)) {
            return result;
        }
        PValidatableTableModel validatableModel = (PValidatableTableModel) model;
        for (int column = 0; column < model.getColumnCount(); column++) {
            for (int row = 0; row < model.getRowCount(); row++) {
                if (filter.accept(validatableModel, row, column)) {
                    result.add(new Point(row, column));
                }
            }
        }
        return result;
    }

    /**
     * Per-cell predicate, called with model row and column indices.
     */
    private static interface CellFilter {

        boolean accept(PValidatableTableModel model, int row, int column);
    }

    /**
     * Stateless, so one static instance serves every validator.
     */
    private static CellFilter INVALID_FILTER = new CellFilter() {

                                                 public boolean accept(PValidatableTableModel model, int row, int column) {
                                                     return !model.isValid(row, column);
                                                 }

                                             };

    private static CellFilter REQUIRED_BUT_MISSING_FILTER = new CellFilter() {

                                                              public boolean accept(PValidatableTableModel model, int row,
                                                                      int column) {
                                                                  // A missing cell counts only when it is also
                                                                  // mandatory.
                                                                  return model.isMandatory(row, column)
                                                                          && model.isMissing(row, column);
                                                              }

                                                          };
}
