package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Collection;

/**
 * Rule that can be used to enable or disable actions based on if an operation is ongoing or
 * not. This particular implementation will disable the action if and only if any of the
 * selected sites have an ongoing operation.
 */
public class OperationNotInProgressRule extends ActionRule implements NetworkListener {

    /**
     * Construct a new rule and register itself as a listener.
     */
    public OperationNotInProgressRule() {
        // Registering first and then evaluating once means the enabled state is correct before any
        // network event arrives; the null argument is ignored by the handler.
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        operationStateChanged(null);
    }
   
    /**
     * Returns true if any of the currently selected sites have an ongoing running operation.
     * False otherwise.
     */
    public boolean isOperationOngoing() {
        boolean result = false;
        Collection<SiteNode> selectedSites = PoseidonRuntime.getRuntime().getService(NetworkModel.class).getSelectedSites();

        // An empty selection leaves the result false, so the action stays enabled when nothing is
        // selected.
        for (SiteNode siteNode : selectedSites) {
            // Only the RUNNING state counts as ongoing; any other process icon state lets the
            // action stay enabled.
            if (siteNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING)) {
                result = true;
                break;
            }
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
