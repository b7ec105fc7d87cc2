package com.jalsalor.widgets.progress.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Base class for all progress components. In addition to universal progress
 * properties, this model class implements base features for implementing
 * action buttons, elapsed time feature and getter and setters for all
 * universal properties.
 *
 */
public abstract class ProgressModel extends ModelBase 
{
    //  Graphical animation directions
    /** Field denoting forward moving animation image */
    public final static int ANIMATION_DIRECTION_FORWARD = 0;

    /** Field denoting reverse moving animation image */
    public final static int ANIMATION_DIRECTION_REVERSE = 1;

    // Progress dialog actions 

    /** Field denoting progress has been canceled */
    public final static String PROGRESS_ACTION_CANCEL = "cancelaction";

    /** Field denoting progress has been started */
    public final static String PROGRESS_ACTION_START = "startaction";

    /** Field denoting progress has been stopped */
    public final static String PROGRESS_ACTION_STOP = "stopaction";

    // timer start delay values
    /** Update elapsed time in milliseconds */
    public final static int ELAPSED_TIME_TIMER_DELAY = 1000;

    //property identifiers
    /** Show estimated duration on GUI */
    public final static String SHOW_ESTIMATED_DURATION = "showduration";
    
    /** Estimated duration of the task */
    public final static String ESTIMATED_DURATION = "estimatedduration";
    
    /** Should we show action button on GUI */
    public final static String SHOW_ACTION_BUTTON = "showaction";
    
    /** Action button enabled or not */
    public final static String ACTION_BUTTON_ENABLED = "actionbuttonenabled";
    
    /** Current action property */
    public final static String CURRENT_ACTION = "visibleaction";
    
    /** Show time field on GUI */
    public final static String SHOW_TIME_FIELD = "timefieldvisible";
    
    /** Elapsed time property */
    public final static String ELAPSED_TIME = "elapsedtime";
    
    /** Progress state (start or stop) */
    public final static String PROGRESS_STATE  = "progresstate";

    /** Canceled property */
    public final static String PROGRESS_CANCELED = "progresscanceled";
    
    /** Indeterminated animation direction property */
    public final static String INDETERMINATED_ANIMATION_DIRECTION = "animationdirection";

    /** Timer to update elapsed time */
    protected Timer myTimeUpdater;
    
