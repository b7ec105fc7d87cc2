package com.jalsalor.widgets.progress.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Adds elapsed-time tracking, driven by a Swing Timer, to the property store. Subclasses extend
 * reset to add their own defaults.
 */
public abstract class ProgressModel extends ModelBase {
   /**
    * Used as a value for INDETERMINATED_ANIMATION_DIRECTION property
    */
   public static final int ANIMATION_DIRECTION_FORWARD = 0;

   /**
    * Used as a value for INDETERMINATED_ANIMATION_DIRECTION property
    */
   public static final int ANIMATION_DIRECTION_REVERSE = 1;

   // --- Available actions ---
   public static final String PROGRESS_ACTION_CANCEL = "cancelaction";
   public static final String PROGRESS_ACTION_START = "startaction";
   public static final String PROGRESS_ACTION_STOP = "stopaction";

   /**
    * Time field timer delay in ms
    */
   public static final int ELAPSED_TIME_TIMER_DELAY = 500;

   /**
    * Determines whether the estimated duration is visible or not
    */
   public static final String SHOW_ESTIMATED_DURATION = "showduration";

   /**
    * User defined note about estimated duration of the current operation
    */
   public static final String ESTIMATED_DURATION = "estimatedduration";

   /**
    * Determines whether action button is visible
    */
   public static final String SHOW_ACTION_BUTTON = "showaction";

   /**
    * Determines whether action button is enabled
    */
   public static final String ACTION_BUTTON_ENABLED = "actionbuttonenabled";

   /**
    * Current action displayed in the action button
    */
   public static final String CURRENT_ACTION = "visibleaction";

   /**
    * Determines whether time field is visible or not
    */
   public static final String SHOW_TIME_FIELD = "timefieldvisible";

   /**
    * Time elapsed from the beginning of operation
    */
   public static final String ELAPSED_TIME = "elapsedtime";

   /**
    * State of the progress
    */
   public static final String PROGRESS_STATE = "progresstate";

   /**
    * If this is set to true the progress has been cancelled
    */
   public static final String PROGRESS_CANCELED = "progresscanceled";

   /**
    * 0 is forward, 1 is reverse
    */
   public static final String INDETERMINATED_ANIMATION_DIRECTION = "animationdirection";

   // ===========================
   // Member attributes
   // ===========================
   /**
    * Timer for keeping track of running time
    */
   protected Timer myTimeUpdater;
   /**
    * Time when the operation was started
    */
   private long myOperationStartTime = -1;

   /**
    * reset runs before myTimeUpdater is assigned, and it dispatches to subclass overrides before
    * their field initializers run. This is why the timer methods check for null.
    */
   public ProgressModel() {
      // Sets default values
      reset();
      // Creates the timer that updates the elapsed time value
      myTimeUpdater = new Timer(0, new ActionListener() {
         public void actionPerformed(final ActionEvent e) {
            final long currentTime = System.currentTimeMillis();
            // Measured from the start time recorded in startElapsedTimeTimer. For example, 1999 ms
            // elapsed gives 1 second after integer division.
            final long elapsedTime = (currentTime - myOperationStartTime);
            setElapsedTime((int) (elapsedTime / 1000));
            // setElapsedTime has already notified, so observers get two notifications per tick.
            modelUpdated();
         }
      });
      // With a 500 ms delay, the whole-second value is refreshed about twice per second. A Swing
      // Timer fires on the event dispatch thread.
      myTimeUpdater.setDelay(ELAPSED_TIME_TIMER_DELAY);
      myTimeUpdater.setRepeats(true);
   }

   public void reset() {
      setProperty(ACTION_BUTTON_ENABLED, true);
      setProperty(CURRENT_ACTION, PROGRESS_ACTION_CANCEL);
      setProperty(SHOW_ESTIMATED_DURATION, true);
      setProperty(ESTIMATED_DURATION, "");
      setProperty(SHOW_ACTION_BUTTON, true);
      setProperty(SHOW_TIME_FIELD, true);
      setProperty(ELAPSED_TIME, 0);
      // State 1 is also what cancelProgress sets.
      setProperty(PROGRESS_STATE, 1);
      setProperty(PROGRESS_CANCELED, false);
      setProperty(INDETERMINATED_ANIMATION_DIRECTION, ANIMATION_DIRECTION_FORWARD);
   }

