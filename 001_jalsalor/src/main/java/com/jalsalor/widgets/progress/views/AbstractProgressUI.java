package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ModelBase;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * AbstractProgressUI handles shared functionality and UI components of typical progress bars.
 * <p>
 * <code>AbstractProgressUI</code> is base class for progress related components.
 * One can extend <code>AbstractProgressUI</code> to create fully customized progress bars.
 */
public abstract class AbstractProgressUI extends JComponent implements Observer, ActionListener, Accessible 
{
	public static final String EVENT_FULL_UI_REBUILD = "fulluirebuild";
	
	/**
	 * Forward and reverse currently point at the same resource.
	 */
	protected static final String INDETERMINATED_ANIMATION_FILE_FORWARD = "/com/jalsalor/laf/icons/s_ot2_progress-verification_spinner36.gif";
	protected static final String INDETERMINATED_ANIMATION_FILE_REVERSE = "/com/jalsalor/laf/icons/s_ot2_progress-verification_spinner36.gif";
	protected static final String INDETERMINATED_ANIMATION_FILE_STOPPED = "/com/jalsalor/widgets/res/s_ot2_spinner_static.png";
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
    protected Set<GuiListener> myGuiListeners;
    protected String myCurrentAction;
    protected ImageIcon myForwardAnimation;
    protected ImageIcon myReverseAnimation;
    protected ImageIcon myStoppedAnimation;
    protected ImageIcon myDisabledAnimation;
    protected transient boolean myUIRebuildRequired=false;
    
    /** Label for indeterminate animation.*/
	protected JLabel myAnimationLabel = new JLabel();
		
	/**
     * Creates a new view for given controller. 
     * 
     * @param controller controls this view.
     */	
	public AbstractProgressUI(ProgressController controller)
	{
		//set double buffered
		setDoubleBuffered(true);

		//make a gap around the animation
		myAnimationLabel.setBorder(BorderFactory.createEmptyBorder(SMALL_COMPONENT_GAP,LARGE_COMPONENT_GAP,SMALL_COMPONENT_GAP,LARGE_COMPONENT_GAP));
				
		myController = controller;		
		myGuiListeners = new LinkedHashSet<GuiListener>();
		
		// model keys whose change requires rebuilding the whole UI
		myFullRebuildRequiredKeys = new ArrayList();
		// A change to any of these model keys causes removeAll and a full rebuild instead of an
		// in-place refresh.
		myFullRebuildRequiredKeys.add("timefieldvisible");
		myFullRebuildRequiredKeys.add("showaction");
		myFullRebuildRequiredKeys.add("showduration");		
		
		initComponents();
	}
	
	 /**
     * Initializes the GUI components.
     * <p>
     * Creates the duration and elapsed time labels and the action button. Components which extend
     * this class can initialize own components in overridden method.
     */
	 protected void initComponents()
	 {  			
		  // these labels stay visible even if the actual progress ends
		  myDurationLabel = PLabel.createSystemText(WidgetResources.getString("ProgressDialog.EstimatedDuration"));
		  // Blank spaces reserve width for the duration value before the model supplies it.
		  myDurationValueLabel = PLabel.createValueText("     ");
		  myElapsedTimeLabel = PLabel.createSystemText(WidgetResources.getString("ProgressDialog.ElapsedTime")); 
		  myElapsedTimeValueLabel = PLabel.createValueText("-");
		  myElapsedTimeValueLabel.setName("ElapsedTime");
		  myDurationValueLabel.setName("DurationValue");
		  
		  myActionButton = new PButton("Action");
		  myActionButton.addActionListener(this);
	   }
	 
	 /**
     * Initializes the model values
     */
	 protected void initUI()
	 {
		 // Subclasses re-add their components after this call; removeAll empties the component
		 // first.
		 removeAll();
		 updateDurationText();
		 updateAnimationLabel();
	 }
	 
	 /**
     * Sets the progress model for view.
     * 
     * @param model
     *            Progress model, <code>ProgressModel</code> that include the data for view.
     */
	public void setModel(ProgressModel model)
	{
		// Null or the already-bound model is ignored, so repeated calls do not duplicate the
		// observer registration.
		if(model!=null && model!=myModel)
		{
			if(myModel!=null)
				myModel.deleteObserver(this);
			
			//set and update all
			myModel=model;
			initUI();
			myModel.addObserver(this);
		}
	}
	
	/**
     * Starts the timer for elapsed time handling
     */
	public void startElapsedTimeTimer()
	 {
		 myModel.startElapsedTimeTimer();
	 }
	
	/**
     * Stops the timer for elapsed time handling
     */
	 public void stopElapsedTimeTimer()
	 {
		 myModel.stopElapsedTimeTimer();
	 }
	 
	 /**
     * Checks if timer is started
     * 
     * @return boolean
     */
	 public boolean isTimerStarted()
	 {
		 return myModel.isTimerStarted();
	 }		 	 	 	

