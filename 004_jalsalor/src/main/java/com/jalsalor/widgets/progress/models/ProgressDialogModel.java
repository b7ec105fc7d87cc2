package com.jalsalor.widgets.progress.models;

import java.awt.Image;

/**
 * Model class for progress dialog component.
 */
public class ProgressDialogModel extends ModelBase
{
    // timer start delay values
    /** Default value for auto close delay when used with animation */
    public final static int DEFAULT_AUTOCLOSE_DELAY = 500;
    
    // Action identifiers
    /** Dialogs close action identifier */
    public final static String DIALOG_ACTION_CLOSE = "dialogcloseaction";

    /** Cancel action identifier */
    public final static String DIALOG_ACTION_CANCEL = "cancelaction";

	// property identifiers
    /** Dialog title property */
    public final static String TITLE = "dialogtitle";
   
    /** Heading text property */
    public final static String HEADING_TEXT = "heading";

    /** Detailed dialog message property */
    public final static String DETAIL_MESSAGE = "message";

    /** Progress icon property */
    public final static String TOP_LEFT_ICON = "progressicon";
    
    /** Current dialog action property */
    public final static String CURRENT_ACTION = "currentdialogaction";
    
    /** Close button visibility property */
    public final static String SHOW_ACTION_BUTTON = "showclose";
    
    /** Close button enabled property */
    public final static String ACTION_BUTTON_ENABLED = "closeactionenabled";
    
    /** Should dialog prevents access to other dialogs of other modal windows or should we just disable close button*/
    public final static String BLOCKING = "dialogblocking";
    
    /** Determines if dialog is automatically closed after certain time */
    public final static String AUTO_CLOSE_DELAY = "autoclosedelay";
    
    /** Show dialog animation property */
    public final static String SHOW_ANIMATION = "showdialoganimation";
    
    /**
     * Default constructor that sets default values for properties. 
     */
    public ProgressDialogModel()
    {
        // Every property read with a primitive getter is given a value here so those getters never
        // unbox null.
        setProperty(TITLE, "");
        setProperty(HEADING_TEXT, "");
        setProperty(DETAIL_MESSAGE, "");
        // These key names differ from ProgressModel's for the same concepts; the dialog model is a
        // separate ModelBase and does not share them.
        setProperty(SHOW_ACTION_BUTTON, true);
        setProperty(ACTION_BUTTON_ENABLED, true);
        setProperty(BLOCKING, true);
        // The dialog starts on the close action, whereas ProgressModel starts on cancel.
        setProperty(CURRENT_ACTION, DIALOG_ACTION_CLOSE);
        // A delay of 0 is the default; DEFAULT_AUTOCLOSE_DELAY is 500 ms for use with animation.
        setProperty(AUTO_CLOSE_DELAY, 0);
        setProperty(SHOW_ANIMATION, false);   
    }
    
    /**
     * Get dialog title.
     * 
     * @return String
     */
    public String getTitle()
    {
        return getStringProperty(TITLE);
    }
    
    /**
     * Set dialog title.
     * 
     * @param aText
     */
    public void setTitle(String aText)
    {
        setProperty(TITLE, aText);
    }

    /**
     * Get heading text
     * 
     * @return String
     */
    public String getHeadingText()
    {
        return getStringProperty(HEADING_TEXT);
    }

    /**
     * Set heading text.
     * 
     * @param aText
     */
    public void setHeadingText(String aText) 
    {
        setProperty(HEADING_TEXT, aText);
    }

    /**
     * Get detailed message text
     * 
     * @return String
     */
    public String getDetailMessage()
    {
        return getStringProperty(DETAIL_MESSAGE);
    }

    /**
     * Set detailed message text
     * 
     * @param aText
     */
    public void setDetailMessage(String aText)
    {
        setProperty(DETAIL_MESSAGE, aText);
    }

    /**
     * Get top left icon
     */
    public Image getTopLeftIcon()
    {
        // TOP_LEFT_ICON has no default, so this returns null until an icon is set.
        return (Image) getProperty(TOP_LEFT_ICON);
    }

    /**
     * Set top left icon
     * @param aImage
     */
    public void setTopLeftIcon(Image aImage)
    {
        setProperty(TOP_LEFT_ICON, aImage);
    }
    
    /**
     * Is action button visible in the dialog?
     * 
     * @return boolean
     */
    public boolean isActionButtonVisible()
    {
        return getBooleanProperty(SHOW_ACTION_BUTTON);
    }

    /**
     * Set action button visible in the dialog.
     * 
     * @param aVisible
     */
    public void setActionButtonVisible(boolean aVisible)
    {
        setProperty(SHOW_ACTION_BUTTON, aVisible);
    }
    
    /**
     * Is dialog blocking?
     * 
     * @return boolean
     */
    public boolean isBlocking()
    {
        return getBooleanProperty(BLOCKING);
    }
    
    /**
     * Set dialog blocking.
     */
    public void setBlocking(boolean aBlocking)
    {
        setProperty(BLOCKING, aBlocking);
    }
    
    /**
     * Is action button enabled?
     * 
     * @return boolean
     */
    public boolean isActionButtonEnabled()
    {
        return getBooleanProperty(ACTION_BUTTON_ENABLED);
    }

    /**
     * Enable or disable action button.
     *
     * @param aEnabled
     */
    public void setActionButtonEnabled(boolean aEnabled)
    {
        setProperty(ACTION_BUTTON_ENABLED, aEnabled);
    }

    /**
     * Set current dialog action.
     *
     * @param aAction
     */
    public void setCurrentAction(String aAction)
    {
        setProperty(CURRENT_ACTION, aAction);
    }
    
    /**
     * Get current dialog action.
     * 
     * @return String
     */
    public String getCurrentAction()
    {
        // Holds DIALOG_ACTION_CLOSE or DIALOG_ACTION_CANCEL unless a caller stores another string.
        return getStringProperty(CURRENT_ACTION);
    }

    
    /**
     * Set auto close delay
     *
     * @param delay
     */
    public void setAutoCloseDelay(int delay)
    {
        setProperty(AUTO_CLOSE_DELAY, delay);
    }
    
    /**
     * Gets auto close delay
     *
     * @return int
     */
    public int getAutoCloseDelay()
    {
        // Value is in the same unit as DEFAULT_AUTOCLOSE_DELAY, which is milliseconds.
        return getIntProperty(AUTO_CLOSE_DELAY);
    }
    
    /**
     * Set that animation is shown
     *
     * @param b
     */
    public void setAnimationVisible(boolean b)
    {
        setProperty(SHOW_ANIMATION, b);
    }
    
    /**
     *  Get is animation visible
     *
     * @return boolean
     */
    public boolean isAnimationVisible()
    {
        return getBooleanProperty(SHOW_ANIMATION);
    }
}