    /**
     * Default constructor constructs time timer and sets the component to stopped state.
     */
    public ProgressModel()
    {
        // reset() runs before the timer is created, so subclass overrides see myTimeUpdater as
        // null and their own fields still uninitialised.
        reset();

        // Construct elapsed time timer and set updater action; the first tick comes after one
        // second, not at once
        myTimeUpdater = new Timer(ELAPSED_TIME_TIMER_DELAY, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Runs on the Swing event thread once per second, adding one to the elapsed time,
                // so the value counts seconds.
                int iTemp = getElapsedTime();
                setElapsedTime(++iTemp);
                // setElapsedTime already notifies, so each tick notifies observers twice.
                modelUpdated();
            }
        });
        
        // Set time delay and enable repeating mode
        myTimeUpdater.setDelay(ELAPSED_TIME_TIMER_DELAY);
        // Repeating with a 1000 ms delay gives one tick per second until stopElapsedTimeTimer().
        myTimeUpdater.setRepeats(true);
    }

    /**
     * Reset to default values.
     */
    public void reset()
    {
        // Each setProperty notifies observers, so a reset sends one notification per property.
        setProperty(ACTION_BUTTON_ENABLED, true);
        setProperty(CURRENT_ACTION, PROGRESS_ACTION_CANCEL);
        setProperty(SHOW_ESTIMATED_DURATION, true);
        setProperty(ESTIMATED_DURATION, "");
        setProperty(SHOW_ACTION_BUTTON, true);
        setProperty(SHOW_TIME_FIELD, true);
        setProperty(ELAPSED_TIME, 0);
        // Stored as Integer, which getProgressState reads back with getIntProperty.
        setProperty(PROGRESS_STATE, ProgressState.STOPPED);
        setProperty(PROGRESS_CANCELED, false);
        // ANIMATION_DIRECTION_FORWARD is 0 and ANIMATION_DIRECTION_REVERSE is 1.
        setProperty(INDETERMINATED_ANIMATION_DIRECTION, ANIMATION_DIRECTION_FORWARD);
    }

    /**
     * Cancel progress computation
     */
    public void cancelProgress()
    {
        // Cancelled is set first so anything reacting to the later notifications already sees
        // isCanceled() as true.
        setProperty(PROGRESS_CANCELED, true);
        setActionButtonEnabled(false);
        // The elapsed time timer is not stopped here; callers stop it through
        // stopElapsedTimeTimer().
        setProgressState(ProgressState.STOPPED);
    }

    /**
     * Has progress been canceled
     * @return boolean
     */
    public boolean isCanceled()
    {
        return getBooleanProperty(PROGRESS_CANCELED);
    }

    /**
     * Is estimated duration shown in the GUI.
     * @return boolean
     */
    public boolean isEstimatedDurationVisible()
    {
        return getBooleanProperty(SHOW_ESTIMATED_DURATION);
    }
    
    /**
     * Get estimated duration property.
     * @return String
     */
    public String getEstimatedDuration()
    {
        return getStringProperty(ESTIMATED_DURATION);
    }

    /**
     * Is action button visible in the GUI.
     * 
     * @return boolean
     */
    public boolean isActionButtonVisible()
    {
        return getBooleanProperty(SHOW_ACTION_BUTTON);
    }
    
    /**
     * Is action button enabled.
     * 
     * @return boolean
     */
    public boolean isActionButtonEnabled()
    {
        return getBooleanProperty(ACTION_BUTTON_ENABLED);
    }

    /**
     * Get current action.
     * @return String
     */
    public String getCurrentAction()
    {
        return getStringProperty(CURRENT_ACTION);
    }
    
    /**
     * Is time text field visible in the GUI.
     * 
     * @return boolean
     */
    public boolean isTimeFieldVisible()
    {
        return getBooleanProperty(SHOW_TIME_FIELD);
    }

    /**
     * Get elapsed time property.
     * @return int
     */
    public int getElapsedTime()
    {
        return getIntProperty(ELAPSED_TIME);
    }
    
    /**
     * Set estimated duration GUI visibility.
     * 
     * @param aVisible
     */
    public void setEstimatedDurationVisible(boolean aVisible)
    {
        setProperty(SHOW_ESTIMATED_DURATION, aVisible);
    }
    
    /**
     * Set estimated duration.
     * 
     * @param aDuration
     */
    public void setEstimatedDuration(String aDuration)
    {
        setProperty(ESTIMATED_DURATION, aDuration);
    }
    
    /**
     * Set action button visibility.
     * 
     * @param aVisible
     */
    public void setActionButtonVisible(boolean aVisible)
    {
        setProperty(SHOW_ACTION_BUTTON, aVisible);
    }
    
    /**
     * Set action button enabled or disabled.
     * 
     * @param aEnabled
     */
    public void setActionButtonEnabled(boolean aEnabled)
    {
        setProperty(ACTION_BUTTON_ENABLED, aEnabled);
    }
    
    /**
     * Set current action.
     * 
     * @param aAction
     */
    public void setCurrentAction(String aAction)
    {
        setProperty(CURRENT_ACTION, aAction);
    }

    /**
     * Set time field visibility in the GUI.
     * 
     * @param aVisible
     */
    public void setTimeFieldVisible(boolean aVisible)
    {
        setProperty(SHOW_TIME_FIELD, aVisible);
    }
    
    /**
     * Set elapsed time property.
     * 
     * @param aTime
     */
    public void setElapsedTime(int aTime)
    {
        setProperty(ELAPSED_TIME, aTime);
    }
    
    /**
     * Set ProgressState.
     *
     * @param aState
     */
    public void setProgressState(int aState)
    {
        // Expected to be one of the ProgressState constants, from 0 to 3.
        setProperty(PROGRESS_STATE, aState);
    }
    
    /**
     * Get ProgressState
     *
     * @return int
     */
    public int getProgressState()
    {
        return getIntProperty(PROGRESS_STATE);
    }    
 
    /**
     * Get current animation direction.
     *
     * @return int
     */
    public int getIndeterminatedAnimationDirection()
    {
        return getIntProperty(INDETERMINATED_ANIMATION_DIRECTION);
    }

    /**
     * Set animation direction.
     *
     * @param aDir Animation direction
     */
    public void setIndeterminatedAnimationDirection(int aDir)
    {
        setProperty(INDETERMINATED_ANIMATION_DIRECTION, aDir);
    }    

    /**
     * Start elapsed time timer
     */
    public void startElapsedTimeTimer()
    {
        // Restarting resets the count to 0; calling this while the timer is running keeps the
        // current count.
        if ((myTimeUpdater != null) && !(myTimeUpdater.isRunning()))
        {
            setElapsedTime(0);
            myTimeUpdater.start();
        }
    }

    /**
     * Stop elapsed time timer.
     */
    public void stopElapsedTimeTimer()
    {
        if (myTimeUpdater != null)
        {
            myTimeUpdater.stop();
        }
    }
    
    /**
     * Is Elapsed timer started 
     *
     * @return boolean
     */
    public boolean isTimerStarted()
    {
       // Throws NullPointerException if called from reset() during construction, before the timer
       // exists.
       return myTimeUpdater.isRunning(); 
    }
}
