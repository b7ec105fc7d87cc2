package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Progress manager is a framework class handling interaction of <c>ProgressModel</c> and <c>Progress</c>
 *
 */
public class ProgressController implements GuiListener
{
  /**
   * The progress data
   */
  protected ProgressModel              myModel;

  /**
   * The UI interface
   */
  protected AbstractProgressUI         myView;

  /**
   * The list of known progress sources
   */
  protected List                       mySources         = new ArrayList();

  /**
   * Progress Cancel action - instance of the CancelAction inner class of the manager
   */
  protected Action                     myCancelAction    = new CancelAction();
  /**
   * Start and stop actions dispatch to handleStart and handleStop; the view reaches them through
   * guiUpdated by event ID.
   */
  protected Action                     myStartAction     = new StartAction();
  protected Action                     myStopAction      = new StopAction();

  /**
   * Starts the Elapsed time counter and, if startProgress is set, places the progress indicator in running state.
   * The method does nothing if the progress indicator is already running.
   */
  public void start(boolean startProgress)
  {
    // Progress state 0 means running; a second start leaves the elapsed time timer untouched
    // instead of restarting it.
    if (myModel.getProgressState() == 0)
    {
      return;
    }
    myModel.startElapsedTimeTimer();
    if (startProgress)
    {
      // With startProgress false only the elapsed time runs, and the state stays as it was, so a
      // later start(true) still proceeds.
      myModel.setProgressState(0);
    }
  }

  /**
   * Same as {@link #start(boolean)} with the progress running state set.
   */
  public void start()
  {
    start(true);
  }

  /**
   * Place the progress indicator in stop state and stop the Elapsed time counter.
   */
  public void stop()
  {
    // Stop has no guard: calling it while already stopped sets state 1 again and stops the timer
    // again.
    myModel.setProgressState(1);
    myModel.stopElapsedTimeTimer();
  }

  /**
   * Destroys the view and stops listening to it.
   */
  public void destroy()
  {
    myView.destroy();
    // The view is destroyed before the listener is removed, so events raised during destroy still
    // reach this controller.
    myView.removeGuiListener(this);
  }

  /**
   * True only for state 0; any other state value counts as not started.
   */
  public boolean isStarted()
  {
    return myModel.getProgressState() == 0;
  }

  /**
   * Adds one progress source to the manager.
   */
  public void addSource(ProgressSource source)
  {
    // Duplicates are kept, so a source added twice is notified twice and must be removed twice.
    mySources.add(source);
  }

  /**
   * Removes a progress source from the manager.
   */
  public void removeSource(ProgressSource source)
  {
    mySources.remove(source);
  }

  /**
   * Sets the data model for the manager.
   */
  public void setModel(ProgressModel model)
  {
    myModel = model;
    if (myView != null)
    {
      myView.setModel(myModel);
    }
  }

  /**
   * Returns the data model for the manager.
   */
  public ProgressModel getModel()
  {
    return myModel;
  }

  /**
   * Sets the GUI for the manager.
   */
  public void setView(AbstractProgressUI view)
  {
    // Only the newest view gets this listener; a previously set view keeps its registration.
    myView = view;
    myView.addGuiListener(this);
    if (myModel != null)
    {
      // Whichever of model and view is set second binds them, so setModel and setView may be
      // called in either order.
      myView.setModel(myModel);
    }
  }

  /**
   * Returns the GUI for the manager.
   */
  public AbstractProgressUI getView()
  {
    return myView;
  }

  @Override
  public void guiUpdated(ProgressGuiEvent event)
  {
    // A null event ID throws here; unknown IDs are ignored.
    if (event.getID().equals("cancelaction"))
    {
      myCancelAction.actionPerformed(new ActionEvent(myView, 0, "cancelaction"));
    }
    else if (event.getID().equals("startaction"))
    {
      myStartAction.actionPerformed(new ActionEvent(myView, 1, "startaction"));
    }
    else if (event.getID().equals("stopaction"))
    {
      myStopAction.actionPerformed(new ActionEvent(myView, 2, "stopaction"));
    }
  }

  protected void handleStop()
  {
    stop();
    // Propagate the "stop" event to all sources
    for (Iterator it = mySources.iterator(); it.hasNext();)
    {
      ((ProgressSource) it.next()).stop();
    }
    // Before switching the action to the start action, check all sources that the operation
    // can be restarted (that's exactly what the ProgressSource.canBeRestarted() method is for)
    boolean restartOK = true;
    // The stop notification reaches every source first; only then is restartability polled.
    for (Iterator it = mySources.iterator(); it.hasNext();)
    {
      // The first source refusing a restart ends the loop with false; with no sources restartOK
      // stays true.
      restartOK = ((ProgressSource) it.next()).canBeRestarted();
      if (!restartOK)
      {
        break;
      }
    }
    if (restartOK)
    {
      // The action button turns into a start action; otherwise it stays a stop action but
      // disabled, so the user cannot restart.
      myModel.setCurrentAction("startaction");
    }
    else
    {
      myModel.setActionButtonEnabled(false);
    }
  }

  protected void handleStart()
  {
    // Sources are started before the controller's own state changes, so a source sees the progress
    // still stopped.
    for (Iterator it = mySources.iterator(); it.hasNext();)
    {
      ((ProgressSource) it.next()).start();
    }
    start();
    myModel.setCurrentAction("stopaction");
  }

  protected void handleCancel()
  {
    // First we check all sources if the user can really cancel the operation.
    boolean cancelOK = requestCancel();
    // Cancel is all or nothing: if any source refuses, neither the model nor any source is
    // cancelled.
    if (cancelOK)
    {
      myModel.cancelProgress();
      // We propagate the "cancel" event to all sources
      for (Iterator it = mySources.iterator(); it.hasNext();)
      {
        ((ProgressSource) it.next()).cancel();
      }
    }
  }

  /**
   * Returns true for an empty source list; polling stops at the first source that refuses.
   */
  protected boolean requestCancel()
  {
    boolean cancelOK = true;
    for (Iterator it = mySources.iterator(); it.hasNext();)
    {
      if (!((ProgressSource) it.next()).canBeCancelled())
      {
        cancelOK = false;
        break;
      }
    }
    return cancelOK;
  }

  public Action getCancelAction()
  {
    return myCancelAction;
  }

  public Action getStartAction()
  {
    return myStartAction;
  }

  public Action getStopAction()
  {
    return myStopAction;
  }

  public List getSources()
  {
    // The live list is returned, so callers' changes affect which sources are notified.
    return mySources;
  }

  /**
   * This action is to handle cancel requests on the Cancel action of the manager.
   */
  protected class CancelAction extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      ProgressController.this.handleCancel();
    }
  }

  protected class StartAction extends AbstractAction
  {
    /**
     * CancelAction declares no serialVersionUID, unlike the other two actions.
     */
    private static final long serialVersionUID = -4518372576402677182L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      ProgressController.this.handleStart();
    }
  }

  protected class StopAction extends AbstractAction
  {
    private static final long serialVersionUID = 5360156452895168929L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      ProgressController.this.handleStop();
    }
  }

}
