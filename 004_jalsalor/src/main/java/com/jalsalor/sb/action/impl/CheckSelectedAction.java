/*
 * Marks every highlighted site as selected. The executable walks all site nodes of the
 * NetworkModel service and sets selected on those whose highlight flag is true.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

/**
  * This action checks the not selected sites which are highlighted.
  *
 */
public class CheckSelectedAction extends SBAction<SBExecutable> {

    public CheckSelectedAction() {
        super(CheckSelectedAction.class);
    }

    protected class SelectionActionHandler implements SBExecutable {

        @Override
        public void execute() {
            for (SiteNode siteNode : ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .getSiteNodes()) {
                // Null entries are skipped, and non-highlighted nodes keep their current
                // selection, so this only adds to the selection and never clears any of it.
                if (siteNode != null && siteNode.isHighLighted() == true) {
                    siteNode.setSelected(true);
                }
            }
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectionActionHandler();
    }
}
