package com.jalsalor.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Base class for dialogs localised through I18n, with cancel and help
 * button helpers.
 */
public class SBDialogViewBase extends JDialogViewBase {

    private boolean localizerInitialised = false;

    private Localizer myLocalizer;

    /**
     * This dialogs resourcebundle is handled by I18n class.
     */
    protected final ResourceBundle myResourceBundle;

	private String myHelpId;

    /**
     * Constructor method for this class. Using default parent window.
     *
     * @param controller
     *            Controller to be used by this view.
     * @param helpId
     *            The help id.
     * @throws HeadlessException
     */
    public SBDialogViewBase(final Controller controller, final String helpId) throws HeadlessException {
        // Uses the runtime UserInterface frame as parent. That service must be registered before
        // any dialog is built.
        this(controller, ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), helpId);
    }

    /**
     * Constructor method for this class.
     *
     * @param parent
     *            Parent component for this dialog.
     * @param controller
     *            Controller to be used by this view.
     */
    public SBDialogViewBase(final Controller controller, final Frame parent, final String helpId) throws HeadlessException {
        super(controller, parent);
        myHelpId = helpId;
        // The bundle is looked up by the runtime class, so each subclass gets its own bundle
        // rather than this base class's.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        setIconImage(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame().getIconImage());
    }

    /**
     * Constructor method for this class.
     *
     * @param parent
     *            Parent component for this dialog.
     * @param controller
     *            Controller to be used by this view.
     */
    public SBDialogViewBase(final Controller controller, final Dialog parent, final String helpId) throws HeadlessException {
        super(controller, parent);
        myHelpId = helpId;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        setIconImage(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame().getIconImage());
    }

    /**
     * Localises the given container i.e. dialog forms etc. with the I18n
     * service.
     *
     * @param container
     *            the container to be localised.
     */
    protected void localise(final Container container) {
        // The localizer is looked up and bound to this dialog's bundle once; later calls only walk
        // the given hierarchy.
        if (!localizerInitialised) {
            // Initialise the swing localizer once with this dialog's bundle.
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myResourceBundle);
            localizerInitialised = true;
        }
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
    }

    /**
     * @see java.awt.Dialog#setVisible(boolean)
     */
    @Override
    public void setVisible(final boolean visible) {
        // Resizable dialogs are packed first, so restored saved bounds take precedence. Fixed-size
        // dialogs are packed after the restore, so their size always follows their content.
        if (visible) {
            if (isResizable()) {
                pack();
            }
            restoreSettings();
            if (!isResizable()) {
                pack();
            }
        } else {
            // Settings are stored on every hide, including cancel and destroy, before the dialog
            // is actually hidden.
            storeSettings();
        }
        super.setVisible(visible);
    }

    protected String getString(final String key) {
        return myResourceBundle.getString(key);
    }

    /**
     * A null id falls back to the shared cancel key. Pressing the button goes through the same
     * path as closing the window.
     */
    protected PButton createCancellButton(String cancelTextLocalisationId) {

        if (cancelTextLocalisationId == null) {
            cancelTextLocalisationId = "SBDialogViewBase.Cancel";
        }

        PButton button = new PButton();
        button.setName(cancelTextLocalisationId);
        button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent actionevent) {
                    handleWindowClosing();
                }
            });
        return button;
    }

    protected JButton createHelpButton() {

        JButton button = new PHelpButton();
        button.setName("SBDialogViewBase.HelpButton");
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent actionevent) {
                // Show help with help id.
            	((SBDialogControllerBase)getController()).showHelpRequest(SBDialogViewBase.this, myHelpId);
            }

        });
        
        return button;
    }

}
