package com.jalsalor.widgets.util;

import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.spinner.PSpinner;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The IconDecoration provided automatically modification icons for modifications or required values to be shown in the gui.
 *
 */
public abstract class IconDecoration extends JLabel implements PropertyChangeListener {

  /** Pen icon. */
  private static final Icon PEN_ICON = new CompoundIcon(12, 16, WidgetResources.getImageIcon("Pen.Icon"));

  /** Empty icon pane. */
  private static final Icon EMPTY_ICON = new PEmptyIcon(16, 12);

  /** Hosting component. */
  private JComponent myComponent;

  /** Unmodified value. */
  private Object myUnmodifiedValue = null;

  /**
   * Creates a decoration for a text compoenent.
   *
   * @param component
   *          component
   * @return decoration
   */
  public static IconDecoration createDecoration(JTextComponent component) {
    return new TextFieldDecoration(component);
  }

  /**
   * Creates a decoration for a toggle button.
   *
   * @param button
   *          toggle button
   * @return decoration
   */
  public static IconDecoration createDecoration(JToggleButton button) {
    return new ToggleButtonDecoration(button);
  }

  /**
   * Creates a decoration for a combo box.
   *
   * @param comboBox
   *          combo box
   * @return decoration
   */
  public static IconDecoration createDecoration(JComboBox comboBox) {
    return new ComboBoxDecoration(comboBox);
  }

  /**
   * Creates a decoration for a spinner.
   *
   * @param spinner
   *          spinner
   * @return decoration
   */
  public static IconDecoration createDecoration(PSpinner spinner) {
    return new SpinnerDecoration(spinner);
  }

  /**
   * Constructor.
   *
   * @param component
   *          The component to decorate.
   */
  public IconDecoration(JComponent component) {
    // Starts with the empty icon so the label already has the pen icon's footprint before any
    // modification is seen.
    myComponent = component;
    setIcon(EMPTY_ICON);
    setSize(getPreferredSize());
    // Listens for "ancestor" changes so the decoration follows the component when it is added to
    // or removed from a parent.
    myComponent.addPropertyChangeListener(this);
  }

  /**
   * Sets the unmodified value, and update the decoration status.
   *
   * @param value the not changed user modifiable state. iff  unmodified value is null, then no checks for required or changed will be applied hence,
   * this decoration will not be shown any where.
   */
  public void setUnmodifiedValue(Object value) {
    myUnmodifiedValue = value;
    // A null unmodified value removes the decoration from its parent; otherwise it is attached
    // next to the component.
    installTo(myUnmodifiedValue == null ? null : myComponent.getParent());
    updateStatus();
  }

  /**
   * Return the current value stored in the UI model
   *
   * @return the value
   */
  public abstract Object getValue();

  /**
   * Adds this decoration to the specified parent container.
   *
   * @param container
   *          hosting parent container
   */
  protected void installTo(Container container) {
    if (container != null) {
      // The decoration is attached only under MigLayout, because the "external" constraint is
      // MigLayout syntax; other layouts get no decoration.
      if (container.getLayout() != null && container.getLayout().getClass().getName().equals("net.miginfocom.swing.MigLayout")) {
        // Listeners are installed only when the decoration is not attached yet, so they are not
        // added twice.
        if (getParent() == null) {
          installListeners();
        }
        container.add(this, "external");
        revalidate();
        repaint();
      }
    } else if (getParent() != null) {
      uninstallListeners();
      getParent().remove(this);
      revalidate();
      repaint();
    }
  }

  /**
   * Installs all necessary listeners to the component.
   */
  protected abstract void installListeners();

  /**
   * Uninstalls previously registered listeners from the component.
   */
  protected abstract void uninstallListeners();

  /**
   * Shows or hides this decoration depending on the modification state of the component.
   *
   * @param modified
   *          whether the editor has been modified by the user or not, or iff the value is missing and requiredValue validation is active
   */
  public void setModified(boolean modified) {
    setIcon(modified ? PEN_ICON : EMPTY_ICON);
  }

