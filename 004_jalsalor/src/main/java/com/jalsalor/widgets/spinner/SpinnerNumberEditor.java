package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

/**
 * Abstract class for internal editors of spinner control.
 * <br>It represents editor - text component and all that belongs to it.
 * <br>It needs to be abstract because of different number models.
 */
public abstract class SpinnerNumberEditor extends PTextField implements ChangeListener, DocumentListener
{
  /**
   * One shared instance is enough because it keeps no state.
   */
  private static final Action DISABLED_ACTION = new DisabledAction();

  /**
   * Constructor for spinner editor.
   * It initalizes all things that must be initialized for spinner to work.
   * @param spinner - spinner component to set itself as an editor for
   */
  public SpinnerNumberEditor(final JSpinner spinner)
  {
    // Validation on focus lost is handled by the PTextField base class.
    setValidateOnFocusLost(true);
    String toolTipText = spinner.getToolTipText();
    if (toolTipText != null)
    {
      setToolTipText(toolTipText);
    }

    // editor doesn't needs actions increment and decrement, they will be handled from main component
    ActionMap map = getActionMap();
    if (map != null)
    {
      // Replacing the text field's increment and decrement keys with a disabled action leaves the
      // spinner itself to handle these keys.
      map.put("increment", DISABLED_ACTION);
      map.put("decrement", DISABLED_ACTION);
    }
    spinner.addChangeListener(this);
    setHorizontalAlignment(SwingConstants.RIGHT);
    SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
    // The model value must not be null here, or toString throws.
    setText(model.getValue().toString());

    // This is done to set correct width of the component
    NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance(spinner.getLocale()));
    try
    {
      // An unbounded model gives null bounds; the formatter result for null is then used for
      // width, and a ParseException leaves the default column count.
      String minString = formatter.valueToString(model.getMinimum());
      String maxString = formatter.valueToString(model.getMaximum());
      setColumns(Math.max(minString.length(), maxString.length()));
    } catch (ParseException e) {}
  }

  /**
   * Method for removing editor from spinner
   * @param spinner - the spinner to remove this editor from
   */
  public void dismiss(JSpinner spinner)
  {
    spinner.removeChangeListener(this);
    if (getDocument() != null)
    {
      getDocument().removeDocumentListener(this);
    }
  }

  // ChangeListener and DocumentListener methods implementation

  /* (non-Javadoc)
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(ChangeEvent e)
  {
    JSpinner spinner = (JSpinner)e.getSource();
    Object value = spinner.getValue();
    setText((value != null) ? value.toString() : "");
  }

  /**
   * This method is called whenever characters or string is inserted into the document
   * @param e - with all necessary informations about insertion
   * @see #setSpinnerValue(JSpinner, String) for number setter in the spinner
   */
  public void insertUpdate(DocumentEvent e)
  {
    // This assumes the editor's direct parent is the JSpinner; any other parent causes a
    // ClassCastException.
    JSpinner spinner = (JSpinner)getParent();
    Document document = e.getDocument();
    String value = null;
    try
    {
      value = document.getText(0, document.getLength());
    } catch (BadLocationException exc) { value = ""; }
    if (value.length() == 0) // If value in editor is empty set it to null
    {
      // The listener is removed during the write so that the spinner's change event does not call
      // setText while the document is being edited.
      spinner.removeChangeListener(this);
      spinner.setValue(null);
      spinner.addChangeListener(this);
    }
    else
    {
      try
      {
        spinner.removeChangeListener(this);
        // Set value given by user. This method is specific to number type and must be implemented in concrete implementation
        setSpinnerValue(spinner, value);
        spinner.addChangeListener(this);
      } 
      catch (NumberFormatException exc)
      {
        // On a parse failure the listener must still be reattached, or the editor stops following
        // spinner changes for good.
        spinner.addChangeListener(this);
      }
    } 
  }

  /**
   * Setter of spinner's value from the value in editor. It is method specific to number type.
   * @param spinner - to set it value
   * @param value - value in textbox as string
   */
  protected abstract void setSpinnerValue(JSpinner spinner, String value);

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
   */
  public void removeUpdate(DocumentEvent e)
  {
    // Deleting and attribute changes are handled the same way as insertion: the whole text is read
    // again.
    insertUpdate(e);
  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
   */
  public void changedUpdate(DocumentEvent e)
  {
    insertUpdate(e);
  }


  /**
   * Disabled action used by editor
   */
  private static class DisabledAction implements Action
  {
    /* (non-Javadoc)
     * @see javax.swing.Action#getValue(java.lang.String)
     */
    public Object getValue(String string)
    {
      return null;
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#putValue(java.lang.String, java.lang.Object)
     */
    public void putValue(String string, Object object)
    {
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#setEnabled(boolean)
     */
    public void setEnabled(boolean bool)
    {
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#isEnabled()
     */
    public boolean isEnabled()
    {
      return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev)
    {
    }
  }
}
