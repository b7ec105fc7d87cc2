package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Collection;

/**
 * Rule that can be used to ensure that only one site is selected at a given time.
 */
public class SingleSiteSelectedRule extends ActionRule implements NetworkListener {

    /**
     * Constructor registering itself at the <code>NetworkModel</code> and updating the
     * current enabled rule
     */
    public SingleSiteSelectedRule() {
        // Registering and then evaluating once sets the initial state; the null argument is never
        // read.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        siteSelectionChanged(null);
    }

    /**
     * Operation state does not change the selection count, so this event is ignored.
     */
    @Override
    public void operationStateChanged(SiteNode siteNode) {
        // No action
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        NetworkModel networkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Collection<SiteNode> selectedSites = networkModel.getSelectedSites();

        // Exactly one selected site enables the action; zero or several sites, for example 2,
        // disable it.
        setEnabled(selectedSites.size() == 1);
    }
}
