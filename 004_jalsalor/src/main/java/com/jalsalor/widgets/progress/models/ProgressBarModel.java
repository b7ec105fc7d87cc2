package com.jalsalor.widgets.progress.models;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Model class for progress bar component
 */
public class ProgressBarModel extends ProgressModel
{    
    /** Default right icon path */
    public final static String DEFAULT_RIGHT_ICON_PATH = "/com/jalsalor/widgets/res/Progress_PC_Normal_32.gif";

    /** Default left icon path */
    public final static String DEFAULT_LEFT_ICON_PATH = "/com/jalsalor/widgets/res/Progress_BTS_Normal_32.gif";

    /** Default disabled right icon path */
    public final static String DEFAULT_DISABLED_RIGHT_ICON_PATH = "/com/jalsalor/widgets/res/Progress_PC_Disabled_32.gif";

    /** Default disabled left icon path */
    public final static String DEFAULT_DISABLED_LEFT_ICON_PATH = "/com/jalsalor/widgets/res/Progress_BTS_Disabled_32.gif";

    /** Minimum value property */
    public final static String MINIMUM_VALUE = "min";
    
    /** Maximum value property */
    public final static String MAXIMUM_VALUE = "max";
    
    /** Current value property */
    public final static String CURRENT_VALUE = "current";
    
    /** Bar indeterminated property */
    public final static String INDETERMINATED = "indeterminated";

    /** Use default indeterminated animation property */
    public final static String USE_INDETERMINATED_ANIMATION = "animation";
    
    /** Left icon property */
    public final static String LEFT_ICON = "lefticon";

    /** Right icon property */
    public final static String RIGHT_ICON = "righticon";

    /** Disabled left icon property */
    public final static String LEFT_DISABLED_ICON = "disabledlefticon";

    /** Disabled right icon property */
    public final static String RIGHT_DISABLED_ICON = "disabledrighticon";

    /** Property which determines if text is shown inside bar */
    public final static String SHOW_PROGRESS_TEXT = "showprogresstext";

    /** Actual progress bar text property */
    public final static String PROGRESS_TEXT = "progresstext";  

    /**
     * @see ProgressModel#reset()
     */
    public void reset()
    {
    	// Runs during the ProgressModel constructor, before this subclass's fields are
    	// initialised, so it must not rely on instance state.
    	super.reset();

        // Defaults give a 0 to 100 range starting at 0, so a fresh bar shows 0% before any update.
        setProperty(MINIMUM_VALUE, 0);
        setProperty(MAXIMUM_VALUE, 100);
        setProperty(CURRENT_VALUE, 0);
        setProperty(INDETERMINATED, false);
        setProperty(USE_INDETERMINATED_ANIMATION, false);
        // Text is set before visibility, so an observer reacting to SHOW_PROGRESS_TEXT already
        // sees the empty text.
        setProperty(PROGRESS_TEXT, "");
        setProperty(SHOW_PROGRESS_TEXT, true);
    }

    /**
     * Sets default icons for the progress bar.
     */
    public void setDefaultIcons()
    {
        // getResource returns null if the image is not on the classpath, and the ImageIcon
        // constructor then throws.
        setLeftIcon(new ImageIcon(this.getClass().getResource(DEFAULT_LEFT_ICON_PATH)).getImage());
        setRightIcon(new ImageIcon(this.getClass().getResource(DEFAULT_RIGHT_ICON_PATH)).getImage());        
        setLeftDisabledIcon(new ImageIcon(this.getClass().getResource(DEFAULT_DISABLED_LEFT_ICON_PATH)).getImage());
        setRightDisabledIcon(new ImageIcon(this.getClass().getResource(DEFAULT_DISABLED_RIGHT_ICON_PATH)).getImage());
    }
    
    /**
     * Swaps left and right icons of the progress bar.
     */
    public void swapIcons()
    {
        // Each setter fires its own notification, so observers see an intermediate state where
        // both sides hold the same icon.
        Image tempLeft = getLeftIcon();
        setLeftIcon(getRightIcon());
        setRightIcon(tempLeft);

        // Disabled icons are swapped separately so the disabled look stays on the same side as the
        // enabled one.
        Image tempLeftDisabled = getLeftDisabledIcon();
        setLeftDisabledIcon(getRightDisabledIcon());
        setRightDisabledIcon(tempLeftDisabled);
    }
    
