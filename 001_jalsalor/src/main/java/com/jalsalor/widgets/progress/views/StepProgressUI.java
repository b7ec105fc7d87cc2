package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Step Progress UI. Shows the progress tasks with an icon for the state of each task,
 * and a lower panel with the estimated duration and elapsed time labels and the action button.<br>
 * If scrolling is used, only a limited number of steps is shown at a time, with up and down
 * arrows indicating that more steps are available.
 */

public class StepProgressUI extends AbstractProgressUI {

  /**
   * Event is fired when progress UI's started animation is updated.
   *
   */
  public static final String EVENT_STARTED_TASK_ANIMATION_UPDATE = "startedtaskanimationupdate";

  /**
   * Constant for defining how many visible steps are visible on the UI if scrolling is used.
   */
  public static final int VISIBLE_STEPS_IN_SCROLLING = 17;

  /**
   * The amount how much step tasks are offsetted when indentation is used (one level) in pixels.
   */
  protected static final int STEP_TASK_INDENTATION_IN_PIXELS = 22;

  /**
   * Constant for defining lower panel height for layout reasons.
   */
  protected static final int DOWN_PANEL_HEIGHT_IN_PIXELS = 55;

  /**
   * Map containing progress task icons.
   * Value objects (accessed by key) are ImageIcon objects.
   */
  protected Map myTaskIcons;

  /**
   * List containing icon labels.
   */
  protected List myIconLabels;

  /**
   * JPanel containing the actual tasks.
   */
  protected JPanel myTaskPanel;

  /**
   * JPanel containing the time labels and the action button.
   */
  protected JPanel myLowerPanel;

  /**
   * The current step's id. Id's are handled as strings.
   */
  protected String myCurrentStepID;

  /**
   * The index of the current step.
   */
  protected int myCurrentStepIndex = 0;

  /**
   * Icon presenting a down arrow.
   * Retrieved from ProgressArrow.down resource.
   */
  protected ImageIcon myDownArrow;

  /**
   * Icon presenting an up arrow.
   * Retrieved from ProgressArrow.up resource.
   */
  protected ImageIcon myUpArrow;

  /**
   * The balloons attached to the progress. Qualified by stepID strings.
   */
  protected Map myAttachedBalloons;

  /**
   * Model holding the data of all steps.
   */
  protected StepProgressModel myStepProgressModel;

  /**
  * Whether a new balloon has been attached since the tasks were last drawn.
  *
  */
  protected boolean myNewBalloonAttached;

  /**
   * Defines presentation model derived preferred height for the widget.
   */
  private int myPreferredHeight = -1;

  /**
   * Constructor.
   * @param controller Widget's controller component.
   */
  public StepProgressUI(final ProgressController controller) {
    super(controller);

    myIconLabels = new ArrayList();
    myAttachedBalloons = new HashMap();
    myTaskIcons = new HashMap();
    myDownArrow = WidgetResources.getImageIcon("ProgressArrow.down");
    myUpArrow = WidgetResources.getImageIcon("ProgressArrow.up");

    // Components are built before the animation files are loaded and the icons are mapped; the
    // model is not read here but in initUI.
    myNewBalloonAttached = false;
    initComponents();
    loadAnimationFiles();

    // Keys are task status codes used by drawProgressTasks. Codes 2 and 6 share the skipped icon;
    // other codes have no entry.
    myTaskIcons.put(new Integer(0), CommonIcons.getProgressUpcomingIcon());
    myTaskIcons.put(new Integer(1), CommonIcons.getProgressOngoingIcon());
    myTaskIcons.put(new Integer(3), CommonIcons.getProgressSuccessIcon());
    myTaskIcons.put(new Integer(2), CommonIcons.getProgressSkippedIcon());
    myTaskIcons.put(new Integer(4), CommonIcons.getProgressFailedIcon());
    myTaskIcons.put(new Integer(5), CommonIcons.getProgressCompletedWithErrorsIcon());
    myTaskIcons.put(new Integer(6), CommonIcons.getProgressSkippedIcon());

  }

