package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextComponent;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * A special spinner component with support for listeners, validation (PTextComponent) and text field configuration.
 * 
 */
public class PSpinner extends JSpinner implements PTextComponent {
  /**
   * One shared no-op action, always disabled and stateless, so a single instance can be installed
   * in every replaced text field.
   */
  private static final Action DISABLED_ACTION = new DisabledAction();
  /**
   * Set once a text field has been installed by setTextFieldToEditor; setEditor uses it to carry
   * that field over to a new DefaultEditor.
   */
  private boolean myTextFieldExplicitlySet = false;
  /**
   * Constructs a <code>PSpinner</code> object.
   */
  public PSpinner() {
    super();
  }

  /**
   * Constructs a <code>PSpinner</code> object.
   */
  public PSpinner(SpinnerModel model) {
    super(model);
  }

  
  /**
   * Installs the given text field into the default editor right after construction, so the field
   * replaces the one JSpinner created.
   */
  public PSpinner(JFormattedTextField textField) {
    super();
    setTextFieldToEditor(textField);
  }
  
  public PSpinner(SpinnerModel model, JFormattedTextField textField) {
    super(model);
    setTextFieldToEditor(textField);
  }
  
  /**
   * Sets the size variant. The size variant is translated into "JComponent.sizeVariant" client property
   * @param sizeVariant size variant
   */
  public void setSizeVariant(String sizeVariant) {
    putClientProperty("JComponent.sizeVariant", sizeVariant);
  }

  /**
   * Sets the spinner read-only. Read-only spinner can be focused and, if the text component of the spinner
   * is also read-only, scrolled and copied. If the spinner is put to read-only mode, when isEnabled()
   * returns <code>true</code>, the spinner is 'quiet'. In this mode the spinner is not painted as disabled,
   * even if the surrounding components are.
   * @param readOnly <code>true</code> if the spinner should be read-only, <code>false</code> otherwise
   */
  public void setReadOnly(boolean readOnly) {
    putClientProperty("OrangeTouch.readOnly", readOnly);
  }

  /**
   * Returns <code>true</code> if the spinner is read-only, <code>false</code> otherwise.
   * @return <code>true</code> if the spinner is read-only, <code>false</code> otherwise.
   * @see #setReadOnly
   */
  public boolean isReadOnly() {
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
  }

  /**
   * Sets the editor for this spinner.
   * <p>
   * <b>Note:</b> if this is invoked with a non-null argument the old editor is removed from
   * the spinners <code>ChangeListener</code> list if it is a <code>DefaultEditor</code>.
   *
   * @param editor the new editor
   * @throws IllegalArgumentException if <code>editor</code> is null
   * @see #getEditor
   * @see DefaultEditor
   */
  public void setEditor(JComponent editor) {
    // The old editor is read before super.setEditor so its text field can still be moved over
    // afterwards.
    JComponent oldEditor = getEditor();
    // A SpinnerNumberEditor is dismissed before it is replaced, detaching it from this spinner.
    if (oldEditor instanceof SpinnerNumberEditor) {
      ((SpinnerNumberEditor)oldEditor).dismiss(this);
    }
    super.setEditor(editor);
    // Only a field installed through setTextFieldToEditor is carried over, and only between two
    // DefaultEditors; otherwise the new editor keeps its own field.
    if (myTextFieldExplicitlySet && oldEditor instanceof DefaultEditor && editor instanceof DefaultEditor) {
      setTextFieldToEditor(((DefaultEditor)oldEditor).getTextField());
      revalidate();
      repaint();
    }
  }

  /**
   * Double and integer models get editors built from the model's minimum, maximum, step and
   * sequence flag; the casts assume those bounds are non-null Double or Integer values, so a model
   * without bounds fails with a NullPointerException here.
   */
  protected JComponent createEditor(SpinnerModel model) {
    if (model instanceof SpinnerDoubleModel) {
      SpinnerDoubleModel doubleModel = (SpinnerDoubleModel)model;
      double minimum = ((Double)doubleModel.getMinimum()).doubleValue();
      double stepSize = ((Double)doubleModel.getStepSize()).doubleValue();
      double maximum = ((Double)doubleModel.getMaximum()).doubleValue();
      return new SpinnerDoubleEditor(this, doubleModel.getMaxDecimals(), minimum, maximum, stepSize, doubleModel.isNonSequenceValuesAllowed());
    } else if (model instanceof SpinnerIntegerModel) {
      SpinnerIntegerModel integerModel = (SpinnerIntegerModel)model;
      int minimum = ((Integer)integerModel.getMinimum()).intValue();
      int maximum = ((Integer)integerModel.getMaximum()).intValue();
      int stepSize = ((Integer)integerModel.getStepSize()).intValue();
      return new SpinnerIntegerEditor(this, minimum, maximum, stepSize, integerModel.isNonSequenceValuesAllowed());
    }
    // Any other model falls back to the standard JSpinner editor.
    return super.createEditor(model);
  }
  
