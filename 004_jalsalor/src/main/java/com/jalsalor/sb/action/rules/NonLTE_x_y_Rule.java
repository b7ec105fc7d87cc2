/*
 * Disables its action when any selected LTE manager site has an old interface version or one of
 * three listed releases. It listens to the network model but re-checks only on selection changes,
 * matching the type against SiteType.Manager.LTEMGR.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Arrays;
import java.util.List;

public class NonLTE_x_y_Rule extends ActionRule implements NetworkListener {
  
  /**
   * Upper bounds for the first and second interface version parts, each compared separately.
   */
  private final int[] maxInterfaceVersion = { 1, 30 };
  /**
   * A site whose release string equals one of these counts as older whatever its interface
   * version.
   */
  private final String[] releaseArray = {"LN 1.0", "LN 2.0", "LN 3.0"};

  public NonLTE_x_y_Rule() {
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
    List<SiteNode> sites = ((NetworkModel) PoseidonRuntime.getRuntime()
        .getService(NetworkModel.class)).getSelectedSites();
    for (SiteNode site : sites) {
      String type = site.getBTSType();
      // Sites of other types never block the action, whatever their versions.
      if (type.equals(SiteType.Manager.LTEMGR.getType())) {
        if (isOlderInterface(site)) {
          return false;
        }
      }
    }

    return true;
  }
  
  /**
   * Each part is compared alone: {1,25} is older, {2,10} is not because 2 > 1, and {0,40} is not
   * because 40 > 30 unless its release is listed. getInterfaceVersion must hold at least two
   * elements.
   */
  private boolean isOlderInterface(SiteNode site) {
    if ((site.getInterfaceVersion()[0] <= maxInterfaceVersion[0] 
      && site.getInterfaceVersion()[1] <= maxInterfaceVersion[1])
      || Arrays.asList(releaseArray).contains(site.getReleaseVersion())) {
       return true;
    }
    
    return false;
  }

}
