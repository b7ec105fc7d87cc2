package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.balloon.Balloon;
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

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * UI for the progress steps list. Steps can have sub-steps and they can be collapsed
 */
public class StepProgressUI extends AbstractProgressUI
{
	/** Event ID fired when the task animation is updated */
	public static final String EVENT_STARTED_TASK_ANIMATION_UPDATE = "startedtaskanimationupdate";
	
	/**
	 * Number of step rows shown at once when scrolling is used; the arrows appear only when there
	 * are more steps than this.
	 */
	protected static final int VISIBLE_STEPS_IN_SCROLLING = 5;
	protected static final int STEP_TASK_INDENTATION_IN_PIXELS = 22;
	protected static final int DOWN_PANEL_HEIGHT_IN_PIXELS = 55;
	
	/** Steps progress model */
	protected StepProgressModel myModel;
	/** Balloons to attach on icon labels */
	protected Map myAttachedBalloons;
	/** Indicates if new Balloon was attached */
	protected boolean myNewBalloonAttached;
	/** Icons associated with tasks */
	protected Map myTaskIcons;
	/** labels containing icons that were added when task panel was redrawn */
	protected List myIconLabels = new ArrayList();
	/** Panel containing all tasks */
	protected JPanel myTaskPanel;
	/** Lower panel */
	protected JPanel myLowerPanel;
	/** Id of current step */
	protected String myCurrentStepID;
	/** Index of current step */
	protected int myCurrentStepIndex;
	protected ImageIcon myDownArrow;
	protected ImageIcon myUpArrow;
	
	/**
	 * Create the Steps Progress Element UI
	 */
	public StepProgressUI(ProgressController inController)
	{
		super(inController);
		myAttachedBalloons = new HashMap();
		myTaskIcons = new HashMap();
		// The field names are crossed over on purpose: myDownArrow holds the "up" image and
		// myUpArrow the "down" one, and the rest of the class uses them under these names.
		myDownArrow = WidgetResources.getImageIcon("ProgressArrow.up");
		myUpArrow = WidgetResources.getImageIcon("ProgressArrow.down");
		
		myNewBalloonAttached = false;
		// Components are created before initUI runs, because initUI adds myTaskPanel.
		initComponents();
		loadAnimationFiles();
		// Task icons by task status
		myTaskIcons.put(new Integer(0), WidgetResources.getImageIcon("ProgressTask.upcoming"));
		myTaskIcons.put(new Integer(1), WidgetResources.getImageIcon("ProgressTask.ongoing"));
		myTaskIcons.put(new Integer(3), WidgetResources.getImageIcon("ProgressTask.done"));
		myTaskIcons.put(new Integer(2), WidgetResources.getImageIcon("ProgressTask.timeout"));
		myTaskIcons.put(new Integer(4), WidgetResources.getImageIcon("ProgressTask.failed"));
		myTaskIcons.put(new Integer(5), WidgetResources.getImageIcon("ProgressTask.partially_failed"));
		myTaskIcons.put(new Integer(6), WidgetResources.getImageIcon("ProgressTask.cancelled"));
	}
	
	/**
	 * Initializes UI components
	 */
	protected void initComponents(){
		super.initComponents();
		myTaskPanel = new JPanel();
		myTaskPanel.setOpaque(false);
		myTaskPanel.setDoubleBuffered(true);
		myTaskPanel.setLayout(new BoxLayout(myTaskPanel, BoxLayout.Y_AXIS));
	}
	
	/**
	 * Creates the UI
	 */
	protected void initUI(){
		super.initUI();
		// init the model
		myModel = (StepProgressModel) myController.getModel();
		
		// create view
		setLayout(new BorderLayout());
		add(myTaskPanel, BorderLayout.CENTER);
		drawProgressTasks(0);
		myLowerPanel = new JPanel();
		myLowerPanel.setOpaque(false);
		myLowerPanel.setLayout(new BoxLayout(myLowerPanel, BoxLayout.X_AXIS));
		if(myModel.isActionButtonVisible()){
			myLowerPanel.add(myActionButton);
		}
		// Pull the rest of the components to the right edge
		myLowerPanel.add(Box.createHorizontalGlue());
		Box labels = Box.createVerticalBox();
		Box values = Box.createVerticalBox();
		// estimated duration
		if(myModel.isEstimatedDurationVisible()){
			Box labelRow = Box.createHorizontalBox();
			labelRow.add(Box.createHorizontalGlue());
			labelRow.add(myDurationLabel);
			labels.add(labelRow);
			values.add(myDurationValueLabel);
		}
		// elapsed time
		if(myModel.isTimeFieldVisible()){
			Box labelRow = Box.createHorizontalBox();
			labelRow.add(Box.createHorizontalGlue());
			labelRow.add(myElapsedTimeLabel);
			labels.add(labelRow);
			values.add(myElapsedTimeValueLabel);
		}
		myLowerPanel.add(labels);
		myLowerPanel.add(values);
		if(myModel.isActionButtonVisible() || myModel.isEstimatedDurationVisible() || myModel.isTimeFieldVisible()){
			// the minimum width of lower panel is the task panel width plus the durations label and value widths
			int width = myTaskPanel.getPreferredSize().width + myDurationLabel.getMinimumSize().width + myDurationValueLabel.getMinimumSize().width + 12;
			myLowerPanel.setMinimumSize(new Dimension(width, DOWN_PANEL_HEIGHT_IN_PIXELS));
			myLowerPanel.setPreferredSize(myLowerPanel.getMinimumSize());
		}
		add(myLowerPanel, BorderLayout.SOUTH);
		updateTime();
	}
	