  /**
   * Initializes main panel.
   */
  protected void initComponents() {
    super.initComponents();

    myTaskPanel = new JPanel();
    myTaskPanel.setOpaque(false);
    myTaskPanel.setDoubleBuffered(true);
    myTaskPanel.setLayout(new BoxLayout(myTaskPanel, BoxLayout.Y_AXIS));
  }

  /**
   * Initialize main panel components and current ProgressUI widget.<br>
   * If elapsed time field and action button is used, allocate appropriate size for the components.
   */
  protected void initUI() {
    super.initUI();
    // The controller's model must be a StepProgressModel, or this cast throws ClassCastException.
    myStepProgressModel = (StepProgressModel) myController.getModel();
    //add the action related components
    setLayout(new BorderLayout());
    add(myTaskPanel, BorderLayout.CENTER);
    // The tasks are drawn before the lower panel is built, because the panel width below is taken
    // from the task panel's preferred size.
    drawProgressTasks(0);
    myLowerPanel = new JPanel();
    myLowerPanel.setOpaque(false);

    myLowerPanel.setLayout(new BoxLayout(myLowerPanel, BoxLayout.X_AXIS));
    Box contentBox = Box.createHorizontalBox();
    Box labelBox = Box.createVerticalBox();
    Box valueBox = Box.createVerticalBox();

    if (myStepProgressModel.isEstimatedDurationVisible()) {
      labelBox.add(myDurationLabel);
      valueBox.add(myDurationValueLabel);
    }
    if (myStepProgressModel.isTimeFieldVisible()) {
      labelBox.add(Box.createRigidArea(new Dimension(0, 6)));
      valueBox.add(Box.createRigidArea(new Dimension(0, 6)));
      // The value label copies the caption's border so both columns keep the same row heights.
      myElapsedTimeValueLabel.setBorder(myElapsedTimeLabel.getBorder());
      labelBox.add(myElapsedTimeLabel);
      valueBox.add(myElapsedTimeValueLabel);
    }
    labelBox.add(Box.createVerticalGlue());
    valueBox.add(Box.createVerticalGlue());
    contentBox.add(labelBox);
    contentBox.add(Box.createHorizontalStrut(6));
    contentBox.add(valueBox);
    contentBox.add(Box.createHorizontalGlue());
    Box buttonBox = Box.createVerticalBox();

    if (myStepProgressModel.isActionButtonVisible()) {
      buttonBox.add(Box.createRigidArea(new Dimension(0, 2)));
      buttonBox.add(myActionButton);
      buttonBox.add(Box.createVerticalGlue());
      contentBox.add(buttonBox);
    }

    // With no lower components visible, the lower panel keeps its default sizing and still holds
    // the glue-only content box.
    if (myStepProgressModel.isActionButtonVisible() || myStepProgressModel.isEstimatedDurationVisible()
        || myStepProgressModel.isTimeFieldVisible()) {
      // Width is the wider of the task panel and the duration label pair, plus 12 pixels. Example:
      // a 180-pixel task panel and 90 + 70 pixel labels give 192.
      int width = Math.max(myTaskPanel.getPreferredSize().width, myDurationLabel.getMinimumSize().width
          + myDurationValueLabel.getMinimumSize().width)
          + 12;

      // Unless setPreferredHeight gave a value of 0 or more, the fixed 55-pixel height is used.
      // setPreferredHeight only takes effect if called before initUI.
      if (myPreferredHeight <= -1) {
        myLowerPanel.setMinimumSize(new Dimension(width, DOWN_PANEL_HEIGHT_IN_PIXELS));

      } else {
        myLowerPanel.setMinimumSize(new Dimension(width, myPreferredHeight));
      }

      myLowerPanel.setPreferredSize(myLowerPanel.getMinimumSize());
    }

    myLowerPanel.add(contentBox);
    add(myLowerPanel, BorderLayout.SOUTH);
    updateTime();
  }

  /**
   * {@inheritDoc}
   */
  public void destroy() {
    super.destroy();
    // Balloons are separate components, so they are closed here after the superclass teardown.
    closeBalloons();
  }

