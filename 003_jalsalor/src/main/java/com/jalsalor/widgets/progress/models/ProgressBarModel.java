package com.jalsalor.widgets.progress.models;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Model class for ProgressBar. Contains all the necessary information to setup
 * the bar for visualization.
 * 
 */
public class ProgressBarModel extends ProgressModel {
    /**
     * Leading slash makes these absolute classpath resource paths, resolved through
     * getClass().getResource.
     */
    public static final String DEFAULT_RIGHT_ICON_PATH = "/com/jalsalor/widgets/res/progress_pc_32_normal.png";
    public static final String DEFAULT_LEFT_ICON_PATH = "/com/jalsalor/widgets/res/progress_bts_32_normal.png";
    public static final String DEFAULT_DISABLED_RIGHT_ICON_PATH = "/com/jalsalor/widgets/res/progress_pc_32_diabled.png";
    public static final String DEFAULT_DISABLED_LEFT_ICON_PATH = "/com/jalsalor/widgets/res/progress_bts_32_diabled.png";

    public static final String MINIMUM_VALUE = "min";
    public static final String MAXIMUM_VALUE = "max";
    public static final String CURRENT_VALUE = "current";
    public static final String INDETERMINATED = "indeterminated";
    public static final String USE_INDETERMINATED_ANIMATION = "animation";
    public static final String LEFT_ICON = "lefticon";
    public static final String RIGHT_ICON = "righticon";
    public static final String LEFT_DISABLED_ICON = "disabledlefticon";
    public static final String RIGHT_DISABLED_ICON = "disabledrighticon";
    public static final String SHOW_PROGRESS_TEXT = "showprogresstext";
    public static final String PROGRESS_TEXT = "progresstext";
    /**
     * The field initializer runs after the superclass constructor has already called the
     * overridden reset and setProperty, so the flag starts out false whatever those calls set.
     */
    private boolean myEstimatedDurationSetByClient = false;

    /**
     * Resets the model to the default values.
     */
    public void reset() {
        // Must run before the flag is cleared. super.reset sets SHOW_ESTIMATED_DURATION through
        // the boolean overload, which would otherwise leave the flag true.
        super.reset();
        // The defaults set above do not count as set by the client
        myEstimatedDurationSetByClient = false;
        // Defaults give a 0..100 range starting at 0. Each call notifies observers separately.
        setProperty(ProgressBarModel.MINIMUM_VALUE, 0);
        setProperty(ProgressBarModel.MAXIMUM_VALUE, 100);
        setProperty(ProgressBarModel.CURRENT_VALUE, 0);
        setProperty(ProgressBarModel.INDETERMINATED, false);
        setProperty(ProgressBarModel.USE_INDETERMINATED_ANIMATION, false);
        setProperty(ProgressBarModel.PROGRESS_TEXT, "");
        setProperty(ProgressBarModel.SHOW_PROGRESS_TEXT, true);
    }

    /**
     * Only the boolean overload is intercepted. A Boolean stored through setProperty(String,
     * Object) does not mark the duration as client-set.
     */
    public void setProperty(final String key, final boolean value) {
        if (SHOW_ESTIMATED_DURATION.equals(key)) {
            myEstimatedDurationSetByClient = true;
        }
        super.setProperty(key, value);
    }

    /**
     * Returns true if estimated duration has been set by client using API
     * methods. False if widget internal code has set it.
     * 
     * @return if estimated duration has been set by client. False if system
     *         set-it.
     */
    public boolean isEstimatedDurationSetByClient() {
        return myEstimatedDurationSetByClient;
    }

    /**
     * Substitutes the default images to the model.
     */
    public void setDefaultIcons() {
        // Icons are not set by reset, so the icon getters return null until this or the individual
        // setters are called.
        setLeftIcon(new ImageIcon(getClass().getResource(DEFAULT_LEFT_ICON_PATH)).getImage());
        setRightIcon(new ImageIcon(getClass().getResource(DEFAULT_RIGHT_ICON_PATH)).getImage());
        setLeftDisabledIcon(new ImageIcon(getClass().getResource(DEFAULT_DISABLED_LEFT_ICON_PATH)).getImage());
        setRightDisabledIcon(new ImageIcon(getClass().getResource(DEFAULT_DISABLED_RIGHT_ICON_PATH)).getImage());
    }

