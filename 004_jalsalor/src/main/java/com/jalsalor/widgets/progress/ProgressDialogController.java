/*
 * Wraps a ProgressController in a dialog. It keeps a ProgressDialogModel for the dialog's own
 * close button, observes the inner ProgressModel, and listens for GUI events from both the dialog
 * view and the inner progress view. When the inner model goes from STARTED to STOPPED, update
 * re-enables the dialog button and can schedule an automatic close. A ProgressSourceImpl
 * registered at construction ties the dialog button to the controller's start, stop and cancel.
 * The progress controller needs its model and view before setModel and setView are called here,
 * since both methods reach into them.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.models.ProgressState;
import com.jalsalor.widgets.progress.views.AbstractProgressDialog;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressDialogCloseListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * This class is responsable of linking the progress dialog inteface with the controller and the model.
 * 
 */
public class ProgressDialogController implements GuiListener, Observer {

    protected ProgressDialogModel myModel;
    protected AbstractProgressDialog myView;
    protected ProgressController myProgressController;
    /**
     * Starts as STOPPED so the first notification can't count as a finish; update replaces it
     * after every notification.
     */
    protected int myPreviousProgressState = ProgressState.STOPPED;
    protected ProgressDialogCloseListener myCloseListener;

    /**
     * Creates a new progress dialog controller with the progress controller given in argument.
     */
    public ProgressDialogController(ProgressController fProgressController) {
        this.myProgressController = fProgressController;
        // Registering this source once lets the controller's handle methods switch the dialog
        // button with no extra wiring.
        this.myProgressController.addSource(new ProgressSourceImpl());
    }

    public ProgressController getProgressController() {
        return this.myProgressController;
    }

