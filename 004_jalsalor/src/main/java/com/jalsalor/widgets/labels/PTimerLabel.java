package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Timer;

/**
 * A timer label component which automatically shows and updates a certain
 * time string format derived from an internal time counter.
 *
 */
public class PTimerLabel extends PLabel implements ActionListener {

	/** Default timer update interval in milliseconds */
	protected static final int TIMER_UPDATE_INTERVAL = 1000;     
	/** Default time format for the time string representation */
	private static final String FORMAT_PATTERN = "mm:ss";
	
	/**
	 * Creates the PTimerLabel widget with the default format pattern.
	 */
	public PTimerLabel() {
		// Timer labels always use the value text style.
		setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		
		myTimer = new Timer(TIMER_UPDATE_INTERVAL, this);
		myFormat = new SimpleDateFormat(FORMAT_PATTERN);
		// GMT makes the counter format as an elapsed duration rather than a local clock time; 90
		// seconds gives "01:30".
		myFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		updateTime();
	}

	/**
	 * Sets the time format pattern for the time string representation in
	 * the time displayed by this timer labels.
	 * See {@link java.text.SimpleDateFormat} for more details.
	 * 
	 * @param pattern  The time format pattern
	 */
	public void setTimeFormatPattern(final String pattern) {
		myFormat.applyPattern(pattern);
		updateTime();
	}

	/**
	 * Sets the initial and the new time in seconds as internal time counter.<br>
	 * This method can also be used to increase / decrease the internal
	 * time counter.
	 * 
	 * @param seconds  The number of seconds to be set
	 */
	public void setTimeInSeconds(final long seconds) {
		// Nothing stops a running timer here, so counting continues from the new value.
		myCounter = seconds;
		updateTime();
	}

	/**
	 * Starts the counting timer with an reset timebase.
	 */
	public void start() {
		// Counting starts from zero; resume keeps the current value.
		reset();
		resume();
	}
		
	/**
	 * Resumes counting from the current counter value by restarting the timer.
	 */
	public void resume() {
		// restart makes the first tick wait a full interval.
		myTimer.restart();
	}

	/**
	 * Stops the counting timer
	 */
	public void stop() {
		myTimer.stop();
	}

	/**
	 * Resets the internal time counting
	 */
	public void reset() {
		myCounter = 0;
		updateTime();
	}

	// ------------------------------------------------------------------------
	/**
	 * Helper, that update the label text with help of the time counter
	 */
	protected void updateTime() {
		// Seconds are turned into milliseconds for Date; with "mm:ss", values of an hour or more
		// wrap, so 3661 shows "01:01".
		setText(myFormat.format(new Date(myCounter * 1000)));
	}

	// ------------------------------------------------------------------------
	/**
	 * Implementation of the interface {@link java.awt.event.ActionListener}.
	 * This helper updates the internal time counters e.g. when the intern timer
	 * fires the message.
	 * 
	 * @param event  The action event data
	 */
	public void actionPerformed(final ActionEvent event) {
		// Each tick adds one second, matching the one-second default interval.
		myCounter++;
		updateTime();
	}

	// - Object fields ----------------------------------------------------------------------------
	/** The time counter used by this timer */
	protected long myCounter;
	/** The formated used to display the time string related to the time counter */
	protected SimpleDateFormat myFormat;
	/** The timer used for UI repaint to display the time counters */
	protected Timer myTimer;
	// --------------------------------------------------------------------------------------------

}
