package com.jalsalor.widgets.text;

import com.jalsalor.widgets.ClientProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

/** Handles PropertyChangeEvents to indicate whether the component has been
 * modified.
 * If "BlueTouch.unmodifiedValue" is set as a clientProperty to the
 * component in question, the client property "BlueTouch.isModified" is set
 * to whether the current component value differs from it.
 */
public abstract class ModifiedStatusHandler implements PropertyChangeListener {
    /**
     * Stateless, so one instance is shared by all handlers.
     */
    private static Comparator<Object> DEFAULT_COMPARATOR = new DefaultComparator();

    /** The component this object takes care of */
    protected JComponent myComponent;

    /** Creates a handler for textComponent */
    public static ModifiedStatusHandler create(JTextComponent textComponent) {
       return new TextFieldModifiedStatusHandler(textComponent);
    }

    /** Creates a handler for spinner */
    public static ModifiedStatusHandler create(JSpinner spinner) {
       return new SpinnerModifiedStatusHandler(spinner);
    }

    /** Creates a handler for comboBox */
    public static ModifiedStatusHandler create(JComboBox comp) {
       return new ComboBoxModifiedStatusHandler(comp);
    }

    /** Creates a handler for a button */
    public static ModifiedStatusHandler create(AbstractButton comp) {
       return new ToggleButtonModifiedStatusHandler(comp);
    }

    /** Constructor. Stores the handled component. */
    public ModifiedStatusHandler(JComponent comp) {
        myComponent = comp;
    }

    protected void installListeners() {
        // Not called by the constructor, so listening starts only once this is called.
        myComponent.addPropertyChangeListener(this);
    }

    protected void uninstallListeners() {
        myComponent.removePropertyChangeListener(this);
    }

    public void uninstallFrom(JComponent comp) {
       uninstallListeners();
    }

    public void propertyChange(PropertyChangeEvent evt) {
       // Only a change of the unmodified-value property triggers a re-check here.
       if ("BlueTouch.unmodifiedValue".equals(evt.getPropertyName())) {
          updateModifiedStatus();
       }
    }

    protected void updateModifiedStatus() {
        Object unmodifiedValue = myComponent.getClientProperty("BlueTouch.unmodifiedValue");

        // Without a baseline the flag is removed, not set to false, so no modified state is shown.
        if (unmodifiedValue == null) {
            myComponent.putClientProperty("BlueTouch.isModified", null);
            myComponent.repaint();
            return;
        }

        Object value = getValue();
        myComponent.putClientProperty("BlueTouch.isModified", Boolean.valueOf(
                isValueModified(myComponent, value)));
        myComponent.repaint();
    }

    /** Return the value of the component. */
    public abstract Object getValue();

    private boolean isValueModified(JComponent comp, Object value) {
        Object unmodifiedValue = comp.getClientProperty("BlueTouch.unmodifiedValue");

        if (unmodifiedValue == null) {
            return false;
        }

        // A comparator set as a client property on the component overrides the default one.
        Comparator<Object> valueComparator =
            (Comparator<Object>) comp.getClientProperty(ClientProperties.VALUE_COMPARATOR);

        if (valueComparator == null) {
            valueComparator = DEFAULT_COMPARATOR;
        }

        return (valueComparator.compare(unmodifiedValue, value) != 0);
    }

    /**
     * Treats null as equal to any value whose string form is empty, so null and "" compare equal.
     * Numeric strings compare by value, so Integer 5 and "5.00" give 0, because
     * BigDecimal.compareTo ignores scale.
     */
    private static class DefaultComparator implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            // This comparison does not cause a null pointer exception
            if (o1 == null && o2 == null) {
                return 0;
            // If either one of the objects in null we check the other's string value
            // for length. If its length is 0, the values are almost equal.
            } else if (o1 == null && o2 != null) {
                String stringValue = o2.toString();
                return stringValue.length() == 0 ? 0 : -1;
            } else if (o1 != null && o2 == null) {
                String stringValue = o1.toString();
                return stringValue.length() == 0 ? 0 : 1;
            }

            // The below comparison works only for the Java Number Objects
            try {
                BigDecimal decimal1 = new BigDecimal(o1.toString());
                BigDecimal decimal2 = new BigDecimal(o2.toString());

                return decimal1.compareTo(decimal2);
            // Otherwise we compare using the string values of the objects
            } catch (Exception e) {
                // Reached when either string is not a number. The comparison is then plain
                // lexical, so "10" sorts before "9".
                return o1.toString().compareTo(o2.toString());
            }
        }
    }
}
