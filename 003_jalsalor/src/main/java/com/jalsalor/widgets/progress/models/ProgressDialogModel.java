package com.jalsalor.widgets.progress.models;

import java.awt.Image;

/**
 * Unlike ProgressModel, this uses its own key strings. For example, SHOW_ACTION_BUTTON here is
 * "showclose", not "showaction".
 */
public class ProgressDialogModel extends ModelBase {
    // ===========================
    // Constants
    // ===========================
    /**
     * Default delay time in milliseconds that automatically closes dialog
     * after.
     */
    public static final int DEFAULT_AUTOCLOSE_DELAY = 500;

    // --- Available actions ---
    public static final String DIALOG_ACTION_CLOSE = "dialogcloseaction";
    /**
     * Same string as ProgressModel.PROGRESS_ACTION_CANCEL, so either constant compares equal to
     * the other.
     */
    public static final String DIALOG_ACTION_CANCEL = "cancelaction";

    // --- Properties ---
    /**
     * Title of the dialog. by default displayed on top of the whole dialog.
     */
    public static final String TITLE = "dialogtitle";
    /**
     * Heading text below title
     */
    public static final String HEADING_TEXT = "heading";
    /**
     * Detailed information text showed below the heading.
     */
    public static final String DETAIL_MESSAGE = "message";
    /**
     * The iconified image object that is visible as top left icon.
     */
    public static final String TOP_LEFT_ICON = "progressicon";
    /**
     * Current action that is set as string and defined in the action list.
     */
    public static final String CURRENT_ACTION = "currentdialogaction";
    /**
     * Determines whether the action button is visible or not. (Cancel/close).
     */
    public static final String SHOW_ACTION_BUTTON = "showclose";
    /**
     * Determines whether action button is enabled or not.
     */
    public static final String ACTION_BUTTON_ENABLED = "closeactionenabled";
    /**
     * Defines whether the dialog is blocking caller code execution or not.
     */
    public static final String BLOCKING = "dialogblocking";
    /**
     * Delay after which the dialog closes automatically.
     */
    public static final String AUTO_CLOSE_DELAY = "autoclosedelay";
    /**
     * Determines whether the dialog animation is visible or not.
     */
    public static final String SHOW_ANIMATION = "showdialoganimation";
    /**
     * String containing additional information - see
     * getAdditionalInfo
     */
    public static String ADDITIONAL_INFO = "additionalInformation";

    /**
     * Defines the default values to the model properties.
     */
    public ProgressDialogModel() {
        // Every key except TOP_LEFT_ICON gets a default, so the typed getters below do not fail on
        // a fresh model. Each put also notifies observers during construction.
        setProperty(ProgressDialogModel.TITLE, "");
        setProperty(ProgressDialogModel.HEADING_TEXT, "");
        setProperty(ProgressDialogModel.DETAIL_MESSAGE, "");
        setProperty(ProgressDialogModel.SHOW_ACTION_BUTTON, true);
        setProperty(ProgressDialogModel.ACTION_BUTTON_ENABLED, true);
        setProperty(ProgressDialogModel.BLOCKING, true);
        setProperty(ProgressDialogModel.CURRENT_ACTION, DIALOG_ACTION_CLOSE);
        // Starts at 0 rather than DEFAULT_AUTOCLOSE_DELAY, which is 500. Callers wanting the 500
        // ms default have to set it explicitly.
        setProperty(ProgressDialogModel.AUTO_CLOSE_DELAY, 0);
        setProperty(ProgressDialogModel.SHOW_ANIMATION, false);
        // ADDITIONAL_INFO is not final, so the key is read at each call. Reassigning it changes
        // which entry this and the accessors use.
        setProperty(ADDITIONAL_INFO, "");
    }

    /**
     * Returns dialog's title text
     * 
     * @return
     */
    public String getTitle() {
        return getStringProperty(ProgressDialogModel.TITLE);
    }

    /**
     * Sets dialog's title text
     * 
     * @param title
     */
    public void setTitle(final String title) {
        setProperty(ProgressDialogModel.TITLE, title);
    }

    /**
     * Returns heading text
     * 
     * @return
     */
    public String getHeadingText() {
        return getStringProperty(ProgressDialogModel.HEADING_TEXT);
    }

