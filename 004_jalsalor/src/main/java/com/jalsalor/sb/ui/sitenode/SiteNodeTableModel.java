/*
 * Presents SiteNodeModel's sites as an eight-column Swing table. Cells are read straight from the
 * site nodes on each request rather than stored in the default data vector. Column titles come
 * from the resource bundle in the order of the column constants, and only the select column is
 * editable, writing back to the site node. The table observes the site-node model through a
 * wrapper and each site node directly. It fires a full data change when site membership changed
 * and repaints all rows otherwise.
 */
package com.jalsalor.sb.ui.sitenode;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.util.CoreUtils;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class SiteNodeTableModel extends DefaultTableModel implements
        ModelObserver {

    private SiteNodeModel myModel;
    /**
     * A title's index in this list equals its column constant, so the add order in the constructor
     * must run from COLUMN_SELECT to COLUMN_OPERATIONAL_STATE.
     */
    private List<String> myColumnNames;

    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
            getClass());
    
    /**
     * These indexes drive myColumnNames and every switch below; COLUMN_STATE takes its title from
     * the progress key.
     */
    public static final int COLUMN_SELECT = 0;
    public static final int COLUMN_BTS_TYPE = 1;
    public static final int COLUMN_IP_ADDRESS = 2;
    public static final int COLUMN_SITE_NAME = 3;
    public static final int COLUMN_BTS_ID = 4;
    public static final int COLUMN_SW_VERSION = 5;
    public static final int COLUMN_STATE = 6;
    public static final int COLUMN_OPERATIONAL_STATE = 7;

    public SiteNodeTableModel(SiteNodeModel model) {
        myColumnNames = new LinkedList<String>();

        myColumnNames.add(myResourceBundle
                .getString("NodeTable.SelectColumnName_Text"));
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.BTSTypeColumnName_Text"));
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.IPColumnName_Text"));
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.SiteNameColumnName_Text"));
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.BTSIdColumnName_Text"));
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.SwVersionColumnName_Text"));
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.ProgressColumnName_Text"));
        
        // This is the label for an additional column that shall show 
        // whether the site is enabled or disabled in operational state
        myColumnNames.add(myResourceBundle
                .getString("NodeTable.SiteOperationlStateColumnName_Text"));

        // Set only after the superclass constructor has run, so until then the null checks in
        // getColumnCount and getRowCount return 0.
        myModel = model;
        // observe the model through the CoreUtils.spinOver wrapper
        myModel.addObserver(CoreUtils.spinOver(this));        
    }

    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }

    public int getColumnCount() {
        return myColumnNames == null ? 0 : myColumnNames.size();
    }

    public int getRowCount() {
        return myModel == null ? 0 : myModel.getSiteCount();
    }

    public boolean isCellEditable(int row, int column) {
        switch (column) {
        case COLUMN_SELECT:
            return true;
        default:
            return false;
        }
    }

    /**
     * COLUMN_STATE and any unknown column report SiteNode, so JTable picks a renderer registered
     * for that class to draw the whole node.
     */
    public Class<?> getColumnClass(int column) {
        switch (column) {
        case COLUMN_SELECT:
            return Boolean.class;
        case COLUMN_BTS_TYPE:
        case COLUMN_IP_ADDRESS:
        case COLUMN_SITE_NAME:
        case COLUMN_BTS_ID:
        case COLUMN_SW_VERSION:
        case COLUMN_OPERATIONAL_STATE:
            return String.class;
        case COLUMN_STATE:
            return SiteNode.class;
        default:
            return SiteNode.class;
        }
    }

    /**
     * A row with no site node yields null in every column. The state column returns the node
     * itself, which matches its column class.
     */
    public Object getValueAt(int row, int column) {
        SiteNode siteNodeSettings = myModel.getSiteSetting(row);
        if (siteNodeSettings == null)
            return null ;
        
        switch (column) {
        case COLUMN_SELECT:
            return siteNodeSettings.isSelected();
        case COLUMN_BTS_TYPE:
            return siteNodeSettings.getBTSType();
        case COLUMN_IP_ADDRESS:
            return siteNodeSettings.getIPAddress();
        case COLUMN_SITE_NAME:
            return siteNodeSettings.getName();
        case COLUMN_BTS_ID:
            // A null id, or "-1" in any letter case, shows as empty; for example, "-1" gives ""
            // and "17" gives "17".
            return siteNodeSettings.getBTSId() == null 
                ? "" : siteNodeSettings.getBTSId().equalsIgnoreCase("-1")
                        ? "" : siteNodeSettings.getBTSId();
        case COLUMN_SW_VERSION:
            return siteNodeSettings.getSWVersion();
        case COLUMN_STATE:
            return siteNodeSettings;
        case COLUMN_OPERATIONAL_STATE:
        	return siteNodeSettings.getOperationalState();
        default:
            return "";
        }
    }

    /**
     * Only the select column writes through, unboxing the table's Boolean into the node's selected
     * flag; values for other columns are ignored.
     */
    public void setValueAt(Object aValue, int row, int column) {
        SiteNode siteNodeSettings = myModel.getSiteSetting(row);
        switch (column) {
        case COLUMN_SELECT:
            siteNodeSettings.setSelected((Boolean) aValue);
            break;
        default:
            break;
        }
    }

    /**
     * A membership change reported by SiteNodeModel reloads the whole table. Every other update,
     * including one site node's own change, repaints rows 0 to rowCount-1, which for an empty
     * table is the range 0..-1.
     */
    public void modelUpdated(Model theModel) {
        if (theModel instanceof SiteNodeModel && ((SiteNodeModel) theModel).isModelChanged()) {
            fireTableDataChanged();
        } else {
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
    }

}
