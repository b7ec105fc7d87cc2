/*
 * Passes every LayoutManager2 call to the wrapped manager and returns its results unchanged: both
 * forms of add, remove, the alignments, invalidation, layout and all three size queries. The
 * wrapper keeps no state beyond the reference, so the wrapped manager's constraints and any cached
 * sizes stay its only record.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**A LayoutManager2 which delegates all its methods to an inner object.
 */
public class DelegateLayoutManager2 implements LayoutManager2 {
    /**
     * Must be non-null, because every method dereferences it without a check.
     */
    private LayoutManager2 myLayout;

    public DelegateLayoutManager2(LayoutManager2 layout) {
        this.myLayout = layout;
    }

    /**
     * Constraint-based adds must reach the wrapped manager so that it can record the constraints
     * it later uses in layoutContainer.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        myLayout.addLayoutComponent(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp) {
        myLayout.addLayoutComponent(name, comp);
    }

    public float getLayoutAlignmentX(Container target) {
        return myLayout.getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return myLayout.getLayoutAlignmentY(target);
    }

    /**
     * Forwarding lets the wrapped manager drop any cached sizes, so it does not report stale
     * values after the components change.
     */
    public void invalidateLayout(Container target) {
        myLayout.invalidateLayout(target);
    }

    public void layoutContainer(Container parent) {
        myLayout.layoutContainer(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return myLayout.maximumLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return myLayout.minimumLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return myLayout.preferredLayoutSize(parent);
    }

    public void removeLayoutComponent(Component comp) {
        myLayout.removeLayoutComponent(comp);
    }

}
