package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressDialog;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressDialogCloseListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * Framework class handling interaction between a <c>ProgressController</c> and a <c>AbstractProgressDialog</c>
 *
 */
public class ProgressDialogController implements GuiListener, Observer
{
  /**
   * The progress data
   */
  protected ProgressDialogModel       myModel;

  /**
   * The UI interface
   */
  protected AbstractProgressDialog    myView;

  /**
   * The ProgressController managed by this dialog
   */
  protected ProgressController        myProgressController;

  /**
   * Used by the model observer part to help determining a quick transition from the "running" state
   * to the "stopped" state of the associated ProgressControlle and its model
   * @see #update
   */
  protected int                       myPreviousProgressState = 1;

  /**
   * When set, the dialog's close button is forwarded here and the dialog does not destroy itself.
   */
  protected ProgressDialogCloseListener myCloseListener;

  /**
   * Creates and binds with a given ProgressControl
   */
  public ProgressDialogController(ProgressController progressController)
  {
    myProgressController = progressController;
    // This source is added on construction, so the dialog model follows every start, stop and
    // cancel of the controller.
    myProgressController.addSource(new ProgressSourceImpl());
  }

  /**
   * Returns a reference to the associated ProgressControl
   */
  public ProgressController getProgressController()
  {
    return myProgressController;
  }

  public void setVisible(boolean visible)
  {
    if (visible)
    {
      show();
    }
    else
    {
      hide();
    }

  }

