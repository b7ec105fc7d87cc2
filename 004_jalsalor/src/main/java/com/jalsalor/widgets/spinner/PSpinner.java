package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.PTextComponent;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.IconDecoration;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * Provides a single line input field from which the user can select a number or
 * an object value from an ordered sequence. Custom editors are created for
 * <code>SpinnerDoubleModel</code> and <code>SpinnerIntegerModel</code>, and
 * the text field of the editor can be replaced.
 */
public class PSpinner extends JSpinner implements PTextComponent {

    //
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    //

    // An action used to disable the text field's
    // increment and decrement actions.
    private static final Action DISABLED_ACTION = new DisabledAction();

    //
    ///////////////////////////////////////////////////////////////////////////
    // Data
    //
    private boolean myTextFieldExplicitlySet = false;
    /**
     * Created lazily by the first setUnmodifiedValue call; it stays null until then.
     */
    private IconDecoration myDecoration;

    //
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    //

    /**
     * Creates a spinner with an
     * <code>Integer.valueOf(0)</code> initial value,
     * <code>null</code> minimum and maximum values, and a step size of
     * <code>Integer.valueOf(1)</code> .
     */
    public PSpinner() {
        super();
    }

    /**
     * Constructs a spinner with a specific
     * <code>SpinnerModel</code> .
     *
     * @param  model the <code>SpinnerModel</code> for this spinner.
     */
    public PSpinner(SpinnerModel model) {
        super(model);
    }

    /**
     * Constructs a spinner with a specific
     * <code>JFormattedTextField</code> . The editor will be
     * <code>DefaultEditor</code> .
     *
     * @param  field the <code>JFormattedTextField</code> for this spinner's editor.
     */
    public PSpinner(JFormattedTextField field) {
        super();
        // Once a field is set this way, myTextFieldExplicitlySet makes later editor swaps keep
        // that field.
        setTextFieldToEditor(field);
    }

    /**
     * Constructs a spinner with a specific
     * <code>SpinnerModel</code> and
     * <code>JFormattedTextField</code> . The editor will be
     * <code>DefaultEditor</code> .
     *
     * @param  model the <code>SpinnerModel</code> for this spinner.
     * @param  textField the <code>JFormattedTextField</code> for this spinner's editor.
     */
    public PSpinner(SpinnerModel model, JFormattedTextField textField) {
        super(model);
        setTextFieldToEditor(textField);
    }

    /**
     * Sets the editor component.
     *
     * @param  editor the editor component
     * @throws IllegalArgumentException if editor is <code>null</code> .
     *
     * @see javax.swing.JSpinner.DefaultEditor
     */
    public void setEditor(JComponent editor) {
        // The old editor must be saved before super.setEditor replaces it, so its field and popup
        // can be reached.
        JComponent oldEditor = getEditor();

        //dismiss any popup attached to the old editor
        if (oldEditor instanceof SpinnerNumberEditor) {
            ((SpinnerNumberEditor) oldEditor).dismiss(this);
        }

        //create a new editor
        super.setEditor(editor);

        //swap out text fields
        if (myTextFieldExplicitlySet &&
            (oldEditor instanceof javax.swing.JSpinner.DefaultEditor) &&
            (editor instanceof javax.swing.JSpinner.DefaultEditor)) {

            //replace editor
            JFormattedTextField field = ((javax.swing.JSpinner.DefaultEditor) oldEditor).getTextField();
            // The custom field moves from the old editor to the new one, so a model change does
            // not discard it.
            setTextFieldToEditor(field);
            revalidate();
            repaint();
        }
    }

    /**
     * Called by the constructors to create the
     * <code>JComponent</code> that displays the current value of the sequence.
     * For a <code>SpinnerDoubleModel</code> a <code>SpinnerDoubleEditor</code>
     * and for a <code>SpinnerIntegerModel</code> a
     * <code>SpinnerIntegerEditor</code> is created; any other model gets the
     * default editor.
     *
     * @param  model the <code>SpinnerModel</code> for this spinner.
     * @return a <code>JComponent</code> that displays the current
     *      <code>SpinnerModel</code> value.
     */
    protected JComponent createEditor(SpinnerModel model) {
        if (model instanceof SpinnerDoubleModel) {
            // create the custom editor
            SpinnerDoubleModel dmodel = (SpinnerDoubleModel) model;

            // These casts assume the model's bounds and step are non-null Doubles; a null bound
            // throws NullPointerException.
            double min = ((Double) (dmodel.getMinimum())).doubleValue();
            double step = ((Double) (dmodel.getStepSize())).doubleValue();
            double max = ((Double) (dmodel.getMaximum())).doubleValue();
            return new SpinnerDoubleEditor(this, dmodel.getMaxDecimals(), min, max, step, dmodel.isNonSequenceValuesAllowed());
        } else if (model instanceof SpinnerIntegerModel) {
            SpinnerIntegerModel dmodel = (SpinnerIntegerModel) model;
            // The bounds must be non-null Integers, or these casts fail.
            int min = ((Integer) (dmodel.getMinimum())).intValue();
            int max = ((Integer) (dmodel.getMaximum())).intValue();
            int step = ((Integer) (dmodel.getStepSize())).intValue();
            return new SpinnerIntegerEditor(this,
                min, max, step, dmodel.isNonSequenceValuesAllowed());
        }
        // use default editor
        return super.createEditor(model);
    }

