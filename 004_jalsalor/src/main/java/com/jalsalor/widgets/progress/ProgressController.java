/*
 * Connects a ProgressModel, an AbstractProgressUI view and any number of ProgressSource objects.
 * The view reports clicks through guiUpdated, which routes the cancel, start and stop ids to three
 * Action objects. Each Action calls back into handleCancel, handleStart or handleStop. Those
 * handlers change the model's state, timer and current action, and pass the same command to every
 * registered source, which can refuse a restart or a cancel. setModel and setView work in either
 * order, because each one pushes the model to the view once both exist.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.models.ProgressState;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class implements a common interface for components that use the progress model.
 */
public class ProgressController implements GuiListener {

    /**
     * Every state check reads this model, so it must be set before start, stop or any handle
     * method runs, or those calls throw NullPointerException.
     */
    protected ProgressModel myModel;
    protected AbstractProgressUI myView;
    /**
     * A raw list that the loops cast to ProgressSource; getSources hands out this same list, so
     * changes made by callers reach every later loop.
     */
    protected List mySources = new ArrayList();

    /**
     * Each controller builds its own three actions, and each action delegates to the matching
     * handle method; the getters return these same instances, so components bound to them drive
     * this controller.
     */
    protected Action myCancelAction = new CancelAction(this);
    protected Action myStartAction = new StartAction(this);
    protected Action myStopAction = new StopAction(this);

    /**
     * Start this progress control. <code>resetState</code> indicates if the model progress state
     * should be reseted.
     */
    public void start(boolean resetState) {
        // state 0 means the progress is already running
        if (this.myModel.getProgressState() == ProgressState.STARTED) return;
        // With resetState false the timer still starts but the state is left as it was, so
        // isStarted stays false and a later start call starts the timer again.
        this.myModel.startElapsedTimeTimer();
        if (resetState)
            this.myModel.setProgressState(ProgressState.STARTED);
    }

    /**
     * Start this progress control. The model progress state is reseted.
     */
    public void start() {
        this.start(true);
    }

    /**
     * Stop this progress control.
     */
    public void stop() {
        this.myModel.setProgressState(ProgressState.STOPPED);
        this.myModel.stopElapsedTimeTimer();
    }

    /**
     * Destroy this progress control.
     */
    public void destroy() {
        this.myView.destroy();
        this.myView.removeGuiListener(this);
    }

    public boolean isStarted() {
        return this.myModel.getProgressState() == ProgressState.STARTED;
    }

    public void addSource(ProgressSource source) {
        mySources.add(source);
    }

    public void removeSource(ProgressSource source) {
        mySources.remove(source);
    }

    public void setModel(ProgressModel model) {
        this.myModel = model;
        if (this.myView != null)
            this.myView.setModel(this.myModel);
    }

    public ProgressModel getModel() {
        return this.myModel;
    }

    public void setView(AbstractProgressUI view) {
        this.myView = view;
        this.myView.addGuiListener(this);
        if (this.myModel != null)
            this.myView.setModel(this.myModel);
    }

    public AbstractProgressUI getView() {
        return this.myView;
    }

    public void guiUpdated(com.jalsalor.widgets.progress.views.ProgressGuiEvent event) {
        // Any other id is ignored; the ActionEvent built here is not read by the actions, which
        // only call their handler.
        if (event.getID().equals("cancelaction")) {
            this.myCancelAction.actionPerformed(new ActionEvent(this.myView, 0, "cancelaction"));
        } else if (event.getID().equals("startaction")) {
            this.myStartAction.actionPerformed(new ActionEvent(this.myView, 1, "startaction"));
        } else if (event.getID().equals("stopaction")) {
            this.myStopAction.actionPerformed(new ActionEvent(this.myView, 2, "stopaction"));
        }
    }

    protected void handleStop() {
        // The controller stops first, then each source in the order it was added.
        this.stop();
        for (Iterator allProgressSources = this.mySources.iterator(); allProgressSources.hasNext();)
            ((ProgressSource) allProgressSources.next()).stop();
        // Starts true so an empty source list allows a restart, and the loop stops at the first
        // refusal, so the result is true only when every source can restart. Example: sources
        // answering true, false, true leave it false after the second, and the action button is
        // disabled instead of switching to start.
        boolean canRestartOperation = true;
        for (Iterator allProgressSources = this.mySources.iterator(); allProgressSources.hasNext();) {
            ProgressSource source = (ProgressSource) allProgressSources.next();
            canRestartOperation = source.canBeRestarted();
            if (!canRestartOperation) break;
        }
        if (canRestartOperation)
            this.myModel.setCurrentAction("startaction");
        else
            this.myModel.setActionButtonEnabled(false);

    }

    protected void handleStart() {
        // Sources start before the controller, the reverse of handleStop; start() resets the state
        // to STARTED, and then the button switches to the stop action.
        for (Iterator allProgressSources = this.mySources.iterator(); allProgressSources.hasNext();)
            ((ProgressSource) allProgressSources.next()).start();
        this.start();
        this.myModel.setCurrentAction("stopaction");
    }

    protected void handleCancel() {
        // Nothing changes unless every source agrees; the timer stops before cancelProgress, and
        // the sources are cancelled last.
        if (this.requestCancel()) {
        	this.myModel.stopElapsedTimeTimer();
            this.myModel.cancelProgress();
            for (Iterator allProgressSources = this.mySources.iterator(); allProgressSources.hasNext();)
                ((ProgressSource) allProgressSources.next()).cancel();
        }
    }

    /**
     * Returns true for an empty list, and false at the first source whose canBeCancelled is false,
     * without asking the rest.
     */
    protected boolean requestCancel() {
        for (Iterator allProgressSources = this.mySources.iterator(); allProgressSources.hasNext();) {
            ProgressSource source = (ProgressSource) allProgressSources.next();
            if (!source.canBeCancelled()) return false;
        }
        return true;
    }

    public Action getCancelAction() {
        return this.myCancelAction;
    }

    public Action getStartAction() {
        return this.myStartAction;
    }

    public Action getStopAction() {
        return this.myStopAction;
    }

    public List getSources() {
        return this.mySources;
    }

    /**
     * The three static action classes hold their controller explicitly and ignore the event, so
     * the behaviour lives in the overridable handle methods.
     */
    protected static class StopAction extends AbstractAction {

        private static final long serialVersionUID = 5360156452895168929L;
        private final ProgressController myController;

        protected StopAction(ProgressController controller) {
            this.myController = controller;
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
            this.myController.handleStop();
        }
    }

    protected static class StartAction extends AbstractAction {

        private static final long serialVersionUID = -4518372576402677182L;
        private final ProgressController myController;

        protected StartAction(ProgressController controller) {
            this.myController = controller;
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
            this.myController.handleStart();
        }
    }

    protected static class CancelAction extends AbstractAction {
        private final ProgressController myController;

        protected CancelAction(ProgressController controller) {
            this.myController = controller;
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
            this.myController.handleCancel();
        }
    }
}
