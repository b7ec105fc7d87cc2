package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.IconDecoration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Implements a mandatory field variant of the JComboBox. 
 * <p> To mark the field as mandatory:
 * <pre><code>    myComboBox.setMandatoryEntry(true);
</code></pre>
 * 
 * <p> And if you want an empty item define a String. If you create an empty item you might be forced to call updateIsRequiredAndMissingProperty()
 * once you manipulate the underlying model (to convenience the visual feedback loop).
 */
public class PComboBox extends JComboBox implements PropertyChangeListener {

  /**
   * Contains the property that signals that the editor has changed.
   */
  protected static final String PROPERTY_EDITOR = "editor";
  
  /**
   * Contains the property that signals that the definition of the empty item (e.g. a dummy String value) has changed.
   */
  protected static final String PROPERTY_EMPTY_ITEM = "emptyItem";

  /**
   * Handles the updates of the "required but missing" property.
   */
  protected UpdateHandler myUpdateHandler = new UpdateHandler();
  
  /**
   * Decoration that watches for modifications against the unmodified value; created on demand.
   */
  private IconDecoration myIconDecoration = null;

  /**
   * The item that is interpreted as no valid input.
   */
  private Object myEmptyItem = "";
 
  /**
   * Constructor of a combobox with a model.
   * @see JComboBox#JComboBox(javax.swing.ComboBoxModel)
   *  
   * @param aModel see constructor of JComboBox - def.
   */
  public PComboBox(ComboBoxModel aModel) {
    super(aModel);
    init();
  }

  /**
   * Constructor of a combobox with items.
   * @see JComboBox#JComboBox(Object[])
   *  
   * @param theItems see constructor of JComboBox - def.
   */
  public PComboBox(Object[] theItems) {
    super(theItems);
    init();
  }
  
  /**
   * Constructor of a combobox with items.
   * @see JComboBox#JComboBox(Vector<?>)
   *  
   * @param theItems see constructor of JComboBox - def.
   */
  public PComboBox(Vector theItems) {
    super(theItems);
    init();
  }
  
  /**
   * Constructor of a combobox without items.
   * @see JComboBox#JComboBox()
   *  
   */
  public PComboBox() {
    init();
  }  
  
  /**
   * Constructor of a combobox with a model and a particular empty item. Convenience method.
   * @see JComboBox#JComboBox(javax.swing.ComboBoxModel)
   *  
   * @param theModel see constructor of JComboBox - def.
   * @param theEmptyItem item that is used in order to see no valid input.
   */
  public PComboBox(ComboBoxModel theModel, Object theEmptyItem) {
    super(theModel);
    myEmptyItem = theEmptyItem;
    init();
  }  
  
  /**
   * Constructor of a combobox with items. Convenience method.
   * @see JComboBox#JComboBox(Object[])
   *  
   * @param theItems see constructor of JComboBox - def.
   * @param theEmptyItem item that is used in order to see no valid input.
   */
  public PComboBox(Object[] theItems, Object theEmptyItem) {
    super(theItems);
    myEmptyItem = theEmptyItem;
    init();
  }
  
  /**
   * Constructor of a combobox with items. Convenience method.
   * @see JComboBox#JComboBox(Vector<?>)
   *  
   * @param theItems see constructor of JComboBox - def.
   * @param theEmptyItem item that is used in order to see no valid input.
   */
  public PComboBox(Vector theItems, Object theEmptyItem) {
    super(theItems);
    myEmptyItem = theEmptyItem;
    init();
  }
  
  /**
   * Constructor of a combobox without items and with a particular empty item.
   * @see JComboBox#JComboBox()
   *  
   * @param theEmptyItem item that is used in order to see no valid input.
   */
  public PComboBox(Object theEmptyItem) {
    myEmptyItem = theEmptyItem;
    init();
  }  
  
  /**
   * Invokes common initialization on all constructors.
   *
   */ 
  protected void init() {
    // Called from every constructor after the superclass has set up the editor, so the current
    // editor gets the listener immediately.
    addItemListener(myUpdateHandler);
    addEditListener(getEditor());
    addPropertyChangeListener("mandatoryEntry", this);
    addPropertyChangeListener("model", this);
    addPropertyChangeListener(PROPERTY_EDITOR, this);
    addPropertyChangeListener(PROPERTY_EMPTY_ITEM, this);
    addPropertyChangeListener("requiredButMissing", this);
  }
  