	/**
     * Connects a listener to this particular progress view which allows notifications when its gui components are invoked.
     * 
     * @param listener
     *            Listener which wants to be notified about gui events from this view.
     */
	 public void addGuiListener(GuiListener listener)
	 {
	 	myGuiListeners.add(listener);
	 }

    /**
     * Disconnects a listener from this particular progress view to which its gui components status have being notified.
     * 
     * @param listener
     *            Listener to be disconnected.
     */
	 public void removeGuiListener(GuiListener listener)
	 {
	 	myGuiListeners.remove(listener);
	 }
	
	 /** 
	  * Destroys the view by removing it as observer of its model.
	  *
	  */
	 public void destroy()
	 {
	 	myModel.deleteObserver(this);
	 }
	 

	 /**
     * Returns the component which contains the elapsed time value
     * 
     * @return JLabel
     */	 
	 public JLabel getTimeLabel() 
	{		
		return myElapsedTimeValueLabel;
	}
	 
	/**
     * Returns the component which contains the animation label
     * 
     * @return JLabel
     */	 
	public JLabel getAnimationLabel() 
	{		
		return myAnimationLabel;
	}
	
	 /**
     * Updates the elapsed time.
     */
	public void updateTime() 
	{    	
    	// Elapsed time is taken to be in seconds.
    	int elapsedSeconds = myModel.getElapsedTime();   	
    	
    	// get minutes and hours
    	int hours = (elapsedSeconds/3600);

        // Minutes are reduced to 0-59 only when hours are shown; below one hour the value is
        // already under 60.
        int minutes = (elapsedSeconds/60);
    	if(hours > 0)
    	{
    		//also force minutes 0-59
    		minutes = minutes % 60;
    	}
    	int seconds = (elapsedSeconds % 60); 
    	
    	// force leading zeros
    	String hoursStr = (hours < 10) ? ("0" + hours) : String.valueOf(hours);
    	String minutesStr = (minutes < 10) ? ("0" + minutes) : String.valueOf(minutes);   
    	String secondsStr = (seconds < 10) ? ("0" + seconds) : String.valueOf(seconds);  
    	 
    	// elapsed time always has two fixed-length members.
    	String elapsedTime = minutesStr + ":" + secondsStr; 
    	if(hours > 0)
    	{	    		
    		// Example: 3725 seconds gives hours 1, minutes 2, seconds 5 and the text "01:02:05";
    		// 125 seconds gives "02:05".
    		elapsedTime = hoursStr + ":" + elapsedTime;
    	}
    	
    	// zero elapsed time is shown as "-" in state 2 and as "00:01" in state 1
    	if((elapsedTime.equals("00:00")) && (myModel.getProgressState() == 2))
    	{       		
    		// A zero time in state 2 is shown as a dash, in state 1 as one second, so neither
    		// reads as "00:00".
    		elapsedTime = "-";    	
    	}
    	else if((elapsedTime.equals("00:00")) && (myModel.getProgressState() == 1))
    	{
    		elapsedTime = "00:01";    		
    	}
    	   		
    	myElapsedTimeValueLabel.setText(elapsedTime); 		   	
    }
	/**
     * Updates the progress action button according current model state
     */
	protected void updateActionButton()
	{		
		myCurrentAction = myModel.getCurrentAction();
		
		if ("cancelaction".equals(myCurrentAction))
		{			
			myActionButton.setText(WidgetResources.getString("CancelAction_Text"));
		}	
		else if ("startaction".equals(myCurrentAction))
		{							
			myActionButton.setText(WidgetResources.getString("StartAction_Text"));
			myActionButton.setMnemonic(WidgetResources.getMnemonic("StartAction_Mnemonic"));			
		}
		else if ("stopaction".equals(myCurrentAction))
		{							
			myActionButton.setText(WidgetResources.getString("StopAction_Text"));
			myActionButton.setMnemonic(WidgetResources.getMnemonic("StopAction_Mnemonic"));			
		}

		// Pinning the preferred size to the minimum size makes the button resize to the text just
		// set.
		myActionButton.setPreferredSize(myActionButton.getMinimumSize());	
		myActionButton.setEnabled(myModel.isActionButtonEnabled());
	}
	
	/**
     * Sets the state of the action button (default button or not).
     * 
     * @param isDefault
     *            True if actionbutton is to be set default.
     */
	public void setActionButtonDefault(boolean isDefault)
	{
		myActionButton.setDefaultButton(isDefault);
	}
	
	/**
     * Load animations set (forward, reverse and stopped).
     */
	protected void loadAnimationFiles()
	{
		myForwardAnimation = CommonIcons.getProgressOngoingIcon40();
		myReverseAnimation = myForwardAnimation;
		// The stopped and disabled icons are transparent 36x36 images that keep the label's space
		// without showing an animation.
		myStoppedAnimation= new ImageIcon(ImageUtils.createEmptyImage(36, 36));
		//equals stopped..
		myDisabledAnimation= new ImageIcon(ImageUtils.createEmptyImage(36, 36));
		// A new label replaces the one built in the field initializer with a different border;
		// anything that already holds the old label keeps it.
		myAnimationLabel = new JLabel();
		//make a gap around the animation
		myAnimationLabel.setBorder(BorderFactory.createEmptyBorder(0,0,SMALL_COMPONENT_GAP,LARGE_COMPONENT_GAP));
	}	
	
