package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.views.ProgressBarDialog;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.progress.views.StepProgressDialog;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import java.awt.Frame;

/**
 * This class defines a simple factory for creating progress bar and step progress dialogs.
 * 
 */
public class ProgressFactory {

    /**
     * Creates a progress bar control given the progress bar model.
     */
    public static ProgressController createProgressBarControl(ProgressBarModel model) {
        // The model must be set before the UI is built, because the view constructor gets the
        // controller and may read its model.
        ProgressController progressController = new ProgressController();
        progressController.setModel(model);
        ProgressBarUI progressBarUI = new ProgressBarUI(progressController);
        progressController.setView(progressBarUI);
        return progressController;
    }

    /**
     * Creates a progress bar control.
     */
    public static ProgressController createProgressBarControl() {
        return ProgressFactory.createProgressBarControl(new ProgressBarModel());
    }

    /**
     * Creates an indeterminate progress bar control.
     */
    public static ProgressController createIndeterminateProgressBarControl(ProgressBarModel model) {
        // The "animation" property is set before the control is built, so the new view sees it
        // from the start.
        model.setProperty("animation", true);
        return ProgressFactory.createProgressBarControl(model);
    }

    /**
     * Creates an indeterminate progress bar control.
     */
    public static ProgressController createIndeterminateProgressBarControl() {
        return ProgressFactory.createIndeterminateProgressBarControl(new ProgressBarModel());
    }

    /**
     * Creates a step progress control.
     */
    public static ProgressController createStepProgressControl() {
        return ProgressFactory.createStepProgressControl(new StepProgressModel());
    }

    /**
     * Creates a step progress control given the step progress model.
     */
    public static ProgressController createStepProgressControl(StepProgressModel model) {
        ProgressController progressController = new ProgressController();
        progressController.setModel(model);
        StepProgressUI stepProgressUI = new StepProgressUI(progressController);
        progressController.setView(stepProgressUI);
        return progressController;
    }

    /**
     * Creates a progress bar dialog given the controller model and the frame.
     */
    public static ProgressDialogController createProgressBarDialog(Frame frame, ProgressDialogModel model) {
        return ProgressFactory.createProgressBarDialog(frame, model, new ProgressBarModel());
    }

    /**
     * Creates a progress bar dialog for the given frame, controller model and progress bar model.
     */
    public static ProgressDialogController createProgressBarDialog(Frame frame, ProgressDialogModel model, ProgressBarModel progressBarModel) {
        ProgressController progressController = ProgressFactory.createProgressBarControl(progressBarModel);
        // The constructor adds its internal source here, before any model is set; that source uses
        // the dialog model only when it is called later.
        ProgressDialogController progressDialogController = new ProgressDialogController(progressController);
        // The order matters: setModel adds the dialog controller as an observer of the progress
        // model, and setView needs the progress control's view, which already exists at this
        // point.
        progressDialogController.setModel(model);
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(frame, progressDialogController);
        // setView registers the dialog controller on both the dialog view and the inner progress
        // view, so GUI events from either one reach it.
        progressDialogController.setView(progressBarDialog);
        return progressDialogController;
    }

    /**
     * Creates a step progress dialog given the controller model, the step progress model and the frame.
     */
    public static ProgressDialogController createStepProgressDialog(Frame frame, ProgressDialogModel model, StepProgressModel stepProgressModel) {
        // The same order as for the progress bar dialog applies: control, dialog controller,
        // dialog model, and then the view.
        ProgressController progressController = ProgressFactory.createStepProgressControl(stepProgressModel);
        ProgressDialogController progressDialogController = new ProgressDialogController(progressController);
        progressDialogController.setModel(model);
        StepProgressDialog progressBarDialog = new StepProgressDialog(frame, progressDialogController);
        progressDialogController.setView(progressBarDialog);
        return progressDialogController;
    }

    /**
     * Creates a step progress dialog given the controller model and the frame.
     */
    public static ProgressDialogController createStepProgressDialog(Frame frame, ProgressDialogModel model) {
        return ProgressFactory.createStepProgressDialog(frame, model, new StepProgressModel());
    }

    /**
     * Creates a step progress dialog given the frame.
     */
    public static ProgressDialogController createStepProgressDialog(Frame frame) {
        return ProgressFactory.createStepProgressDialog(frame, new ProgressDialogModel());
    }

    /**
     * Creates a progress bar dialog given the frame.
     */
    public static ProgressDialogController createProgressBarDialog(Frame frame) {
        return ProgressFactory.createProgressBarDialog(frame, new ProgressDialogModel());
    }

    /**
     * Creates an indeterminated progress bar dialog given the controller model, the progress bar model and the frame.
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(Frame frame, ProgressDialogModel model, ProgressBarModel progressBarModel) {
        ProgressController progressController = ProgressFactory.createIndeterminateProgressBarControl(progressBarModel);
        ProgressDialogController progressDialogController = new ProgressDialogController(progressController);
        progressDialogController.setModel(model);
        // This uses the same ProgressBarDialog view as the determinate dialog; only the
        // "animation" property on the model is different.
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(frame, progressDialogController);
        progressDialogController.setView(progressBarDialog);
        return progressDialogController;
    }

    /**
     * Creates an indeterminated progress bar dialog given the controller model and the frame.
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(Frame frame, ProgressDialogModel model) {
        return ProgressFactory.createIndeterminatedProgressBarDialog(frame, model, new ProgressBarModel());
    }

    /**
     * Creates an indeterminated progress bar dialog given the frame.
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(Frame frame) {
        return ProgressFactory.createIndeterminatedProgressBarDialog(frame, new ProgressDialogModel());
    }
}
