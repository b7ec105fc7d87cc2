package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ModelBase;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.models.ProgressState;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The abstract base class for progress viewer UI component.
 *
 * Its possible to create a own progress view, if needed, by simply extending
 * this class.
 *
 */
public abstract class AbstractProgressUI extends JComponent implements Observer, ActionListener {

    public static final String EVENT_FULL_UI_REBUILD = "fulluirebuild";

    // Animation images for the indeterminate progress
    protected static final String INDETERMINATED_ANIMATION_FILE_FORWARD = "/com/jalsalor/widgets/res/Progress_Animation_32x161.gif";
    protected static final String INDETERMINATED_ANIMATION_FILE_REVERSE = "/com/jalsalor/widgets/res/Progress_Animation_rev_32x161.gif";
    protected static final String INDETERMINATED_ANIMATION_FILE_STOPPED = "/com/jalsalor/widgets/res/Progress_Anim_Normal_32x161.gif";
    protected static final String INDETERMINATED_ANIMATION_FILE_DISABLED = "/com/jalsalor/widgets/res/Progress_Anim_Disabled_32x161.gif";

    protected static final int LARGE_COMPONENT_GAP = 12;
    protected static final int SMALL_COMPONENT_GAP = 6;

    protected List myFullRebuildRequiredKeys;

    protected ProgressController myController;
    protected ProgressModel myModel;

    protected JLabel myElapsedTimeLabel;
    protected JLabel myElapsedTimeValueLabel;
    protected JLabel myDurationValueLabel;
    protected JLabel myDurationLabel;
    protected PButton myActionButton;
    protected Set myGuiListeners;
    protected String myCurrentAction;

    protected ImageIcon myForwardAnimation;
    protected ImageIcon myReverseAnimation;
    protected ImageIcon myStoppedAnimation;
    protected ImageIcon myDisabledAnimation;
    protected JLabel myAnimationLabel;

    /**
     * Set by update() on the notifying thread and read and cleared on the Swing thread in
     * updateData.
     */
    protected transient boolean myUIRebuildRequired = false;

    /**
     * Creates a AbstractProgressUI.
     *
     * @param controller The controller for this progress view.
     */
    public AbstractProgressUI(ProgressController controller) {
        super();

        // Created before initComponents, so updateAnimationLabel finds a label even if animation
        // files are never loaded; loadAnimationFiles replaces it.
        myAnimationLabel = new JLabel();
        setDoubleBuffered(true);

        this.myController = controller;
        this.myGuiListeners = new LinkedHashSet<GuiListener>();
        this.myFullRebuildRequiredKeys = new ArrayList<String>();
        // Model keys whose change requires a full UI rebuild
        myFullRebuildRequiredKeys.add("timefieldvisible");
        myFullRebuildRequiredKeys.add("showaction");
        myFullRebuildRequiredKeys.add("showduration");
        initComponents();
    }

    /**
     * Init the UI components (and listeners).
     */
    protected void initComponents() {
        this.myDurationLabel = PLabel.createSystemText(WidgetResources.getString("ProgressDialog.EstimatedDuration"));  //NON-NLS
        // Padding text gives the empty duration label some initial width before a model supplies a
        // value.
        this.myDurationValueLabel = PLabel.createValueText("     ");  //NON-NLS

        this.myElapsedTimeLabel = PLabel.createSystemText(WidgetResources.getString("ProgressDialog.ElapsedTime"));  //NON-NLS
        this.myElapsedTimeValueLabel = PLabel.createValueText("");  //NON-NLS

        this.myActionButton = new PButton("Action");
        this.myActionButton.setDefaultButton(true);
        this.myActionButton.addActionListener(this);
    }

    /**
     * Init this progress UI components - can be called to rebuild UI.
     */
    protected void initUI() {
        this.removeAll();
        this.updateDurationText();
        this.updateAnimationLabel();
    }

