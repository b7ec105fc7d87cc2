package com.jalsalor.widgets.progress.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Base for progress models: default property values plus a Swing timer that publishes elapsed
 * whole seconds.
 */
public abstract class ProgressModel extends ModelBase
{
    public static final int ANIMATION_DIRECTION_FORWARD = 0;
    public static final int ANIMATION_DIRECTION_REVERSE = 1;
    
    public static final String PROGRESS_ACTION_CANCEL = "cancelaction";
    public static final String PROGRESS_ACTION_START = "startaction";
    public static final String PROGRESS_ACTION_STOP = "stopaction";
    
    //the delay of the timer which updates the elapsed time field
    public static final int ELAPSED_TIME_TIMER_DELAY = 500;

    //property which indicates if estimated duration should be visible or not
    public static final String SHOW_ESTIMATED_DURATION = "showduration";

    //keeps track of the estimated duration
    public static final String ESTIMATED_DURATION = "estimatedduration";

    //shows the action button
    public static final String SHOW_ACTION_BUTTON = "showaction";
    
    //enables/disables the action button
    public static final String ACTION_BUTTON_ENABLED = "actionbuttonenabled";
    
    //sets the visible action, that is, cancel, start or stop
    public static final String CURRENT_ACTION = "visibleaction";

    //shows the time spent on the current operation
    public static final String SHOW_TIME_FIELD = "timefieldvisible";
    
    //keeps track of the elapsed time
    public static final String ELAPSED_TIME = "elapsedtime";
    
    //keeps track of the current progress state
    public static final String PROGRESS_STATE = "progresstate";
    
    //indicates if progress has been canceled
    public static final String PROGRESS_CANCELED = "progresscanceled";
    
    //indicates if the animation direction is reverse or forward
    public static final String INDETERMINATED_ANIMATION_DIRECTION = "animationdirection";
    
    //timer to update the elapsed time field
    protected Timer myTimeUpdater;
    
    //holds the start time of the current operation
    private long myOperationStartTime = -1;
    
    /**
     * reset runs before the timer exists, so an overriding reset in a subclass must not touch
     * myTimeUpdater; subclass fields are also still uninitialised at that point.
     */
    public ProgressModel()
    {
        reset();
        
        // The listener runs on the Swing event thread and recomputes elapsed time from the stored
        // start time on every tick.
        myTimeUpdater = new Timer(0, new ActionListener()
        { 
            @Override public void actionPerformed(ActionEvent e)
            {
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - myOperationStartTime;
                // Milliseconds are truncated to whole seconds, e.g. 2999 ms becomes 2.
                setElapsedTime((int) (elapsedTime/1000));
                modelUpdated();
            }
        });
        // The delay is set separately from the constructor value of 0, so the first tick and the
        // repeats use 500 ms.
        myTimeUpdater.setDelay(ELAPSED_TIME_TIMER_DELAY);
        myTimeUpdater.setRepeats(true);

    }
    
    /**
     * Resets the model to its default values.
     */
    public void reset()
    {
        // Defaults: the cancel action shown and enabled, an empty estimate, time field shown,
        // elapsed time 0, progress state 1 and forward animation.
        setProperty(ACTION_BUTTON_ENABLED, true);
        setProperty(CURRENT_ACTION, PROGRESS_ACTION_CANCEL);
        setProperty(SHOW_ESTIMATED_DURATION, true);
        setProperty(ESTIMATED_DURATION, "");
        setProperty(SHOW_ACTION_BUTTON, true);
        setProperty(SHOW_TIME_FIELD, true);
        setProperty(ELAPSED_TIME, 0);
        setProperty(PROGRESS_STATE, 1);
        setProperty(PROGRESS_CANCELED, false);
        setProperty(INDETERMINATED_ANIMATION_DIRECTION, ANIMATION_DIRECTION_FORWARD);
    }
    
    /**
     * Cancels the current progress.
     */
    public void cancelProgress()
    {
    	// Marks the progress canceled, disables the action button and sets progress state 1; the
    	// timer is left running.
    	setProperty(PROGRESS_CANCELED, true);
        setActionButtonEnabled(false);
        setProgressState(1);
    }
    
    /**
     * Returns true if the current progress has been canceled.
     */
    public boolean isCanceled()
    {
    	return getBooleanProperty(PROGRESS_CANCELED);
    }
    
    /**
     * Returns true if the estimated duration label is visible.
     */
    public boolean isEstimatedDurationVisible()
    {
        return getBooleanProperty(SHOW_ESTIMATED_DURATION);
    }
    
    /**
     * Returns the estimated duration of the current progress.
     * @return the estimated duration of the current progress.
     */
    public String getEstimatedDuration()
    {
        return getStringProperty(ESTIMATED_DURATION);
    }
    
    /**
     * Returns true if the action button is visible.
     */
    public boolean isActionButtonVisible()
    {
        return getBooleanProperty(SHOW_ACTION_BUTTON);
    }
    
