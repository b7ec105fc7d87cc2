package com.jalsalor.sb.ui.progress;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.impl.StoppAllAction;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.AuthenticationManager;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.widgets.PProgressBar;
import com.jalsalor.widgets.labels.PTimerLabel;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Progress UI implementation for long running processes which runs
 * for set of sites in a row
 */
public class SBProgressUI extends SlidingPanel implements ModelObserver, NetworkListener {

  /**
   * Panel that shows the overall progress, an elapsed timer and a stop button, and follows
   * SBProgress notifications.
   */
  private PProgressBar myProgressBar;
  private SBProgress myProgress;
  private PTimerLabel myTimer = new PTimerLabel();
  private JButton myStopButton;


  /**
   * Constructs progress dialog
   */
  public SBProgressUI() {
    super();

    myProgress = PoseidonRuntime.getRuntime().getService(SBProgress.class);
    myProgressBar = new PProgressBar();

    setName("OverallProgress");
    myProgressBar.setName("OverallProgressBar");
    myProgressBar.setEnabled(true);
    myProgressBar.setStringPainted(true);

    myStopButton = new JButton();
    Action action = ActionRegistry.getInstance().get(StoppAllAction.class);
    myStopButton.setAction(action);    
    add(myProgressBar);
    add(myTimer);
    add(myStopButton);

    //Stop should be enabled when site is selected
    myStopButton.setEnabled(false);

    NetworkModel model = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
    model.addNetworkListener(this);

    // progress needs to observe model changes
    myProgress.addObserver(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void modelUpdated(Model theModel) {
    if (theModel instanceof SBProgress) {
      // The start notification resets the timer and bar to zero and shows the panel; later ones
      // only move the bar.
      if (myProgress.isStart()) {
        // Setup progress dialog
        myTimer.setTimeInSeconds(0);
        myTimer.start();
        myProgressBar.setMinimum(0);
        myProgressBar.setMaximum(myProgress.getNodeCount());
        myProgressBar.setEnabled(true);
        myProgressBar.setString(myProgress.getFinishedCount() + "/" + myProgress.getNodeCount());
        myProgressBar.setStringPainted(true);
        myProgressBar.setValue(0);

        //set progress visible
        showPanel();
        myProgressBar.invalidate();
        myProgressBar.repaint();
      }
      else {
        // Operation ongoing, update overall process bar
        myProgressBar.setMinimum(0);
        myProgressBar.setMaximum(myProgress.getNodeCount());
        myProgressBar.setString(myProgress.getFinishedCount() + "/" + myProgress.getNodeCount());
        myProgressBar.setValue(myProgress.getFinishedCount());
      }
      // Also checked on the start notification, so launching with an empty site list (0/0) hides
      // the panel at once.
      if (myProgress.getFinishedCount() == myProgress.getNodeCount()) {
        // Stop the timer
        myTimer.stop();
        //set progress invisible
        hidePanel();
        // forget authentications after long running processes
        AuthenticationManager manager = PoseidonRuntime.getRuntime().getService(
            AuthenticationManager.class);
        // Authentications are cleared each time all nodes are finished.
        manager.resetAuthentications();
      }
    }
  }

  /** {@inheritDoc}
   * nop
   */
  @Override
  public void operationStateChanged(SiteNode theNode) {
    //NO-OP
  }

  /** {@inheritDoc}
   */
  @Override
  public void siteSelectionChanged(final SiteNode theRepresentedNode) {
    NetworkModel model = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
    //Check has any site selected and set status for stop button based on that
    myStopButton.setEnabled(model.getSelectedSites().size() > 0);
  }

  /** {@inheritDoc} No-op implementation */
  @Override
  public void setMinimumSize(Dimension dimension) {
    //NOP
  }
}
