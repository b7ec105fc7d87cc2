package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

/**
 * Rule defining when some sites in the <code>NetworkModel</code> are selected.
 * This can be used for activating/deactivating actions depending on if at least one
 * site is selected.
 */
public class SomeSiteSelected extends ActionRule implements NetworkListener {

    public SomeSiteSelected() {
        // Registering and then evaluating once sets the initial state; the null argument is never
        // read.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode siteNode) {
        // No action
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        NetworkModel networkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // At least one selected site enables the action; an empty selection disables it.
        setEnabled(networkModel.getSelectedSites().size() > 0);
    }

}