  /**
   * Sets the unmodified value. The the unmodified value is translated into
   * "BlueTouch.unmodifiedValue" client property to support modal dialog
   * 'cancelling' of edits. The PTextField/PComboBox/etc. does not itself
   * do anything with this; it simply provides a convenient and common place
   * to save this value so that the calling panel only needs to do the work
   * of providing the cancel action itself, and emitting an appropriate logic
   * validation event. It would be possible to simply store this in an instance
   * variable in the panel holding the component, as in
   * '_orig = _field.getValue'; the property is more convenient because the
   * one listener facade/panel code providing the business logic can write
   * code to process the cancel action without having to retrieve the field
   * that cancels the action from the storage location (an instance variable
   * or elsewhere). The value set may be <code>null</code>, and overwrites
   * the stored value of any prior value, whether that was some value before,
   * or <code>null</code> (the initial state).
   *
   * @param unmodifiedValue the unmodified value
   */
  public void setUnmodifiedValue(Object unmodifiedValue) {
    putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
  }

  /**
   * Returns the unmodified value from the "BlueTouch.unmodifiedValue" client property.
   * See <code>setUnmodifiedValue()</code> method for more information.
   *
   * @return the unmodified value
   * @see #setUnmodifiedValue(Object)
   */
  public Object getUnmodifiedValue() {
    return getClientProperty("BlueTouch.unmodifiedValue");
  }

  /**
   * Returns <code>true</code> if the "BlueTouch.isModified" client property
   * is <code>Boolean.TRUE</code>, <code>false</code> otherwise.
   *
   * @return the modified state of the field.
   */
  public boolean isModified() {
      return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
  }

  /**
   * Sets the value comparator of this spinner.
   * @param comparator the value comparator to be set
   */
  public void setValueComparator(Comparator<?> comparator) {
    putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
  }
  
  /**
   * Returns the next value of this spinner, this will always be <code>null</code> or within the spinners constraints.
   * Also, if <code>null</code> is returned <code>flashField</code> is called on the spinner.
   * 
   * @return either the next value or <code>null</code>.
   * @see #flashField
   */
  public Object getNextValue() {
    // A null from the model means the step would leave the allowed range, so the field is flashed
    // instead of the value changing.
    Object value = super.getNextValue();
    if (value == null) {
      flashField();
    }
    return value;
  }

  /**
   * Returns the previous value of this spinner, this will always be <code>null</code> or within the spinners constraints.
   * Also, if <code>null</code> is returned <code>flashField</code> is called on the spinner.
   * 
   * @return either the previous value or <code>null</code>.
   * @see #flashField
   */
  public Object getPreviousValue() {
    Object value = super.getPreviousValue();
    if (value == null) {
      flashField();
    }
    return value;
  }
  
  /**
   * Updates the text field. Can be used to optimize the look of the spinner.
   * 
   * @param textField the new text field, must not be <code>null</code>
   */
  public void setTextFieldToEditor(JFormattedTextField textField) {
    if (textField == null) {
      throw new IllegalArgumentException("Cannot set null text field to spinner editor.");
    }
    
    // Assumes the editor's first child is its JFormattedTextField, as in DefaultEditor; other
    // editors fail with a ClassCastException.
    JFormattedTextField toBeRemoved = ((JFormattedTextField)getEditor().getComponents()[0]);
    // Installing the same field again would detach and re-add it, so that case returns early.
    if (textField == toBeRemoved)
      return;
    
    // The listener is moved before the swap so the editor never listens to both fields or to
    // neither.
    toBeRemoved.removePropertyChangeListener((DefaultEditor)getEditor()); //detach the editor from the old text field
    getEditor().removeAll(); //remove the old text field from the editor
    // Copying runs before the new field is added, so it already shows the old value and formatter
    // when it appears.
    configureTextField(toBeRemoved, textField);
    textField.addPropertyChangeListener((DefaultEditor)getEditor()); //the editor listens to the new text field
    getEditor().add(textField);
    ActionMap ftfMap = textField.getActionMap();
    if (ftfMap != null) {
      // Increment and decrement bindings are disabled on the field itself so the key presses reach
      // only the spinner's own handling.
      ftfMap.put("increment", DISABLED_ACTION);
      ftfMap.put("decrement", DISABLED_ACTION);
    }
    // Listeners get both fields, old then new, after the swap has finished.
    firePropertyChange("textField", toBeRemoved, textField);
    myTextFieldExplicitlySet = true;
    revalidate();
    repaint();
  }
  
