/*
 * Enables an action while fewer than all site nodes are selected, and re-evaluates on every
 * selection change.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Collection;

/**
 * Rule defining when some sites in the <code>NetworkModel</code> are not selected.
 */
public class SomeSiteDeselected extends ActionRule implements NetworkListener {

    public SomeSiteDeselected() {
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        // Passing null works because the handler ignores its argument and reads the model, which
        // sets the initial state.
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode siteNode) {
        // No action
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        NetworkModel networkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Collection<SiteNode> selectedSites = networkModel.getSelectedSites();
        Collection<SiteNode> siteNodes = networkModel.getSiteNodes();
        
        // Only the counts are compared. With 5 sites and 3 selected the rule is enabled. With 5 of
        // 5, or with no sites at all (0 equals 0), it is disabled.
        setEnabled(selectedSites.size() != siteNodes.size());
    }

}
