package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The abstract base class for a progress dialog. Use ProgressBarDialog as a
 * convenience class. You can also create a custom dialog if needed, by simply
 * extending this class.
 */
public abstract class AbstractProgressDialog extends JDialog implements Observer, ActionListener {

    protected ProgressDialogModel myModel;
    protected ProgressDialogController myController;
    protected Set myGuiListeners;
    protected JButton myActionButton;
    protected JLabel myHeading;
    private Frame myParentFrame;
    private AWTEventListener myKeyEventListener;

    /**
     * Creates a AbstractProgressDialog.
     *
     * @param owner The owner of this dialog.
     * @param controller The controller for this progress view.
     */
    public AbstractProgressDialog(Frame owner, ProgressDialogController controller) {
        super(owner);
        this.myParentFrame = owner;
        this.myController = controller;
        this.myGuiListeners = new LinkedHashSet<GuiListener>();
    }

    /**
     * Sets the model for this dialog. Once a model is set, only the same model
     * is accepted again; it re-initializes the UI.
     *
     * @param model The model for this progress dialog.
     */
    public void setModel(ProgressDialogModel model) {
        // A second call with a different model is silently ignored; only the same model (by
        // equals) is accepted, and that re-runs initUI.
        if (this.myModel != null) {
            if (!this.myModel.equals(model)) {
                return;
            }
            // Detaching first keeps the observer from being registered twice when the same model
            // is set again.
            this.myModel.deleteObserver(this);
        }
        this.myModel = model;
        initUI();
        // Positioning comes after initUI so that getWidth and getHeight reflect the size laid out
        // there; a subclass that packs in initUI gets centred correctly.
        setDefaultLocation();
        // Observing starts only after the UI exists, so update never refreshes components that are
        // not yet built.
        this.myModel.addObserver(this);
    }

    /**
     * Sets the progress window listener.
     *
     * @param windowListener A WindowListener.
     */
    public void setProgressWindowListener(WindowListener windowListener) {
        // getWindowListeners returns a fresh array on each call; removing while re-querying it by
        // index skips every other listener, so this loop can leave some listeners in place.
        for (int i = 0; i < this.getWindowListeners().length; i++) {
            this.removeWindowListener(this.getWindowListeners()[i]);
        }
        addWindowListener(windowListener);
    }

    /**
     * Removes all gui listeners of the progress dialog.
     */
    public void destroy() {
        myGuiListeners.clear();
        if (this.myKeyEventListener != null) {
            this.getToolkit().removeAWTEventListener(this.myKeyEventListener);
            this.myKeyEventListener = null;
        }
    }

    /**
     * Centers the dialog relative to its owner (or the screen if there is no
     * visible owner). This method is called when the model is set, so if a
     * changed location is needed, it should be set after that.
     */
    public void setDefaultLocation() {
        Rectangle refRect;
        // An invisible owner has meaningless bounds, so the screen is used as the reference
        // instead.
        if ((this.myParentFrame != null) && this.myParentFrame.isVisible()) {
            refRect = this.myParentFrame.getBounds();
        } else {
            Dimension dim = this.getToolkit().getScreenSize();
            refRect = new Rectangle(0, 0, dim.width, dim.height);
        }

        // Half of the reference size minus half of the dialog size: a 1000-wide frame and a
        // 400-wide dialog gives dx 300.
        int dx = (refRect.width / 2) - (this.getWidth() / 2);
        int dy = (refRect.height / 2) - (this.getHeight() / 2);

        // A dialog larger than the reference would get a negative offset; clamping keeps its
        // top-left corner inside the reference area.
        if (dx < 0) {
            dx = 0;
        }
        if (dy < 0) {
            dy = 0;
        }

        this.setLocation(refRect.x + dx, refRect.y + dy);
    }