    /**
     * Get minimum value.
     * 
     * @return int
     */
    public int getMinimumValue()
    {
        // Throws ClassCastException if MINIMUM_VALUE was overwritten with a non-Integer through
        // setProperty(String, Object).
        return getIntProperty(MINIMUM_VALUE);
    }

    /**
     * Set minimum value.
     * 
     * @param aMin
     */
    public void setMinimumValue(int aMin)
    {
        setProperty(MINIMUM_VALUE, aMin);
    }

    /**
     * Get maximum value.
     * 
     * @return int
     */
    public int getMaximumValue()
    {
        return getIntProperty(MAXIMUM_VALUE);
    }

    /**
     * Set maximum value.
     * 
     * @param aMax
     */
    public void setMaximumValue(int aMax)
    {
        setProperty(MAXIMUM_VALUE, aMax);
    }

    /**
     * Get current value.
     * 
     * @return int
     */
    public int getCurrentValue()
    {
       return getIntProperty(CURRENT_VALUE);
    }

    /**
     * Set current value
     * @param aCurrent
     */
    public void setCurrentValue(int aCurrent)
    {
        setProperty(CURRENT_VALUE, aCurrent);
    }

    /**
     * Get indeterminated state
     * @return boolean
     */    
    public boolean isIndeterminated()
    {
        return getBooleanProperty(INDETERMINATED);
    }

    /**
     * Set indeterminated state
     * @param aIndeterminated
     */
    public void setIndeterminated(boolean aIndeterminated)
    {
        setProperty(INDETERMINATED, aIndeterminated);
    }

    /**
     * Reports the USE_INDETERMINATED_ANIMATION flag; reset() sets it to false.
     */
    public boolean isIndeterminatedAnimationUsed()
    {
    	return getBooleanProperty(USE_INDETERMINATED_ANIMATION);
    }
    
    /**
     * Stores the flag that isIndeterminatedAnimationUsed() reads.
     */
    public void setUseIndeterminatedAnimationFile(boolean aUseAnimation)
    {
    	setProperty(USE_INDETERMINATED_ANIMATION, aUseAnimation);
    }
    
    /**
     * Get left icon
     * @return Image
     */
    public Image getLeftIcon()
    {
        // Returns null until icons are set, because reset() does not set any icon.
        return (Image) getProperty(LEFT_ICON);
    }

    /**
     * Get disabled left icon
     * @return Image
     */
    public Image getLeftDisabledIcon()
    {
        return (Image) getProperty(LEFT_DISABLED_ICON);
    }

    /**
     * Get disabled right icon
     * @return Image
     */
    public Image getRightDisabledIcon()
    {
        return (Image) getProperty(RIGHT_DISABLED_ICON);
    }

    
    /**
     * Set left icon
     * @param aImage
     */
    public void setLeftIcon(Image aImage)
    {
        setProperty(LEFT_ICON, aImage);
    }    

    /**
     * Set left disabled icon
     * @param aImage
     */
    public void setLeftDisabledIcon(Image aImage)
    {
        setProperty(LEFT_DISABLED_ICON, aImage);
    }    

    /**
     * Get right icon
     * @return Image
     */
    public Image getRightIcon()
    {
        return (Image) getProperty(RIGHT_ICON);
    }

    /**
     * Set right icon
     * @param aImage
     */
    public void setRightIcon(Image aImage)
    {
        setProperty(RIGHT_ICON, aImage);
    }    

    /**
     * Set right disabled icon
     * @param aImage
     */
    public void setRightDisabledIcon(Image aImage)
    {
        setProperty(RIGHT_DISABLED_ICON, aImage);
    }    

    /**
     * Is bar text displayed inside the bar? 
     * @return boolean
     */
    public boolean isProgressTextVisible()
    {
        // Defaults to true after reset(), so text shows unless it is turned off.
        return getBooleanProperty(SHOW_PROGRESS_TEXT);
    }

    /**
     * Set whether bar text is displayed inside the bar.
     * @param aVisible
     */
    public void setProgressTextVisibile(boolean aVisible)
    {
        setProperty(SHOW_PROGRESS_TEXT, aVisible);
    }

    /**
     * Get progress bar text
     * @return String
     */
    public String getProgressText()
    {
        // Empty after reset() rather than null.
        return getStringProperty(PROGRESS_TEXT);
    }

    /**
     * Set progress bar text
     * @param aText
     */
    public void setProgressText(String aText)
    {
        setProperty(PROGRESS_TEXT, aText);
    }
}
