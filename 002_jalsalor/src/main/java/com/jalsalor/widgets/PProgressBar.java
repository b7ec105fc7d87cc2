package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * A progress bar widget with additional painting options stored as client
 * properties.
 * <p>
 * @see #isStringPaintedOnTrack()
 * @see #setStringPaintedOnTrack(boolean)
 * @see #setPercentPainted(boolean)
 */
public class PProgressBar extends JProgressBar {

	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 51;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 58;
				break;
			case 3:
				mask = 91;
				break;
			default:
				mask = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a PProgressBar.
	 */
	public PProgressBar() {
		super();
	}

	/**
	 * Constructs a PProgressBar using the specified orientation.
	 * 
	 * @param orientation
	 *            The value of the argument indicates whether the bar is drawn
	 *            horizontally (<code>JProgressBar.HORIZONTAL</code>) or
	 *            vertically
	 *            (<code>JProgressBar.VERTICAL</code>).
	 */
	public PProgressBar(int orientation) {
		super(orientation);
	}

	/**
	 * Creates a horizontal progress bar with the specified minimum and maximum.
	 * 
	 * @param min
	 *            Minimum value.
	 * @param max
	 *            Maximum value.
	 * @see JProgressBar#setMinimum
	 * @see JProgressBar#setMaximum
	 */
	public PProgressBar(int min, int max) {
		super(min, max);
	}

	/**
	 * See JProgressBar(int orientation) doc for more information.
	 * 
	 * @param orientation
	 * @param min
	 * @param max
	 * @see JProgressBar#JProgressBar(int)
	 */
	public PProgressBar(int orientation, int min, int max) {
		super(orientation, min, max);

	}

	/**
	 * Constructs a PProgressBar with the specified BoundedRangeModel.
	 * 
	 * @param newMode
	 *            Reference to abstract data model that defines minimum, maximum
	 *            and current values for this PProgressBar.
	 * 
	 */
	public PProgressBar(BoundedRangeModel newMode) {
		super(newMode);
	}

	/**
	 * Sets whether or not the progress string is to be painted on the track.
	 * 
	 * @param stringPaintedOnTrack
	 */
	public void setStringPaintedOnTrack(boolean stringPaintedOnTrack) {
		putClientProperty(STRINGS[2], stringPaintedOnTrack);
	}

	/**
	 * Tells if the progress string is painted on the track.
	 * 
	 * @return whether the string is painted on the track
	 */
	public boolean isStringPaintedOnTrack() {
		return ClientPropertyUtil.booleanValue(this, STRINGS[2]);
	}

	/**
	 * Sets whether or not the percent progress string is to be painted on the
	 * track.
	 * 
	 * @param percent
	 */
	public void setPercentPainted(boolean percent) {
		putClientProperty(STRINGS[1], percent);
	}

	/**
	 * Tells if whether or not the percent progress string will be rendered.
	 * 
	 * @return whether the percent string is painted
	 */
	public boolean isPercentPainted() {
		return ClientPropertyUtil.booleanValue(this, STRINGS[1]);
	}

	/**
	 * Tells if whether or not the progress string is to be used in tips.
	 * 
	 * @return whether the progress bar is used in tips
	 */
	public boolean isForTip() {
		return ClientPropertyUtil.booleanValue(this, STRINGS[0]);
	}

	/**
	 * Sets whether or not the progress string is to be used in tips. The UI is
	 * updated when the value changes.
	 * 
	 * @param forTip
	 *            tip or not.
	 */
	public void setForTip(boolean forTip) {
		if (forTip != isForTip()) {
			putClientProperty(STRINGS[0], forTip);
			updateUI();
		}
	}
}
