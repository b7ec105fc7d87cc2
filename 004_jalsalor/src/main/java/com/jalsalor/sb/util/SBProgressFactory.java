package com.jalsalor.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;

/**
 * 
 * Contains convenient methods for creating progress bar dialogs.
 * 
 * 
 */
public class SBProgressFactory {

    /**
     * Creates a progress bar dialog with indeterminated progress the given title, message and without cancel button.
     * 
     * @param aTitle
     * @param aMessage
     * @return the controller of the created dialog
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(String aTitle, String aMessage) {

        // Create a model with the given title and detail message
        ProgressDialogModel progressDialogModel = new ProgressDialogModel();
        progressDialogModel.setTitle(aTitle);
        progressDialogModel.setActionButtonVisible(false);
        progressDialogModel.setDetailMessage(aMessage);

        // Create a default progress bar model and make it indeterminated, with text and without estimated time
        ProgressBarModel progressBarModel = new ProgressBarModel();
        // The property key is spelled as it is, and 2 is the value it is given.
        progressBarModel.setProperty("progresstate", 2);
        progressBarModel.setIndeterminated(true);
        progressBarModel.setEstimatedDurationVisible(false);
        progressBarModel.setProgressTextVisibile(true);
        progressBarModel.setActionButtonVisible(false);

        // Make a dialog with no cancel button - the user should not be able to cancel this operation!
        ProgressDialogController progressDialogController = ProgressFactory.createProgressBarDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(
                UserInterface.class)).getFrame(), progressDialogModel, progressBarModel);
        // Getting the view assumes the factory has already created it.
        progressDialogController.getView().setResizable(false);

        return progressDialogController;
    }

}