	 /**
     * Updates progress view according to model. This method is called by update
     * method of Observable and it updates the elapsed time and makes the progress view
     * ready for use after model of the progress has been set. In addition, this method sets
     * the action button active if closing any ongoing progress via the button has been allowed
     * from model.
     * 
     * @see #update(Observable observable, Object arg)
     */
	protected void updateData() 
	{
		SwingUtilities.invokeLater(new Runnable() 
        {
           public void run() 
           {
        	   updateTime();
        	   if(myUIRebuildRequired)
        	   {
        		   // The flag is cleared before rebuilding so a later update during the rebuild
        		   // can request another one.
        		   myUIRebuildRequired = false;
        		   initUI();
                   // The window is invalidated so its layout picks up the components rebuilt by
                   // initUI.
                   if(SwingUtilities.getWindowAncestor(AbstractProgressUI.this)!=null)
                   {
                	   SwingUtilities.getWindowAncestor(AbstractProgressUI.this).invalidate();
                   }
        		   // Listeners are told about the rebuild so a hosting dialog can repack.
        		   fireGuiEvent(new ProgressGuiEvent(EVENT_FULL_UI_REBUILD));
        	   }
   			
        	   if (myModel.isActionButtonVisible()) // model may have changed ui and set it not visible
        		   updateActionButton();
        	   
        	   updateDurationText();
        	   	
        	   updateAnimationLabel();        	   	
        	   
           }
        });
		
	}
	
	/**
     * Updates the Duration text from model. 
     * 
     * @see ProgressModel#getEstimatedDuration()
     */
	protected void updateDurationText()
	{	
		myDurationValueLabel.setText(myModel.getEstimatedDuration());
	}
	
	/**
     * Updates indeterminate animation image set to JLabel
     */
	protected void updateAnimationLabel()
	{
		// The label may be null in a subclass that clears it, and there is nothing to update then.
		if (myAnimationLabel == null) return;				
		
		myElapsedTimeValueLabel.setEnabled(true); 
		// State 0 animates in the direction from the model; states 1 and 3 show the stopped icon;
		// any other state shows the disabled icon and greys out the elapsed time.
		if (myModel.getProgressState() == 0)
		{		
			int dir = myModel.getIndeterminatedAnimationDirection();
			if(dir == 0)
			{
				myAnimationLabel.setIcon(myForwardAnimation);
			}
			else if (dir == 1)
			{
				myAnimationLabel.setIcon(myReverseAnimation);				
			}								
		}
		else if ((myModel.getProgressState() == 1) || (myModel.getProgressState() == 3))
			myAnimationLabel.setIcon(myStoppedAnimation);
		else		
		{
			myAnimationLabel.setIcon(myDisabledAnimation);			
			myElapsedTimeValueLabel.setEnabled(false);
		}
	}
	 
	 /**
     * This method is called by the model of the progress.
     *
     * @param observable
     *            A model which is an instance of <code>ModelBase</code>.
     */
	public void update(Observable observable, Object obj)
	{		
		 Window parentWindow=SwingUtilities.getWindowAncestor(this);
		// The observable has to be a ModelBase or this cast throws. A rebuild is also forced while
		// the hosting progress dialog is still hidden, so it is laid out in full before it
		// appears.
		if(myFullRebuildRequiredKeys.contains(((ModelBase)observable).getLastUpdatedKey()) ||
				(parentWindow instanceof AbstractProgressDialog && !parentWindow.isVisible()))
		{
			myUIRebuildRequired = true;
		}
		updateData();
	 }
	
	/**
     * Handle the button action.
     *
     * @param ev
     *            An instance of <code>ActionEvent</code>.
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent ev)
     */
	public void actionPerformed(ActionEvent ev) 
	{
		if (ev.getSource() == myActionButton)
		{
			// The action reported is the one last shown on the button, not a fresh read from the
			// model.
			fireGuiEvent(new ProgressGuiEvent(myCurrentAction));
		}
	}	
	
	protected void fireGuiEvent(ProgressGuiEvent event)
	 {
		Iterator<GuiListener> it = myGuiListeners.iterator();
		while (it.hasNext())
			it.next().guiUpdated(event);
	 }

	public AccessibleContext getAccessibleContext()
	{
		if( accessibleContext == null )
		{
			accessibleContext = new AccessibleAbstractProgressUI();
		}
		return accessibleContext;
	}

	protected class AccessibleAbstractProgressUI extends AccessibleJComponent
	{
		protected AccessibleAbstractProgressUI()
		{
			super();
		}
		
		/**
		 * Gets the role of this object.  In this case it's a progress bar.
	  	 *
	  	 * @return the role of the object
	     * @see AccessibleRole#PROGRESS_BAR
	  	 */
	  	public AccessibleRole getAccessibleRole()
		{
	       	return AccessibleRole.PROGRESS_BAR;
	   	}
	}//end of inner class
}
