package com.jalsalor.sb.frameworks.progress.history;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model for Progress History
 */
public class ProgressHistory extends ModelBase {
    /** List of ProgressHistoryItems */
    private List < ProgressHistoryItem > myItems;

    public ProgressHistory() {
        myItems = new ArrayList < ProgressHistoryItem > ();
    }

    /**
     * Adds the progress item
     * (Does not add if given item is same with last)
     * @param state message
     */
    public void addProgress(final String state) {
        // Consecutive duplicate states are dropped, so repeated identical progress reports leave
        // one entry and send no observer notification.
        if (myItems.size() > 0 && myItems.get(myItems.size() - 1).getState().equals(state)) {
            return;
        }
        myItems.add(new ProgressHistoryItem(state));
        // Observers are notified only when an item was actually added.
        notifyObservers(this);
    }

    /** Get All History */
    public List < ProgressHistoryItem > getHistory() {
        // The live list is returned, so callers see later additions and can modify it.
        return myItems;
    }

    /**
     * Get specific history item by index.
     * 
     * @param index Specifies what item to return
     * @return The history item with given index
     */
    public ProgressHistoryItem getHistory(final int index) {
        // An index outside the list returns null instead of throwing.
        if (index < getHistory().size() && index >= 0) {
            return getHistory().get(index);
        }
        return null;
    }

    /**
     * Save report
     * @param selectedFile User given file
     */
    public void save(final File selectedFile) {
        try {
            // The file is always overwritten, never appended to.
            PrintWriter writer = new PrintWriter(new FileWriter(selectedFile, false));
            writeContent(writer);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            // Any failure, including one while building the content, is only logged; the caller is
            // not told the save failed.
            Logger.getLogger(this.getClass()).error("Progress History report writing failed.", e);
        }
    }

    /** Write content of report */
    private void writeContent(final PrintWriter writer) {
        // The report title uses the first selected site, so at least one site must be selected
        // when saving.
        SiteNode customizedNode = (SiteNode) ((NetworkModel) PoseidonRuntime.getRuntime().getService(
                NetworkModel.class)).getSelectedSites().get(0);
        String siteName = customizedNode.getName();

        String title = I18n.getI18n().getBundle(this.getClass()).getString("Progress.History_Report.Title"); 
        // The bundle text takes the site name as its {0} argument.
        title = MessageFormat.format(title, siteName);
        writer.println(title);
        writer.println();

        for (ProgressHistoryItem historyItem : myItems) {
            writer.print(historyItem.getTime() + " ");
            writer.println(historyItem.getState());
        }
    }
}