   /**
    * Cancels the operation, disables the action button and sets the progress
    * state.
    */
   public void cancelProgress() {
      // Sets three properties in turn, so observers see three separate updates and may observe the
      // cancel flag before the button is disabled.
      setProperty(PROGRESS_CANCELED, true);
      setActionButtonEnabled(false);
      setProgressState(1);
   }

   /**
    * Returns true if the operation was canceled after starting it
    * 
    * @return true of false depending on status
    */
   public boolean isCanceled() {
      return getBooleanProperty(PROGRESS_CANCELED);
   }

   // Model property methods
   public boolean isEstimatedDurationVisible() {
      return getBooleanProperty(SHOW_ESTIMATED_DURATION);
   }

   public String getEstimatedDuration() {
      return getStringProperty(ESTIMATED_DURATION);
   }

   public boolean isActionButtonVisible() {
      return getBooleanProperty(SHOW_ACTION_BUTTON);
   }

   public boolean isActionButtonEnabled() {
      return getBooleanProperty(ACTION_BUTTON_ENABLED);
   }

   public String getCurrentAction() {
      return getStringProperty(CURRENT_ACTION);
   }

   public boolean isTimeFieldVisible() {
      return getBooleanProperty(SHOW_TIME_FIELD);
   }

   public int getElapsedTime() {
      return getIntProperty(ELAPSED_TIME);
   }

   // ====================
   // --- Setters ---
   // ====================
   public void setEstimatedDurationVisible(final boolean showEstimatedDuration) {
      setProperty(SHOW_ESTIMATED_DURATION, showEstimatedDuration);
   }

   public void setEstimatedDuration(final String estimatedDuration) {
      setProperty(ESTIMATED_DURATION, estimatedDuration);
   }

   public void setActionButtonVisible(final boolean showActionButton) {
      setProperty(SHOW_ACTION_BUTTON, showActionButton);
   }

   public void setActionButtonEnabled(final boolean enabled) {
      setProperty(ACTION_BUTTON_ENABLED, enabled);
   }

   public void setCurrentAction(final String currentAction) {
      setProperty(CURRENT_ACTION, currentAction);
   }

   public void setTimeFieldVisible(final boolean showTimeField) {
      setProperty(SHOW_TIME_FIELD, showTimeField);
   }

   public void setElapsedTime(final int elapsedTime) {
      setProperty(ELAPSED_TIME, elapsedTime);
   }

   public void setProgressState(final int state) {
      setProperty(PROGRESS_STATE, state);
   }

   public int getProgressState() {
      return getIntProperty(PROGRESS_STATE);
   }

   public int getIndeterminatedAnimationDirection() {
      return getIntProperty(INDETERMINATED_ANIMATION_DIRECTION);
   }

   public void setIndeterminatedAnimationDirection(final int direction) {
      setProperty(INDETERMINATED_ANIMATION_DIRECTION, direction);
   }

   public void startElapsedTimeTimer() {
      // Does nothing while the timer is running, so the original start time and elapsed value are
      // kept rather than restarted.
      if (myTimeUpdater != null && !myTimeUpdater.isRunning()) {
         // The elapsed time is zeroed before the start time is taken, so the first tick counts
         // from about this moment.
         setElapsedTime(0);
         myOperationStartTime = System.currentTimeMillis();
         myTimeUpdater.start();
      }
   }

   public void stopElapsedTimeTimer() {
      if (myTimeUpdater != null) {
         // The last elapsed value stays in the model after stopping; only a later start resets it.
         myTimeUpdater.stop();
      }
   }

   /**
    * Returns if timer for time updating is started or not
    * 
    * @return true if it is running, otherwise false
    */
   public boolean isTimerStarted() {
      // Unlike start and stop, this does not check myTimeUpdater for null.
      return myTimeUpdater.isRunning();
   }
}
