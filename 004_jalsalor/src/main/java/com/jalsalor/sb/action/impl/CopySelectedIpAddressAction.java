/*
 * Copies the IP addresses of the NetworkModel's highlighted sites to the system clipboard, one
 * address per line in the list's order. The addresses are joined with the platform line separator
 * into a single string, which is then wrapped in a StringSelection.
 */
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
import java.util.List;

/**
 * Action which copies the IP addresses of the highlighted sites to the clipboard.
 */
public class CopySelectedIpAddressAction extends SBAction<SBExecutable> {

    private ResourceBundle      myBundle            = I18n.getI18n().getBundle(getClass());
    public static String        SELECTED_CELL_ROW   = "CopySelectedCellAction_SELECTED_CELL_ROW";
    public static String        SELECTED_CELL_COLUMN = "CopySelectedCellAction_SELECTED_CELL_COLUMN";

    public CopySelectedIpAddressAction() {
        super(CopySelectedIpAddressAction.class);
    }

    /**
     * Controller class for this action.
     */
    protected class SelectedIpAddressCopyController implements SBExecutable {

        @Override
        public void execute() {

            List<SiteNode> selectedSites = ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .getHighlightedSites();
            // An empty highlight list copies nothing, so the earlier clipboard content survives.
            if (!selectedSites.isEmpty()) {
                StringBuilder sb = new StringBuilder();

                int i = 0;
                for (SiteNode siteNode : selectedSites) {
                    sb.append(siteNode.getIPAddress());
                    // The pre-increment counts the nodes appended so far, so a separator goes only
                    // between addresses: three sites give a, newline, b, newline, c, with no
                    // trailing newline.
                    if (++i < selectedSites.size())
                        sb.append(System.getProperty("line.separator"));
                }
                setClipboardContents(sb.toString());
            }
        }

        protected void setClipboardContents(String string) {
            // Passing a null owner means this code gets no notice when another program later takes
            // clipboard ownership.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(string), null);
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedIpAddressCopyController();
    }

}
