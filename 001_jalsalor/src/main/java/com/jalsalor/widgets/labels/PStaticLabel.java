package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Static label backed by a JTextField.
 * 
 */
public class PStaticLabel extends AbstractStaticLabel {
    /**
     * Creates a new PStaticLabel.
     */
    public PStaticLabel() {
        this(null);
    }

    /**
     * Creates a new PStaticLabel with the specified text.
     * 
     * @param text the initial text string
     */
    public PStaticLabel(String text) {
        this(text, 0);
    }

    /**
     * Creates a new PStaticLabel with the specified number of columns.
     * 
     * @param columns the number of columns
     */
    public PStaticLabel(int columns) {
        this(null, columns);
    }

    /**
     * Creates a new PStaticLabel with the specified text and number of columns.
     * 
     * @param text the initial text string
     * @param columns the number of columns
     */
    public PStaticLabel(String text, int columns) {
        this(text, columns, null);
    }

    /**
     * Creates a new PStaticLabel with the specified text and icon.
     * 
     * @param text the initial text string
     * @param icon the icon to show in the label
     */
    public PStaticLabel(String text, Icon icon) {
        this(text, 0, icon);
    }

    /**
     * Create new PStaticLabel.
     * 
     * @param text the initial text string
     * @param columns the number of columns
     * @param icon the icon to show in the label
     */
    public PStaticLabel(String text, int columns, Icon icon) {
        // The column count is stored before initialise runs, since initialise is expected to call
        // createTextComponent, which reads myTextColumns; swapping these two lines would build the
        // field with zero columns.
        myTextColumns = columns;
        initialise(text, icon);
    }
    
    /**
     * Get the text field that displays the label text.
     * 
     * @return the text field of this label.
     */
    public JTextField getTextField() {
        // The cast holds only while createTextComponent returns a JTextField; a subclass that
        // overrides it to return another component breaks this method.
        return (JTextField) getTextComponent();
    }
    
    /**
     * Create a new system text label.
     * 
     * @param text the text for the label
     * 
     * @return the label configured for system text.
     */
    public static PStaticLabel createSystemText(String text) {
        PStaticLabel label = new PStaticLabel(text);
        // The label type is set as a client property on the inner text field, not on this label,
        // so only code reading the field's properties sees it.
        label.getTextField().putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
        return label;
    }

    /**
     * Create a new title label.
     * 
     * @param text the text for the label
     * 
     * @return the label configured for title.
     */
    public static PStaticLabel createTitle(String text) {
        PStaticLabel label = new PStaticLabel(text);
        label.getTextField().putClientProperty("labelType", ClientProperties.LABEL_TITLE);
        return label;
    }
    
    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.AbstractStaticLabel#createTextComponent(java.lang.String)
     */
    @Override
    protected JTextComponent createTextComponent(String text) {
        // A column count of 0 lets the field size itself from its text; a positive count fixes the
        // preferred width to that many columns.
        return new JTextField(text, myTextColumns) {
            @Override
            public void updateUI() {
                // The UI is always replaced with StaticFieldUI, so a look-and-feel change never
                // installs the normal editable text field UI on this label.
                setUI(new StaticFieldUI());
                invalidate();
            }
        };
    }
}
