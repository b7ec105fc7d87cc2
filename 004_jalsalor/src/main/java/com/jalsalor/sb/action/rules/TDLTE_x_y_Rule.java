/*
 * Disables an action when any selected site of the LTEMGR manager type has an older interface, and
 * enables it otherwise, including when nothing is selected. The rule re-evaluates only on
 * selection changes and ignores operation-state events.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Arrays;
import java.util.Collection;

/**
 * Class for rule TDLTE x.y
 */
public class TDLTE_x_y_Rule extends ActionRule implements NetworkListener {

    /**
     * Upper bounds for the first and second parts of a site's interface version, checked part by
     * part.
     */
    private final int[]      maxInterfaceVersion = { 1, 10 };
    private final String[]   releaseArray        = { "LNT1.0" };

    
    public TDLTE_x_y_Rule() {
        PoseidonRuntime.getRuntime().getService(NetworkModel.class).addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode siteNode) {
        // no action taken
    }

    @Override
    public void siteSelectionChanged(SiteNode siteNode) {
        setEnabled(checkSelections());
    }

    /**
     * Returns false at the first old LTEMGR site. Sites of other types never affect the result.
     */
    private boolean checkSelections() {
        NetworkModel networkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Collection<SiteNode> siteNodes = networkModel.getSelectedSites();

        for (SiteNode siteNode : siteNodes) {
            if (siteNode.getBTSType().equals(SiteType.Manager.LTEMGR.getType())) {
                if (isOlderInterface(siteNode)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isOlderInterface(SiteNode siteNode) {
        // Because && binds tighter than ||, a site counts as older if both parts are within the
        // bounds or its release is listed. For example {1, 5} is older, while {1, 12} and {2, 0}
        // are not unless the release is "LNT1.0".
        if (siteNode.getInterfaceVersion()[0] <= maxInterfaceVersion[0] && siteNode.getInterfaceVersion()[1] <= maxInterfaceVersion[1]
                || (Arrays.asList(releaseArray).contains(siteNode.getReleaseVersion()))) {

            return true;
        }

        return false;
    }

}
