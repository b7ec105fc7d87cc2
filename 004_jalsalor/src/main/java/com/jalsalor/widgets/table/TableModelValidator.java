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
 * This class is meant to validate table models based on the validatable model
 * API.
 * 
 * @see PValidatableTableModel
 */
public class TableModelValidator {
    /**
     * The table is read on every query and nothing is cached, so each count or check rescans the
     * whole model.
     */
    private JTable myTable;

    /**
     * This is a category filter for cell selection.
     */
    private interface CellFilter {
        /**
         * Decides whether the specified cell is to be accepted.
         * 
         * @param model
         *            table model
         * @param row
         *            row
         * @param column
         *            column
         * @return <code>true</code>if the cell is to be accepted
         */
        boolean accept(PValidatableTableModel model, int row, int column);
    }

    /**
     * Filter that accepts invalid cells.
     */
    private static CellFilter INVALID_FILTER = new CellFilter() {
        // Flags any cell the model reports invalid, whether or not it is mandatory.
        public boolean accept(PValidatableTableModel model, int row, int column) {
            return !model.isValid(row, column);
        }
    };

    /**
     * Filter that accepts missing cells.
     */
    private static CellFilter REQUIRED_BUT_MISSING_FILTER = new CellFilter() {
        public boolean accept(PValidatableTableModel model, int row, int column) {
            // An empty cell counts only when it is also mandatory, so empty optional cells are
            // never reported.
            return model.isMandatory(row, column)
                    && model.isMissing(row, column);
        }
    };

    /**
     * Creates a new validator for the specified table model.
     * 
     * @param table
     *            a table whose model is to be validated
     */
    public TableModelValidator(JTable table) {
        myTable = table;
    }

    /**
     * Indicates whether there exist any empty required cells in the table.
     * 
     * @return <code>true</code> if there is at least one empty required cell
     */
    public boolean hasMissingCells() {
        return getMissingCellCount() > 0;
    }

    /**
     * Indicates whether there exist any invalid cells in the table.
     * 
     * @return <code>true</code> if there is at least one invalid cell
     */
    public boolean hasInvalidCells() {
        return getInvalidCellCount() > 0;
    }

    /**
     * Indicates whether the table is valid. I.e.no empty required cells and no
     * invalid cells.
     * 
     * @return <code>true</code> if the table is valid
     */
    public boolean isValid() {
        // Each check rescans every cell, so this costs at least two full passes over the model.
        return !hasMissingCells() && !hasInvalidCells();
    }

    /**
     * Returns a set of cells that are defined as invalid. Includes cells that
     * are edited but their editors contain invalid values.
     * 
     * @return a set of cells (row, column points) that are defined as invalid.
     */
    public Set getInvalidCells() {
        // The model scan runs first, and the edited cell's entry is then overridden by its editor,
        // since an uncommitted value lives only in the editor.
        return handleInvalidEditor(getFilteredCells(INVALID_FILTER));
    }

    /**
     * Returns a set of cells that are required but empty. Includes cells that
     * are edited but their editor components contain only a "missing value"
     * indicator.
     * 
     * @return a set of cells (row, column points) that are empty but have the
     *         "required" flag
     */
    public Set getMissingCells() {
        return handleMissingEditor(getFilteredCells(REQUIRED_BUT_MISSING_FILTER));
    }

    /**
     * Returns a number of cells that are required but empty. Includes cells
     * that are edited but their editor components contain only a "missing
     * value" indicator.
     * 
     * @return a number of cells that are empty but have the
     *         "required" flag
     */
    public int getMissingCellCount() {
        return getMissingCells().size();
    }

    /**
     * Returns a number of cells that are defined as invalid. Includes cells
     * that are edited but their editors contain invalid values.
     * 
     * @return a number of cells that are defined as invalid.
     */
    public int getInvalidCellCount() {
        return getInvalidCells().size();
    }

