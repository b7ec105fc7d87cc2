/*
 * Extends JProgressBar, with each constructor passing its arguments unchanged to the matching
 * superclass constructor. The added setters store boolean flags as client properties, and the
 * matching getters read them back through ClientPropertyUtil under the same keys. Only setForTip
 * also reinstalls the UI, and only when the value actually changes.
 */
package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * An orange-touch progress-bar.
 * 
 * @see javax.swing.JProgressBar
 */
public class PProgressBar extends JProgressBar
//---------------------------------------------------------------------------------------
{
    public PProgressBar()
	{
		super();
	}
	
	public PProgressBar(int orientation)
	{
		super(orientation);
	}
	
	public PProgressBar(int min, int max)
	{
		super(min, max);
	}
	
	public PProgressBar(int orientation, int min, int max)
	{
		super(orientation, min, max);
	}
	
	public PProgressBar(BoundedRangeModel newModel)
	{
		super(newModel);
	}

	/**
	 * The string is painted on the progress bar slider 
	 */
	public void setStringPaintedOnTrack(boolean paintTrackString)
	//---------------------------------------------------------------------------------------
	{
		// The key must match the one isStringPaintedOnTrack reads, or the getter never sees the
		// stored flag.
		putClientProperty("OrangeTouch.stringPaintedOnTrack",  
			paintTrackString ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * @return <code>true</code> if string is painted on track, <code>false</code> otherwise.
	 */
	public boolean isStringPaintedOnTrack() {
		return ClientPropertyUtil.booleanValue(this,
			"OrangeTouch.stringPaintedOnTrack");
	}
	
	public void setPercentPainted(boolean percentPainted)
	//---------------------------------------------------------------------------------------
	{
		putClientProperty("OrangeTouch.percentPainted",  
			percentPainted ? Boolean.TRUE : Boolean.FALSE);
	}
				
	public boolean isPercentPainted() {
		return ClientPropertyUtil.booleanValue(this,
			"OrangeTouch.percentPainted");
	}
	
	public boolean isForTip() {
		return ClientPropertyUtil.booleanValue(this, "forTip");
	}
	
	public void setForTip(boolean forTip) {
		// Comparing with the current value skips a needless updateUI call when the flag is already
		// set that way.
		if (forTip != isForTip()) {
			putClientProperty("forTip", 
				forTip ? Boolean.TRUE : Boolean.FALSE);
			
			// updateUI installs a fresh UI delegate from the UIManager, which then sees the new
			// forTip property.
			updateUI();
		}
	}
	
} // end class PProgressBar
// EOF
