/*
 * Enables an action while at least one site is highlighted, and updates only on highlight-change
 * events.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.sitenode.SiteSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to implement "selected site" rule
 */
public class SomeSiteHighLightedRule extends ActionRule implements SiteSelectionListener {

    /**
     * Create new rule for selected items
     */
    public SomeSiteHighLightedRule() {
        super();
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addSiteSelectionListener(this);
        // An empty list has size 0, so the rule starts disabled.
        selectionChanged(new ArrayList<SiteNode>());
    }

    @Override
    public void selectionChanged(List<SiteNode> highLightedSites) {
        // Only the count matters, and the sites themselves are not inspected.
        setEnabled(highLightedSites.size() > 0);
    }

}
