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
 * The ProgressFactory is the starting point to create any type of progress framework.
 *
 */
public class ProgressFactory
{
  /*
   * Creation methods for progress bars
   */

  /**
   * Creates a ProgressController containing a ProgressBarUI and the specified ProgressBarModel
   */
  public static ProgressController createProgressBarControl(ProgressBarModel progressBarModel)
  {
    // The model is set before the view is built, so the view receives it in setView.
    ProgressController controller = new ProgressController();
    controller.setModel(progressBarModel);
    // The view gets the controller while it is built, but it is registered only by setView on the
    // next line.
    ProgressBarUI view = new ProgressBarUI(controller);
    controller.setView(view);
    return controller;
  }

  /**
   * Creates a ProgressController containing a ProgressBarUI and a default ProgressBarModel
   */
  public static ProgressController createProgressBarControl()
  {
    // Each call makes a new default model; two controllers never share one.
    return createProgressBarControl(new ProgressBarModel());
  }

  /**
   * Creates a ProgressController containing an indeterminated ProgressBarUI and the specified ProgressBarModel,
   * whose "animation" property is set first.
   */
  public static ProgressController createIndeterminateProgressBarControl(ProgressBarModel progressBarModel)
  {
    // Changes the caller's model itself, so a model passed in stays animated afterwards.
    progressBarModel.setProperty("animation", Boolean.TRUE);
    return createProgressBarControl(progressBarModel);
  }

  /**
   * Creates a ProgressController containing an indeterminated ProgressBarUI and a default ProgressBarModel
   * ({@link #createIndeterminateProgressBarControl(ProgressBarModel)}).<br>
   * Don't forget to set additional attributes (e.g. title) to the ProgressBarModel if needed.
   */
  public static ProgressController createIndeterminateProgressBarControl()
  {
    // Don't forget: only the animation property is set on the default model.
    return createIndeterminateProgressBarControl(new ProgressBarModel());
  }

  /**
   * Creates a ProgressController containing a StepProgressUI and a default StepProgressModel
   */
  public static ProgressController createStepProgressControl()
  {
    // The default model still needs steps and labels set before use.
    return createStepProgressControl(new StepProgressModel());
  }

  /**
   * Creates a ProgressController containing a StepProgressUI and the specified StepProgressModel. <br>
   * Don't forget to set additional attributes : morestepsLabels and the maximum i.e how many sub steps in the main step (steps property)
   *
   * @see StepProgressModel#setSteps
   * @see StepProgressModel#setStepsLabel
   */
  public static ProgressController createStepProgressControl(StepProgressModel stepProgressModel)
  {
    ProgressController controller = new ProgressController();
    // Same order as the bar control: model, then view, then setView.
    controller.setModel(stepProgressModel);
    StepProgressUI view = new StepProgressUI(controller);
    controller.setView(view);
    return controller;
  }

  /**
   * Creates and returns a ProgressBarDialog with the specified ProgressDialogModel.<br>
   * A default ProgressBarModel is used.<br>
   * You can use this method with the results of any one of the create...Model methods.
   */
  public static ProgressDialogController createProgressBarDialog(Frame parentFrame, ProgressDialogModel dialogModel)
  { 
    // A new ProgressBarModel is created for each dialog.
    return createProgressBarDialog(parentFrame, dialogModel, new ProgressBarModel());
  }
  
  /**
   * Same as {@link createProgressBarDialog} except that you can specify the ProgressBarModel to use
   */
  public static ProgressDialogController createProgressBarDialog(Frame parentFrame, ProgressDialogModel dialogModel, ProgressBarModel barModel)
  {
    // The controller must be complete with model and view before the dialog controller, which adds
    // a source and later reads the view.
    ProgressController progressControl = createProgressBarControl(barModel);
    ProgressDialogController dialogController = new ProgressDialogController(progressControl);
    // setModel comes before the dialog view is built; it also registers the dialog as observer of
    // the progress model.
    dialogController.setModel(dialogModel);
    ProgressBarDialog dialog = new ProgressBarDialog(parentFrame, dialogController);
    // setView must come last: it needs the progress view to exist and binds the dialog model.
    dialogController.setView(dialog);
    return dialogController;
  }

