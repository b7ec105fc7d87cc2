package com.jalsalor.widgets;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** Finds components under a container, for the widget tests. */
public final class ComponentFinder {

    private ComponentFinder() {
    }

    /** The components of the type under the container, depth first. */
    public static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // getComponents gives only the direct children, hence the recursion below.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            // A match is searched as well, so the list is in pre-order: each parent comes before
            // its own children.
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The first component of the type under the container whose text or tool tip is the text (any when null), or null. */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (T c : all(container, type)) {
            // Only labels and buttons have their text compared. Any JComponent may match by tool
            // tip, and with a null text every component of the type matches.
            if (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText()
                    : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null)
                    || c instanceof JComponent && text.equals(((JComponent) c).getToolTipText())) {
                return c;
            }
        }
        return null;
    }
}
