/*
 * Copies a text block describing each highlighted site to the system clipboard. execute gets the
 * highlighted sites from the NetworkModel service and turns each one into a block through
 * generateSiteInformation. It joins the blocks with the platform line separator and hands the
 * result to the clipboard. Labels come from this class's localized bundle, so the copied text
 * follows the UI language, while the values come straight from SiteNode getters.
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
 * Action which copies the information of the highlighted sites to the clipboard.
 */
public class CopySelectedSitesInformationAction extends SBAction<SBExecutable> {

    private ResourceBundle      myBundle            = I18n.getI18n().getBundle(getClass());

    public CopySelectedSitesInformationAction() {
        super(CopySelectedSitesInformationAction.class);
    }

    /**
     * Controller class for this action.
     */
    protected class SelectedSitesCopyController implements SBExecutable {

        @Override
        public void execute() {

            List<SiteNode> selectedSites = ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .getHighlightedSites();
            // An empty highlight list leaves the clipboard as it was.
            if (!selectedSites.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (SiteNode siteNode : selectedSites) {
                    sb.append(generateSiteInformation(siteNode));
                    // Each block already ends with a line separator, so the extra one added
                    // between blocks leaves a blank line between sites; the last block keeps only
                    // its own trailing separator.
                    if (++i < selectedSites.size())
                        sb.append(System.getProperty("line.separator"));
                }
                setClipboardContents(sb.toString());
            }
        }

        private void setClipboardContents(String string) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(string), null);
        }

        /**
         * Builds seven label:value lines in a fixed order: BTS type, IP, site name, BTS id,
         * software version, state and operational state. A null value prints as an empty string,
         * so a site with no IP gives the IP label followed by a colon and nothing else.
         */
        private String generateSiteInformation(SiteNode siteNode) {

            // Read once per site, so every line of a block uses the same separator as the joins in
            // execute.
            final String newLine = System.getProperty("line.separator");
            StringBuilder builder = new StringBuilder();
            builder.append(myBundle.getString("NodeTable.BTSTypeColumnName_Text")).append(":").append(siteNode.getBTSType() == null ? "" : siteNode.getBTSType())
                    .append(newLine);
            builder.append(myBundle.getString("NodeTable.IPColumnName_Text")).append(":").append(siteNode.getIPAddress() == null ? "" : siteNode.getIPAddress()).append(
                    newLine);
            builder.append(myBundle.getString("NodeTable.SiteNameColumnName_Text")).append(":").append(siteNode.getName() == null ? "" : siteNode.getName())
                    .append(newLine);
            builder.append(myBundle.getString("NodeTable.BTSIdColumnName_Text")).append(":").append(siteNode.getBTSId() == null ? "" : siteNode.getBTSId()).append(
                    newLine);
            builder.append(myBundle.getString("NodeTable.SwVersionColumnName_Text")).append(":")
                    .append(siteNode.getSWVersion() == null ? "" : siteNode.getSWVersion()).append(newLine);
            // getState is printed under the progress column's label key, not under a state label.
            builder.append(myBundle.getString("NodeTable.ProgressColumnName_Text")).append(":").append(siteNode.getState() == null ? "" : siteNode.getState()).append(
                    newLine);
            builder.append(myBundle.getString("NodeTable.SiteOperationlStateColumnName_Text")).append(":").append(siteNode.getOperationalState() == null ? "" : siteNode
                    .getOperationalState()).append(newLine);
            return builder.toString();
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedSitesCopyController();
    }
}