    /**
     * Detects a client property on an underlying component of the editor of the
     * currently edited cell. If no cell is edited, returns <code>false
     * </code>. If the editor of the currently edited cell, or its underlying
     * component, does not support client properties, returns <code>false</code>.
     * 
     * @param propertyName
     *            a name of the property that will be detected on the editor of
     *            the currently edited cell
     * @return <code>true</code> if the current editor component responds to
     *         requests for the specified by the <code>propertyName</code>
     *         parameter, which describes a boolean property
     */
    private boolean editorHasProperty(String propertyName) {
        if (!myTable.isEditing()) {
            return false;
        }
        Component c = myTable.getEditorComponent();
        // for spinners, use the spinner's inner editor component
        if (c instanceof JSpinner) {
            // A spinner's flag is read from its inner editor component, not from the spinner
            // itself.
            c = ((JSpinner) c).getEditor();
        }
        if (c instanceof JComponent) {
            return ClientPropertyUtil.booleanValue((JComponent) c, propertyName);
        }
        return false;
    }

    /**
     * Tests whether the editor component of the currently edited cell has the
     * "required but missing" property set. If no cell is edited, returns <code>
     * false</code>. If the editor
     * of the currently edited cell does not support client properties returns <code>
     * false</code>
     * . Supports only cell editors of the type JComponent.
     * 
     * 
     * @return <code>true</code> if the cell's editor component
     *         has a set property. <code>false</code> otherwise.
     */
    public boolean editorHasMissingValue() {
        return editorHasProperty("requiredButMissing");
    }

    /**
     * Returns <code>true</code> if the currently edited cell has its editor set
     * to an invlid value by the user.
     * 
     * @return <code>true</code> if a cell's editor component has the property
     *         set.
     */
    public boolean editorHasInvalidValue() {
        return editorHasProperty("invalidEntry");
    }

    /**
     * Adds the currently edited cell to the set if its editor holds a missing
     * value, otherwise removes it from the set.
     * 
     * @param cells
     *            a set of cells (TableModel points) that are currently filtered
     * @return the same set, updated for the currently edited cell
     */
    private Set handleMissingEditor(Set cells) {
        Point p = getEditingCell();
        // if a cell is being edited then insert or delete it in accordance with
        // the value of the cell editor
        if (p != null) {
            if (editorHasMissingValue()) {
                cells.add(p);
            } else
                cells.remove(p);
        }
        return cells;
    }

    // handles invalid entries
    private Set handleInvalidEditor(Set cells) {
        Point p = getEditingCell();
        if (p != null) {
            if (editorHasInvalidValue()) {
                cells.add(p);
            } else {
                cells.remove(p);
            }
        }
        return cells;
    }

    /**
     * Returns Point(x = row, y = column), the same layout getFilteredCells builds, so equals
     * matches the edited cell against scanned cells.
     */
    private Point getEditingCell() {
        int y = myTable.getEditingRow();
        int x = myTable.getEditingColumn();
        // Editing row and column are -1 when no cell is edited, so both are checked along with
        // isEditing.
        if (myTable.isEditing() && y > -1 && x > -1) {
            return new Point(myTable.convertRowIndexToModel(y), myTable.convertColumnIndexToModel(x));
        }
        return null;
    }

    /**
     * Returns a set of cells that is results from filtering the whole set using
     * the filter matcher.
     * 
     * @param matcher
     *            the filter that is used to match values
     * @return a set of cells (TableModel points) that pass the filter
     */
    private Set getFilteredCells(CellFilter matcher) {
        // A model without the validatable API yields an empty set, so such a table always counts
        // as valid.
        Set ret = new HashSet();
        TableModel model = myTable.getModel();
        if (!(model instanceof PValidatableTableModel)) {
            return ret;
        }
        PValidatableTableModel m = (PValidatableTableModel) model;
        // Loop order does not matter since results go into a set; each call costs rows times
        // columns filter checks.
        for (int i = 0; i < model.getColumnCount(); i++) {
            for (int j = 0; j < model.getRowCount(); j++) {
                if (matcher.accept(m, j, i)) {
                    ret.add(new Point(j, i)); // (row, column)
                }
            }
        }
        return ret;
    }
}
