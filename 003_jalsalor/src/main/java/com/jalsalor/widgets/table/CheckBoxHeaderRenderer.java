/*
 * Renders a column header that carries a tristate checkbox summarising, and able to set, the
 * Boolean values in that column. Each render call records the model column and counts checked and
 * unchecked values among editable and read-only rows, then shows the box as selected, unselected
 * or pending. paintComponent then places the box, and isHeaderRollovered hit-tests those bounds
 * against the header's rollover point. A click on the box writes its state into every editable
 * cell of the column. Listeners on the table's children, its model and its "model" property
 * repaint the header so the summary follows the data.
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
 * CheckBoxHeaderRenderer. The renderer inserts a checkbox into the header in
 * which the checkbox is checked if all editable checkboxes in the column are
 * checked. The checkbox is unchecked if all editable checkboxes are unchecked.
 * The checkbox is indeterminate if some checkboxes are checked but some are
 * also unchecked. A header rollover effect works for the checkbox as well.
 * 
 */
public class CheckBoxHeaderRenderer extends PTableHeaderRenderer implements ActionListener, PropertyChangeListener {

    /**
     * Used when the header has text, leaving room on the left for the checkbox; the small set
     * applies to small tables.
     */
    private static final Insets CHECKBOX_MARGIN = new Insets(4, 24, 3, 3);
    private static final Insets CHECKBOX_MARGIN_SMALL = new Insets(1, 19, 1, 4);
    private TristateCheckBox myCheckBox = new TristateCheckBox();
    private JTable myTable;
    /**
     * Model index of the column rendered most recently; paintComponent, actionPerformed and the
     * model handler all act on it.
     */
    private int myColumnIndex;
    /**
     * Kept in a field so the same instance can be detached from an old model when the table's
     * model is replaced.
     */
    private TableModelListener myTableModelListener = new TableModelHandler();

    public CheckBoxHeaderRenderer(JTable table) {

        myTable = table;
        myCheckBox.setOpaque(false);
        myCheckBox.setSizeVariant("small");
        myCheckBox.setBorder(BorderFactory.createEmptyBorder());
        add(myCheckBox);
        myCheckBox.addActionListener(this);
        // Repaints the header whenever children come or go in the table, such as an editor
        // component being added or removed.
        myTable.addContainerListener(new ContainerListener() {
        	
            @Override
			public void componentRemoved(ContainerEvent e) {
				myTable.getTableHeader().repaint();
			}
        	
            @Override
			public void componentAdded(ContainerEvent e) {
				myTable.getTableHeader().repaint();
			}
        });
        // Attached to the current model; propertyChange moves it when the model changes.
        myTable.getModel().addTableModelListener(myTableModelListener);
        myTable.addPropertyChangeListener(this);
    }

    public TristateCheckBox getCheckBox() {
    	
        return myCheckBox;
    }

    @Override
    protected boolean isHeaderRollovered(int column, JTableHeader header) {
        
    	// The box's bounds are in this renderer's coordinates, so they are shifted by the column's
    	// x before testing the header's rollover point.
    	Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation");
        Rectangle headerRect = header.getHeaderRect(column);
        if (point != null) {
        	
            Rectangle checkBoxBounds = myCheckBox.getBounds();
            checkBoxBounds.translate(headerRect.x, 0);
            myCheckBox.getModel().setRollover(checkBoxBounds.contains(point));
            // Publishes whether the mouse is on the checkbox and, when it is, suppresses the
            // header rollover so only the box highlights.
            header.putClientProperty("OrangeTouch.isMouseOnChild", myCheckBox.getModel().isRollover());
            if (myCheckBox.getModel().isRollover()) {
            	
                return false;
            }
        }
        return super.isHeaderRollovered(column, header);
    }

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Stored as a model index because view indexes shift when columns are moved.
        myColumnIndex = table.convertColumnIndexToModel(column);
        updateCheckBoxState(table, table.convertColumnIndexToModel(column));
        
