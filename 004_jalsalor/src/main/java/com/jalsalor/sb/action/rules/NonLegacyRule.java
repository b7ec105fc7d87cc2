/*
 * Disables its action when any selected site of the WCDMA.BTS or WCDMA.ULTRA type is marked
 * legacy. Other types and non-legacy sites never block it. It listens to the network model but
 * re-checks only on selection changes.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonLegacyRule extends ActionRule implements NetworkListener {

  /**
   * Both type strings are read once at class load from OneRadioInterfaceUsedRule's bundle.
   */
  private static final String FLEXI = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString(
      "WCDMA.BTS");
  private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class)
      .getString("WCDMA.ULTRA");

  public NonLegacyRule() {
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
   * Returns false on the first selected site that matches both checks; an empty selection gives
   * true.
   */
  private boolean checkSelections() {
    List<SiteNode> sites = ((NetworkModel) PoseidonRuntime.getRuntime()
        .getService(NetworkModel.class)).getSelectedSites();
    for (SiteNode site : sites) {
      String type = site.getBTSType();
      // isLegacy is asked only for the two WCDMA types, and getBTSType must not return null.
      if ((type.equals(FLEXI) || type.equals(ULTRA_WCDMA))) {
        if (site.isLegacy()) {
          return false;
        }
      }
    }

    return true;
  }

}
