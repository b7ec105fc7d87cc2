package com.jalsalor.widgets.about;

import com.jalsalor.widgets.systeminfo.SystemInfoController;
import com.jalsalor.widgets.systeminfo.SystemInfoView;

import javax.swing.JFrame;

/**
 * The AboutBox is common to most desktop applications. It tends have a common look and feel. This
 * implementation goes one step further, which is by default adds general information such as
 * CompanyLogo and copyright information.
 * 
 * <i>AboutBoxController</i> is part of the Model View Contoller (MVC) pattern.
 * 
 * 
 * @see javax.swing.JDialog
 * @see com.jalsalor.widgets.about.AboutBoxModel
 * @see com.jalsalor.widgets.about.AboutBoxView
 */
public class AboutBoxController
{

        /**
         * Used only as the owner of the system information dialog; the about dialog receives its
         * own parent directly from whoever builds the view.
         */
        private JFrame myParentFrame;

    /**
     * The view for the AboutBoxController
     */
    private AboutBoxView myView;

    /**
     * The model for the AboutBoxController
     */
    private AboutBoxModel myModel;

    /** Creates a new instance of AboutBoxController */
    public AboutBoxController(JFrame parentFrame)
    {
        // Starts with an empty model, so the view shows only its default content, such as the
        // bundled company logo.
        this(parentFrame, new AboutBoxModel());
    }

    /**
     * This is the component constructor that takes the parent frame, and the model.
     * 
     * @param parentFrame
     *            Owner frame for this dialog
     * @param model
     *            AboutBox model
     */
    public AboutBoxController(JFrame parentFrame, AboutBoxModel model)
    {
        myParentFrame = parentFrame;
        // The model must be set before a view is built, because the view reads it from the
        // controller in its constructor.
        setModel(model);
    }

    /**
     * This method will set the AboutBox view
     * 
     * @param view
     *            AboutBox view
     */
    public void setView(AboutBoxView view)
    {
        // The view must be set before showRequest or closeRequest are called; both use it without
        // a null check.
        myView = view;
        // Links the view back to this controller so its buttons and the Escape key reach
        // closeRequest and sysInfoRequest.
        myView.setController(this);
    }

    /**
     * This method will set the AboutBox model
     * 
     * @param model
     *            AboutBox model
     */
    public void setModel(AboutBoxModel model)
    {
        myModel = model;
    }

    /**
     * This method will get the AboutBox model
     * 
     * @return AboutBox model
     */
    public AboutBoxModel getModel()
    {
        return myModel;
    }

    /**
     * This method will request that the AboutBox be displayed. This method will only make the dialog
     * visible. Care needs to be taken to only call this method in the Event Dispatching Thread if
     * it is needed.
     */
    public void showRequest()
    {
        // Display the modal, which will block, while the dialog is open
        myView.setVisible(true);
    }

    /**
     * This method will request that the AboutBox be closed.
     */
    public void closeRequest()
    {
        // This will dispose the dialog
        myView.dispose();
    }

    /**
     * This will show the system information dialog, owned by the parent frame.
     */
    protected void sysInfoRequest()
    {
        // Pop up the system information dialog
        SystemInfoController controller = new SystemInfoController();
        // A new controller and view are made on every request, so each click opens a fresh system
        // information dialog.
        controller.setView(new SystemInfoView(controller, myParentFrame));
        // The call blocks here, like showRequest, while that dialog is modal.
        controller.showRequest();
    }
}