    /**
     * Initializes the class-specific UI components. Called when setModel()
     * method is called. The title of the dialog is set to the title of the
     * model.
     */
    protected void initUI() {
        getContentPane().setLayout(new BorderLayout());
        myHeading = new JLabel();
        myHeading.setFont(UIManager.getFont("Label.titleFont"));
        myHeading.setForeground(UIManager.getColor("Label.systemForeground"));
        myHeading.setText(this.myModel.getHeadingText());

        if (this.myModel.isActionButtonVisible()) {
            PPanel buttonPanel = new PPanel(new PButtonRowLayout());
            buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
            buttonPanel.setVisibleUpperEdge(true);
            this.myActionButton = new JButton();
            this.updateActionButtonText();
            this.myActionButton.addActionListener(this);
            buttonPanel.add(this.myActionButton);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        }

        // Modal, so setVisible(true) blocks the calling thread until the dialog is hidden.
        this.setModal(true);
        // Closing through the window frame does nothing by itself; ProgressWindowListener turns it
        // into a "dialogcloseaction" GUI event instead.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setTitle(myModel.getTitle());
        // Replaces any window listener, so calling initUI again does not stack extra close
        // handlers.
        this.setProgressWindowListener(new ProgressWindowListener(this));

        // We want all key events sent to this component. A listener from an earlier initUI call is
        // replaced.
        if (this.myKeyEventListener != null) {
            this.getToolkit().removeAWTEventListener(this.myKeyEventListener);
        }
        this.myKeyEventListener = new KeyEventListener();
        this.getToolkit().addAWTEventListener(this.myKeyEventListener, AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * Uses reference comparison (==) on the action string, so it matches only when the model
     * returns the same interned string. Close gets no mnemonic (0); cancel gets one from
     * resources.
     */
    protected void updateActionButtonText() {
        String title = "";
        int mnemonic = 0;
        if (myModel.getCurrentAction() == "dialogcloseaction") {
            title = WidgetResources.getString("CloseAction_Text");
        } else {
            title = WidgetResources.getString("CancelAction_Text");
            mnemonic = WidgetResources.getMnemonic("CancelAction_Mnemonic");
        }
        this.myActionButton.setText(title);
        this.myActionButton.setMnemonic(mnemonic);
    }

    /**
     * Adds a GuiListener to this component.
     *
     * @param listener The listener.
     */
    public void addGuiListener(GuiListener listener) {
        this.myGuiListeners.add(listener);
    }

    /**
     * Removes a GuiListener from this component.
     *
     * @param listener The listener.
     */
    public void removeGuiListener(GuiListener listener) {
        this.myGuiListeners.remove(listener);
    }

    /**
     * Updates this dialog.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Model notifications may arrive on any thread; the refresh is moved to the Swing event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AbstractProgressDialog.this.updateUI();
            }
        });
    }

    /**
     * The abstract implementation just sends the event for the current action
     * to the gui listeners. Override if you want to trigger some own action.
     *
     * @param event The ActionEvent.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.myActionButton) {
            this.fireGuiEvent(new ProgressGuiEvent(this.myModel.getCurrentAction()));
        }
    }

    protected void fireGuiEvent(ProgressGuiEvent event) {
        // Iterates the live set, so a listener that adds or removes listeners during guiUpdated
        // causes a ConcurrentModificationException.
        for (GuiListener listener : (Set<GuiListener>) this.myGuiListeners) {
            listener.guiUpdated(event);
        }
    }

    /**
     * Refreshes the UI from the model. Override to refresh further components.
     */
    protected void updateUI() {
        this.setTitle(this.myModel.getTitle());
        this.myHeading.setText(this.myModel.getHeadingText());

        // The button exists only if it was visible when initUI ran; these checks also require it
        // to exist.
        if (this.myModel.isActionButtonVisible() && this.myActionButton != null) {
            this.updateActionButtonText();
        }
        if (this.myModel.isActionButtonVisible() && this.myActionButton != null) {
            this.myActionButton.setEnabled(this.myModel.isActionButtonEnabled());
        }
    }

    /**
     * Key listener that closes the dialog on the ESC-key, as a convenience.
     */
    protected class KeyEventListener implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent e) {
            // The cast holds because the listener is registered only with KEY_EVENT_MASK.
            KeyEvent event = (KeyEvent) e;

            // The listener is global to the toolkit, so events for other windows are ignored
            // unless this dialog has focus.
            if (!AbstractProgressDialog.this.isFocused()) {
                return;
            }
            // Only key releases are handled.
            if (event.getID() == KeyEvent.KEY_RELEASED) {
                switch (event.getKeyCode()) {
                case KeyEvent.VK_ESCAPE:
                    // ESC is honoured only while the action button exists and is enabled.
                    if (AbstractProgressDialog.this.myActionButton != null
                            && AbstractProgressDialog.this.myActionButton.isEnabled()) {
                        AbstractProgressDialog.this.fireGuiEvent(new ProgressGuiEvent("dialogcloseaction"));
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * The progress window listener.
     */
    public static class ProgressWindowListener extends WindowAdapter {

        private final AbstractProgressDialog dialog;

        public ProgressWindowListener(AbstractProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            // The window close box sends the same event as ESC, leaving the decision to close to
            // the GUI listeners.
            this.dialog.fireGuiEvent(new ProgressGuiEvent("dialogcloseaction"));
        }
    }
}