  /**
   * Shows the dialog
   */
  public void show(boolean startProgress)
  {
    // Synchronisation and start run only when not already running, so showing an active dialog
    // leaves the button state as is.
    if (!myProgressController.isStarted())
    {
      synchronizeWithProgressControl();
      getProgressController().start(startProgress);
    }
    // setModel must have been called before show, since myModel is read here.
    if (myModel.isBlocking())
    {
      // On blocking dialogs, shows the dialog immediatly
      myView.setVisible(true);
    }
    else
    {
      // Else we show the dialog later on (once the current message processing queue is finished)
      EventQueue.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          myView.setVisible(true);
        }
      });
    }
  }

  /**
   * Same as {@link #show(boolean)} with the progress running state set.
   */
  public void show()
  {
    show(true);
  }

  public void hide()
  {
    // Hiding is always deferred to the event queue, even from the event dispatch thread, so the
    // view is still visible when this returns.
    EventQueue.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        myView.setVisible(false);
      }
    });
  }

  /**
   * Destroys the associated ProgressController and the dialog view.
   */
  public void destroy()
  {
    myProgressController.destroy();
    if (myView != null)
    {
      myView.destroy();
      myView.removeGuiListener(this);
      // dispose follows destroy and listener removal so no further dialog events arrive at a
      // released window.
      myView.dispose();
    }
  }

  /**
   * Sets a ProgressDialogCloseListener to which the request for the activity and actual closing of the dialog
   * will be forwarded when the associated "Cancel/Close" button is clicked
   * @see ProgressDialogCloseListener
   */
  public void setCloseListener(ProgressDialogCloseListener listener)
  {
    myCloseListener = listener;
  }

  /**
   * Sets the data model for the dialog
   */
  public void setModel(ProgressDialogModel model)
  {
    myModel = model;
    // The observer is registered again here and in setView; java.util.Observable ignores an
    // observer already added, so updates are not doubled.
    myProgressController.getModel().addObserver(this);
    if (myView != null)
    {
      myView.setModel(myModel);
    }
  }

  /**
   * Returns the data model for the dialog
   */
  public ProgressDialogModel getModel()
  {
    return myModel;
  }

  /**
   * Sets the GUI for the dialog
   */
  public void setView(AbstractProgressDialog view)
  {
    myView = view;
    myView.addGuiListener(this);
    if (myModel != null)
    {
      myView.setModel(myModel);
    }
    myProgressController.getModel().addObserver(this);
    // The controller's view must be set before this, or getView returns null and this call fails.
    myProgressController.getView().addGuiListener(this);
  }

  /**
   * Returns the GUI for the dialog
   */
  public AbstractProgressDialog getView()
  {
    return myView;
  }

  // ------------------------------------------------------------------
  // The following methods are convenience methods, forwarding the
  // get/set.../ calls to the same methods on the associated
  // ProgressController.
  // ------------------------------------------------------------------

  public ProgressModel getProgressControllerModel()
  {
    return myProgressController.getModel();
  }

  public void setProgressControllerModel(ProgressModel model)
  {
    myProgressController.setModel(model);
  }

  public AbstractProgressUI getProgressControllerView()
  {
    return myProgressController.getView();
  }

  public void setProgressControllerView(AbstractProgressUI view)
  {
    myProgressController.setView(view);
  }

  /**
   * Handles GUI events issued by the associated ProgressDialog view class
   */
  @Override
  public void guiUpdated(ProgressGuiEvent event)
  {
    if (event.getID().equals("dialogcloseaction"))
    {
      if (myCloseListener != null)
      {
        myCloseListener.closeRequest();
      }
      else
      {
        // Without a close listener, the dialog closes only when its action button is both visible
        // and enabled, such as after the progress stops.
        if (myModel.isActionButtonVisible() && myModel.isActionButtonEnabled())
        {
          destroy();
        }
      }
    }
    else if (event.getID().equals("cancelaction"))
    {
      // Cancel goes straight to handleCancel, skipping the controller's CancelAction.
      myProgressController.handleCancel();
    }
    else if (event.getID().equals("fulluirebuild"))
    {
      // Some elements of the user interface may have changed with the last
      // full rebuild of the user interface, so we need to re-synchronize the model
      synchronizeWithProgressControl();
      // Some user interface elements may have changed size on the last UI rebuild, so recompute the ideal
      // position and size
      myView.pack();
      // Location is reset after pack so placement uses the new size.
      myView.setDefaultLocation();
    }
  }

  /**
   * In order to work properly, the controller "model" of this class must be set accordingly to the "model" of the
   * ProgressController attached.
   * <p>
   * This method looks at the attached ProgressController "model" to see if something must be adapted.
   */
  protected void synchronizeWithProgressControl()
  {
    // If the attached ProgressController shows a cancel action, the dialog's action button must be adapted.
    ProgressModel controlModel = getProgressController().getModel();
    // Only a visible cancel action on the controller needs adapting; other actions leave both
    // models unchanged.
    if (controlModel.isActionButtonVisible() && "cancelaction".equals(controlModel.getCurrentAction()))
    {
      if ("cancelaction".equals(myModel.getCurrentAction()))
      {
        // When the dialog is in cancel mode too, the action button of the attached controller is hidden.
        controlModel.setActionButtonVisible(false);
      }
      else
      {
        // Otherwise, the button of the dialog is disabled
        myModel.setActionButtonEnabled(false);
      }
    }
  }

  /**
   * Observes the ProgressControl associated with the dialog:
   * <li> if the running state goes from running to stopped, then enables the "continue" button of the dialog
   *
   * If a delay (> 0) is set in the model for the dialog, then the dialog is automatically closed after this
   * delay.
   *
   * Attention: updates are synchronized on this controller as myPreviousProgressState is shared
   */
  @Override
  public void update(Observable o, Object arg)
  {
    synchronized (this)
    {
      ProgressModel controlModel = (ProgressModel) o;
      // Only a 0 to 1 transition acts; repeated notifications while stopped do not schedule more
      // auto closes.
      if (myPreviousProgressState == 0 && controlModel.getProgressState() == 1)
      {
        // Transition from the "Running" to the "Stopped" state:
        // Disable the action button of the control and enable "Continue" button
        if (controlModel.isActionButtonVisible() && controlModel.isActionButtonEnabled())
        {
          // The controller's button is disabled so only the dialog's button is usable once
          // stopped.
          controlModel.setActionButtonEnabled(false);
        }
        // Enable the button of the dialog (which then serves as a "Continue" button now)
        myModel.setActionButtonEnabled(true);
        // Autoclose the dialog (only if the model tells us to do so)
        if (myModel.getAutoCloseDelay() > 0)
        {
          // The wait runs on its own thread so the notifying thread and the event queue are not
          // blocked for the delay.
          new Thread(new Runnable()
          {
            @Override
            public void run()
            {
              try
              {
                // The delay is read again when the thread runs, so a change made in between is
                // used; an interrupt closes early.
                Thread.sleep(myModel.getAutoCloseDelay());
              }
              catch (InterruptedException e)
              {
                // Ignore.
              }
              EventQueue.invokeLater(new Runnable()
              {
                @Override
                public void run()
                {
                  // The close goes through the event queue and the usual close rules, so a close
                  // listener or a disabled button can still stop it.
                  guiUpdated(new ProgressGuiEvent("dialogcloseaction"));
                }
              });
            }
          }).start();
        }
      }
      // Recorded on every notification, including ones with no transition, so the next update
      // compares with the latest state.
      myPreviousProgressState = controlModel.getProgressState();
    }
  }

  /**
   * A progress source is automatically added to the ProgressController, and takes care of
   * 1) making sure that the autoclose delay is not applied when the progress of the ProgressController has
   *    just been stopped, but it is going to be started immediatly after (when the dialog associated with the
   *    ProgressController is visible): ProgressController.start will be called just before this has any chance to
   *    occur.
   * 2) proxying calls between the ProgressSource interface and the ProgressDialog model for some actions: start, abort
   */
  protected class ProgressSourceImpl implements ProgressSource
  {

    /**
     * Disable the "continue" button as new progress activity is started.
     */
    @Override
    public void start()
    {
      // Runs before the controller's state changes, because handleStart starts sources first.
      myModel.setActionButtonEnabled(false);
    }

    /**
     * Enable the button of the ProgressDialog model (which then serves as a "Continue" button now)
     */
    @Override
    public void stop()
    {
      // handleStop calls this before the model switches to stopped, so update then sets the same
      // enabled value again.
      myModel.setActionButtonEnabled(true);
    }

    @Override
    public boolean canBeRestarted()
    {
      // Always true, so with only this source a stop always turns the button into a start action.
      return true; // We assume that a progress is restartable (it very much depends on the progress tasks...)
    }

    /**
     * Here, we have no means of knowing whether the user can cancel the operation which has been aborted or not,
     * so we always return true.
     */
    @Override
    public boolean canBeCancelled()
    {
      return true;
    }

    /**
     * Enable the "continue" button after abort as the progress has been finished.
     */
    @Override
    public void cancel()
    {
      // Runs after the controller model has been cancelled, because handleCancel notifies sources
      // last.
      myModel.setActionButtonEnabled(true);
    }
  }

}