  /**
   * Decides whether or not the field is required. You will have to notify the component on a modification
   * if you manipulate the underlying model.
   * 
   * @param theRequired whether or not the value is needed.
   */
  public void setMandatoryEntry(boolean theRequired) {
    // The boolean is autoboxed. putClientProperty fires a change event, which propertyChange uses
    // to recompute requiredButMissing.
    putClientProperty("mandatoryEntry", theRequired);
  }
  
  /**
   * Obtains whether or not the field is required.
   * 
   * @return True if the field is declared as required field, false otherwise.
   */
  public boolean isMandatoryEntry() {
    return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
  }

  /**
   * Obtains whether or not the field is required but missing.
   * 
   * @return True if the field is declared as required field and it is missing, false otherwise.
   */
  public boolean isRequiredButMissing() {
    return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
  }
  
  /**
   * Registers an unmodified value at the combobox if you wish to discriminate changes.
   * 
   * @param theUnmodifiedValue the value to register and watch for modifications
   */  
  public void setUnmodifiedValue(Object theUnmodifiedValue) {
    if (myIconDecoration == null) {
      myIconDecoration = IconDecoration.createDecoration(this);
    }
    myIconDecoration.setUnmodifiedValue(theUnmodifiedValue);
  }
  
  /**
   * Returns the horizontal alignment.
   * 
   * @return horizontal alignment.
   */
  public int getHorizontalAlignment(){
     return ClientPropertyUtil.integerValue(this, "Combobox.horizontalAlignment");
   }
   
   /**
    * Sets the horizontal alignment.
    * 
    * @param horizontalAlignment constant to store as a horizontal alignment property.
    */
  public void setHorizontalAlignment(int horizontalAlignment) {
     putClientProperty("Combobox.horizontalAlignment",
       new Integer(checkHorizontalKey(horizontalAlignment)));
   }
   
   /**
    * Validates the given key and returns it, if it is valid. Otherwise throws an IllegalArgumentException.
    * 
    * @param pAlignment the horizontal value to validate.
    * @return the given key, if it is valid.
    */
  protected int checkHorizontalKey(int pAlignment) {
     switch (pAlignment) {
       case SwingConstants.LEFT:
       case SwingConstants.CENTER:
       case SwingConstants.RIGHT:
       case SwingConstants.LEADING:
       case SwingConstants.TRAILING:
         return pAlignment;
       default:
         // Any value other than the five alignments is rejected, so the stored property always
         // holds a valid constant.
         throw new IllegalArgumentException("PComboBox.horizontalAlignment");
     }
   }

  /**
   * Sets the popup width.
   * 
   * @param theWidth the combo box popup width to set.
   */
  public void setPopupWidth(int theWidth) {
		putClientProperty("BlueTouch.ComboBox.popupWidth", new Integer(theWidth));
	}
	
  /**
   * Returns the popup width.
   * 
   * @return the combo box popup width.
   */
  public int getPopupWidth() {
		return ClientPropertyUtil.integerValue(this, "BlueTouch.ComboBox.popupWidth");
	}
  
  /**
   * Reacts on changes of the editor, the mandatory flag, the empty item and the model.
   * 
   * @param theEvent the property change event.
   */
  public void propertyChange(PropertyChangeEvent theEvent) {

    String _propName = theEvent.getPropertyName();
    if (PROPERTY_EDITOR.equals(_propName)) {
      // The listeners move from the old editor to the new one so the old one stops sending
      // updates; both may be null.
      ComboBoxEditor _newEditor = (ComboBoxEditor) theEvent.getNewValue();
      removeEditListener((ComboBoxEditor) theEvent.getOldValue());
      addEditListener(_newEditor);
    } else if ("mandatoryEntry".equals(_propName)) {
      Object _newValue = theEvent.getNewValue();
      // The new value is used because the event reports the flag that was just set.
      putClientProperty("requiredButMissing", Boolean.TRUE.equals(_newValue) && isMissing());
    } else if (PROPERTY_EMPTY_ITEM.equals(_propName)) {
      updateIsRequiredAndMissingProperty();
    } else if ("model".equals(_propName)) {
      updateIsRequiredAndMissingProperty();
    }
  }

