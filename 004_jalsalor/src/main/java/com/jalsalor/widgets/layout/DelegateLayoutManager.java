/*
 * Wraps another LayoutManager and passes each of the five layout calls to it unchanged, returning
 * its sizes as they are. A subclass can override single methods and still rely on the wrapped
 * manager for the rest.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**A LayoutManager which delegates all its methods to an inner object.
 */
public class DelegateLayoutManager implements LayoutManager {
    /**
     * Set only by the constructor and used without a null check by every method, so it must be
     * non-null before the container is laid out.
     */
    private LayoutManager myDelegate;

    public DelegateLayoutManager(LayoutManager delegate) {
        this.myDelegate = delegate;
    }

    public void addLayoutComponent(String name, Component comp) {
        myDelegate.addLayoutComponent(name, comp);
    }

    public void layoutContainer(Container parent) {
        myDelegate.layoutContainer(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return myDelegate.minimumLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return myDelegate.preferredLayoutSize(parent);
    }

    public void removeLayoutComponent(Component comp) {
        myDelegate.removeLayoutComponent(comp);
    }

}
