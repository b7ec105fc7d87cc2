package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**Helpful static methods for the implementation of layout managers.
 */
public class LayoutUtils {
    /**Computes the maximum preferred size of a set of components.
     */
    public static Dimension getMaximumPreferredSize(Component[] components) {
        // An empty array gives a 0 by 0 size; visibility is ignored here.
        int maxH = 0, maxV = 0;
        for (int n = 0; n < components.length; ++n) {
            Dimension d = components[n].getPreferredSize();
            maxH = Math.max(d.width, maxH);
            maxV = Math.max(d.height, maxV);
        }
        return new Dimension(maxH, maxV);
    }

    /**A helper method for computing the preferred width of a container if it
     * is laid out horizontally.
     */
    public static int getPreferredWidth(Container parent) {
        Insets insets = parent.getInsets();
        // The sum includes only the container insets and visible children, with no gaps; for
        // insets 2 and 3 and child widths 40 and 60 the result is 105.
        int indent = insets.left + insets.right;

        Component[] children = parent.getComponents();
        for (int n = 0; n < children.length; ++n) {
            Component child = children[n];
            if (child.isVisible()) {
                indent += (child.getPreferredSize().width);
            }
        }
        return indent;
    }
}
