package com.jalsalor.widgets.progress.models;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Keeps the bar's settings as named properties; every getter and setter here reads or writes one
 * of the keys declared below.
 */
public class ProgressBarModel extends ProgressModel
{
    /**
     * Default icon resources are loaded from the classpath by setDefaultIcons; renaming a file
     * without updating its path breaks that method.
     */
    public static final String DEFAULT_RIGHT_ICON_PATH = "/com/jalsalor/widgets/res/progress_pc_32_normal.png";
    public static final String DEFAULT_LEFT_ICON_PATH = "/com/jalsalor/widgets/res/progress_bts_32_normal.png";
    public static final String DEFAULT_DISABLED_RIGHT_ICON_PATH = "/com/jalsalor/widgets/res/progress_pc_32_diabled.png";
    public static final String DEFAULT_DISABLED_LEFT_ICON_PATH = "/com/jalsalor/widgets/res/progress_bts_32_diabled.png";
    
    /**
     * Property keys for the numeric range; reset stores 0, 100 and 0 for them.
     */
    public static final String MINIMUM_VALUE = "min";
    public static final String MAXIMUM_VALUE = "max";
    public static final String CURRENT_VALUE = "current";

    public static final String INDETERMINATED = "indeterminated";

    //indicates if either the indeterminated GIF file or an indeterminated progress bar is used
    public static final String USE_INDETERMINATED_ANIMATION = "animation";

    //property used to hold the left icon image
    public static final String LEFT_ICON = "lefticon";
    
    //property used to hold the left disabled icon image
    public static final String LEFT_DISABLED_ICON = "disabledlefticon";
    
    //property used to hold the right icon image
    public static final String RIGHT_ICON = "righticon";
    
    //property used to hold the right disabled icon image
    public static final String RIGHT_DISABLED_ICON = "disabledrighticon";
  
    //property which indicates if current progress should be visible or not
    public static final String SHOW_PROGRESS_TEXT = "showprogresstext";

    //property used to hold the text pained on track
    public static final String PROGRESS_TEXT = "progresstext";
    
    //indicates if the string can overlap with the track of not
    public static final String STRING_PAINTED_ON_TRACK = "stringpaintedontrack";

    
    /**
     * Becomes true once SHOW_ESTIMATED_DURATION is written through the boolean setter, and only
     * reset clears it again.
     */
    private boolean myEstimatedDurationSetByClient = false;
    
    /**
     * Resets the model to its default status.
     */
    @Override
    public void reset()
    {
        // super.reset writes SHOW_ESTIMATED_DURATION through the boolean setter below, which sets
        // the flag, so clearing it must come after this call.
        super.reset();
        
        // Clearing the flag after super.reset means a reset model never reports the client-set
        // flag, even though the base reset wrote the property.
        myEstimatedDurationSetByClient = false;

        // Every setProperty call in this method resolves to ModelBase overloads; only the boolean
        // overload is intercepted here.
        setProperty(MINIMUM_VALUE, 0);
        setProperty(MAXIMUM_VALUE, 100);
        setProperty(CURRENT_VALUE, 0);
        
        // A fresh model is determinate and uses the progress bar rather than the animation.
        setProperty(INDETERMINATED, false);
        setProperty(USE_INDETERMINATED_ANIMATION, false);
        
        // An empty progress text, shown and allowed to overlap the track.
        setProperty(PROGRESS_TEXT,"");
        setProperty(SHOW_PROGRESS_TEXT,true);
        setProperty(STRING_PAINTED_ON_TRACK,true);
    }
    
    /**
     * Any write of SHOW_ESTIMATED_DURATION as a boolean counts as a client choice, including the
     * one made by ProgressModel.reset.
     */
    @Override
    public void setProperty(String propertyKey, boolean aBoolean)
    {
    	// Only this key is tracked; other boolean keys pass straight through.
    	if(SHOW_ESTIMATED_DURATION.equals(propertyKey))
    		myEstimatedDurationSetByClient = true;

    	super.setProperty(propertyKey, aBoolean);
    }
	
    /**
     * Tells callers whether the estimated-duration visibility was ever set through the boolean
     * setter since the last reset.
     */
    public boolean isEstimatedDurationSetByClient()
    {
    	return myEstimatedDurationSetByClient;
    }
    
    /**
     * Sets the default icons.
     */
    public void setDefaultIcons()
    {
        // Each call builds an ImageIcon from a classpath resource; the resource path must exist
        // relative to this class's loader.
        setLeftIcon((new ImageIcon(this.getClass().getResource(DEFAULT_LEFT_ICON_PATH)).getImage()));
        setRightIcon((new ImageIcon(this.getClass().getResource(DEFAULT_RIGHT_ICON_PATH)).getImage()));
        setLeftDisabledIcon((new ImageIcon(this.getClass().getResource(DEFAULT_DISABLED_LEFT_ICON_PATH)).getImage()));
        setRightDisabledIcon((new ImageIcon(this.getClass().getResource(DEFAULT_DISABLED_RIGHT_ICON_PATH)).getImage()));
    }
    
    /**
     * Switches the position of the left icon with that of the right icon.
     */
    public void swapIcons()
    {
        // The left icon is saved first because it is overwritten before the right side is set.
        Image tempLeftIcon = getLeftIcon();
        setLeftIcon(this.getRightIcon());
        setRightIcon(tempLeftIcon);

        // Disabled icons are swapped the same way so enabled and disabled images stay on matching
        // sides.
        Image tempDisabledLeftIcon = getLeftDisabledIcon();
        setLeftDisabledIcon(this.getRightDisabledIcon());
        setRightDisabledIcon(tempDisabledLeftIcon);
    }
    