    /**
     * Shows the progress dialog if <code>visible</code> is true and hides it otherwise.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            this.show();
        } else {
            this.hide();
        }
    }

    /**
     * Shows the progress dialog and starts it (if not already started).
     */
    public void show(boolean resetState) {
        // Only an idle controller is synced and started; a running one is shown as it is.
        if (!this.myProgressController.isStarted()) {
            this.synchronizeWithProgressControl();
            this.getProgressController().start(resetState);
        }
        // Blocking dialogs are shown on the calling thread. Otherwise a caller off the event
        // thread queues setVisible on that thread, and a caller on the event thread hands
        // setVisible to a new thread, so show returns at once.
        if (this.myModel.isBlocking()) {
            this.myView.setVisible(true);
        } else {
            if (!SwingUtilities.isEventDispatchThread())
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        ProgressDialogController.this.myView.setVisible(true);
                    }
                });
            else
                new Thread(new Runnable() {
                    public void run() {
                        ProgressDialogController.this.myView.setVisible(true);
                    }
                }).start();
        }
    }

    /**
     * Shows the progress dialog and starts it (if not already started).
     */
    public void show() {
        this.show(true);
    }

    /**
     * Hides the progress dialog.
     */
    public void hide() {
        // Always queued on the event thread, so the dialog may still be visible when hide returns.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ProgressDialogController.this.myView.setVisible(false);
            }
        });
    }

    /**
     * Destroy this progress dialog controller.
     */
    public void destroy() {
        // The inner controller is torn down first; the dialog's own teardown runs only when a view
        // was set, and it ends with dispose.
        this.myProgressController.destroy();
        if (this.myView != null) {
            this.myView.destroy();
            this.myView.removeGuiListener(this);
            this.myView.dispose();
        }
    }

    public void setCloseListener(ProgressDialogCloseListener listener) {
        this.myCloseListener = listener;
    }

    public void setModel(ProgressDialogModel model) {
        this.myModel = model;
        // The controller model must already be set; java.util.Observable skips an observer it
        // already holds, so the second call in setView adds no duplicate.
        this.myProgressController.getModel().addObserver(this);
        if (this.myView != null)
            this.myView.setModel(this.myModel);
    }

    public ProgressDialogModel getModel() {
        return this.myModel;
    }

    public void setView(AbstractProgressDialog view) {
        this.myView = view;
        this.myView.addGuiListener(this);
        if (this.myModel != null)
            this.myView.setModel(this.myModel);
        this.myProgressController.getModel().addObserver(this);
    	// This controller also listens on the inner view, so cancel and rebuild events from that
    	// view reach guiUpdated here as well.
    	this.myProgressController.getView().addGuiListener(this);
    }

    public AbstractProgressDialog getView() {
        return this.myView;
    }

    public ProgressModel getProgressControllerModel() {
        return this.myProgressController.getModel();
    }

    public void setProgressControllerModel(ProgressModel fModel) {
        this.myProgressController.setModel(fModel);
    }

    public AbstractProgressUI getProgressControllerView() {
        return this.myProgressController.getView();
    }

    public void setProgressControllerView(AbstractProgressUI fView) {
        this.myProgressController.setView(fView);
    }

    public void guiUpdated(com.jalsalor.widgets.progress.views.ProgressGuiEvent event) {
        // A close listener takes over the decision entirely. Without one, the dialog is destroyed
        // only when its button is both visible and enabled, and ProgressSourceImpl disables that
        // button while the progress runs.
        if (event.getID().equals("dialogcloseaction")) {
            if (this.myCloseListener != null) {
                this.myCloseListener.closeRequest();
            } else {
                if (this.myModel.isActionButtonVisible() && this.myModel.isActionButtonEnabled()) {
                    this.destroy();
                }
            }
        } else if (event.getID().equals("cancelaction")) {
            this.myProgressController.handleCancel();
        } else if (event.getID().equals("fulluirebuild")) {
            // On a full rebuild the button state is synced again, then the dialog is resized and
            // placed again.
            this.synchronizeWithProgressControl();
            this.myView.pack();
            this.myView.setDefaultLocation();
        }
    }

    protected void synchronizeWithProgressControl() {
        ProgressModel fModel = this.getProgressController().getModel();
        // When the inner button shows the cancel action, the inner button is hidden if the
        // dialog's current action is cancel too; otherwise the dialog button is disabled.
        if (fModel.isActionButtonVisible()) {
            if (fModel.getCurrentAction() == "cancelaction") {
                if (this.myModel.getCurrentAction() == "cancelaction")
                    fModel.setActionButtonVisible(false);
                else
                    this.myModel.setActionButtonEnabled(false);
            }
        }
    }

    public void update(Observable o, Object arg) {
        // Locks on this so that reading and writing myPreviousProgressState happen together.
        synchronized (this) {
            ProgressModel model = (ProgressModel) o;
            // progress went from running (0) to finished (1)
            if (this.myPreviousProgressState == ProgressState.STARTED) {
                // Acts only on a step from STARTED to STOPPED; any other step just records the new
                // state.
                if (model.getProgressState() == ProgressState.STOPPED) {
                    if (model.isActionButtonVisible() && model.isActionButtonEnabled())
                        model.setActionButtonEnabled(false);
                    this.myModel.setActionButtonEnabled(true);
                    // Example: a delay of 1500 puts a worker to sleep for 1500 ms, then queues a
                    // dialogcloseaction on the event thread, which goes through guiUpdated like a
                    // user close. An interrupt cuts the wait short but still closes the dialog,
                    // and zero or a negative delay keeps it open.
                    if (this.myModel.getAutoCloseDelay() > 0) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(ProgressDialogController.this.myModel.getAutoCloseDelay());
                                } catch (InterruptedException tmpException) {
                                }
                                EventQueue.invokeLater(new Runnable() {
                                    public void run() {
                                        ProgressDialogController.this.guiUpdated(new ProgressGuiEvent("dialogcloseaction"));
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
            this.myPreviousProgressState = model.getProgressState();
        }
    }

    /**
     * Always allows restart and cancel, so it never blocks the controller; start disables the
     * dialog button, and stop or cancel enables it again.
     */
    protected class ProgressSourceImpl implements ProgressSource {
        public void start() {
            ProgressDialogController.this.myModel.setActionButtonEnabled(false);
        }

        public void stop() {
            ProgressDialogController.this.myModel.setActionButtonEnabled(true);
        }

        public boolean canBeRestarted() {
            return true;
        }

        public boolean canBeCancelled() {
            return true;
        }

        public void cancel() {
            ProgressDialogController.this.myModel.setActionButtonEnabled(true);
        }
    }
}
