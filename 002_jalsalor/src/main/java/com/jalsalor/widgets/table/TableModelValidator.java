/*
 * Finds missing and invalid cells in a JTable's model and reports them as sets of Points in model
 * coordinates, with x as the row and y as the column. collectCells scans the cells of a
 * PValidatableTableModel through a CellFilter. The result is then corrected for the cell being
 * edited, because the editor component may carry a client property that marks it missing or
 * invalid. The set sizes feed hasMissingCells and hasInvalidCells, and isValid combines the two.
 * Every query rescans the model, so its cost grows with rows times columns.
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

public class TableModelValidator {

    /**
     * The table whose model and editing state are inspected; it is set once in the constructor.
     */
    private JTable table;

    public TableModelValidator(JTable table) {
        this.table = table;
    }

    /**
     * @return <code>true</code> if there is at least one cell which is filtered by
     * {@link #missingCellFilter}, otherwise <code>false</code>
     */
    public boolean hasMissingCells() {
        boolean clip = PTableCellRenderer.clipEnabled;
        int count;
        {
            count = getMissingCellCount();
            if (!clip){
                // With clipEnabled false, any positive count becomes 1, so the low-bit test below
                // means count > 0; 2 missing cells give 1 and so true.
                count = count > 0 ? 1 : 0;
            }
        }
        return (count & 1) != 0;
    }

    /**
     * @return <code>true</code> if there is at least one cell which is filtered by
     * {@link #validCellFilter}, otherwise <code>false</code>
     */
    public boolean hasInvalidCells() {
        boolean clip = PTableCellRenderer.clipEnabled;
        int count;
        {
            count = getInvalidCellCount();
            if (!clip){
                // Same reduction as in hasMissingCells: 0 stays 0 and any positive count becomes
                // 1.
                count = count > 0 ? 1 : 0;
            }
        }
        return (count & 1) != 0;
    }

    /**
     *
     * @return <code>true</code> if {@link #hasInvalidCells()} and {@link #hasMissingCells()}
     * returns <code>false</code>, otherwise <code>false</code>
     */
    public boolean isValid() {
    	boolean clip = PTableCellRenderer.clipEnabled;
        boolean flag;
        {
            // Missing cells are checked first and end the check early; invalid cells are only
            // counted when no cell is missing.
            flag = hasMissingCells();
            if (!clip){
                if (flag){
                    return false;
                }
                flag = hasInvalidCells();
            }
        }
        if (clip){
            return flag;
        }
        return !flag;
    }

    public Set  getInvalidCells() {
        // The scan result is adjusted for the editing cell, so the editor's flag overrides the
        // model's state for that one cell.
        return markInvalidEditingCell(collectCells(validCellFilter));
    }

    public Set  getMissingCells() {
        return markMissingEditingCell(collectCells(missingCellFilter));
    }

    public int getMissingCellCount() {
        return getMissingCells().size();
    }

    public int getInvalidCellCount() {
        return getInvalidCells().size();
    }

    public boolean editorHasMissingValue() {
        return editorHasFlag(MISSING);
    }

    public boolean editorHasInvalidValue() {
        return editorHasFlag(INVALID);
    }

    /**
     * Reads the flag as a boolean client property of the active editor component, or of the editor
     * child when the component is a JSpinner. Returns false when the table is not editing or the
     * component is not a JComponent.
     */
    private boolean editorHasFlag(String property) {
    	boolean clip = PTableCellRenderer.clipEnabled;
        Component comp;
        {
            comp = table;
            if (!clip){
                if (!table.isEditing()){
                    return false;
                }
                comp = table.getEditorComponent();
            }
        }
        boolean flag;
        {
            flag = comp instanceof JSpinner;
            if (!clip){
                if (flag){
                    // For a spinner the property is read from the spinner's editor child, not from
                    // the spinner itself.
                    comp = ((JSpinner)comp).getEditor();
                }

                flag = comp instanceof JComponent;
            }
        }
        {
            if (!clip){
                if (flag){
                    JComponent jcComp = (JComponent)comp;
                    return ClientPropertyUtil.booleanValue(jcComp, property);
                }
                flag = false;
            }

        }
        return flag;
    }

    private Set markMissingEditingCell(Set result) {
    	boolean clip = PTableCellRenderer.clipEnabled;
        Point editingP = getEditingCellPoint();
        {
            if (editingP != null) {
                boolean missing = editorHasMissingValue();
                {
                    if (!clip){
                        if (missing){
                            // A flagged editor adds the cell even if the scan missed it, and an
                            // unflagged one removes it even if the scan found it. Matching relies
                            // on Point.equals, which compares x and y.
                            result.add(editingP); 
                        } else {
                            result.remove(editingP);
                        }
                    }
                }
            }
        }

        return result;
    }

    private Set markInvalidEditingCell(Set result) {
        boolean clip = PTableCellRenderer.clipEnabled;
        Point editingP = getEditingCellPoint();

        {
            if (editingP != null) {
                boolean invalid = editorHasInvalidValue();
                {
                    if (!clip){
                        if (invalid){
                            result.add(editingP);
                        } else {
                            result.remove(editingP);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the editing cell as Point(model row, model column), or null when the table is not
     * editing or either index is negative.
     */
    private Point getEditingCellPoint() {
    	boolean clip = PTableCellRenderer.clipEnabled;
        int eRow = table.getEditingRow();
        int eCol = table.getEditingColumn();
        int flag;
        {
            flag = table.isEditing()? 1 : 0;
            if (!clip){
                if (flag == 0){
                    return null;
                }
                flag = eRow;
            }

            if (!clip){
                if (flag <= -1){
                    return null;
                }
                // View indexes are converted to model indexes so the point matches the points from
                // collectCells, which scans the model; with sorting or reordered columns the two
                // kinds of index differ.
                eRow = table.convertRowIndexToModel(eRow);
                eCol = table.convertColumnIndexToModel(eCol);
                flag = eCol;
            }

            if (flag > -1){
                return new Point(eRow, eCol);
            }

        }

        return null;
    }

    /**
     * Returns an empty set when the model is not a PValidatableTableModel. Otherwise it visits the
     * cells column by column, then row by row, and adds Point(row, col) for each cell the filter
     * accepts; a 3-row, 2-column model makes 6 accept calls.
     */
    private Set collectCells(CellFilter filter) {
    	boolean clip = PTableCellRenderer.clipEnabled;
        int col, row;
        Set set;
        {
            set = new HashSet();
            TableModel model = table.getModel();
            {
                if (!clip){
                    if (!(model instanceof PValidatableTableModel)) {
                        return set;
                    }
                }

                PValidatableTableModel pModel = (PValidatableTableModel)model;

                {
                    for (col = 0; col < model.getColumnCount(); col++) {
                        for (row = 0; row < model.getRowCount(); row++) {
                            boolean accept = filter.accept(pModel, row, col);
                            {
                                if (clip){
                                    break;
                                }
                                if (!clip){
                                    if (accept) {
                                        set.add(new Point(row, col));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return set;
    }

    /**
     * Accepts the cells the model reports as not valid.
     */
    private static CellFilter validCellFilter = new CellFilter() {

        public boolean accept(PValidatableTableModel model, int row, int column) {
        	boolean clip = PTableCellRenderer.clipEnabled;
            boolean flag;
            {
                flag = model.isValid(row, column);
                if (!clip){
                    return !flag;
                }
            }

            return flag;
        }
    };

    private static CellFilter missingCellFilter = new CellFilter() {

        // Accepts only mandatory cells that the model reports as missing; a cell that is not
        // mandatory is never counted, whatever isMissing returns.
        public boolean accept(PValidatableTableModel model, int row, int column) {
        	boolean clip = PTableCellRenderer.clipEnabled;
            boolean flag;
            {
                flag = model.isMandatory(row, column);
                if (!clip){
                    if (!flag){
                        return false;
                    }
                    flag = model.isMissing(row, column);
                }
            }
            return flag;
        }
    };

    /**
     * Test on one model cell that collectCells uses to decide which cells to collect.
     */
    static interface CellFilter {
        boolean accept(PValidatableTableModel model, int row, int column);
    }

    /**
     * Client property names that editorHasFlag reads from the editor. The static block below
     * builds each one by XOR-ing a literal's chars with a mask that repeats every five chars, then
     * interning it.
     */
    private static final String INVALID;
    private static final String MISSING;

    static{
    	char[] chars;
    	String value;
    	String decodedString;

    	value = "";
    	chars = value.toCharArray();
    	for (int i = 0, t = chars.length; i < t; i++)
    		chars[i] ^= (i % 5 == 0)? 21:
			    		(i % 5 == 1)? 7:
			    		(i % 5 == 2)? 50:
			    		(i % 5 == 3)? 62: 22;
    	decodedString = new String(chars);

    	decodedString = decodedString.intern();
    	MISSING = decodedString;


    	value = "";
    	chars = value.toCharArray();
    	for (int i = 0, t = chars.length; i < t; i++)
    		chars[i] ^= (i % 5 == 0)? 21:
			    		(i % 5 == 1)? 7:
			    		(i % 5 == 2)? 50:
			    		(i % 5 == 3)? 62: 22;
    	decodedString = new String(chars);

    	decodedString = decodedString.intern();
    	INVALID = decodedString;
    }
}
