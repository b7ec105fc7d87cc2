package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Collection;

/**
 * Rule that can be used to enable actions based on that the sites are uncommissioned or not.
 */
public class UncommissionedRule extends ActionRule implements NetworkListener {


    /**
     * Construct a new rule and register itself as a listener.
     */
    public UncommissionedRule() {
        // Registering and then evaluating once sets the initial enabled state; the null argument
        // is never read.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        operationStateChanged(null);
    }

    /**
     * Returns false if any selected site has a Site Model whose operational state
     * is not 37 (uncommissioned). True otherwise.
     */
    public boolean isSiteUncommissioned() {
        boolean result = true;
        NetworkModel netModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Collection<SiteNode> selectedSites = netModel.getSelectedSites();

        for (SiteNode siteNode : selectedSites) {
            // Sites with no site model, or no site inside it, are skipped, so they never disable
            // the action.
            if (siteNode.getSiteModel() != null) {

                if ((siteNode.getSiteModel().getSite()) != null) {
                    // Any other operational state value disables the action; an empty selection
                    // leaves it enabled.
                    if (siteNode.getSiteModel().getSite().getOperationalState() != 37) {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void operationStateChanged(SiteNode siteNode) {
        setEnabled(isSiteUncommissioned());
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        setEnabled(isSiteUncommissioned());
    }

}
