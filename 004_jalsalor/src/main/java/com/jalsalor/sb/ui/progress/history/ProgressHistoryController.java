package com.jalsalor.sb.ui.progress.history;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogControllerBase;

/**
 * Controller for showing site operations progress history to end user
 */
public class ProgressHistoryController extends SBDialogControllerBase {

  /**
   * Constructs progress history controller and displays all needed history
   * information to the user
   */
  public ProgressHistoryController() {
    // Needs at least one selected site; the first selection becomes the dialog model.
    NetworkModel model = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
    SiteNode node = model.getSelectedSites().get(0);

    setModel(node);
    setView(new ProgressHistoryView(this));
    setVisible(true);
  }

  /**
   * @return model as site node which is handed over at construction
   */
  public SiteNode getNode() {
    // Cast holds because the constructor sets a SiteNode as the model.
    return (SiteNode)getModel();
  }
}
