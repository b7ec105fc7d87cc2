package com.jalsalor.laf.util;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Keeps the visual padding client property of a component up to date, to support padding that contains the
 * gradient boxes and the like that one might want to extend outside the actual border of the component.
 */
public class VisualPaddingHandler implements PropertyChangeListener {

    /**
     * Shared, stateless instance; all state lives in the component's client property.
     */
    private static final VisualPaddingHandler theInstance = new VisualPaddingHandler();

    public static VisualPaddingHandler getInstance() {
        return theInstance;
    }

    /**
     * Computes the padding once right away so the property exists before any border change. The
     * cast requires comp to be a JComponent, or it throws ClassCastException.
     */
    public void installTo(Component comp) {
        setVisualPadding((JComponent) comp);
        // The padding depends on the border, so it is recomputed whenever the "border" property
        // changes.
        comp.addPropertyChangeListener("border", this);
    }

    public void uninstallFrom(Component comp) {
        comp.removePropertyChangeListener("border", this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final Object source = evt.getSource();
        if (source instanceof JComponent) {
            JComponent comp = (JComponent) evt.getSource();
            setVisualPadding(comp);
        }
    }

    /**
     * Stores the result under "visualPadding", replacing any earlier value.
     */
    private void setVisualPadding(JComponent comp) {
        Insets visualPadding = NetUtils.getVisualPadding(comp);
        comp.putClientProperty("visualPadding", visualPadding);
    }
}