  /**
   * Attaches the given balloon to a step, redraws the tasks and makes the balloon visible.<br>
   * The balloons are relocated to their step icons whenever the tasks are redrawn.
   * @param stepID Unique step ID for that the attached balloon is updated.
   * @param balloonWidget Balloon's main UI widget component.<br>
   */
  public void attachBalloon(final String stepID, final Balloon balloonWidget) {
    // A second balloon for the same step ID replaces the first in the map and closes it.
    Balloon previous = (Balloon) myAttachedBalloons.put(stepID, balloonWidget);
    if (previous != null && previous != balloonWidget) {
      previous.close();
    }
    myNewBalloonAttached = true;
    // The balloon is stored before the redraw is queued, so the queued redraw finds it and places
    // it at its step icon.
    updateData();
    // The balloon is shown straight away, before the queued redraw moves it to its step icon.
    balloonWidget.showBalloon();
  }

  /**
   * Attaches a balloon character to given step task.
   *
   * @param stepID Unique step ID for that the attached balloon is updated.
   * @param title Balloon's title.
   * @param message Balloon's main message.
   * @param type Balloon's type.
   * @see Balloon
   */
  public void attachBalloon(final String stepID, final String title, final String message, final int type) {
    // The balloon is parented to the task panel and the window holding this UI, which is null if
    // the UI is not yet in a window.
    Balloon balloonWidget = new Balloon(myTaskPanel, SwingUtilities.getWindowAncestor(this), message, title, type);
    attachBalloon(stepID, balloonWidget);
  }

  /**
   * Attaches a balloon character to given step task.
   *
   * @param stepID Unique step ID for that the attached balloon is updated.
   * @param title Balloon's title.
   * @param message Balloon's main message.
   * @param type Balloon's type.
   * @param messageLabelAction Action set to the balloon.
   * @see Balloon
   */
  public void attachBalloon(final String stepID, final String title, final String message, final int type, 
    final Action messageLabelAction) {
    final Balloon balloon = new Balloon(myTaskPanel, SwingUtilities.getWindowAncestor(this), message, title, type);
    balloon.setAction(messageLabelAction);
    attachBalloon(stepID, balloon);
  }

  /**
   * Closes all attached balloons.
   */
  public void closeBalloons() {
    Iterator it = myAttachedBalloons.values().iterator();
    while (it.hasNext()) {
      ((Balloon) it.next()).close();
    }
    // The map is cleared after closing, so a later redraw will not relocate closed balloons.
    myAttachedBalloons.clear();
  }

  /**
   * Sets current UI components preferred height.
   * @param preferredHeight Calculated height from an existing StepProgressView instance.
   */
  public void setPreferredHeight(final int preferredHeight) {
    myPreferredHeight = preferredHeight;
  }

