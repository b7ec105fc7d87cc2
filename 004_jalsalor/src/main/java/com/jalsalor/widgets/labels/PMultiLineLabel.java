package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.util.ComponentUtils;

import javax.swing.JTextArea;

/**
 * Label component with predefined label types. The built-in label look and feels
 * are configured by extended <code>Label</code> LAF components like
 * {@link javax.swing.plaf.LabelUI LabelUI}. 
 * Three style types are available:
 * <ul>
 * <li>{@link ClientProperties#LABEL_TITLE}</li>
 * <li>{@link ClientProperties#LABEL_SYSTEM_TEXT}</li>
 * <li>{@link ClientProperties#LABEL_VALUE_TEXT}</li>
 * </ul>
 * These styles can be accessed after creation with the 
 * {@link #setLabelType(Integer) setLabelType(Integer)} 
 * method.
 * 
 */
public class PMultiLineLabel extends JTextArea {
	
	/**
	 * Creates a <code>MultiLineLabel</code> instance with no text
	 */
	public PMultiLineLabel() {
		// Null text yields an empty area.
		this(null);
	}

	/**
	 * Creates a <code>MultiLineLabel</code> instance with a text
	 */
	public PMultiLineLabel(final String text) {
		super(text);
		init();
	}
	
	/** initialize the look and feel of this widget */
	private void init() {
    	// Read-only, borderless, transparent and unfocusable so the text area reads as a label;
    	// word wrapping lets long text flow onto more lines.
    	setEditable(false);
		setBorder(null);
    	setLineWrap(true);
    	setWrapStyleWord(true);
    	setFocusable(false);
    	setOpaque(false);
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
		// The type is stored through ComponentUtils, the same helper PLabel uses, so both classes
		// share one property convention.
		ComponentUtils.setLabelType(labelType, this);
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

}
