package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * New segmented button class providing several options to config appearance.
 */
public class PToggleButton extends JToggleButton {

    /**
     * Creates an initially unselected toggle button
     * without setting the text or image.
     */
    public PToggleButton() {
        super();
    }

    /**
     * Creates an initially unselected button
     * with the specified text.
     */
    public PToggleButton(final String text) {
        super(text);
    }


    /**
     * Creates a toggle button with the specified text and selection state.
     */
    public PToggleButton(final String text,
            final boolean selected) {
        super(text, selected);
    }

    /**
     * Creates a toggle button whose properties are taken from the
     * <code>Action</code> supplied.
     */
    public PToggleButton(final Action a) {
        super(a);
    }

    /**
     * Creates a toggle button where properties are taken from the
     * <code>Icon</code> supplied and is set to be unselected.
     */
    public PToggleButton(final Icon icon) {
        super(icon);
    }

    /**
     * Creates a toggle button with the specified image
     * and selection state, but no text.
     */
    public PToggleButton(final Icon icon,
            final boolean selected) {
        super(icon, selected);
    }

    /**
     * Creates a toggle button with the specified text
     * and icon.
     */
    public PToggleButton(final String text,
            final Icon icon) {
        super(text, icon);
    }

    /**
     * Creates a toggle button with the specified
     * text, image, and selection state.
     */
    public PToggleButton(final String text,
            final Icon icon,
            final boolean selected) {
        super(text, icon, selected);
    }

    /**
     * Sets visual style variant of the button.
     *
     * @param visualVariant the visual variant
     */
    public void setVisualVariant(String visualVariant) {
        // The key is read by the look and feel, so the value only has an effect when that UI
        // delegate is installed; passing null removes the property.
        putClientProperty("OrangeTouch.visualVariant", visualVariant);
    }

    /**
     * Sets the button size to the defined variant.
     *
     * @param sizeVariant the size variant
     */
    public void setSizeVariant(final String sizeVariant) {
        // Size variants are resolved by the look and feel from this client property; an unknown
        // string is stored but changes nothing here.
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * Gets the position of the component in the segment. Corresponding client
     * property is {@code JToggleButton.segmentPosition}.
     *
     * @return the segment position, or null if not set
     */
    public String getSegmentPosition() {
        // Throws ClassCastException if someone stored a non-String under this key via
        // putClientProperty directly.
        return (String) getClientProperty("JToggleButton.segmentPosition");
    }

    /**
     * Sets the position of the component in the segment. Corresponding client
     * property is {@code JToggleButton.segmentPosition}.
     *
     * @param segmentPosition the segment position
     */
    public void setSegmentPosition(String segmentPosition) {
        // Stored under the same key the getter reads, so both must change together.
        putClientProperty("JToggleButton.segmentPosition", segmentPosition);
    }

    /**
     * Defines the segmented button orientation.
     *
     * @param orientation the segment orientation
     */
    public void setSegmentOrientation(int orientation) {
        // The int is autoboxed to an Integer; readers of this key must expect Integer, not String.
        putClientProperty("OceanTouch.segmentOrientation", orientation);
    }
}
