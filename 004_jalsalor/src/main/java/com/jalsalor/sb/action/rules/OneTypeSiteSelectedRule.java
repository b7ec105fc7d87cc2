/*
 * Enables its action only when every selected site reports the same non-empty BTS type. It
 * re-checks on selection changes from the network model and ignores operation-state changes.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OneTypeSiteSelectedRule extends ActionRule implements NetworkListener {

  public OneTypeSiteSelectedRule() {
    ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).addNetworkListener(this);
    siteSelectionChanged(null);
  }

  public void operationStateChanged(SiteNode btsInfo) {
  //do nothing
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
      // One site with an empty type string disables the action at once.
      if ("".equals(type)) {
        return false;
      }
      interfaceTypeSet.add(type);
    }
    // Unlike OneRadioInterfaceUsedRule, no types are merged, so two different WCDMA types give
    // size 2 and false; an empty selection gives 0 and false.
    return interfaceTypeSet.size() == 1;
  }

}
