package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

/**
 * Rule that can be used to enable actions based on that the selected site 
 * have downloaded sitedata.
 */
public class SelectedSiteModelExistRule extends ActionRule implements NetworkListener {

    /**
     * Construct a new rule and register itself as a listener.
     */
    public SelectedSiteModelExistRule() {
        // Registering and then evaluating once sets the initial enabled state; the null argument
        // is never read.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        operationStateChanged(null);
    }
   
    /**
     * Returns true if the currently selected site have downloaded sitedata.
     * False otherwise.
     */
    public boolean isSiteCreated() {
        boolean result = false;
        NetworkModel netModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Without a selected site node the result stays false, so the action is disabled.
        if (netModel.getSelectedSiteNode() != null) {
            // A non-null site model is taken as downloaded site data.
            result = netModel.getSelectedSiteNode().getSiteModel() != null;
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
