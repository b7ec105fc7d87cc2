package com.jalsalor.sb.ui.progress;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.sb.frameworks.SiteNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

/**
 * Shared progress service counting how many of the observed sites have left the RUNNING and NONE
 * states; observers read the counts back through the getters during notification.
 */
public class SBProgress extends ModelBase implements Service {
  private int myNodeCount;
  private int myFinishedCount;
  private Set<SiteNode> myNodes;
  private boolean myStart;
  private ReentrantLock myLock = new ReentrantLock();

  /**
   * Launches new progress or helps updating existing progress
   * @param theSites siteNodes under process
   */
  public void launchProgress(final List<SiteNode> theSites) {
    // A new progress starts only when every tracked node is finished; on first use both counts are
    // zero, so this branch runs and creates the node set.
    if (myFinishedCount == myNodeCount) {
      // If previous operation is finished, listen to the new selection
      myLock.lock();
      removeObservers();
      myNodeCount = theSites.size();
      myFinishedCount = 0;
      myNodes = new HashSet<SiteNode>(theSites);
      for (SiteNode node : theSites) {
        node.addObserver(this);
      }

      //Dialog should start
      myStart = true;
      // The start flag is true only for the length of this notification, so observers that check
      // isStart() see it just during the launch call.
      notifyObservers(this);
      myStart = false;
      myLock.unlock();
    }
    else {
      // this is same progress as previous, add new operation sites and update ui
      myLock.lock();
      myNodes.addAll(theSites);
      for (SiteNode node : theSites) {
        node.addObserver(this);
      }
      // Count comes from the set size, so a site passed again is not counted twice.
      myNodeCount = myNodes.size();
      update();
      notifyObservers(this);
      myLock.unlock();
    }
  }

  /**
   * The given node is not used; the count is rebuilt from all tracked nodes.
   */
  public void finishCurrentProgress(final SiteNode theNode) {
    // Update and notify observers later in the AWT thread, so the UI repaint
    // request is sent after the current request has finished.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // Runs on the AWT thread, so the lock keeps update and notify from interleaving with
        // launchProgress or modelUpdated on other threads.
        myLock.lock();
        update();
        notifyObservers(SBProgress.this);
        myLock.unlock();
      }
    });
  }

  public int getNodeCount() {
    return myNodeCount;
  }

  public int getFinishedCount() {
    return myFinishedCount;
  }

  public boolean isStart() {
    return myStart;
  }

  @Override
  public void modelUpdated(Model model) {
    // Only SiteNode changes trigger a recount; other models are ignored.
    if (model instanceof SiteNode) {
      myLock.lock();
      update();
      if (myFinishedCount == myNodeCount) {
        // The run has ended: its sites' next run must not be counted into it.
        removeObservers();
      }
      notifyObservers(this);
      myLock.unlock();
    }
  }

  private void removeObservers() {
    if (myNodes != null) {
      for (SiteNode node : myNodes) {
        node.removeObserver(this);
      }
    }
  }

  /**
   * A node counts as finished in any state other than RUNNING or NONE, e.g. 3 nodes with one
   * RUNNING give 2.
   */
  private void update() {
    int finished = 0;
    for (SiteNode node : myNodes) {
      if (!node.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING) &&
          !node.getProcessIconState().equals(SiteNode.ProcessIconState.NONE)) {
        finished++;
      }
    }
    myFinishedCount = finished;
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }
}
