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
 * Class for creating ProgressControllers and
 * ProgressDialogControllers
 */
public class ProgressFactory {
	/** Model property enabled by createIndeterminateProgressBarControl */
	private static final String propertyKey = "".intern();
	/**
	 * Create a ProgressController with the specified model.
	 * A ProgressBarUI view is attached to the controller, and
	 * is used as UI.
	 * 
	 * The newly created ProgressController can then be assembled
	 * with a ProgressDialogController and UI to create a
	 * ProgressBarDialog, or it can be directly assembled into
	 * an application-specific UI.
	 * @param model the model for this progress controller
	 * @return a ProgressController assembled with a ProgressBarUI
	 */
	public static ProgressController createProgressBarControl(
		ProgressBarModel model)
	{
		ProgressController controller = new ProgressController();
		controller.setModel(model);
		controller.setView(new ProgressBarUI(controller));
		return controller;
	}
	/**
	 * Create a ProgressController with a default ProgressBarModel.
	 * A ProgressBarUI view is attached to the controller, and
	 * is used as UI.
	 * 
	 * The newly created ProgressController can then be assembled
	 * with a ProgressDialogController and UI to create a
	 * ProgressBarDialog, or it can be directly assembled into
	 * an application-specific UI.
	 * @return a ProgressController assembled with a ProgressBarUI
	 */
	public static ProgressController createProgressBarControl() {
		return createProgressBarControl(new ProgressBarModel());
	}
	/**
	 * Create an indeterminate ProgressController with the specified model.
	 * A ProgressBarUI view is attached to the controller, and
	 * is used as UI.
	 * 
	 * The newly created ProgressController can then be assembled
	 * with a ProgressDialogController and UI to create a
	 * ProgressBarDialog, or it can be directly assembled into
	 * an application-specific UI.
	 * @param model the model for this progress controller
	 * @return a ProgressController assembled with a ProgressBarUI
	 */
	public static ProgressController createIndeterminateProgressBarControl(
		ProgressBarModel model) {
		model.setProperty(propertyKey, true);
		return createProgressBarControl(model);
	}
	/**
	 * Create an indeterminate ProgressController with a default
	 * ProgressBarModel. A ProgressBarUI view is attached to
	 * the controller, and is used as UI.
	 * 
	 * The newly created ProgressController can then be assembled
	 * with a ProgressDialogController and UI to create a
	 * ProgressBarDialog, or it can be directly assembled into
	 * an application-specific UI.
	 * @return a ProgressController assembled with a ProgressBarUI
	 */
	public static ProgressController createIndeterminateProgressBarControl() {
		return createIndeterminateProgressBarControl(new ProgressBarModel());
	}
	/**
	 * Create a ProgressController with the specified model.
	 * A StepProgressUI view is attached to the controller, and
	 * is used as UI.
	 * 
	 * The newly created ProgressController can then be assembled
	 * with a ProgressDialogController and UI to create a
	 * StepProgressDialog, or it can be directly assembled into
	 * an application-specific UI.
	 * @param model the model for this progress controller
	 * @return a ProgressController assembled with a StepProgressUI
	 */
	public static ProgressController createStepProgressControl(
		StepProgressModel model)
	{
		ProgressController controller = new ProgressController();
		controller.setModel(model);
		controller.setView(new StepProgressUI(controller));
		return controller;
	}
	/**
	 * Create a ProgressController with a default StepProgressModel.
	 * A StepProgressUI view is attached to the controller, and
	 * is used as UI.
	 * 
	 * The newly created ProgressController can then be assembled
	 * with a ProgressDialogController and UI to create a
	 * StepProgressDialog, or it can be directly assembled into
	 * an application-specific UI.
	 * @return a ProgressController assembled with a StepProgressUI 
	 */
	public static ProgressController createStepProgressControl() {
		return createStepProgressControl(new StepProgressModel());
	}
	/**
	 * Create a ProgressBarDialog with a default ProgressBarModel
	 * @param frame dialog's parent
	 * @param dialogModel the model for the dialog controller
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a ProgressBarUI view.
	 */
	public static ProgressDialogController createProgressBarDialog(
		Frame frame,
		ProgressDialogModel dialogModel)
	{
		return createProgressBarDialog(frame, dialogModel,
			new ProgressBarModel());
	}
	/**
	 * Create a ProgressBarDialog
	 * @param frame dialog's parent
	 * @param dialogModel the model for the dialog controller
	 * @param progressModel the model for the inner progress controller
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a ProgressBarUI view.
	 */
	public static ProgressDialogController createProgressBarDialog(
		Frame frame,
		ProgressDialogModel dialogModel,
		ProgressBarModel progressModel)
	{
		ProgressController controller =
		 createProgressBarControl(progressModel);
		ProgressDialogController dialogController =
		 new ProgressDialogController(controller);
		dialogController.setModel(dialogModel);
		dialogController.setView(new ProgressBarDialog(frame,
		 dialogController));
		return dialogController;
	}
	/**
	 * Create a StepProgressDialog
	 * @param frame dialog's parent
	 * @param dialogModel the model for the dialog controller
	 * @param progressModel the model for the inner progress controller
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a StepProgressUI view.
	 */
	public static ProgressDialogController createStepProgressDialog(
		Frame frame,
		ProgressDialogModel dialogModel,
		StepProgressModel progressModel)
	{
		ProgressController controller =
		 createStepProgressControl(progressModel);
		ProgressDialogController dialogController =
		 new ProgressDialogController(controller);
		dialogController.setModel(dialogModel);
		dialogController.setView(new StepProgressDialog(frame,
		 dialogController));
		return dialogController;
	}
	/**
	 * Create a StepProgressDialog with a default StepProgressModel
	 * @param frame dialog's parent
	 * @param dialogModel the model for the dialog controller
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a StepProgressUI view.
	 */
	public static ProgressDialogController createStepProgressDialog(
		Frame frame,
		ProgressDialogModel dialogModel)
	{
		return createStepProgressDialog(frame, dialogModel,
			new StepProgressModel());
	}
	/**
	 * Create a StepProgressDialog with a default StepProgressModel
	 * and a default ProgressDialogModel
	 * @param frame dialog's parent
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a StepProgressUI view.
	 */
	public static ProgressDialogController createStepProgressDialog(
		Frame frame)
	{
		return createStepProgressDialog(frame, new ProgressDialogModel());
	}
	/**
	 * Create a ProgressBarDialog with a default ProgressBarModel
	 * and a default ProgressDialogModel
	 * @param frame dialog's parent
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a ProgressBarUI view.
	 */
	public static ProgressDialogController createProgressBarDialog(
		Frame frame)
	{
		return createProgressBarDialog(frame, new ProgressDialogModel());
	}
	/**
	 * Create a indeterminated ProgressBarDialog with a default
	 * ProgressBarModel.
	 * @param frame dialog's parent
	 * @param dialogModel the model for the dialog controller
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a ProgressBarUI view.
	 */
	public static ProgressDialogController createIndeterminatedProgressBarDialog(
		Frame frame,
		ProgressDialogModel dialogModel)
	{
		return createIndeterminatedProgressBarDialog(frame, dialogModel,
			new ProgressBarModel());
	}
	/**
	 * Create a indeterminated ProgressBarDialog
	 * @param frame dialog's parent
	 * @param dialogModel the model for the dialog controller
	 * @param progressModel the model for the inner progress controller
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a ProgressBarUI view.
	 */
	public static ProgressDialogController createIndeterminatedProgressBarDialog(
		Frame frame,
		ProgressDialogModel dialogModel,
		ProgressBarModel progressModel)
	{
		ProgressController controller =
		 createIndeterminateProgressBarControl(progressModel);
		ProgressDialogController dialogController =
		 new ProgressDialogController(controller);
		dialogController.setModel(dialogModel);
		dialogController.setView(new ProgressBarDialog(frame,
		 dialogController));
		return dialogController;
	}
	/**
	 * Create a indeterminated ProgressBarDialog with a default
	 * ProgressDialogModel.
	 * @param frame dialog's parent
	 * @return a ProgressDialogController assembled with a ProgressDialog
	 *  using a ProgressController with a ProgressBarUI view.
	 */
	public static ProgressDialogController createIndeterminatedProgressBarDialog(
		Frame frame)
	{
		return createIndeterminatedProgressBarDialog(frame,
			new ProgressDialogModel());
	}
}
