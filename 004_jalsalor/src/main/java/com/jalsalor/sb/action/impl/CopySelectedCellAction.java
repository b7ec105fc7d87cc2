package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class CopySelectedCellAction extends SBAction<SBExecutable> {

    private ResourceBundle      myBundle                   = I18n.getI18n().getBundle(getClass());
    /**
     * These keys name runtime properties that hold the row and column as strings.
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
            // parseInt throws if either property is missing or not numeric. The value -1 means
            // that nothing is selected.
            int rowNum = Integer.parseInt(row);
            int columnNum = Integer.parseInt(column);
            if (rowNum == -1 || columnNum == -1) {
                return;
            }

            String selectedCellData = getSelectedCellData(rowNum, columnNum);
            setClipboardContents(selectedCellData);
        }

        protected String getSelectedCellData(int rowNum, int columnNum) {
            // The row indexes getSiteNodes directly, so the table order must match the model's
            // list order.
            SiteNode siteNode = (SiteNode) ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .getSiteNodes().get(rowNum);

            // Columns 0 to 7 follow the table layout. For example, column 2 gives the IP address,
            // and any other column copies an empty string.
            switch (columnNum) {
                case 0:
                    return siteNode.isSelected() ? myBundle.getString("Selected_Text") : myBundle.getString("Unselected_Text");
                case 1:
                    return siteNode.getBTSType();
                case 2:
                    return siteNode.getIPAddress();
                case 3:
                    return siteNode.getName();
                case 4:
                    return siteNode.getBTSId();
                case 5:
                    return siteNode.getSWVersion();
                case 6:
                    return siteNode.getState();
                case 7:
                    return siteNode.getOperationalState();
                default:
                    return "";
            }
        }

        protected void setClipboardContents(String string) {
            // A null owner means no notification is sent when the clipboard contents are replaced.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(string), null);
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedCellCopyController();
    }

}