  /**
   * Configures the text field when it's updated.
   * 
   * @param oldTextField the old text field used before the update
   * @param newTextField the new text field used after the update
   */
  protected void configureTextField(JFormattedTextField oldTextField, JFormattedTextField newTextField) {
    // The formatter factory is copied last, after the value, so the value is set before the
    // formatter changes.
    newTextField.setName(oldTextField.getName());
    newTextField.setValue(oldTextField.getValue());
    newTextField.setToolTipText(oldTextField.getToolTipText());
    newTextField.setHorizontalAlignment(oldTextField.getHorizontalAlignment());
    newTextField.setColumns(oldTextField.getColumns());
    newTextField.setFormatterFactory(oldTextField.getFormatterFactory());
  }

  /**
   * Sets the number of columns of the text component.
   * @param columns number of columns
   */
  public void setColumns(int columns) {
      // A DefaultEditor sizes its inner text field; an editor that is itself a JTextField is sized
      // directly; any other editor ignores the call.
      if (getEditor() instanceof DefaultEditor) {
        JFormattedTextField field = ((DefaultEditor)getEditor()).getTextField();
        field.setColumns(columns);
      } else if (getEditor() instanceof JTextField) {
        ((JTextField)getEditor()).setColumns(columns);
      }
  }
  
  
  /**
   * Returns the text component of the spinner (if it is a {@link DefaultEditor}).
   * @return the text component of the spinner
   */
  public PTextComponent getTextComponent() {
    // Returns null when the editor's field does not implement PTextComponent, so every delegating
    // method below checks for null first.
    if (getEditor() instanceof DefaultEditor) {
      JFormattedTextField field = ((DefaultEditor)getEditor()).getTextField();
      if (field instanceof PTextComponent) {
        return (PTextComponent)field;
      }
    } else if (getEditor() instanceof PTextComponent) {
      return (PTextComponent)getEditor();
    }
    return null;
  }
  
  /**
   * Adds a validation listener to the spinner.
   * {@inheritDoc}
   * @see com.jalsalor.widgets.text.PValidationListener
   */
  public void addValidationListener(PValidationListener listener) {
    if (getTextComponent() != null) {
      getTextComponent().addValidationListener(listener);
    }
  }
  
  /**
   * Removes a validation listener from the spinner.
   * {@inheritDoc}
   * @see com.jalsalor.widgets.text.PValidationListener
   */
  public void removeValidationListener(PValidationListener listener) {
    if (getTextComponent() != null) {
      getTextComponent().removeValidationListener(listener);
    }
  }
  
  /**
   * {@inheritDoc}
   * @see PTextComponent
   */
  public void setMandatoryEntry(boolean mandatoryEntry) {
    if (getTextComponent() != null) {
      getTextComponent().setMandatoryEntry(mandatoryEntry);
    }
  }
  
  /**
   * Returns <code>true</code> if the entry of this component is mandatory.
   * @return <code>true</code> if the entry of this component is mandatory
   */
  public boolean isMandatoryEntry() {
    // Without a PTextComponent editor the spinner counts as optional and never missing.
    if (getTextComponent() != null) {
      return getTextComponent().isMandatoryEntry();
    }
    return false;
  }
  
  /**
   * {@inheritDoc}
   * @see PTextComponent
   */
  public boolean isMissing() {
    if (getTextComponent() != null) {
      return getTextComponent().isMissing();
    }
    return false;
  }
  
  /**
   * {@inheritDoc}
   * @see PTextComponent
   */
  public void flashField() {
    if (getTextComponent() != null) {
      getTextComponent().flashField();
    }
  }
  
  private static class DisabledAction implements Action {
    public DisabledAction() {
      super();
    }
    public Object getValue(String key) {
      return null;
    }
    public void putValue(String key, Object value) {
    }
    public void setEnabled(boolean b) {
    }
    public boolean isEnabled() {
      return false;
    }
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
    }
    public void actionPerformed(ActionEvent ae) {
    }
  }

}
