/*
 * Keeps the site table's list of site nodes in step with the network model and tracks which row
 * belongs to the selected alarm. It observes the network model and the alarm view service. On each
 * network update it drops sub-models that are gone from the network list and adds new ones with
 * the table model as their observer. It then notifies its observers, with the changed flag set
 * only if membership changed. Alarm selection and deselection update the boxed row index and
 * notify observers.
 */
package com.jalsalor.sb.ui.sitenode;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class SiteNodeModel extends ModelBase implements PAlarmGuiListener {
    private NetworkModel myNetworkModel;
    private SiteNodeTableModel mySiteNodeTableModel;
    private Logger myLogger;
    // row index of the site owning the selected alarm, -1 if none
    private int myBoxedRowIndex = -1;
    /**
     * Reads true only during the notification that follows a network update which added or removed
     * sites; the table model uses it to choose a full data refresh over a row repaint.
     */
    private boolean myModelChanged = false;

    /**
     * Registering here ties each instance to both services; nothing in this class removes the
     * listeners again.
     */
    public SiteNodeModel() {
        myLogger = Logger.getLogger(getClass());
        myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime()
                .getService(NetworkModel.class);
        myNetworkModel.addObserver(this);

        PAlarmViewService alarmViewService = (PAlarmViewService) PoseidonRuntime
                .getRuntime().getService(PAlarmViewService.class);
        alarmViewService.addAlarmListener(this);
    }

    public boolean isModelChanged() {
        return myModelChanged;
    }

    /**
     * Clears the highlight on every site the network model reports as highlighted, then highlights
     * the given rows and tells the network model the highlight selection changed. Indexes are
     * positions in getSiteNodes; for example, [0, 2] highlights the first and third listed sites.
     */
    public void setSelectedSiteNode(List<Integer> highlightedSiteIndexes) {
        List<SiteNode> highlightSites = myNetworkModel.getHighlightedSites();
        // Clear current select site nodes
        for (SiteNode highLight : highlightSites) {
            if (highLight != null)
                highLight.setHighLighted(false);
        }

        for (Integer index : highlightedSiteIndexes) {
            SiteNode node = getSiteSetting(index);
            node.setHighLighted(true);
        }
        fireSelectionChanged();
    }

    /**
     * Created lazily on first use and then shared; each site node added during a resync gets this
     * instance as an observer.
     */
    public SiteNodeTableModel getSiteNodeTableModel() {
        if (mySiteNodeTableModel == null) {
            mySiteNodeTableModel = new SiteNodeTableModel(this);
        }
        return mySiteNodeTableModel;
    }

    /**
     * Returns null for any index outside 0..size-1, for example -1 or a row past the end, so
     * callers can ask for any row.
     */
    public SiteNode getSiteSetting(int index) {
        if (getSiteNodes().size() > index && index >= 0) {
            return getSiteNodes().get(index);
        }
        return null;
    }

    public int getSiteCount() {
        return getSiteNodes().size();
    }

    /**
     * Builds a fresh list on every call by filtering the sub-models for SiteNode, keeping
     * sub-model order. Callers may change the returned list without touching the model, and its
     * indexes are the table's row numbers.
     */
    public List<SiteNode> getSiteNodes() {
        List<SiteNode> nodes = new LinkedList<SiteNode>();
        for (Model model : (List<Model>) mySubModels) {
            if (model instanceof SiteNode)
                nodes.add((SiteNode) model);
        }
        return nodes;
    }

    /**
     * Only network-model updates trigger the resync; an update from any other model is passed
     * straight on to this model's observers.
     */
    public void modelUpdated(Model theModel) {
        if (theModel instanceof NetworkModel) {

            List<SiteNode> nodes = myNetworkModel.getSiteNodes();
            // Both passes set the changed flag when they alter membership, and the flag is cleared
            // once the update call below returns.
            removeObsoleteSiteNodes(nodes);
            synchronizeSiteNode(nodes);

            myLogger.debug("SiteNodeModel update. Site nodes count = "
                    + nodes.size());
            super.modelUpdated(this);
            myModelChanged = false;
        } else
            notifyObservers(theModel);
    }

    // remove from the sub models the site nodes that don't exist in the
    // network model anymore
    private void removeObsoleteSiteNodes(List<SiteNode> nodes) {
        // The outer list is a fresh copy from getSiteNodes, so calling removeModel inside the loop
        // does not disturb the iteration. Membership is judged with equals, not identity.
        for (SiteNode modelNode : getSiteNodes()) {
            boolean exist = false;
            for (SiteNode node : nodes) {
                if (node.equals(modelNode)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                myModelChanged = true;
                // The table model stops observing a node before the node leaves the sub-models,
                // mirroring the add in synchronizeSiteNode.
                modelNode.removeObserver(getSiteNodeTableModel());
                removeModel(modelNode);
            }
        }
    }

    // keep syncronized both networkModel's site nodes and siteNodeModel's site
    // nodes
    private void synchronizeSiteNode(List<SiteNode> nodes) {
        for (SiteNode node : nodes) {
            boolean exist = false;
            for (SiteNode modelNode : getSiteNodes()) {
                if (node.equals(modelNode)) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                myModelChanged = true;
                node.addObserver(getSiteNodeTableModel());
                addModel(node);
            }
        }
    }

    private void fireSelectionChanged() {
        myNetworkModel.notifyHighlightSelectionChanged();
    }

    public void setBoxedRowIndex(int index) {
        myBoxedRowIndex = index;
    }

    public int getBoxedRowIndex() {
        return myBoxedRowIndex;
    }

    /**
     * Reads the row from the network model's own site list. Any exception, such as an index out of
     * range, is logged at debug level and reported as an inactive site.
     */
    public boolean isActiveSite(int row) {
        try {
            return myNetworkModel.getSiteNodes().get(row)
                    .isActiveSite();
        } catch (Exception ex) {
            Logger.getLogger(getClass()).debug("isSiteActive throws exception");
            return false;
        }
    }

    /**
     * Empty callbacks that the alarm listener interface requires; filtering changes, source
     * switching and history toggling have no effect here.
     */
    public void filteringCriteriaChangedNofity(PFilteringCriteria filteringCriteria){};

    /**
     * Scans every site's alarms for one equal to the selected entry and stores that site's row as
     * the boxed row. Observers are notified even when no site matches, and the previous index is
     * then kept.
     */
    public void alarmSelectedNotify(PAlarmEntry theAlarmEntry) {
        List<SiteNode> siteNodes = getSiteNodes();
        for (SiteNode siteNode : siteNodes) {
            for (AlarmModel am : siteNode.getAlarms()) {
                if (am.equals(theAlarmEntry)) {
                    myBoxedRowIndex = siteNodes.indexOf(siteNode);
                    break;
                }
            }
        }
        notifyObservers(this);
    }

    /**
     * A null entry is ignored; otherwise the boxed row returns to -1 and observers are told.
     */
    public void alarmDeselectedNotify(PAlarmEntry theAlarmEntry) {
        if (theAlarmEntry != null) {
            setBoxedRowIndex(-1);
            notifyObservers(this);
        }
    }

    public void switchAndHighlightSource(PAlarmEntry theSelectedAlarm){};

    public void showAlarmHistory(boolean showHistory){};
}