    /**
     * Sets the model for this progress view.
     *
     * @param model The model.
     */
    public void setModel(ProgressModel model) {
        // Null or the current model is ignored; switching models detaches from the old one before
        // initUI reads the new one.
        if ((model != null) && (model != this.myModel)) {
            if (this.myModel != null) {
                this.myModel.deleteObserver(this);
            }
            this.myModel = model;
            this.initUI();
            this.myModel.addObserver(this);
        }
    }

    /**
     * Starts this progressbar's elapsed time timer.
     */
    public void startElapsedTimeTimer() {
        this.myModel.startElapsedTimeTimer();
    }

    /**
     * Stops this progressbar's elapsed time timer.
     */
    public void stopElapsedTimeTimer() {
        this.myModel.stopElapsedTimeTimer();
    }

    /**
     * Checks if the timer has been started.
     *
     * @return If the timer has been started.
     */
    public boolean isTimerStarted() {
        return this.myModel.isTimerStarted();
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
     * Stops observing the model.
     */
    public void destroy() {
        myModel.deleteObserver(this);
    }

    /**
     * Gets the JLabel that is used to display elapsed time.
     *
     * @return The JLabel.
     */
    public JLabel getTimeLabel() {
        return this.myElapsedTimeValueLabel;
    }

    /**
     * Gets the JLabel that is used to indeterminated animation.
     *
     * @return The JLabel.
     */
    public JLabel getAnimationLabel() {
        return this.myAnimationLabel;
    }

    protected void updateTime() {
        int elapsedTime = this.myModel.getElapsedTime();
        // Whole seconds split into mm:ss, e.g. 125 gives "02:05"; minutes are not wrapped into
        // hours, so 6000 s shows "100:00".
        int minutes = elapsedTime / 60;
        int seconds = elapsedTime % 60;
        String minuteText = (minutes < 10) ? ("0" + minutes) : String.valueOf(minutes);  //NON-NLS
        String secondText = (seconds < 10) ? ("0" + seconds) : String.valueOf(seconds);  //NON-NLS
        this.myElapsedTimeValueLabel.setText(minuteText + ":" + secondText);
    }

    protected void updateActionButton() {
        this.myCurrentAction = this.myModel.getCurrentAction();

        // Compared with ==, so only the identical string instances returned by the model match;
        // the cancel branch sets no mnemonic and keeps whatever the previous action set.
        if (this.myCurrentAction == "cancelaction") {
            this.myActionButton.setText(WidgetResources.getString("CancelAction_Text"));
        } else if (this.myCurrentAction == "startaction") {
            this.myActionButton.setText(WidgetResources.getString("StartAction_Text"));
            this.myActionButton.setMnemonic(WidgetResources.getMnemonic("StartAction_Mnemonic"));
        } else if (this.myCurrentAction == "stopaction") {
            this.myActionButton.setText(WidgetResources.getString("StopAction_Text"));
            this.myActionButton.setMnemonic(WidgetResources.getMnemonic("StopAction_Mnemonic"));
        }
        // Pinning the preferred size to the minimum size keeps the button from growing as its text
        // changes between actions.
        this.myActionButton.setPreferredSize(this.myActionButton.getMinimumSize());
        this.myActionButton.setEnabled(this.myModel.isActionButtonEnabled());
    }

    protected void loadAnimationFiles() {
        this.myForwardAnimation = new ImageIcon(this.getClass().getResource(INDETERMINATED_ANIMATION_FILE_FORWARD));
        this.myReverseAnimation = new ImageIcon(this.getClass().getResource(INDETERMINATED_ANIMATION_FILE_REVERSE));
        this.myStoppedAnimation = new ImageIcon(this.getClass().getResource(INDETERMINATED_ANIMATION_FILE_STOPPED));
        this.myDisabledAnimation = new ImageIcon(this.getClass().getResource(INDETERMINATED_ANIMATION_FILE_DISABLED));

        // A new label is made, so any reference taken earlier from getAnimationLabel no longer
        // shows these icons.
        this.myAnimationLabel = new JLabel();
        this.myAnimationLabel.setSize(new Dimension(this.myForwardAnimation.getIconWidth(), this.myForwardAnimation.getIconHeight()));
        this.myAnimationLabel.setPreferredSize(this.myAnimationLabel.getSize());
        this.myAnimationLabel.setMinimumSize(this.myAnimationLabel.getSize());
    }

    protected void updateData() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AbstractProgressUI.this.updateTime();
                // Cleared before rebuilding so a notification arriving during the rebuild sets it
                // again rather than being lost.
                if (myUIRebuildRequired) {
                    myUIRebuildRequired = false;
                    initUI();

                    if (SwingUtilities.getWindowAncestor(AbstractProgressUI.this) != null) {
                        SwingUtilities.getWindowAncestor(AbstractProgressUI.this).invalidate();
                    }
                    // Listeners are told after the layout is invalidated, so they can re-pack the
                    // window.
                    AbstractProgressUI.this.fireGuiEvent(new ProgressGuiEvent(EVENT_FULL_UI_REBUILD));
                }
                {
                    // PARTIAL: apply changed UI items now

                    if (myModel.isActionButtonVisible()) {
                        AbstractProgressUI.this.updateActionButton();
                    }
                    AbstractProgressUI.this.updateDurationText();

                    AbstractProgressUI.this.updateAnimationLabel();
                }
            }
        });
    }

    protected void updateDurationText() {
        this.myDurationValueLabel.setText(this.myModel.getEstimatedDuration());
    }

    protected void updateAnimationLabel() {
        if (this.myAnimationLabel == null) {
            return;
        }

        // Re-enabled on every call; only the final else branch disables it again.
        this.myElapsedTimeValueLabel.setEnabled(true);

        // State 0 runs the indeterminate animation.
        if (myModel.getProgressState() == ProgressState.STARTED) {
            // Set the animation direction: 0 is forward, 1 is reverse.
            int direction = this.myModel.getIndeterminatedAnimationDirection();
            // Directions other than 0 or 1 leave the previous icon unchanged.
            if (direction == ProgressModel.ANIMATION_DIRECTION_FORWARD) {
                this.myAnimationLabel.setIcon(this.myForwardAnimation);
            } else if (direction == ProgressModel.ANIMATION_DIRECTION_REVERSE) {
                this.myAnimationLabel.setIcon(this.myReverseAnimation);
            }

        } else if ((myModel.getProgressState() == ProgressState.STOPPED) || (myModel.getProgressState() == ProgressState.FAILED)) {
            this.myAnimationLabel.setIcon(this.myStoppedAnimation);
        } else {
            this.myAnimationLabel.setIcon(this.myDisabledAnimation);
            this.myElapsedTimeValueLabel.setEnabled(false);
        }
    }

    protected void fireGuiEvent(ProgressGuiEvent event) {
        for (GuiListener listener : (Set<GuiListener>) this.myGuiListeners) {
            listener.guiUpdated(event);
        }
    }

    /**
     * Updates this object.
     */
    @Override
    public void update(Observable observable, Object arg) {

        Window window = SwingUtilities.getWindowAncestor(AbstractProgressUI.this);
        // Rebuilds when the last changed key is in myFullRebuildRequiredKeys, or while the owning
        // dialog is still hidden; the cast requires observables to be ModelBase.
        if (myFullRebuildRequiredKeys.contains(((ModelBase) observable).getLastUpdatedKey()) || ((window instanceof AbstractProgressDialog) && !window.isVisible())) {
            // full UI rebuild also happens while the dialog has not been shown yet
            myUIRebuildRequired = true;
        }

        this.updateData();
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
            this.fireGuiEvent(new ProgressGuiEvent(this.myCurrentAction));
        }
    }
}