    /**
     * Sets heading text
     * 
     * @param headingText
     */
    public void setHeadingText(final String headingText) {
        setProperty(ProgressDialogModel.HEADING_TEXT, headingText);
    }

    /**
     * Returns detail message text
     * 
     * @return
     */
    public String getDetailMessage() {
        return getStringProperty(ProgressDialogModel.DETAIL_MESSAGE);
    }

    /**
     * Sets detail message text
     * 
     * @param detailMessage
     */
    public void setDetailMessage(final String detailMessage) {
        setProperty(ProgressDialogModel.DETAIL_MESSAGE, detailMessage);
    }

    /**
     * Returns the top left icon that is displayed on top left corner
     * 
     * @return
     */
    public Image getTopLeftIcon() {
        // Returns null until setTopLeftIcon is called, since the constructor sets no default.
        return (Image) getProperty(ProgressDialogModel.TOP_LEFT_ICON);
    }

    /**
     * Sets the top left icon that is displayed on top left corner
     * 
     * @param icon
     */
    public void setTopLeftIcon(final Image icon) {
        setProperty(ProgressDialogModel.TOP_LEFT_ICON, icon);
    }

    /**
     * Returns true if action button is visible
     * 
     * @return
     */
    public boolean isActionButtonVisible() {
        return getBooleanProperty(ProgressDialogModel.SHOW_ACTION_BUTTON);
    }

    /**
     * Determines is the action button visible or not
     * 
     * @param showAction
     */
    public void setActionButtonVisible(final boolean showAction) {
        setProperty(ProgressDialogModel.SHOW_ACTION_BUTTON, showAction);
    }

    /**
     * Returns true if the dialog is blocking (modal) or not
     * 
     * @return
     */
    public boolean isBlocking() {
        return getBooleanProperty(ProgressDialogModel.BLOCKING);
    }

    /**
     * Determines whether the dialog should be blocking or not.
     * 
     * @param blocking
     */
    public void setBlocking(final boolean blocking) {
        setProperty(ProgressDialogModel.BLOCKING, blocking);
    }

    /**
     * Returns true if the action button is enabled
     * 
     * @return
     */
    public boolean isActionButtonEnabled() {
        return getBooleanProperty(ProgressDialogModel.ACTION_BUTTON_ENABLED);
    }

    /**
     * Sets wether the action button is enabled or disabled.
     * 
     * @param enabled
     */
    public void setActionButtonEnabled(final boolean enabled) {
        setProperty(ProgressDialogModel.ACTION_BUTTON_ENABLED, enabled);
    }

    /**
     * Sets the action that this generates.
     * 
     * @param action
     */
    public void setCurrentAction(final String action) {
        // The value is stored as given. It is not checked against DIALOG_ACTION_CLOSE or
        // DIALOG_ACTION_CANCEL.
        setProperty(ProgressDialogModel.CURRENT_ACTION, action);
    }

    /**
     * Returns the current action
     * 
     * @return
     */
    public String getCurrentAction() {
        // Defaults to DIALOG_ACTION_CLOSE.
        return getStringProperty(ProgressDialogModel.CURRENT_ACTION);
    }

    /**
     * Sets the automatic closing delay
     * 
     * @param delay
     */
    public void setAutoCloseDelay(final int delay) {
        setProperty(ProgressDialogModel.AUTO_CLOSE_DELAY, delay);
    }

    /**
     * Returns the automatic closing delay
     * 
     * @return
     */
    public int getAutoCloseDelay() {
        // Only works while the stored value is an Integer, which the int setter guarantees.
        return getIntProperty(ProgressDialogModel.AUTO_CLOSE_DELAY);
    }

    public void setAnimationVisible(final boolean visible) {
        setProperty(ProgressDialogModel.SHOW_ANIMATION, visible);
    }

    public boolean isAnimationVisible() {
        return getBooleanProperty(ProgressDialogModel.SHOW_ANIMATION);
    }
    
    /**
     * Set the additional information string
     * 
     * @param info
     */
    public void setAdditionalInfo(final String info) {
        setProperty(ADDITIONAL_INFO, info);
    }

    /**
     * Get the additional information string
     * 
     * @return Additional information string
     */
    public String getAdditionalInfo() {
        return getStringProperty(ADDITIONAL_INFO);
    }
}
