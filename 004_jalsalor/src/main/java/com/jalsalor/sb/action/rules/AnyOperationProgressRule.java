/*
 * Enables its action only while no site node shows a running process. It registers with the
 * network model and re-evaluates on both operation-state and selection changes, ignoring which
 * node changed.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.List;

public class AnyOperationProgressRule extends ActionRule implements NetworkListener {

  public AnyOperationProgressRule() {
    ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).addNetworkListener(this);
    // Sets the starting enabled state; the null argument is never read.
    operationStateChanged(null);
  }

  /**
   * Returns false as soon as one node is RUNNING, so true means nothing is running; an empty node
   * list gives true.
   */
  public boolean isOperationOngoing() {
    List<SiteNode> siteNodes = ((NetworkModel) PoseidonRuntime.getRuntime()
        .getService(NetworkModel.class)).getSiteNodes();
    for (SiteNode siteNode : siteNodes) {
      // getProcessIconState must not return null, since equals is called on it.
      if (siteNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING)) {
        return false;
      }
    }
    return true;
  }

  public void operationStateChanged(SiteNode siteNode) {
    setEnabled(isOperationOngoing());
  }

  public void siteSelectionChanged(SiteNode siteNode) {
    setEnabled(isOperationOngoing());
  }
}