  /**
   * Creates and returns a StepProgressDialog with the specified ProgressDialogModel and the specified StepProgressModel.<br>
   * Don't forget to set additional attributes : morestepsLabels and the maximum i.e how many sub steps in the main step (steps property) <br>
   *
   * @see StepProgressModel.setSteps
   * @see StepProgressModel.setStepsLabel
   */
  public static ProgressDialogController createStepProgressDialog(Frame parentFrame, ProgressDialogModel dialogModel, StepProgressModel stepProgressModel)
  {
    // Same order as the bar dialog: control, dialog controller, model, view.
    ProgressController progressControl = createStepProgressControl(stepProgressModel);
    ProgressDialogController dialogController = new ProgressDialogController(progressControl);
    dialogController.setModel(dialogModel);
    StepProgressDialog dialog = new StepProgressDialog(parentFrame, dialogController);
    dialogController.setView(dialog);
    return dialogController;
  }

  /**
   * Creates and returns a StepProgressDialog with the specified ProgressDialogModel and a default StepProgressModel.<br>
   * Don't forget to set additional attributes : morestepsLabels and the maximum i.e how many sub steps in the main step (steps property) <br>
   *
   * @see StepProgressModel.setSteps
   * @see StepProgressModel.setStepsLabel
   */
  public static ProgressDialogController createStepProgressDialog(Frame parentFrame, ProgressDialogModel dialogModel)
  {
    // A new step model per dialog; steps and labels still need to be set.
    return createStepProgressDialog(parentFrame, dialogModel, new StepProgressModel());
  }

  /**
   * Creates and returns a StepProgressDialog with the default ProgressDialogModel and a default StepProgressModel.<br>
   * Don't forget to set additional attributes : morestepsLabels and the maximum i.e how many sub steps in the main step (steps property) <br>
   *
   * @see StepProgressModel.setSteps
   * @see StepProgressModel.setStepsLabel
   */
  public static ProgressDialogController createStepProgressDialog(Frame parentFrame)
  {
    // Both models are new defaults.
    return createStepProgressDialog(parentFrame, new ProgressDialogModel());
  }

  /**
   * Creates and returns a ProgressBarDialog with the default ProgressDialogModel and default ProgressBarModel.<br>
   * Don't forget to set additional attributes
   */
  public static ProgressDialogController createProgressBarDialog(Frame parentFrame)
  {
    // Both models are new defaults, giving a determinate bar.
    return createProgressBarDialog(parentFrame, new ProgressDialogModel());
  }

  /**
   * Creates and returns an indeterminated ProgressBarDialog with the specified ProgressDialogModel and default ProgressBarModel.<br>
   * Don't forget to set additional attributes
   */
  public static ProgressDialogController createIndeterminatedProgressBarDialog(Frame parentFrame, ProgressDialogModel dialogModel)
  {
    // The new bar model is made indeterminate by the three-argument overload.
    return createIndeterminatedProgressBarDialog( parentFrame, dialogModel, new ProgressBarModel());
  }
  
  /**
   * Same as {@link createIndeterminatedProgressBarDialog} except that you can specify the ProgressBarModel to use
   */
  public static ProgressDialogController createIndeterminatedProgressBarDialog(Frame parentFrame, ProgressDialogModel dialogModel, ProgressBarModel barModel)
  {
    // The given barModel is switched to animation here, changing the caller's object.
    ProgressController progressControl = createIndeterminateProgressBarControl(barModel);
    ProgressDialogController dialogController = new ProgressDialogController(progressControl);
    dialogController.setModel(dialogModel);
    ProgressBarDialog dialog = new ProgressBarDialog(parentFrame, dialogController);
    dialogController.setView(dialog);
    return dialogController;
  }

  /**
   * Creates and returns an indeterminated ProgressBarDialog with the default ProgressDialogModel and default ProgressBarModel.<br>
   * Don't forget to set additional attributes
   */
  public static ProgressDialogController createIndeterminatedProgressBarDialog(Frame parentFrame)
  {
    // Both models are new defaults; the bar model becomes animated.
    return createIndeterminatedProgressBarDialog(parentFrame, new ProgressDialogModel());
  }

}
