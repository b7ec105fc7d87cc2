package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * Class to create progress bars for this library
 * (see {@link JProgressBar}).
 */
public class PProgressBar extends JProgressBar {

    /**
     * Creates a horizontal progress bar
     * that displays a border but no progress string.
     */
    public PProgressBar() {
        super();
    }

    /**
     * Creates a progress bar with
     * specified orientation that displays a border
     * but no progress string.
     * @param orient specified orientation
     */
    public PProgressBar(int orient) {
        super(orient);
    }

    /**
     * Creates a horizontal progress bar
     * specified minimum and maximum.
     * @param min minimum
     * @param max maximum
     */
    public PProgressBar(int min, int max) {
        super(min, max);
    }

    /**
     * Creates a progress bar using specified orientation,
     * minimum, and maximum.
     * @param orient orientation
     * @param min minimum
     * @param max maximum
     */
    public PProgressBar(int orient, int min, int max) {
        super(orient, min, max);
    }

    public PProgressBar(BoundedRangeModel newModel) {
        super(newModel);
    }

    /**
     * Sets whether the progress string is painted on the progress bar
     * only (the default) or on the background plane.
     * Support for OrangeTouchPL.
     * @param painted <code>true</code> for painting on the track, <code>false</code> for painting on the panel.
     */
    public void setStringPaintedOnTrack(boolean painted) {
        putClientProperty("OrangeTouch.stringPaintedOnTrack", painted);
    }

    /**
     * Determines whether the progress string is painted on the track
     * (<code>true</code>, default) or on the panel (<code>false</code>).
     * Support for OrangeTouchPL.
     * @return <code>true</code> if the progress string is painted on the track.
     */
    public boolean isStringPaintedOnTrack() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.stringPaintedOnTrack");
    }

    /**
     * Sets whether the a percent string is painted on the track.
     * Supported by OrangeTouchPL only.
     * @param percentPainted whether a percentage shall be displayed.
     */
    public void setPercentPainted(boolean percentPainted) {
        putClientProperty("OrangeTouch.percentPainted", percentPainted);
    }

    /**
     * Determines whether percentage is painted.
     * @return <code>true</code> if percentage is painted.
     */
    public boolean isPercentPainted() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.percentPainted");
    }

    /**
     * Configures if an indeterminate progress bar shows animated lines
     * in a vertical direction. Has no effect on determinate progress bars.
     * Supported by OrangeTouchPL only.
     * @param isCircularIndeterminate if <code>true</code> the indeterminate bar will
     *        show vertical lines.
     */
    public void setCircularIndeterminate(boolean isCircularIndeterminate) {
        // The flag is stored only while the bar is indeterminate; a call on a determinate bar is
        // dropped, so set the bar indeterminate first.
        if (isIndeterminate()) {
            putClientProperty("OrangeTouch.circularIndeterminate", isCircularIndeterminate);
        }
    }

    /**
     * Returns <code>true</code>progress bar is indeterminate and shows animated lines
     * in a vertical direction.
     * @return <code>true</code> if progress bar is indeterminate and shows vertical lines.
     */
    public boolean isCircularIndeterminate() {
        // Returns false whenever the bar is determinate, even if the property was stored earlier.
        return isIndeterminate()
            && ClientPropertyUtil.booleanValue(this, "OrangeTouch.circularIndeterminate");
    }

    /**
     * Sets a size variant for this progress bar.
     * Supported by OrangeTouchPL only.
     * @param variant a String, possible values are "large", "regular" and "small".
     */
    public void setSizeVariant(String variant) {
        // The value is stored without checking; any string, or null, is kept as given.
        putClientProperty("JComponent.sizeVariant", variant);
    }

    /**
     * Returns the size variant
     * @return the size variant.
     */
    public String getSizeVariant() {
        // The cast throws ClassCastException if something other than a String was put under this
        // key.
        return (String) getClientProperty("JComponent.sizeVariant");
    }

}