  /**
   * Draws task panel components and visualizes their values.<br>
   * An index of -1 starts the drawing from the beginning of the task data. If scrolling is used,
   * the index is moved back so that a full page of steps is shown where possible.
   * @param startIndex The index of the task data from which the visualization is started. Counting starts from 0.
   */
  protected void drawProgressTasks(final int startIndex) {

    myTaskPanel.removeAll();

    int correctIndex = startIndex;

    if (correctIndex == -1) {
      correctIndex = 0;
    }

    myIconLabels.clear();

    JLabel emptyLabel = new JLabel("");
    // The placeholder takes the arrow icon's size, so the task rows do not shift vertically when
    // an arrow is hidden on the first or last page.
    emptyLabel.setPreferredSize(new Dimension(myUpArrow.getIconWidth(), myUpArrow.getIconHeight()));

    List steps = myStepProgressModel.getAllSteps();

    int endIndex = steps.size();
    // With no steps the panel stays empty: no glue, arrows or revalidate. The icon labels were
    // already cleared above, so no balloon is relocated.
    if (endIndex == 0) {
      return;
    }

    // correct the end index if scrolling is used
    if (myStepProgressModel.isScrollingUsed()) {
      // Clamping the start here makes the last page always full. Example: 20 steps and start 10
      // gives 10 + 17 = 27 > 20, so the start becomes 3 and steps 3..19 are drawn.
      if ((correctIndex + VISIBLE_STEPS_IN_SCROLLING) > steps.size()) {
        correctIndex = steps.size() - VISIBLE_STEPS_IN_SCROLLING;
      }
      // With fewer steps than a page the clamp above goes negative (e.g. 5 - 17 = -12), so the
      // start is pinned to 0 and every step is drawn.
      if (correctIndex < 0) {
        correctIndex = 0;
      }
      endIndex = Math.min(correctIndex + VISIBLE_STEPS_IN_SCROLLING, steps.size());
    }

    boolean onBeginning = (correctIndex == 0);
    // This is computed even without scrolling, but it is only read when the down arrow is drawn,
    // which needs scrolling and more than a page of steps.
    boolean onEnd = (correctIndex >= (steps.size() - VISIBLE_STEPS_IN_SCROLLING));

    // start drawing components
    myTaskPanel.add(Box.createVerticalGlue());

    // up arrow
    if (myStepProgressModel.isScrollingUsed() && (steps.size() > VISIBLE_STEPS_IN_SCROLLING)) {
      Box upArrowBox = Box.createHorizontalBox();
      upArrowBox.add(onBeginning ? emptyLabel : new JLabel(myUpArrow));
      upArrowBox.add(Box.createHorizontalGlue());
      myTaskPanel.add(upArrowBox);
    }

    // tasks
    for (int i = correctIndex; i < endIndex; i++) {
      final StepProgressTask task = (StepProgressTask) steps.get(i);
      if (task.isVisible()) {
        Box itemBox = Box.createHorizontalBox();

        int status = myStepProgressModel.getCorrectedStatus(task);
        // The corrected status must be a key in the constructor's table (0 to 6); any other value
        // gives a null icon and an icon-less label.
        Icon icon = (ImageIcon) myTaskIcons.get(new Integer(status));

        itemBox.add(Box.createHorizontalStrut(getStepIndentationInPixels(task)));
        JLabel iconLabel = new JLabel(icon);
        // The label name carries the step ID so balloons, which are keyed by step ID, can be
        // matched to their label below.
        iconLabel.setName(task.getID());
        myIconLabels.add(iconLabel);
        itemBox.add(iconLabel);
        itemBox.add(Box.createHorizontalStrut(6));
        if (task.isCollapsed()) {
          List children = myStepProgressModel.getChildrenTasks(task.getID());

          int currentTaskIndex = 0;
          StepProgressTask currentChild = task;
          for (int j = 0; j < children.size(); j++) {
            StepProgressTask child = (StepProgressTask) children.get(j);
            // The last child in list order that is in status 1, 3 or 4 wins. The counter is its
            // 1-based position, so "2 / 5" means the second of five children; with no such child
            // it stays 0 and the parent's own description is repeated.
            if ((child.getStatus() == 1)
                || child.getStatus() == 3
                || child.getStatus() == 4) {
              currentChild = child;
              currentTaskIndex = j + 1;
            }
          }

          // finished tasks show only the child counter, others also the current child
          if (task.getStatus() == 3
              || task.getStatus() == 4
              || task.getStatus() == 5
              || task.getStatus() == 6) {
            itemBox.add(PLabel.createValueText(task.getDescription() + " - " + currentTaskIndex + " / " + children.size()));
          } else {
            itemBox.add(PLabel.createValueText(task.getDescription() + " - " + currentTaskIndex + " / "
                + children.size() + " " + currentChild.getDescription()));
          }

        } else {
          itemBox.add(PLabel.createValueText(task.getDescription()));
        }
        itemBox.add(Box.createHorizontalGlue());
        myTaskPanel.add(itemBox);

        additionalTaskInfo(task);

        myTaskPanel.add(Box.createVerticalStrut(12));
      }
    }

    // revalidate in order to have correct component sizes
    myTaskPanel.validate();
    // relocate balloons (needed for instance if position is updated on the run)
    for (int idx = 0; idx < myIconLabels.size(); idx++) {
      JLabel iconLabel = (JLabel) myIconLabels.get(idx);
      // Balloons whose step is hidden, scrolled out of the page or not on screen are left where
      // they are; they are not closed.
      if (myAttachedBalloons.containsKey(iconLabel.getName()) && iconLabel.isShowing()) {
        Balloon balloon = (Balloon) myAttachedBalloons.get(iconLabel.getName());
        balloon.relocateBalloon(iconLabel);
      }
    }

    // down arrow

    if (myStepProgressModel.isScrollingUsed() && (steps.size() > VISIBLE_STEPS_IN_SCROLLING)) {
      Box downArrowBox = Box.createHorizontalBox();
      downArrowBox.add(onEnd ? emptyLabel : new JLabel(myDownArrow));
      downArrowBox.add(Box.createHorizontalGlue());
      myTaskPanel.add(downArrowBox);
    }

    // revalidate
    myTaskPanel.revalidate();
  }

