/*
 * Copies the text of one cell of the site table to the system clipboard. The cell coordinates
 * arrive as string runtime properties under SELECTED_CELL_ROW and SELECTED_CELL_COLUMN. The
 * executable reads and parses them and stops on -1. It then looks up the site node by row index in
 * the NetworkModel list and maps the column constant to the matching SiteNode getter.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.sitenode.SiteNodeTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class CopySelectedCellAction extends SBAction<SBExecutable> {

    private ResourceBundle      myBundle                   = I18n.getI18n().getBundle(getClass());
    /**
     * These are property keys, not values: the row and column are read as decimal strings stored
     * under these runtime property names.
     */
    public static String        SELECTED_CELL_ROW          = "CopySelectedCellAction_SELECTED_CELL_ROW";
    public static String        SELECTED_CELL_COLUMN       = "CopySelectedCellAction_SELECTED_CELL_COLUMN";

    public CopySelectedCellAction() {
        super(CopySelectedCellAction.class);
    }

    /**
     * Controller class for this action.
     */
    protected class SelectedCellCopyController implements SBExecutable {

        @Override
        public void execute() {
            String row = (String) PoseidonRuntime.getRuntime().getRuntimeProperty(SELECTED_CELL_ROW);
            String column = (String) PoseidonRuntime.getRuntime().getRuntimeProperty(SELECTED_CELL_COLUMN);
            // parseInt throws NumberFormatException if a property is missing or not numeric, so
            // both must hold decimal text such as "3" before execute runs.
            int rowNum = Integer.parseInt(row);
            int columnNum = Integer.parseInt(column);
            // Either coordinate being -1 ends the action with the clipboard untouched; row "4"
            // with column "-1" copies nothing.
            if (rowNum == -1 || columnNum == -1) {
                return;
            }

            String selectedCellData = getSelectedCellData(rowNum, columnNum);
            setClipboardContents(selectedCellData);
        }

        protected String getSelectedCellData(int rowNum, int columnNum) {
            // The row number indexes getSiteNodes directly, so row 2 copies from the third node in
            // that list.
            SiteNode siteNode = (SiteNode) ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .getSiteNodes().get(rowNum);

            switch (columnNum) {
                case SiteNodeTableModel.COLUMN_SELECT:
                    // The select column copies a localized Selected or Unselected text rather than
                    // a boolean.
                    return siteNode.isSelected() ? myBundle.getString("Selected_Text") : myBundle.getString("Unselected_Text");
                case SiteNodeTableModel.COLUMN_BTS_TYPE:
                    return siteNode.getBTSType();
                case SiteNodeTableModel.COLUMN_IP_ADDRESS:
                    return siteNode.getIPAddress();
                case SiteNodeTableModel.COLUMN_SITE_NAME:
                    return siteNode.getName();
                case SiteNodeTableModel.COLUMN_BTS_ID:
                    return siteNode.getBTSId();
                case SiteNodeTableModel.COLUMN_SW_VERSION:
                    return siteNode.getSWVersion();
                case SiteNodeTableModel.COLUMN_STATE:
                    return siteNode.getState();
                case SiteNodeTableModel.COLUMN_OPERATIONAL_STATE:
                    return siteNode.getOperationalState();
                // A column without a case yields an empty string, which is still placed on the
                // clipboard.
                default:
                    return "";
            }
        }

        protected void setClipboardContents(String string) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(string), null);
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedCellCopyController();
    }

}
