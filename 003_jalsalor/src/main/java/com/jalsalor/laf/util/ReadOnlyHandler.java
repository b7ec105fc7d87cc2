/*
 * Keeps components in step with the read-only client property. One shared listener is attached to
 * each component by installTo and detached by uninstallFrom, and a change of that property
 * rebuilds, revalidates and repaints the component.
 */
package com.jalsalor.laf.util;

import static com.jalsalor.widgets.ClientProperties.READ_ONLY;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ReadOnlyHandler implements PropertyChangeListener {

    private static final ReadOnlyHandler theInstance = new ReadOnlyHandler();
    
    public static ReadOnlyHandler getInstance() {
        return theInstance;
    }
    
    public void installTo(Component comp) {
        comp.addPropertyChangeListener(READ_ONLY, this);
    }

    public void uninstallFrom(Component comp) {
        comp.removePropertyChangeListener(READ_ONLY, this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final Object source = evt.getSource();
        if (source instanceof JComponent) {
            JComponent comp = (JComponent) evt.getSource();
            String propertyName = evt.getPropertyName();
            if(READ_ONLY.equals(propertyName)) {
                // updateUI runs first so that revalidate and repaint act on the reinstalled
                // delegate.
                comp.updateUI();
                comp.revalidate();
                comp.repaint();
            }
        }
    }    
}