        // A header with text gets the checkbox margins that push the text right; an empty header
        // keeps the default margins.
        if (getText() != null && getText().length() > 0) {

            setMargin(ComponentUtils.isSmall(table)?CHECKBOX_MARGIN_SMALL:CHECKBOX_MARGIN);
        } 
        else {

            setMargin(ComponentUtils.isSmall(table)?DEFAULT_MARGIN_SMALL:DEFAULT_MARGIN);
        }
        return this;
    }

    @Override
	public Dimension getPreferredSize() {
    	
        return NetUtils.getPreferredButtonSize(this, getIconTextGap(), false);
    }

    protected void updateCheckBoxState(JTable table, int column) {
        
    	TableModel tableModel = myTable.getModel();

        // Non-Boolean columns leave the checkbox as it was.
        if(tableModel.getColumnClass(column) != Boolean.class) {
        	
            return;
        }

        // Counts split non-null values by editability and checked state; null values land in no
        // counter.
        int falseCount = 0;
        int trueCount = 0;
        int disabledFalseCount = 0;
        int disabledTrueCount = 0;
        
        int rowCount = tableModel.getRowCount();

        for(int row = 0; row < rowCount; row++) {

        	Object value = tableModel.getValueAt(row, column);
            if (value != null) {
            	
            	if (!tableModel.isCellEditable(row, column)) {
            		
            		 if (isSelected(row, column, value)) {
            		 
            			 disabledTrueCount++;
            		 }
                	else { 
                		
                		disabledFalseCount++;
                	}
            	}
            	else {
            		
            		if (isSelected(row, column, value)) { 
            			
            			trueCount++;
            		}
                    else {
                    	
                    	falseCount++;
                    }
            	}
            }
        }
        
        // Counted over all model rows, including rows holding null.
        int editableCellRowCount = getEditableCellRowCount(column);
        // Enabled follows the table but may be switched off just below.
        myCheckBox.setEnabled(myTable.isEnabled());
        // With no editable rows the box is disabled. It shows unselected only if every table row
        // is read-only false, and selected only if every row is read-only true. With 3 read-only
        // rows, 2 true and 1 false, neither matches and the selection is left unchanged.
        if(editableCellRowCount == 0) {
        	
        	myCheckBox.setPending(false);
            myCheckBox.setEnabled(false);
            
            if (myTable.getRowCount() == disabledFalseCount) {
            	
            	myCheckBox.setSelected(false);
            }
            else if (myTable.getRowCount() == disabledTrueCount) {
            	
            	myCheckBox.setSelected(true);
            }
        }
        else if(trueCount == editableCellRowCount) {
        	
        	// Every editable row is checked, e.g. 4 editable rows with trueCount 4.
        	myCheckBox.setPending(false);
            myCheckBox.setSelected(true);
        }
        else if(falseCount == editableCellRowCount) {
        	
        	myCheckBox.setPending(false);
            myCheckBox.setSelected(false);
        }
        else {
        	
        	// Mixed values, or editable nulls, land here. With 4 editable rows holding 3 true and
        	// 1 null, trueCount is 3 and falseCount is 0, so the box shows pending.
        	myCheckBox.setPending(true);
		}
    }

    private int getEditableCellRowCount(int columnIndex) {
        
    	int result = 0;

        for(int rowIndex = 0; rowIndex < myTable.getModel().getRowCount(); rowIndex++) {
        	
            if(myTable.getModel().isCellEditable(rowIndex, columnIndex)) {
            	
                result++;
            }
        }
        return result;
    }

    /**
     * Hook deciding what counts as checked; by default only Boolean.TRUE does.
     */
    protected boolean isSelected(int rowIndex, int columnIndex, Object value) {
        
    	return Boolean.TRUE.equals(value);
    }

    @Override
	protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        // The checkbox is centred in a 14x17 box in this renderer's own coordinates; the hit test
        // adds the column offset. With a label it is placed at x=3 to the left of the text.
        Rectangle iconRectMidPosition = NetUtils.calculateMidPosition(new Rectangle(getSize()), 14, 17, null);

        // Only a vertical offset is applied here, since the horizontal column offset is added
        // later by the hit test.
        Rectangle headerRect = myTable.getTableHeader().getHeaderRect(myTable.convertColumnIndexToView(myColumnIndex));
        Insets insets = myTable.getTableHeader().getInsets();
        iconRectMidPosition.translate(0, headerRect.y - insets.top);
        
        if (getText() != null && getText().length() > 0) {
        	
            // With a label the box is pinned at x=3, inside the left inset of CHECKBOX_MARGIN.
            iconRectMidPosition.x = 3;
            iconRectMidPosition.y++;
        } 
        else {
        	
            iconRectMidPosition.y++;
        }
        // These bounds are the ones isHeaderRollovered translates, so hit-testing relies on an
        // earlier paint.
        myCheckBox.setBounds(iconRectMidPosition);
    }

    @Override
	public void actionPerformed(ActionEvent event) {

        // Clicks on a disabled table change nothing.
        if (!myTable.isEnabled()) {
        	
			 return;
		}
        TableModel tableModel;
		// For a sortable wrapper, the writes go to the wrapped model, so row indexes run over the
		// underlying rows.
		if (myTable.getModel() instanceof PSortableTableModel) {
		
			tableModel = ((PSortableTableModel) myTable.getModel()).getWrappedModel();
		}
		else {
			
			tableModel = myTable.getModel();
		}
        
        // Acts only when ComponentUtils reports this column as the rollovered header column and
        // the column holds Booleans.
        if(ComponentUtils.isRolloveredColumn(myTable.getTableHeader(), myTable.convertColumnIndexToView(myColumnIndex)) && tableModel.getColumnClass(myColumnIndex) == Boolean.class) {
            
            // Stopping the editor first commits its value before the bulk write instead of after
            // it.
            if(myTable.getCellEditor() != null) {
            	
                myTable.getCellEditor().stopCellEditing();
            }

            // The box's current state is copied into each editable row.
            boolean selected = myCheckBox.isSelected();
            
            for(int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
            	
                if(tableModel.isCellEditable(rowIndex, myColumnIndex)) {

                	tableModel.setValueAt(selected, rowIndex, myColumnIndex);
                }
            }
            myTable.repaint();
        }
    }

    @Override
	public void propertyChange(PropertyChangeEvent evt) {
        
    	// On a model swap the listener is moved from the old model to the new one; null on either
    	// side is skipped.
    	if("model".equals(evt.getPropertyName())) {
            
    		TableModel oldModel = (TableModel) evt.getOldValue();
            
    		if(oldModel != null) {
                
    			oldModel.removeTableModelListener(myTableModelListener);
            }
            
    		TableModel newModel = (TableModel) evt.getNewValue();
            
    		if(newModel != null) {
                
    			newModel.addTableModelListener(myTableModelListener);
            }
        }
    }

    private class TableModelHandler implements TableModelListener {
    	
        @Override
		public void tableChanged(TableModelEvent e) {
        	
            JTableHeader tableHeader = myTable.getTableHeader();
            // Repaints only this column's header rectangle.
            tableHeader.repaint(tableHeader.getHeaderRect(myTable.convertColumnIndexToView(myColumnIndex)));
        }
    }
}
