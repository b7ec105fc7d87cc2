/*
 * Clears the selection on every highlighted site node in the network model; nodes that are not
 * highlighted keep their selection state.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

public class UncheckSelectedAction extends SBAction<SBExecutable> {
  public UncheckSelectedAction() {
    super(UncheckSelectedAction.class);
  }

  protected SBExecutable createExecutable() {
    return new SelectionActionHandler();
  }

  protected class SelectionActionHandler implements SBExecutable {
    public void execute() {
      NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
      for (SiteNode siteNode : model.getSiteNodes()) {
        // Null entries in the node list are skipped instead of stopping the loop.
        if (siteNode != null) {
          if (siteNode.isHighLighted()) {
            siteNode.setSelected(false);
          }
        }
      }
    }
  }
}
