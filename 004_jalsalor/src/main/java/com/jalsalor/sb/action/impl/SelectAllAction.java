/*
 * Marks every site node known to the network model as selected, looking the model up from the
 * runtime each time the action runs.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.List;

public class SelectAllAction extends SBAction<SBExecutable> {

  public SelectAllAction() {
    super(SelectAllAction.class);
  }

  protected SBExecutable createExecutable() {
    return new SelectAllActionController();
  }

  protected class SelectAllActionController implements SBExecutable {
    public void execute() {
      NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
      List<SiteNode> nodes = model.getSiteNodes();
      // Covers all nodes, not only highlighted ones; nodes already selected are set again, and an
      // empty list changes nothing.
      for (SiteNode siteNode : nodes) {
        siteNode.setSelected(true);
      }
    }
  }
}
