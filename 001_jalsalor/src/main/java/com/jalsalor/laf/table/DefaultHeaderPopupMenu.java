/*
 * Drives a popup menu on a table header that offers ascending and descending choices at three sort
 * levels: primary, secondary and tertiary. A mouse listener on the header records the view column
 * that was last pressed. When the popup is about to show, it registers a close handler with the
 * AWT toolkit, marks each level's radio items to match that column's current sort, and enables or
 * disables the levels. Choosing an item runs a PopupSortAction, which converts the column to a
 * model index, calls the model's sort method for its level and repaints the header. Sorting and
 * menu updates happen only when the table's model is a PSortableTableModel.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.util.PopupCloseEventHandler;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Pop up menu for header columns.
 */
public class DefaultHeaderPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener
{
	/**
	 * Never added to a menu. Selecting it inside its level's button group clears both visible
	 * items, which is how a level shows "not sorted by this column".
	 */
	private JRadioButtonMenuItem myHiddenPrimary = new JRadioButtonMenuItem();
	private JRadioButtonMenuItem myPrimaryAscending;
	private JRadioButtonMenuItem myPrimaryDescending;
	private JRadioButtonMenuItem myHiddenSecondary = new JRadioButtonMenuItem();
	private JRadioButtonMenuItem mySecondaryAscending;
	private JRadioButtonMenuItem mySecondaryDescending;
	private JRadioButtonMenuItem myHiddenTertiary = new JRadioButtonMenuItem();
	private JRadioButtonMenuItem myTertiaryAscending;
	private JRadioButtonMenuItem myTertiaryDescending;
	private JMenu myPrimarySortMenu;
	private JMenu mySecondarySortMenu;
	private JMenu myTertiarySortMenu;
	/**
	 * View index of the last pressed header column. It stays -1 until a press, or becomes -1 after
	 * a press outside any column.
	 */
	private int myMouseOverColumn = -1;
	/**
	 * Level codes given to each PopupSortAction and compared in actionPerformed to pick the
	 * model's sort call.
	 */
	private static final int PRIMARY = 1;
    private static final int SECONDARY = 2;
    private static final int TERTIARY = 3;

    private MouseListener myMouseHandler;
	private PopupCloseEventHandler myPopupCloseEventHandler;

	/**
	 * Default Constructor
	 * 
	 * @param header
	 *            JTableHeader
	 */
	public DefaultHeaderPopupMenu(JTableHeader header)
	{
	    
	    // The menu listens to its own visibility changes, which arm the close handler and refresh
	    // the item states.
	    addPopupMenuListener(this);
	    // The header must be the invoker, because every later getInvoker() call casts it to
	    // JTableHeader.
	    setInvoker(header);
        myMouseHandler = new MouseHandler();
        header.addMouseListener(myMouseHandler);
		// Created once and reused. It is added to the toolkit on each show and removed on each
		// hide or cancel.
		myPopupCloseEventHandler = new PopupCloseEventHandler(this);

		//Primary Sorts (direction 1 = ascending, 2 = descending)
        myPrimarySortMenu = new JMenu(WidgetResources.getString("Table.sortAsPrimary"));
        myPrimaryAscending = new JRadioButtonMenuItem(new PopupSortAction(PSortableTableModel.ASCENDING, PRIMARY));
        myPrimaryDescending = new JRadioButtonMenuItem(new PopupSortAction(PSortableTableModel.DESCENDING, PRIMARY));
        // The result need not be stored, because ButtonGroup.add stores the group in each item's
        // button model, and that keeps it reachable.
        new MenuHelper(myPrimaryAscending, myPrimaryDescending, myHiddenPrimary);
        myPrimarySortMenu.add(myPrimaryAscending);
        myPrimarySortMenu.add(myPrimaryDescending);
        
        //Secondary Sorts
        mySecondarySortMenu = new JMenu(WidgetResources.getString("Table.sortAsSecondary"));
        mySecondaryAscending = new JRadioButtonMenuItem(new PopupSortAction(PSortableTableModel.ASCENDING, SECONDARY));
        mySecondaryDescending = new JRadioButtonMenuItem(new PopupSortAction(PSortableTableModel.DESCENDING, SECONDARY));
        new MenuHelper(mySecondaryAscending, mySecondaryDescending, myHiddenSecondary);
        mySecondarySortMenu.add(mySecondaryAscending);
        mySecondarySortMenu.add(mySecondaryDescending);
        
        //Tertiary Sorts
        myTertiarySortMenu = new JMenu(WidgetResources.getString("Table.sortAsTertiary"));
        myTertiaryAscending = new JRadioButtonMenuItem(new PopupSortAction(PSortableTableModel.ASCENDING, TERTIARY));
        myTertiaryDescending = new JRadioButtonMenuItem(new PopupSortAction(PSortableTableModel.DESCENDING, TERTIARY));
        new MenuHelper(myTertiaryAscending, myTertiaryDescending, myHiddenTertiary);
        myTertiarySortMenu.add(myTertiaryAscending);
        myTertiarySortMenu.add(myTertiaryDescending);
        
        // Construct menu
        add(myPrimarySortMenu);
        add(mySecondarySortMenu);
        add(myTertiarySortMenu);
	}
	