  /**
   * Updates the modification icon by comparing the current value with the unmodified value.
   */
  public void updateStatus() {
      // queue the update on the event dispatch thread
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          
          // A missing required value takes precedence and hides the pen icon regardless of the
          // comparison below.
          if (ClientPropertyUtil.booleanValue(myComponent, "requiredButMissing")) {
            // a missing required value hides the modification icon
            setModified(false);
            return;
          }
          
          // Comparison uses equals, so for a toggle button the unmodified value should be a
          // Boolean and for text a String.
          boolean changeStatusModifiable = myUnmodifiedValue == null ? false : !myUnmodifiedValue.equals(getValue());
          setModified(changeStatusModifiable);
        }
        
      });
  }

  
  /**
   * Returns the decoration icon. Subclasses may override this to enable or disable this feature.
   *
   * @return icon
   */
  public Icon getIcon() {
    // A disabled host component always shows the empty icon, whatever modification state was set.
    return !isEnabled() ? EMPTY_ICON : super.getIcon();
  }

  /**
   * Returns whether the parent component is enabled.
   *
   * @return true if the parent is enabled
   */
  public boolean isEnabled() {
    return myComponent.isEnabled();
  }

  /**
   * Returns whether the parent component is visible.
   *
   * @return true if the parent is visible or not
   */
  public boolean isVisible() {
    return myComponent.isVisible();
  }

  /**
   * Returns the decoration x coordinates, origined top left.
   *
   * @return x coordinate
   */
  public int getX() {
    // Positioned directly left of the host component, touching its left edge.
    return myComponent.getX() - getWidth();
  }

  /**
   * Returns the decoration y coordinates, origined top left.
   *
   * @return y coordinate
   */
  public int getY() {
    // Vertically centred on the host; e.g. host at y 10 and height 24 with a 16-high icon gives 10
    // + 4 = 14.
    return myComponent.getY() + (myComponent.getHeight() - getHeight()) / 2;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if ("ancestor".equals(evt.getPropertyName())) {
      // A null new ancestor means the component was removed, which detaches the decoration and its
      // listeners.
      installTo((Container) evt.getNewValue());
    }
  }

  /**
   * Extension for spinners.
   */
  public static class SpinnerDecoration extends IconDecoration implements ChangeListener {

    /** The hosting spenner. */
    private PSpinner mySpinner;

    /**
     * Constructor
     *
     * @param spinner
     *          the spinner.
     */
    public SpinnerDecoration(PSpinner spinner) {
      super(spinner);
      mySpinner = spinner;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#getValue()
     */

    public Object getValue() {
      return mySpinner.getValue();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#installListeners()
     */

    protected void installListeners() {
      mySpinner.addChangeListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#uninstallListeners()
     */

    protected void uninstallListeners() {
      mySpinner.removeChangeListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */

    public void stateChanged(ChangeEvent e) {
      updateStatus();
    }
  }

  /**
   * Extension for combo boxes.
   */
  public static class ComboBoxDecoration extends IconDecoration implements ItemListener {

    /** Hosting combo box. */
    private JComboBox myComboBox;

    /**
     * Constructor.
     *
     * @param comboBox
     *          combo box.
     */
    public ComboBoxDecoration(JComboBox comboBox) {
      super(comboBox);
      myComboBox = comboBox;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#getValue()
     */

    public Object getValue() {
      return myComboBox.getSelectedItem();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#installListeners()
     */

    protected void installListeners() {
      myComboBox.addItemListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#uninstallListeners()
     */

    protected void uninstallListeners() {
      myComboBox.removeItemListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */

    public void itemStateChanged(ItemEvent e) {
      updateStatus();
    }
  }

  /**
   * Extension for toggle buttons.
   */
  public static class ToggleButtonDecoration extends IconDecoration implements ChangeListener {

    /** Hosting toggle button. */
    private JToggleButton myToggleButton;

    /**
     * Constructor.
     *
     * @param toggleButton
     *          toggle button
     */
    public ToggleButtonDecoration(JToggleButton toggleButton) {
      super(toggleButton);
      myToggleButton = toggleButton;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#getValue()
     */

    public Object getValue() {
      // Autoboxed to a Boolean so it can be compared with equals against the unmodified value.
      return myToggleButton.isSelected();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#installListeners()
     */

    protected void installListeners() {
      myToggleButton.addChangeListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#uninstallListeners()
     */

    protected void uninstallListeners() {
      myToggleButton.removeChangeListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */

    public void stateChanged(ChangeEvent e) {
      updateStatus();
    }
  }

  /**
   * Extension for text fields.
   */
  public static class TextFieldDecoration extends IconDecoration implements DocumentListener {

    /** Hosting text field. */
    private JTextComponent myTextComponent;

    /**
     * Constructor.
     *
     * @param textComponent
     *          text component
     */
    public TextFieldDecoration(JTextComponent textComponent) {
      super(textComponent);
      myTextComponent = textComponent;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#getValue()
     */

    public Object getValue() {
      return myTextComponent.getText();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */

    public void changedUpdate(DocumentEvent e) {
      updateStatus();
      // All three document events funnel here so insert, remove and attribute changes are treated
      // alike.
      repaint();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */

    public void insertUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */

    public void removeUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#propertyChange(java.beans.PropertyChangeEvent)
     */

    public void propertyChange(PropertyChangeEvent evt) {
      super.propertyChange(evt);
      // When the text component swaps its document, the listener moves to the new one so edits
      // keep updating the icon.
      if ("document".equals(evt.getPropertyName())) {
        Document newDoc = (Document) evt.getNewValue();
        if (newDoc != null) {
          newDoc.addDocumentListener(this);
        }
        Document oldDoc = (Document) evt.getOldValue();
        if (oldDoc != null) {
          oldDoc.removeDocumentListener(this);
        }
      }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#installListeners()
     */

    protected void installListeners() {
      if (myTextComponent.getDocument() != null) {
        myTextComponent.getDocument().addDocumentListener(this);
      }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.util.IconDecoration#uninstallListeners()
     */

    protected void uninstallListeners() {
      if (myTextComponent.getDocument() != null) {
        myTextComponent.getDocument().removeDocumentListener(this);
      }
    }
  }

}
