/*
 * Enables an action while at least one highlighted site is not selected (unchecked). Highlight
 * changes arrive as a list through selectionChanged, and selection changes arrive through
 * siteSelectionChanged, which re-reads the highlighted sites from the shared model and runs the
 * same check.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.sitenode.SiteSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to implement "unchecked site" rule
 */
public class SomeHighLightedSiteUncheckedRule extends ActionRule implements SiteSelectionListener, NetworkListener {

    /**
     * Field initializers run before the constructor body, so the registrations below can use this
     * model.
     */
    private NetworkModel myNetworkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);

    /**
     * Create new rule for selected "unchecked" items
     */
    public SomeHighLightedSiteUncheckedRule() {
        super();
        myNetworkModel.addSiteSelectionListener(this);
        myNetworkModel.addNetworkListener(this);
        // An empty list makes the rule start disabled until the first event arrives.
        selectionChanged(new ArrayList<SiteNode>());
    }

    @Override
    public void selectionChanged(List<SiteNode> highLightedSites) {
        // Stops at the first unchecked site; an empty list, or one holding only checked sites,
        // falls through to disabled.
        for (SiteNode site : highLightedSites) {
            if (!site.isSelected()) {
                setEnabled(true);
                return;
            }
        }
        setEnabled(false);
    }

    @Override
    public void operationStateChanged(SiteNode changedSite) {
        // No need to handle this event
    }

    @Override
    public void siteSelectionChanged(SiteNode changedSite) {
        selectionChanged(myNetworkModel.getHighlightedSites());

    }

}
