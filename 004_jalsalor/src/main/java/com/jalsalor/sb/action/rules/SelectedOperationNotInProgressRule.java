package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

/**
 * Rule that can be used to enable or disable actions based on if an operation is ongoing or
 * not. This particular implementation will disable if the selected site have an ongoing
 * operation.
 */
public class SelectedOperationNotInProgressRule extends ActionRule implements NetworkListener {


    public SelectedOperationNotInProgressRule() {
        // Registering and then evaluating once sets the initial enabled state; the null argument
        // is never read.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        operationStateChanged(null);
    }
   
    /**
     * Returns true if the currently selected site have an ongoing running operation,
     * or if no site is selected. False otherwise.
     */
    public boolean isOperationOngoing() {
        // Starting at true means no selection counts as ongoing, so the action is disabled until
        // exactly one site node is selected.
        boolean result = true;
        NetworkModel netModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        if (netModel.getSelectedSiteNode() != null) {
            // Only RUNNING disables the action; any other process icon state enables it.
            result = netModel.getSelectedSiteNode().getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING);
        }
        
        return result;

    }

    @Override
    public void operationStateChanged(SiteNode siteNode) {
        setEnabled(!isOperationOngoing());
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        setEnabled(!isOperationOngoing());
    }

}