	/**
	 * Removes the mouse listener installed on the header.
	 */
	public void uninstallUI() {
	    // This depends on the invoker still being the header that the constructor registered the
	    // handler on.
	    getInvoker().removeMouseListener(myMouseHandler);
	}
	
	private PSortableTableModel getSortableModel()
	{
        // Returns null when there is no header, no table, or a model that is not sortable. Every
        // caller checks for null before using the model.
        JTableHeader header = (JTableHeader) getInvoker();
        if (header != null && header.getTable() != null
            && header.getTable().getModel() instanceof PSortableTableModel)
        {
            return (PSortableTableModel) header.getTable().getModel();
        }
        return null;
	}
	
	/**
	 * Help creating button group. Only one button must be activated at same time.
	 * 
	 */
	private static class MenuHelper extends ButtonGroup
    {
        /**
         * Adds every given item to this group, so at most one of them is selected at a time.
         */
        public MenuHelper(JMenuItem... menuItems)
        {
            for (JMenuItem abstractButton : menuItems)
            {
                add(abstractButton);
            }
        }
    }
	

	/**
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent theEvent)
	{
		// Removing the handler here and on hide keeps toolkit-wide events from reaching a closed
		// popup.
		Toolkit.getDefaultToolkit().removeAWTEventListener(myPopupCloseEventHandler);
	}

	/**
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent theEvent)
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(myPopupCloseEventHandler);
	}

	/**
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent theEvent)
	{
		// Arms first, then refreshes selections and enabled states for the column most recently
		// pressed.
		armPopup();
		updateMenuSelections();
		updateMenuEnabledState();
	}


	/**
	 * Arms the popup menu to listen for mouse and window events that would cause it to close.
	 */
	private void armPopup()
	{
		// Listens to mouse and window events across the whole application, so the handler can
		// react to activity outside the popup.
		Toolkit.getDefaultToolkit().addAWTEventListener(myPopupCloseEventHandler,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Updates the enabled states of each of the submenus sort menu items depending upon the current
	 * column clicked and the current sort column.
	 */
	private void updateMenuEnabledState()
	{
	    PSortableTableModel sortModel = getSortableModel();
        // Primary is re-enabled on each show. It is disabled again only when the pressed column is
        // not sortable.
        myPrimarySortMenu.setEnabled(true);
        if(sortModel != null) {
            JTableHeader header = (JTableHeader) getInvoker();
            if(header != null) {
                if(sortModel != null && myMouseOverColumn >= 0) {
                    JTable table = header.getTable();
                    if(table != null){
                        int modelColumn = table.convertColumnIndexToModel(myMouseOverColumn);
                        // An unsortable column disables all three levels and returns early, so the
                        // level checks below are skipped.
                        if(modelColumn >= 0 && !sortModel.isColumnSortable(modelColumn)){
                            myPrimarySortMenu.setSelected(false);
                            myPrimarySortMenu.setEnabled(false);
                            mySecondarySortMenu.setEnabled(false);
                            myTertiarySortMenu.setEnabled(false);
                            return;
                        }
                    }
                }
                int primarySort = sortModel.getSortedColumnIndex();
                int secondarySort = sortModel.getSecondarySortedColumnIndex();
                // convertColumnIndexToModel passes a negative view index through unchanged. With
                // no press recorded, pressedColumn is therefore -1 and matches no sorted column.
                int pressedColumn = header.getTable() != null
                        ? header.getTable().convertColumnIndexToModel(myMouseOverColumn) : myMouseOverColumn;
                // Example: primary sort on model column 2. Pressing column 2 disables the
                // secondary level, while pressing column 3 enables it. With no primary sort (-1),
                // it is disabled.
                mySecondarySortMenu.setEnabled((primarySort >= 0 && pressedColumn != primarySort)); //secondary sort can only be enabled if there is a primary sort done
                // Tertiary needs both a primary and a secondary sort, on columns other than the
                // pressed one. Example: primary 1, secondary 4, pressed 5 enables it; pressed 4
                // disables it.
                myTertiarySortMenu.setEnabled((primarySort >= 0 && secondarySort >= 0 
                        && pressedColumn != primarySort && pressedColumn != secondarySort)); 
            }
        }
	}

	/**
	 * Updates each of the submenus selected states depending upon whether they are active in the
	 * sort within the current column header clicked.
	 */
	private void updateMenuSelections()
	{
	    PSortableTableModel sortModel = getSortableModel();
		if(sortModel != null){	    
		    // Each level is compared against its own sorted column index. A column takes a checked
		    // item only at the level where it is sorted.
		    int primarySortColumn = sortModel.getSortedColumnIndex();
	        updateMenuSelection(sortModel,
	                primarySortColumn,
	                myPrimaryAscending, myPrimaryDescending, myHiddenPrimary);
	        updateMenuSelection(sortModel,
                sortModel.getSecondarySortedColumnIndex(),
                mySecondaryAscending, mySecondaryDescending, myHiddenSecondary);
	        updateMenuSelection(sortModel,
	                sortModel.getTertiarySortedColumnIndex(),
	                myTertiaryAscending, myTertiaryDescending, myHiddenTertiary);
		}
	}
	

	/**
	 * @param sortModel
	 * @param sortColumn 
	 * @param ascending
	 * @param descending
	 * @param hidden
	 * 
	 */
	private void updateMenuSelection(PSortableTableModel sortModel,  int sortColumn,
            JMenuItem ascending, JMenuItem descending, JMenuItem hidden)
	{
		  // get the header component
        JTableHeader header = (JTableHeader) getInvoker();

        JTable table = header.getTable();
        int modelColumn = table.convertColumnIndexToModel(myMouseOverColumn);
        // Example: the pressed view column maps to model column 4, and the secondary sort is on
        // column 4 descending, so the secondary descending item is selected. Any other column
        // selects the hidden item instead. If the direction is neither constant, the selection is
        // left as it was.
        if (sortColumn >= 0 && modelColumn == sortColumn)
        {
            int direction = sortModel.getSortDirection(sortColumn);
            if (direction == PSortableTableModel.ASCENDING)
            {
                ascending.setSelected(true);
            }
            else if (direction == PSortableTableModel.DESCENDING)
            {
                descending.setSelected(true);
            }
        }
        else
        {
            hidden.setSelected(true);
        }
	}

	/***************************************************************************************************
	 * INNER ENUMS/CLASSES
	 **************************************************************************************************/
    private class PopupSortAction extends AbstractAction
    {
        /**
         * PSortableTableModel.ASCENDING or DESCENDING, passed unchanged to the model's sort call.
         */
        private int myDirection;

        /**
         * One of PRIMARY, SECONDARY or TERTIARY, which picks which model method actionPerformed
         * calls.
         */
        private int myLevel;

        /*
         * Manually overrides states and direction to set direction of sort with. @param direction
         * the direction to perform the sort in @param level the level to perform the sort within
         */
        public PopupSortAction(int direction, int level)
        {
            myDirection = direction;
            myLevel = level;
            // The item's label comes from the direction, so the three levels share the same two
            // localized strings.
            putValue(
                Action.NAME,
                direction == PSortableTableModel.ASCENDING ? WidgetResources.getString("Table.ascending")
                        : WidgetResources.getString("Table.descending"));
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent theEvent)
        {
            PSortableTableModel sortModel = getSortableModel();
            // Sort only when a column was clicked and the model is sortable
            if (myMouseOverColumn >= 0 && sortModel != null)
            {
                JTableHeader header = (JTableHeader) getInvoker();

                JTable table = header.getTable();
                // The model works in model indices, so the view index is converted in case the
                // user has moved columns.
                int modelColumn = table.convertColumnIndexToModel(myMouseOverColumn);
                if (myLevel == PRIMARY)
                {
                    // resetSortColumns is called only when the primary column changes. Choosing
                    // the current primary column again just re-sorts it in the chosen direction.
                    if (modelColumn != sortModel.getSortedColumnIndex())
                    { //we are sorting by a new primary column
                        sortModel.resetSortColumns();
                    }
                    sortModel.sort(myDirection, modelColumn);
                }
                else if (myLevel == SECONDARY)
                {
                    sortModel.secondarySort(myDirection, modelColumn);
                }
                else if (myLevel == TERTIARY)
                {
                    sortModel.tertiarySort(myDirection, modelColumn);
                }
                // Repaints the header so it reflects the new sort state.
                getInvoker().repaint();
            }
        }
    }
	
	private class MouseHandler extends MouseAdapter {
	    public void mousePressed(MouseEvent e) {
	        JTableHeader header = (JTableHeader) getInvoker();
	        // columnAtPoint gives a view index, or -1 outside any column. The popup code reads
	        // this value when it opens and when an item is chosen.
	        myMouseOverColumn = header.columnAtPoint(e.getPoint());
	    }
	}

}