  /**
   * Additional information for single task, called from {@link #drawProgressTasks(int)}.
   * Default implementation is provided by this class and it does nothing.
   * @param task Single step task whose info is retrieved.
   */
  protected void additionalTaskInfo(final StepProgressTask task) {
    // do nothing
  }

  /**
   * Updates all data and redraws the tasks on the event dispatch thread.
   */
  protected void updateData() {
    super.updateData();

    // Redrawing is queued on the event dispatch thread because this may be called from other
    // threads. Each call queues its own redraw.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        if (myStepProgressModel.isScrollingUsed()) {
          // With scrolling, the page starts at the current step, clamped in drawProgressTasks so a
          // full page shows when possible.
          drawProgressTasks(myStepProgressModel.getCurrentStepIndex());
        } else {
          drawProgressTasks(0);
        }
        // The flag is cleared only once the queued redraw has run.
        myNewBalloonAttached = false;
        revalidate();
      }
    });
  }

  /**
   * Retrieves step task's indentation size.
   * @param task Task's which indentations size is calculated (in pixels).
   * @return Indentation of the task in pixels, one step per parent level.
   */
  protected int getStepIndentationInPixels(final StepProgressTask task) {
    StepProgressTask temp = task;
    int size = 0;
    // One indentation step per ancestor. Example: a grandchild task gets 2 * 22 = 44 pixels.
    while (temp.getParent() != null) {
      size += STEP_TASK_INDENTATION_IN_PIXELS;
      temp = temp.getParent();
    }
    return size;
  }

  /**
   * {@inheritDoc}
   */
  public boolean imageUpdate(final Image img, final int infoflags, final int x, final int y, final int w, final int h) {
    boolean value = super.imageUpdate(img, infoflags, x, y, w, h);
    // An event is fired for every image update, which happens on each animation frame, so
    // listeners should be cheap.
    fireGuiEvent(new ProgressGuiEvent(EVENT_STARTED_TASK_ANIMATION_UPDATE));
    return value;
  }

  /**
   * Returns the Accessibility context related to this progress UI.
   * @return Accessibility context related to this progress UI.
   */
  public AccessibleContext getAccessibleContext() {
    // The accessible context is created once on first request and then reused.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleStepProgressUI();
    }
    return accessibleContext;
  }

  /**
   * Accessible Step Progress UI: contains additional functionality for accessibility.
   */
  protected class AccessibleStepProgressUI extends AccessibleAbstractProgressUI {

    /**
     * Defines the constructor.
     */
    protected AccessibleStepProgressUI() {
      super();
    }

    /**
     * Getter for accessible name.
     * @return Widget's accessible name.
     */
    public String getAccessibleName() {
      // A null name falls back to the resource default; a set name, even an empty one, is returned
      // as is.
      return accessibleName == null ? WidgetResources.getString("StepProgress.Default.AccessibleName") : accessibleName;
    }

    /**
     * Returns Accessible Description for this widget.
     * @return Widget's accessible description.
     */
    public String getAccessibleDescription() {
      return accessibleDescription == null ? WidgetResources.getString("StepProgress.Default.AccessibleDescription")
          : accessibleDescription;
    }
  }

}