    /**
     * Swaps the left and right icons.
     */
    public void swapIcons() {
        // Swap also disabled icons
        final Image tempLeftIcon = getLeftIcon();
        // The left icon is saved first because setting it overwrites the only stored reference.
        // Each of the four sets notifies observers.
        setLeftIcon(getRightIcon());
        setRightIcon(tempLeftIcon);
        final Image tempDisabledLeftIcon = getLeftDisabledIcon();
        setLeftDisabledIcon(getRightDisabledIcon());
        setRightDisabledIcon(tempDisabledLeftIcon);
    }

    /**
     * Returns minimum value in the progress.
     * 
     * @return minimum value.
     */
    public int getMinimumValue() {
        // Throws if MINIMUM_VALUE has been replaced with a non-Integer or removed by clear.
        return getIntProperty(MINIMUM_VALUE);
    }

    /**
     * Sets the minimum value for the progress
     * 
     * @param value
     */
    public void setMinimumValue(final int value) {
        setProperty(MINIMUM_VALUE, value);
    }

    /**
     * Returns maximum value in the progress.
     * 
     * @return maximum value.
     */
    public int getMaximumValue() {
        return getIntProperty(MAXIMUM_VALUE);
    }

    /**
     * Sets the maximum value for the progress
     * 
     * @param value
     */
    public void setMaximumValue(final int value) {
        setProperty(MAXIMUM_VALUE, value);
    }

    /**
     * Return current value of the progress that is between maximum and minimum
     * values
     * 
     * @return
     */
    public int getCurrentValue() {
        // No clamping is done here or in the setter, so the value can lie outside min..max.
        return getIntProperty(CURRENT_VALUE);
    }

    /**
     * Sets the current value for the progress between the min and max values
     * 
     * @param value
     */
    public void setCurrentValue(final int value) {
        setProperty(CURRENT_VALUE, value);
    }

    /**
     * Returns true if the progress is indeterminated mode. False if
     * non-indeterminated
     * 
     * @return
     */
    public boolean isIndeterminated() {
        return getBooleanProperty(INDETERMINATED);
    }

    /**
     * Sets the indeterminated mode.
     * 
     * @param indeterminated
     */
    public void setIndeterminated(final boolean indeterminated) {
        setProperty(INDETERMINATED, indeterminated);
    }

    /**
     * Returns true if default animation file is used as indeterminate mode
     * animation.
     * 
     * @return
     */
    public boolean isIndeterminatedAnimationUsed() {
        return getBooleanProperty(USE_INDETERMINATED_ANIMATION);
    }

    /**
     * Sets the default animation file to be used as indeterminated mode
     * animation.
     * 
     * @param useAnimation
     */
    public void setUseIndeterminatedAnimationFile(final boolean useAnimation) {
        setProperty(USE_INDETERMINATED_ANIMATION, useAnimation);
    }

    public Image getLeftIcon() {
        // Null until an icon has been set.
        return (Image) getProperty(LEFT_ICON);
    }

    public Image getLeftDisabledIcon() {
        return (Image) getProperty(LEFT_DISABLED_ICON);
    }

    public Image getRightDisabledIcon() {
        return (Image) getProperty(RIGHT_DISABLED_ICON);
    }

    public void setLeftIcon(final Image icon) {
        setProperty(LEFT_ICON, icon);
    }

    public void setLeftDisabledIcon(final Image icon) {
        setProperty(LEFT_DISABLED_ICON, icon);
    }

    public Image getRightIcon() {
        return (Image) getProperty(RIGHT_ICON);
    }

    public void setRightIcon(final Image icon) {
        setProperty(RIGHT_ICON, icon);
    }

    public void setRightDisabledIcon(final Image icon) {
        setProperty(RIGHT_DISABLED_ICON, icon);
    }

    public boolean isProgressTextVisible() {
        return getBooleanProperty(SHOW_PROGRESS_TEXT);
    }

    public void setProgressTextVisibile(final boolean show) {
        setProperty(SHOW_PROGRESS_TEXT, show);
    }

    public String getProgressText() {
        return getStringProperty(PROGRESS_TEXT);
    }

    public void setProgressText(final String progressText) {
        setProperty(PROGRESS_TEXT, progressText);
    }
}