	public void destroy(){
		super. destroy();
		// Balloons are separate windows, so they are closed explicitly when the view is destroyed.
		closeBalloons();
	}
	
	/**
	 * Shows a balloon associated with a task. Balloons are identified by associated Task's id.
	 */
	public void attachBalloon(String inTaskId, Balloon inBalloon){
		// A later balloon for the same task id replaces the earlier one in the map; the earlier
		// one is closed here.
		Balloon previous = (Balloon) myAttachedBalloons.put(inTaskId, inBalloon);
		if(previous != null && previous != inBalloon){
			previous.close();
		}
		// indicate that new balloon was attached
		myNewBalloonAttached = true;
		// update the view
		updateData();
		// show balloon
		inBalloon.showBalloon();
	}
	
	/**
	 * Creates a balloon and shows it associated with the task of the given id.
	 */
	public void attachBalloon(String inTaskId, String inHeading, String inDescription, int inBalloonType){
		// The balloon belongs to the task panel and the window holding this view; the window is
		// null when the view is not yet in a window.
		attachBalloon(inTaskId, new Balloon(myTaskPanel, SwingUtilities.getWindowAncestor(this), inDescription, inHeading, inBalloonType));
	}

	/**
	 * Creates a balloon with an action and shows it associated with the task
	 * of the given id.
	 */
	public void attachBalloon(String inTaskId, String inHeading, String inDescription, int inBalloonType, Action inAction){
		Balloon balloon = new Balloon(myTaskPanel, SwingUtilities.getWindowAncestor(this), inDescription, inHeading, inBalloonType);
		balloon.setAction(inAction);
		attachBalloon(inTaskId, balloon);
	}
	
	/** 
	 * Close all attached balloons
	 */
	public void closeBalloons(){
		for(Iterator iter = myAttachedBalloons.values().iterator(); iter.hasNext();){
			Balloon balloon = (Balloon) iter.next();
			balloon.close();
		}
		// remove all balloons
		myAttachedBalloons.clear();
	}
	
