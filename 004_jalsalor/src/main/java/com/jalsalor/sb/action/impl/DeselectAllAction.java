/*
 * Clears the selection of every site. The executable iterates over all site nodes of the
 * NetworkModel service and sets each one to not selected, whether it is highlighted or not.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

public class DeselectAllAction extends SBAction<SBExecutable> {

    public DeselectAllAction() {
        super(DeselectAllAction.class);
    }

    protected class DeselectAllActionController implements SBExecutable {

        @Override
        public void execute() {
            for (SiteNode siteNode : ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .getSiteNodes()) {
                // Unlike CheckSelectedAction, this loop makes no null check, so every entry of
                // getSiteNodes is expected to be non-null.
                siteNode.setSelected(false);
            }
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new DeselectAllActionController();
    }
}