    /**
     * Returns the minimum value of the progress bar.
     * @return the minimum value of the progress bar.
     */
    public int getMinimumValue()
    {
        // Range values are not checked against each other; min, max and current are stored exactly
        // as given.
        return getIntProperty(MINIMUM_VALUE);
    }
    
    /**
     * Sets the minimum value of the progress bar.
     * @param value the minimum value of the progress bar.
     */
    public void setMinimumValue(int value)
    {
        setProperty(MINIMUM_VALUE, value);
    }
    
    /**
     * Returns the maximum value of the progress bar.
     * @return the maximum value of the progress bar.
     */
    public int getMaximumValue()
    {
        return getIntProperty(MAXIMUM_VALUE);
    }
    
    /**
     * Sets the maximum value of the progress bar.
     * @param value the maximum value of the progress bar.
     */
    public void setMaximumValue(int value)
    {
        setProperty(MAXIMUM_VALUE, value);
    }
    
    /**
     * Returns the current value of the progress bar.
     * @return the current value of the progress bar.
     */
    public int getCurrentValue()
    {
        return getIntProperty(CURRENT_VALUE);
    }
    
    /**
     * Sets the current value of the progress bar.
     * @param value the current value of the progress bar.
     */
    public void setCurrentValue(int value)
    {
        setProperty(CURRENT_VALUE, value);
    }
    
    /**
     * Returns true if this progress bar is indeterminated.
     * @return true if this progress bar is indeterminated, false otherwise.
     */
    public boolean isIndeterminated()
    {
        return getBooleanProperty(INDETERMINATED);
    }
    
    /**
     * Sets this progress bar as indeterminated or determinated.
     * @param indeterminated the indeterminated status of this progress bar.
     */
    public void setIndeterminated(boolean indeterminated)
    {
        setProperty(INDETERMINATED, indeterminated);
    }
    
    /**
     * Returns true if the indeterminated animation should be used, false if the indeterminated
     * progress bar is used.
     * @return true if the indeterminated animation should be used, false otherwise
     */
    public boolean isIndeterminatedAnimationUsed()
    {
        return getBooleanProperty(USE_INDETERMINATED_ANIMATION);
    }
    
    /**
     * Sets true if the indeterminated animation should be used, false if the indeterminated
     * progress bar is used.
     * @param useAnimation
     */
    public void setUseIndeterminatedAnimationFile(boolean useAnimation)
    {
        setProperty(USE_INDETERMINATED_ANIMATION, useAnimation);
    }
    
    /**
     * Returns the left icon image.
     * @return the left icon image.
     */
    public Image getLeftIcon()
    {
        // The cast assumes whatever is stored under the key is an Image or null.
        return (Image) getProperty(LEFT_ICON);
    }
    
    /**
     * Returns the left disabled icon image.
     * @return the left disabled icon image.
     */
    public Image getLeftDisabledIcon()
    {
        return (Image) getProperty(LEFT_DISABLED_ICON);
    }
    
    /**
     * Returns the right disabled icon image.
     * @return the right disabled icon image.
     */
    public Image getRightDisabledIcon()
    {
        return (Image) getProperty(RIGHT_DISABLED_ICON);
    }
    
    /**
     * Sets the left icon image.
     * @param leftIcon the new left icon image.
     */
    public void setLeftIcon(Image leftIcon)
    {
        setProperty(LEFT_ICON, leftIcon);
    }
    
    /**
     * Sets the left disabled icon image.
     * @param leftDisabledIcon the new left disabled icon image.
     */
    public void setLeftDisabledIcon(Image leftDisabledIcon)
    {
        setProperty(LEFT_DISABLED_ICON, leftDisabledIcon);
    }
    
    /**
     * Returns the right icon image.
     * @return the right icon image.
     */
    public Image getRightIcon()
    {
        return (Image) getProperty(RIGHT_ICON);
    }
    
    /**
     * Sets the right icon image.
     * @param rigthIcon the right icon image.
     */
    public void setRightIcon(Image rigthIcon)
    {
        setProperty(RIGHT_ICON, rigthIcon);
    }
    
    /**
     * Sets the right disabled icon image.
     * @param rightDisabledIcon the new right disabled icon image.
     */
    public void setRightDisabledIcon(Image rightDisabledIcon)
    {
        setProperty(RIGHT_DISABLED_ICON, rightDisabledIcon);
    }
    
    /**
     * Returns true if progress text is visible, false otherwise.
     * @return true if progress text is visible, false otherwise.
     */
    public boolean isProgressTextVisible()
    {
        return getBooleanProperty(SHOW_PROGRESS_TEXT);
    }

    /**
     * Sets true if progress text is visible, false otherwise.
     * @param show true if progress text is visible, false otherwise.
     */
    public void setProgressTextVisibile(boolean show)
    {
        setProperty(SHOW_PROGRESS_TEXT, show);
    }
    
    
    /**
     * Returns the text that is painted on the ProgressBar
     * @return the text that is painted on the ProgressBar
     */
    public String getProgressText()
    {
        return getStringProperty(PROGRESS_TEXT);   
    }

    /**
     * Sets the text that is painted on the ProgressBar
     * @param progressText the text that is painted on the ProgressBar
     */
    public void setProgressText(String progressText)
    {
        this.setProperty(PROGRESS_TEXT, progressText);
    }
    
    /**
     * True id the string is painted on track
     * @return True id the string is painted on track
     */
    public boolean isStringPaintedOnTrack()
    {
        return getBooleanProperty(STRING_PAINTED_ON_TRACK);   
    }

    /**
     * Set the stringPainedOnTrack
     * @param progressTextOnTrack If ther string is allowed to overlap with the track
     */
    public void setStringPaintedOnTrack(boolean progressTextOnTrack)
    {
        this.setProperty(STRING_PAINTED_ON_TRACK, progressTextOnTrack);
    }

}