	/**
	 * Draws the task list. When scrolling is used, displays up to 5 items at a time
	 */
	protected void drawProgressTasks(int inStartIndex){
		// The panel is rebuilt completely on each call, so older rows and arrows never pile up.
		myTaskPanel.removeAll();
		// A start index of -1 means no current step and starts from the top.
		if(inStartIndex == -1){
			inStartIndex = 0;
		}
		// clear old lables
		myIconLabels.clear();
		JLabel blankLabel = new JLabel("");
		blankLabel.setPreferredSize(new Dimension(myUpArrow.getIconWidth(), myUpArrow.getIconHeight()));
		// steps to display
		List steps = myModel.getAllSteps();
		int stepsToDisplayCount = steps.size();
		if(myModel.isScrollingUsed()){
			if(inStartIndex + VISIBLE_STEPS_IN_SCROLLING > steps.size()){
				// Keeps a full window at the end: with 8 steps and start 6 the start becomes 3, so
				// steps 3 to 7 are shown.
				inStartIndex=steps.size() - VISIBLE_STEPS_IN_SCROLLING;
			}
			// fewer steps than fit in the scrolling view
			if(inStartIndex < 0){
				inStartIndex = 0;
			}
			// Without scrolling every step is drawn; with scrolling at most five from the start
			// index.
			stepsToDisplayCount=Math.min(inStartIndex + VISIBLE_STEPS_IN_SCROLLING, steps.size());
		}
		
		// When scrolling is not used, all steps are shown at once
		boolean isAbsoluteTop = (inStartIndex==0);
		// These flags only matter when scrolling is used and the steps overflow, because arrows
		// are drawn only in that case.
		boolean isAbsoluteBottom = (inStartIndex>=steps.size()-VISIBLE_STEPS_IN_SCROLLING);
		
		myTaskPanel.add(Box.createVerticalGlue());
		Box currentBox;
		if(myModel.isScrollingUsed() && steps.size()>VISIBLE_STEPS_IN_SCROLLING){
			currentBox = Box.createHorizontalBox();
			if(isAbsoluteTop){
				currentBox.add(blankLabel);
			}else{
				currentBox.add(new JLabel(myUpArrow));
			}
			currentBox.add(Box.createHorizontalGlue());
			myTaskPanel.add(currentBox);
		}
		
		JLabel iconLabel;
		StepProgressTask step = null;
		for(int i=inStartIndex;i<stepsToDisplayCount;i++)
		{
			step = (StepProgressTask) steps.get(i);
			// Hidden steps take up an index but no row, so a scrolling window may show fewer than
			// five rows.
			if(step.isVisible()){
				currentBox = Box.createHorizontalBox();
				// icon
				int correctedStatus = myModel.getCorrectedStatus(step);
				ImageIcon icon = (ImageIcon) myTaskIcons.get(new Integer(correctedStatus));
				// indentation
				currentBox.add(Box.createHorizontalStrut(getStepIndentationInPixels(step)));
				// icon label, named by task id so that attached balloons can be located
				iconLabel = new JLabel(icon);
				// The label name is the task id, which is how the relocation loop below finds the
				// balloon for each icon.
				iconLabel.setName(step.getID());
				myIconLabels.add(iconLabel);
				currentBox.add(iconLabel);
				currentBox.add(Box.createHorizontalStrut(6));
				if(step.isCollapsed()){
					List childTasks = myModel.getChildrenTasks(step.getID());
					int childStepActiveIndex = 0;
					StepProgressTask activeChildTask = step;
					for(int j=0;j<childTasks.size();j++){
						StepProgressTask child = (StepProgressTask)childTasks.get(j);
						// The last child with status 1, 3 or 4 is shown; with none the count is 0
						// and the step's own description repeats.
						if(child.getStatus()==StepProgressTask.STATUS_STARTED ||
								child.getStatus()==StepProgressTask.STATUS_COMPLETED ||
								child.getStatus()==StepProgressTask.STATUS_FAILED){
							activeChildTask = child;
							childStepActiveIndex = j+1;
						}
					}
					currentBox.add(PLabel.createValueText(step.getDescription() + " - " + childStepActiveIndex + " / " + childTasks.size() + " " + activeChildTask.getDescription()));
				}else{
					currentBox.add(PLabel.createValueText(step.getDescription()));
				}
				currentBox.add(Box.createHorizontalGlue());
				myTaskPanel.add(currentBox);
				myTaskPanel.add(Box.createVerticalStrut(6));
			}
		}
		for (int i = 0; i < myIconLabels.size(); ++i)
		{
			iconLabel = (JLabel) myIconLabels.get(i);
			// Only labels already on screen are used; labels from this rebuild are not yet showing
			// until layout runs.
			if((myAttachedBalloons.containsKey(iconLabel.getName())) && (iconLabel.isShowing())){
				((Balloon)myAttachedBalloons.get(iconLabel.getName())).relocateBalloon(iconLabel);
			}
		}
		if(myModel.isScrollingUsed() && steps.size()>VISIBLE_STEPS_IN_SCROLLING){
			currentBox = Box.createHorizontalBox();
			if(isAbsoluteBottom){
				currentBox.add(blankLabel);
			}else{
				currentBox.add(new JLabel(myDownArrow));
			}
			currentBox.add(Box.createHorizontalGlue());
			myTaskPanel.add(currentBox);
		}
		
		myTaskPanel.revalidate();
	}
	
	/**
	 * Update data to progress components. The data is updated to the components
	 * using EventQueue's invokeLater(), which is good if this method is called
	 * from other than ui thread
	 */
	protected void updateData()
	{
		super.updateData();
		// update data from model to components
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
            	// draw steps
            	if(myModel.isScrollingUsed()){
            		// With scrolling the window follows the current step, adjusted in
            		// drawProgressTasks so the last page stays full.
            		drawProgressTasks(myModel.getCurrentStepIndex());
            	}else{
            		drawProgressTasks(0);
            	}
            	myNewBalloonAttached = false;
                revalidate();
            }
        });
	}
	
	/**
	 * Returns space needed for indentation in pixels. Indentation is done for step tasks so that
	 * sub-steps are visible in the user interface. For root level this returns 0
	 */
	protected int getStepIndentationInPixels(StepProgressTask inTask){
		int indentationSteps = 0;
		StepProgressTask task = inTask;
		// iterate through all parent steps
		while(task.getParent() != null){
			// Each ancestor adds one level, e.g. a grandchild step is indented 2 × 22 = 44 pixels.
			indentationSteps++;
			task = task.getParent();
		}
		return indentationSteps * STEP_TASK_INDENTATION_IN_PIXELS;
	}
	
	/**
	 * Override imageUpdate to fire an event to any listeners that animation has been updated
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
	{
	    boolean result = super.imageUpdate(img, infoflags, x, y, w, h);
	    // Every image frame update fires the event so listeners can repaint animations shown
	    // elsewhere, such as in the dialog heading.
	    fireGuiEvent(new ProgressGuiEvent(EVENT_STARTED_TASK_ANIMATION_UPDATE));
	    return result;
	}
}