    /**
     * Returns true if the action button is enabled.
     */
    public boolean isActionButtonEnabled()
    {
        return getBooleanProperty(ACTION_BUTTON_ENABLED);
    }
    
    /**
     * Returns the current action text
     * @return the current action text
     */
    public String getCurrentAction()
    {
        return getStringProperty(CURRENT_ACTION);
    }
    
    /**
     * Returns true if the time field is visible.
     */
    public boolean isTimeFieldVisible()
    {
        return getBooleanProperty(SHOW_TIME_FIELD);
    }
    
    /**
     * Returns the elapsed time of the current progress.
     * @return the elapsed time of the current progress.
     */
    public int getElapsedTime()
    {
        return getIntProperty(ELAPSED_TIME);
    }
    
    /**
     * Sets the estimated duration label visible or not
     * @param showEstimatedDuration true if the estimated duration label is visible, false otherwise
     */
    public void setEstimatedDurationVisible(boolean showEstimatedDuration)
    {
        setProperty(SHOW_ESTIMATED_DURATION, showEstimatedDuration);
    }
    
    /**
     * Sets the estimated duration of the current progress.
     * @param estimatedDuration the estimated duration of the current progress.
     */
    public void setEstimatedDuration(String estimatedDuration)
    {
        setProperty(ESTIMATED_DURATION, estimatedDuration);
    }
    
    /**
     * Sets the action button visible or not
     * @param showActionButton true if the action button is visible, false otherwise
     */
    public void setActionButtonVisible(boolean showActionButton)
    {
        setProperty(SHOW_ACTION_BUTTON, showActionButton);
    }
    
    /**
     * Sets the action button enabled or disabled.
     * @param enabled true if the action button is enabled, false otherwise.
     */
    public void setActionButtonEnabled(boolean enabled)
    {
        setProperty(ACTION_BUTTON_ENABLED, enabled);
    }
    
    /**
     * Sets the current visible action
     * @param currentAction PROGRESS_ACTION_CANCEL, PROGRESS_ACTION_START or PROGRESS_ACTION_STOP
     */
    public void setCurrentAction(String currentAction)
    {
        setProperty(CURRENT_ACTION, currentAction);
    }
    
    /**
     * Sets the time field visible or not
     * @param showTimeField true if the time field is visible, false otherwise
     */
    public void setTimeFieldVisible(boolean showTimeField)
    {
        setProperty(SHOW_TIME_FIELD, showTimeField);
    }

    /**
     * Sets the elapsed time
     * @param elapsedTime the elapsed time
     */
    public void setElapsedTime(int elapsedTime)
    {
        setProperty(ELAPSED_TIME, elapsedTime);
    }

    /**
     * Sets the progress state.
     * @param state indicates whether the progress is running, not started or completed
     */
    public void setProgressState(int state)
    {
        setProperty(PROGRESS_STATE, state);
    }
    
    /**
     * Gets the progress state.
     * @return state indicates whether the progress is running, not started or completed
     */
    public int getProgressState()
    {
        return getIntProperty(PROGRESS_STATE);
    }

    /**
     * Gets the animation direction.
     * @return direction indicates whether the animation is in forward direction or not
     */
    public int getIndeterminatedAnimationDirection()
    {
        return getIntProperty(INDETERMINATED_ANIMATION_DIRECTION);
    }
    
    /**
     * Sets the animation direction.
     * @param direction indicates whether the animation is in forward direction or not
     */
    public void setIndeterminatedAnimationDirection(int direction)
    {
        setProperty(INDETERMINATED_ANIMATION_DIRECTION, direction);
    }
    
    /**
     * Starts the elapsed time timer.
     */
    public void startElapsedTimeTimer()
    {
        // The start time is recorded only when the timer is idle, so calling this again while
        // running keeps the original start.
        if(myTimeUpdater != null && !myTimeUpdater.isRunning())
        {
            // Elapsed time is cleared before the timer starts so no previous value is shown.
            setElapsedTime(0);
            myOperationStartTime = System.currentTimeMillis();
            myTimeUpdater.start();
        }
    }

    /**
     * Stops the elapsed time timer.
     */
    public void stopElapsedTimeTimer()
    {
        // Only a running timer is stopped, so a second stop does not overwrite the final elapsed
        // time.
        if(myTimeUpdater != null && isTimerStarted())
        {
            myTimeUpdater.stop();
            
            //refresh the elapsed time with its final value
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - myOperationStartTime;
            // The final value is computed here because the last timer tick may be up to 500 ms
            // old.
            setElapsedTime((int) (elapsedTime/1000));
            modelUpdated();
        }
    }
    
    /**
     * Returns true if the timer is started, false otherwise.
     * @return true if the timer is started, false otherwise.
     */
    public boolean isTimerStarted()
    {
        // Throws NullPointerException if called before the timer is created, including from reset
        // during construction.
        return myTimeUpdater.isRunning();
    }
}
