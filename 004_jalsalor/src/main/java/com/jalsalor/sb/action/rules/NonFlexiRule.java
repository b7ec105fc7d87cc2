/*
 * Disables its action whenever any selected site has the WCDMA.BTS type. It listens to the network
 * model but re-checks only on selection changes; operation-state changes are ignored.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonFlexiRule extends ActionRule implements NetworkListener {

  /**
   * Read once at class load from OneRadioInterfaceUsedRule's bundle, not this class's.
   */
  private static final String FLEXI = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString(
      "WCDMA.BTS");

  public NonFlexiRule() {
    ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).addNetworkListener(this);
    // Sets the starting enabled state from the current selection.
    siteSelectionChanged(null);
  }

  public void operationStateChanged(SiteNode btsInfo) {
  //do nothing
  }

  public void siteSelectionChanged(SiteNode siteNode) {
    setEnabled(checkSelections());
  }

  /**
   * Returns false on the first selected site whose type matches; an empty selection gives true.
   * getBTSType must not return null, since equals is called on it.
   */
  private boolean checkSelections() {
    List<SiteNode> sites = ((NetworkModel) PoseidonRuntime.getRuntime()
        .getService(NetworkModel.class)).getSelectedSites();
    for (SiteNode site : sites) {
      String type = site.getBTSType();
      if (type.equals(FLEXI)) {
        return false;
      }
    }
    return true;
  }

}