  /**
   * Adds the update handler to the freshly generated editor if its not null.
   * 
   * @param theEditor the editor that the handler is bound to.
   */
  private void addEditListener(ComboBoxEditor theEditor) {
    if (theEditor == null) {
      return;
    }
    Component _comp = theEditor.getEditorComponent();
    // Only text editors get a document listener, so typing updates the flag as well as committing
    // with Enter.
    if (_comp instanceof JTextComponent) {
      ((JTextComponent) _comp).getDocument().addDocumentListener(myUpdateHandler);
    }
    theEditor.addActionListener(myUpdateHandler);
  }

  /**
   * Removes the update handler from the previous editor if its not null.
   * 
   * @param theEditor the editor to unbind the handler from.
   */
  private void removeEditListener(ComboBoxEditor theEditor) {
    if (theEditor == null) {
      return;
    }
    Component _comp = theEditor.getEditorComponent();
    if (_comp instanceof JTextComponent) {
      ((JTextComponent) _comp).getDocument().removeDocumentListener(myUpdateHandler);
    }
    theEditor.removeActionListener(myUpdateHandler);
  }

  /**
   * Specifies which item should be interpreted as empty item.
   * 
   * @param theEmptyItem the item that shall be interpreted as no valid input.
   */
  public void setEmptyItem(Object theEmptyItem) {
    Object _oldItem = myEmptyItem;
    myEmptyItem = theEmptyItem;
    firePropertyChange(PROPERTY_EMPTY_ITEM, _oldItem, myEmptyItem);
  }

  /**
   * Obtains the item that is used as empty item.
   * 
   * @return the item that is interpreted as no valid input.
   */
  public Object getEmptyItem() {
    return myEmptyItem;
  }
  
  /**
   * Decides whether or not the value is missing: the empty item is chosen or nothing is selected.
   *
   * @return true iff you do not satisfy a requirement by selecting.
   */
  protected boolean isMissing() {
    if (isEditable()) {
      // When editable, the text in the editor is compared; a null empty item never matches,
      // like the branch below.
      return myEmptyItem != null && myEmptyItem.equals(getEditor().getItem());
    } else {
      boolean _missing = false;
      if (myEmptyItem != null) {
        _missing = myEmptyItem.equals(getSelectedItem());
      }
      // Having no selection always counts as missing when the combo box is not editable, whatever
      // the empty item is.
      return _missing || getSelectedIndex() == -1;
    }
  }
  /**
   * Sets the "required but missing" flag in the client properties.
   * You can force this Property also from the outside by calling this method after some changes.
   */  
  public void updateIsRequiredAndMissingProperty() {
    // Call this after changing the model directly, because model edits made in place do not fire
    // the "model" property.
    putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing());
  }

  /**
   * Update handler that recomputes the "required but missing" flag on selection, action and
   * document changes.
   */
  private class UpdateHandler implements ItemListener, ActionListener, DocumentListener {

    /**
     * Invoked when the content of a combo box is changed.
     * 
     * @param theEvent the event triggered: either a deselect followed by a select or a select alone.
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent theEvent) {
      final int _stateChange = theEvent.getStateChange();
    
      // A DESELECTED event alone counts only when nothing is selected afterwards; otherwise the
      // SELECTED event that follows triggers the update.
      if (_stateChange == ItemEvent.SELECTED
          || ((getSelectedItem() == null) && (_stateChange == ItemEvent.DESELECTED))) {
        updateIsRequiredAndMissingProperty();
      }
    }

    /**
     * Invoked when an action occurs.
     * 
     * @param theEvent the event does not say anything else.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent theEvent) {
      updateIsRequiredAndMissingProperty();
    }

    /**
     * Gives notification that there was a change to the document.
     * 
     * @param theEvent - the document event.
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent theEvent) {
      updateIsRequiredAndMissingProperty();
    }

    /**
     * Gives notification that a portion of the document has been inserted.
     * Delegates the method call to the common method.
     * 
     * @param theEvent - the document event.
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent theEvent) {
      changedUpdate(theEvent);
    }

    /**
     * Gives notification that a portion of the document has been removed.
     * Delegates the method call to the common method.
     * 
     * @param theEvent - the document event.
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent theEvent) {
      changedUpdate(theEvent);
    }
  }

  
}
