package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Collection;

/**
 * Rule that can be used to enable actions based on that Site Model exists.
 */
public class SiteModelExistRule extends ActionRule implements NetworkListener {

    /**
     * Construct a new rule and register itself as a listener.
     */
    public SiteModelExistRule() {
        // Registering and then evaluating once sets the initial enabled state; the null argument
        // is never read.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        operationStateChanged(null);
    }
   
    /**
     * Returns true if, for each  selected site, Site Model has been downloaded. False otherwise.
     */
    public boolean isSiteCreated() {
        // Starting at true makes an empty selection count as satisfied, so the action is enabled
        // when nothing is selected.
        boolean result = true;
        NetworkModel netModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Collection<SiteNode> selectedSites = netModel.getSelectedSites();

        for (SiteNode siteNode : selectedSites) {
            // A single selected site without a site model disables the action, whatever the other
            // sites have.
            if (siteNode.getSiteModel() == null ) {
                result = false;
                break;
            }
        }

        return result;
    }

    @Override
    public void operationStateChanged(SiteNode siteNode) {
        setEnabled(isSiteCreated());
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        setEnabled(isSiteCreated());
    }

}