    /**
     * Stores this value as the "unmodified" value.  Any changes to the field will
     * result in displaying an icon to denote that the field has been changed.
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        //create the decoration on first use
        if (myDecoration == null) {
            myDecoration = IconDecoration.createDecoration(this);
        }

        myDecoration.setUnmodifiedValue(unmodifiedValue);
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // Override of JSpinner methods
    //
    public Object getNextValue() {
        Object value = super.getNextValue();
        if (null == value) {
            // A null next or previous value means a bound was reached; the field flashes as
            // feedback.
            flashField();
        }

        return value;
    }

    public Object getPreviousValue() {
        Object value = super.getPreviousValue();
        if (null == value) {
            flashField();
        }

        return value;
    }

    /**
     * Sets the
     * <code>text field</code> to be used by the current
     * <code>editor</code> of this
     * <code>PSpinner</code> .
     *
     * @param  jftf new <code>JFormattedTextField</code>
     */
    public void setTextFieldToEditor(JFormattedTextField jftf) {
        if (jftf == null) {
            throw new IllegalArgumentException("Cannot set null text field to spinner editor.");
        }
        // Assumes the editor's first child is a JFormattedTextField, as DefaultEditor lays it out.
        JFormattedTextField old = (JFormattedTextField) getEditor().getComponents()[0];

        // just return if no change
        if (jftf == old) {
            return;
        }

        // The editor stops listening to the old field, so the old field's changes no longer update
        // the spinner.
        old.removePropertyChangeListener((JSpinner.DefaultEditor) getEditor());
        getEditor().removeAll();

        // Copies name, value, tooltip, alignment, columns and formatter from the old field before
        // the new one is shown.
        configureTextField( old, jftf );
        jftf.addPropertyChangeListener((JSpinner.DefaultEditor) getEditor());
        getEditor().add(jftf);

        // disable the keyboard up & down action listener
        ActionMap am = jftf.getActionMap();
        if (am != null) {
            // The arrow keys in the field do nothing; stepping only happens through the spinner
            // itself.
            am.put("increment", DISABLED_ACTION);
            am.put("decrement", DISABLED_ACTION);
        }

        firePropertyChange("textField", old, jftf);
        // Set after the swap, so it is also true when this method is called from a constructor.
        myTextFieldExplicitlySet = true;
        revalidate();
        repaint();
    }

    /**
     * Used internaly to be called when the text field needs to be replaced.
     * Puts properties of old text in the new text field.
     *
     * @param source the source <code>JFormattedFieldText</code>
     * @param target the target <code>JFormattedFieldText</code>
     */
    protected void configureTextField(JFormattedTextField source, JFormattedTextField target) {
        // configure the new text field
        target.setName(source.getName());
        target.setValue(source.getValue());
        target.setToolTipText(source.getToolTipText());
        target.setHorizontalAlignment(source.getHorizontalAlignment());
        target.setColumns(source.getColumns());
        target.setFormatterFactory(source.getFormatterFactory());
    }

    /**
     * Override to setColumns() on the upwrapped JTextField
     * @param columns The number of columns for the text component.
     */
    public void setColumns(int columns) {
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            ( (JSpinner.DefaultEditor) getEditor() ).getTextField().setColumns(columns);
        } else if (getEditor() instanceof JTextField) {
            ( (JTextField) getEditor() ).setColumns(columns);
        }
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // PTextComponent Interface
    //
    public PTextComponent getTextComponent() {
        // Returns null when the editor field is not a PTextComponent; the delegating methods below
        // then do nothing.
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            JFormattedTextField tf = ( (JSpinner.DefaultEditor) getEditor() ).getTextField();

            if ( ! ( tf instanceof PTextComponent)) {
                return null;
            }

            return (PTextComponent) tf;
        } else if (getEditor() instanceof PTextComponent) {
            return (PTextComponent) getEditor();
        }

        return null;
    }

    public void addValidationListener(PValidationListener listener) {
        if (getTextComponent() != null) {
            getTextComponent().addValidationListener(listener);
        }
    }

    public void removeValidationListener(PValidationListener listener) {
        if (getTextComponent() != null) {
            getTextComponent().removeValidationListener(listener);
        }
    }

    public void setMandatoryEntry(boolean mandatory) {
        if (getTextComponent() != null) {
            getTextComponent().setMandatoryEntry(mandatory);
        }
    }

    public boolean isMandatoryEntry() {
        if (getTextComponent() != null) {
            return getTextComponent().isMandatoryEntry();
        }

        // Reports false when no PTextComponent is present.
        return false;
    }

    public void flashField() {
        if (getTextComponent() != null) {
            getTextComponent().flashField();
        }
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // Private Classes
    //
    // Defines an action that does nothing.
    private static class DisabledAction implements Action {
        /**
         * Does nothing and is always disabled; one shared instance replaces the increment and
         * decrement key actions.
         */
        public Object getValue(String key) {
            return null;
        }

        public void putValue(String key, Object value) { }

        public void setEnabled(boolean b) { }

        public boolean isEnabled() {
            return false;
        }

        public void addPropertyChangeListener(PropertyChangeListener l) { }

        public void removePropertyChangeListener(PropertyChangeListener l) { }

        public void actionPerformed(ActionEvent ae) { }
    }
}
