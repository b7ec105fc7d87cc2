/*
 * Gives LayoutManager2 defaults: alignment 0, no-op add, remove and invalidate, and minimum and
 * maximum sizes taken from preferredLayoutSize, which a subclass must supply along with
 * layoutContainer.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**A support class for LayoutManager2
 */
public abstract class LayoutManagerAdapter implements LayoutManager2 {
    public float getLayoutAlignmentX(Container parent) {
        return 0;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0;
    }

    public void invalidateLayout(Container parent) {
    }

    /**
     * No components are tracked, so a subclass must read parent.getComponents() during layout.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Minimum, maximum and preferred sizes are equal, so the container is treated as a fixed size.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
