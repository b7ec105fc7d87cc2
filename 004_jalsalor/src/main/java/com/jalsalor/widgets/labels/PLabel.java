package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label component with predefined label types. The built-in label look and feels
 * are configured by extended <code>Label</code> LAF components like
 * {@link javax.swing.plaf.LabelUI LabelUI}. 
 * Four style types are available:
 * <ul>
 * <li>{@link ClientProperties#LABEL_TITLE}</li>
 * <li>{@link ClientProperties#LABEL_SYSTEM_TEXT}</li>
 * <li>{@link ClientProperties#LABEL_VALUE_TEXT}</li>
 * <li>{@link ClientProperties#LABEL_RANGE}</li>
 * </ul>
 * These styles can be accessed on:
 * <ul>
 * <li>creation time, using the factory methods</li>
 * <li>after creation, using the {@link #setLabelType(Integer) setLabelType(Integer)} 
 * method</li>
 * <li>using the <code>labelType</code> client property key</li>
 * </ul>
 */
public class PLabel extends JLabel {
	/** Color for product names */
	public static final Color COLOR_PRODUCT_NAME = new Color(0, 0, 0);

	/** Label text point size for small text */
	public static final float LABEL_TEXT_SIZE_SMALL = 10.0f;

	/** Label text point size for larger text */
	public static final float LABEL_TEXT_SIZE_LARGE_EMPHASIZED = 16.0f;

	/** Default label text point size */
	public static final float LABEL_TEXT_SIZE_DEFAULT = 12;

	/** Predefined for system information labels without background
	 * @param value the label text in plain or HTML
	 * @return the created Object */ 
	public static PLabel createSystemText(final String value) {
		PLabel label = new PLabel(value);
		// The type is set as a raw client property, so the look and feel picks the style from the
		// "labelType" key.
		label.putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
		return label;
	}

	/** Predefined range information label
	 * @param value the label text in plain or HTML
	 * @return the created Object */ 
	public static PLabel createRangeLabel(final String value) {
		PLabel label = new PLabel(value);
		label.putClientProperty("labelType", ClientProperties.LABEL_RANGE);
		return label;
	}

	/** Predefined title label without background
	 * @param value the label text in plain or HTML
	 * @return the created Object */ 
	public static PLabel createTitle(final String value) {
		PLabel label = new PLabel(value);
		label.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
		return label;
	}

	/**
	 * The no-argument factories all pass an empty string rather than null.
	 */
	public static PLabel createTitle() {
		return createTitle("");
	}
	public static PLabel createSystemText() {
		return createSystemText("");
	}
	public static PLabel createRangeLabel() {
		return createRangeLabel("");
	}
	public static PLabel createLabel() {
		return createLabel("");
	}

	/** Creation of PLabel without variant 
	 * @param text text without HTML tags
	 * @return PLabel */
	public static PLabel createLabel(String text) {
		return new PLabel(text);
	}

	/**
	 * Predefined label for displaying values. This label can be used in tables
	 * where value labels are placed in table cells.
	 *
	 * @return the created Object
	 */
	public static PLabel createValueText() {
		return createValueText("");
	} 

	public static PLabel createValueText(String value) {
		PLabel myVTLabel = new PLabel(value);
		// Unlike the other factories, the value type goes through setLabelType and so through
		// ComponentUtils.
		myVTLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

		return myVTLabel; 
	} 

	////////////////////////////////////////////////////////////////////////////
	//
	// Interface
	//
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a label with the specified text, an icon, and
	 * the specified horizontal alignment.
	 * 
	 * @param text  The text to be displayed by the label.
	 * @param icon  The image to be displayed by the label.
	 * @param horizontalAlignment  One of the following constants defined in
	 *        <code>SwingConstants</code>: LEFT, CENTER, RIGHT, LEADING or 
	 *        TRAILING.
	 */
	public PLabel(final String text, final Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		// Every constructor funnels here, so all labels start with the automatic tooltip on.
		putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
	}
	/**
	 * Creates a <code>JLabel</code> instance with the specified text and
	 * horizontal alignment.
	 * The label is centered vertically in its display area.
	 * 
	 * @param text  The text to be displayed by the label.
	 * @param horizontalAlignment  One of the following constants defined in
	 *        <code>SwingConstants</code>: LEFT, CENTER, RIGHT, LEADING or 
	 *        TRAILING.
	 */
	public PLabel(final String text, int horizontalAlignment) {
		this(text, null, horizontalAlignment);
	}
	/**
	 * Creates a <code>JLabel</code> instance with the specified text.
	 * The label is centered vertically in its display area.
	 * The text is leading edge aligned within that area.
	 *
	 * @param text  The text to be displayed by the label.
	 */
	public PLabel(final String text) {
		this(text, null, JLabel.LEADING);
	}
	/**
	 * Creates a <code>PLabel</code> instance with the specified image and horizontal
	 * alignment. The label has no text.
	 * 
	 * @param image  The image to display.
	 * @param horizontalAlignment  One of the following constants defined in
	 *        <code>SwingConstants</code>: LEFT, CENTER, RIGHT, LEADING or
	 *        TRAILING.
	 */
	public PLabel(final Icon image, int horizontalAlignment) {
		// Image-only labels pass null text.
		this(null, image, horizontalAlignment);
	}

	/**
	 * Creates a <code>JLabel</code> instance with the specified image.
	 * The label is centered vertically and horizontally in its display area.
	 *
	 * @param image The image to be displayed by the label.
	 */
	public PLabel(final Icon image) {
		// An icon-only label is centered, while text labels default to LEADING.
		this(null, image, JLabel.CENTER);
	}
	/**
	 * Creates a <code>JLabel</code> instance with 
	 * an initially empty text field.
	 * Default alignment is LEADING.
	 * The label is centered vertically in its display area.
	 */
	public PLabel() {
		this("", null, JLabel.LEADING);
	}

	/**
	 * Attaches the specified constant as Client Property to this label.
	 * The constants are defined in
	 * {@link com.jalsalor.widgets.ClientProperties ClientProperties}.
	 * <code>null</code> removes the label type property and
	 * returns the label to the default style.
	 * 
	 * @param labelType  Label type constant or <code>null</code> to 
	 *                   remove existing label type.
	 */
	public void setLabelType(Integer labelType) {
		ComponentUtils.setLabelType(labelType, this);
	}

	/** Change the font size, preserving the current font style */
	public void setLabelTextSize(float size) {
		// deriveFont with a float changes only the size; style and family are kept.
		setFont(getFont().deriveFont(size));
	}

	/** change the font style to bold, preserving the current font size */
	public void setLabelTextBold() {
		Font current = getFont();
		// OR-ing in BOLD keeps italic if it was set.
		setFont(current.deriveFont(current.getStyle() | Font.BOLD));
	}

	/**
	 * Returns the label type attribute attached to this component 
	 * as Client Property. The constants are defined in
	 * {@link com.jalsalor.widgets.ClientProperties ClientProperties}.
	 * 
	 * @return  Label type attribute value or <code>null</code>
	 *          when no attribute is set.
	 */
	public Integer getLabelType() {
		return ComponentUtils.getLabelType(this);
	}

	/**
	 * Enables the automatic showing and hiding of a tooltip for this label.
	 * If automatic tooltip support is enabled, a tooltip with the label text
	 * is shown when the text exceeds the screen area.
	 * 
	 * @param enable   The flag to enable / disable the automatic tooltip
	 *                 support for this label.
	 */
	public void setAutoTooltipEnabled(boolean enable) {
		// The same key as the constructor, so this overrides the default set there.
		putClientProperty("OrangeTouch.automaticTooltipEnabled", enable);
	}

	/**
	 * Specifies in which way it should be indicated that the text view is not complete.
	 * 
	 * @param orientation  The desired orientation to be set.
	 */
	public void setTextClipOrientation(int orientation) {
		// The orientation is stored boxed under its client property key for the look and feel to
		// read.
		putClientProperty("OrangeTouch.textClipOrientation", 
				new Integer(orientation));
	}

	/**
	 * Setting range indexes also forces the label type to range, replacing any other style.
	 */
	public void setRangeTextIndex(int[] indexes) {
    	putClientProperty("labelType", ClientProperties.LABEL_RANGE);
    	putClientProperty("Label.rangeTextIndex", indexes);
	}

	public void setRangeTextIndex(int index) {
		// A single index is wrapped in a one-element array so readers of the property always see
		// an array.
		setRangeTextIndex(new int [] {index});
	}
}
