/*
 * Enables its action only when the selected sites share one radio interface, with the WCDMA
 * manager and WCDMA ultra types counted as one. It re-checks on selection changes from the network
 * model; other rules in this package read their type strings from this class's bundle.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OneRadioInterfaceUsedRule extends ActionRule implements NetworkListener {

  public OneRadioInterfaceUsedRule() {
    ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).addNetworkListener(this);
    siteSelectionChanged(null);
  }

  public void operationStateChanged(SiteNode btsInfo) {
    // do nothing
  }

  public void siteSelectionChanged(SiteNode siteNode) {
    setEnabled(checkSelections());
  }

  private boolean checkSelections() {
    NetworkModel networkModel = ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class));
    Set<String> interfaceTypeSet = new HashSet<String>();

    List<SiteNode> sites = networkModel.getSelectedSites();
    for (SiteNode site : sites) {
      String type = site.getBTSType();
      // An empty type string disables the action at once, whatever the other sites hold.
      if ("".equals(type)) {// not correct interface
        return false;
      }
      else if (type.equals(SiteType.Manager.WCDMAMGR.getType())
          || type.equals(SiteType.Manager.WCDMAULTRA.getType())) {
        // Folds both WCDMA manager types into one key, so a WCDMA manager plus a WCDMA ultra gives
        // a set of size 1.
        type = "WCDMA";
      }
      interfaceTypeSet.add(type);
    }
    // An empty selection gives size 0, so false; WCDMA plus LTE gives size 2, so also false.
    return interfaceTypeSet.size() == 1;
  }

}
