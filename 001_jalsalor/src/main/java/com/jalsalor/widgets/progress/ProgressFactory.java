/*
 * Static helpers that wire models, views and controllers into ready-to-use progress widgets. A bar
 * or step control is built by setting the model on a fresh ProgressController, constructing the
 * view with that controller, and then calling setView, which registers the controller as the
 * view's GUI listener and hands it the model. Dialog variants first build such a control, wrap it
 * in a ProgressDialogController that gets the dialog model, and attach a dialog view built the
 * same way. Overloads without model arguments create default models, and the indeterminate
 * variants mark the bar model as animated before wiring.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.views.ProgressBarDialog;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.progress.views.StepProgressDialog;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import java.awt.Window;

public class ProgressFactory
{
    public static ProgressController createProgressBarControl(ProgressBarModel progressBarModel)
    {
        ProgressController controller = new ProgressController();
        // The model is set before the view is constructed, so the controller already holds it
        // then; setView afterwards pushes the same model into the view.
        controller.setModel(progressBarModel);
        ProgressBarUI view = new ProgressBarUI(controller);
        controller.setView(view);

        return controller;
    }

    public static ProgressController createProgressBarControl()
    {
        return createProgressBarControl(new ProgressBarModel());
    }

    public static ProgressController createIndeterminateProgressBarControl(ProgressBarModel progressBarModel)
    {
        // Changes the caller's model in place, so a model passed here stays animated if it is
        // reused elsewhere.
        progressBarModel.setProperty("animation", true);

        return createProgressBarControl(progressBarModel);
    }

    public static ProgressController createIndeterminateProgressBarControl()
    {
        return createIndeterminateProgressBarControl(new ProgressBarModel());
    }

    public static ProgressController createStepProgressControl()
    {
        return createStepProgressControl(new StepProgressModel());
    }

    public static ProgressController createStepProgressControl(StepProgressModel stepProgressModel)
    {
        ProgressController controller = new ProgressController();
        controller.setModel(stepProgressModel);
        StepProgressUI view = new StepProgressUI(controller);
        controller.setView(view);

        return controller;
    }

    public static ProgressDialogController createProgressBarDialog(Window parentWindow, ProgressDialogModel dialogModel)
    {
        // Overloads chain toward the full version, each adding one fresh default model.
        return createProgressBarDialog(parentWindow, dialogModel, new ProgressBarModel());
    }

    public static ProgressDialogController createProgressBarDialog(Window parentWindow,
                                                                   ProgressDialogModel dialogModel,
                                                                   ProgressBarModel barModel)
    {
        // The inner control is fully wired before the dialog controller wraps it.
        ProgressController progressControl = createProgressBarControl(barModel);
        ProgressDialogController dialogController = new ProgressDialogController(progressControl);
        dialogController.setModel(dialogModel);

        // The dialog view receives the dialog controller rather than the inner one, and setView
        // follows construction just as it does for the controls.
        ProgressBarDialog dialog = new ProgressBarDialog(parentWindow, dialogController);
        dialogController.setView(dialog);

        return dialogController;
    }

    public static ProgressDialogController createStepProgressDialog(Window parentWindow,
                                                                    ProgressDialogModel dialogModel,
                                                                    StepProgressModel stepProgressModel)
    {
        // Same wiring as the bar dialog, with a step control as the inner controller.
        ProgressController progressControl = createStepProgressControl(stepProgressModel);
        ProgressDialogController dialogController = new ProgressDialogController(progressControl);
        dialogController.setModel(dialogModel);

        StepProgressDialog dialog = new StepProgressDialog(parentWindow, dialogController);
        dialogController.setView(dialog);

        return dialogController;
    }

    public static ProgressDialogController createStepProgressDialog(Window parentWindow,
                                                                    ProgressDialogModel dialogModel)
    {
        return createStepProgressDialog(parentWindow, dialogModel, new StepProgressModel());
    }

    public static ProgressDialogController createStepProgressDialog(Window parentWindow)
    {
        // Chains through two overloads: a fresh dialog model is created here, then a fresh step
        // model in the next one.
        return createStepProgressDialog(parentWindow, new ProgressDialogModel());
    }

    public static ProgressDialogController createProgressBarDialog(Window parentWindow)
    {
        return createProgressBarDialog(parentWindow, new ProgressDialogModel());
    }

    public static ProgressDialogController createIndeterminatedProgressBarDialog(Window parentWindow,
                                                                                 ProgressDialogModel dialogModel)
    {
        return createIndeterminatedProgressBarDialog(parentWindow, dialogModel, new ProgressBarModel());
    }

    public static ProgressDialogController createIndeterminatedProgressBarDialog(Window parentWindow,
                                                                                 ProgressDialogModel dialogModel,
                                                                                 ProgressBarModel barModel)
    {
        // Differs from createProgressBarDialog only in this call, which first marks the bar model
        // animated.
        ProgressController progressControl = createIndeterminateProgressBarControl(barModel);
        ProgressDialogController dialogController = new ProgressDialogController(progressControl);
        dialogController.setModel(dialogModel);

        ProgressBarDialog dialog = new ProgressBarDialog(parentWindow, dialogController);
        dialogController.setView(dialog);

        return dialogController;
    }

    public static ProgressDialogController createIndeterminatedProgressBarDialog(Window parentWindow)
    {
        // Supplies a fresh dialog model; the next overload adds a fresh bar model.
        return createIndeterminatedProgressBarDialog(parentWindow, new ProgressDialogModel());
    }

}
