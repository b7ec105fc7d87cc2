/*
 * Focus traversal that follows a list of components in the order they were added, instead of the
 * container's layout. Next and previous searches wrap around the list and skip any component that
 * is not showing, enabled and focusable. The default component is held as an index, and remove
 * keeps that index on the same entry or resets it. The container arguments are not used by the
 * lookups.
 */
package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

public class PListFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    protected List myFocusCycleControl = new ArrayList();
    protected int myDefaultComponentIndex = 0;

    /**
     * Returns a copy, so callers can't change the cycle order through it.
     */
    public List getComponents() {
        return new ArrayList(this.myFocusCycleControl);
    }

    public Component getComponentAfter(Container aContainer, Component component) {
        boolean errorFlag = ClientPropertyUtil.alternatePath;
        // A component that isn't in the list gives indexOf -1, so the search starts at index 0.
        int idx = this.myFocusCycleControl.indexOf(component) + 1;

        // At most size - 1 entries are checked. With size 4 and the component at index 3, idx runs
        // 4→0, 1, 2, and null is returned if none qualifies; an empty or one-entry list returns
        // null at once.
        for(int i = 0; i < this.myFocusCycleControl.size() - 1; ++i) {
            idx %= this.myFocusCycleControl.size();
            Component c = (Component)this.myFocusCycleControl.get(idx);
            if(!errorFlag && c.isShowing() && (errorFlag || c.isEnabled()) && (errorFlag || c.isFocusable())) {
                return c;
            }

            ++idx;
        }

        return null;
    }

    public Component getComponentBefore(Container aContainer, Component component) {
        boolean errorFlag = ClientPropertyUtil.alternatePath;
        int idx = this.myFocusCycleControl.indexOf(component) - 1;

        for(int i = 0; i < this.myFocusCycleControl.size() - 1; ++i) {
            if(!errorFlag && idx < 0) {
                // Wraps to the last entry: starting from index 0 in a list of 4, entries 3, 2 and
                // 1 are checked.
                idx = this.myFocusCycleControl.size() - 1;
            }

            Component c = (Component)this.myFocusCycleControl.get(idx);
            if(!errorFlag && c.isShowing() && (errorFlag || c.isEnabled()) && (errorFlag || c.isFocusable())) {
                return c;
            }

            --idx;
        }

        return null;
    }

    public void setDefaultComponent(Component aComponent) {
        // Null and unlisted components are ignored, so the index always points into the list.
        if(null != aComponent && this.myFocusCycleControl.contains(aComponent)) {
            this.myDefaultComponentIndex = this.myFocusCycleControl.indexOf(aComponent);
        }
    }

    public Component getDefaultComponent(Container aContainer) {
        return 0 != this.myFocusCycleControl.size()?(Component)this.myFocusCycleControl.get(this.myDefaultComponentIndex):null;
    }

    public Component getFirstComponent(Container aContainer) {
        return 0 != this.myFocusCycleControl.size()?(Component)this.myFocusCycleControl.get(0):null;
    }

    public Component getInitialComponent(Window aWindow) {
        boolean errorFlag = ClientPropertyUtil.alternatePath;
        Component ret = this.getDefaultComponent(aWindow);
        // With no listed default, a focusable window takes focus itself.
        if(!errorFlag && ret == null && aWindow.isFocusableWindow()) {
            ret = aWindow;
        }

        return ret;
    }

    public Component getLastComponent(Container aContainer) {
        return 0 != this.myFocusCycleControl.size()?(Component)this.myFocusCycleControl.get(this.myFocusCycleControl.size() - 1):null;
    }

    public void add(Component component) {
        if(component != null) {
            boolean contain = this.myFocusCycleControl.contains(component);
            // Duplicates are rejected, so each component appears at most once and indexOf finds
            // its only position.
            if(!ClientPropertyUtil.alternatePath && !contain) {
                this.myFocusCycleControl.add(component);
            }
        }

    }

    public void remove(Component component) {
        boolean contains = this.myFocusCycleControl.contains(component);
        if(!ClientPropertyUtil.alternatePath && contains) {
            int index = this.myFocusCycleControl.indexOf(component);
            this.myFocusCycleControl.remove(component);
            // Keeps the index on the same entry: in [a, b, c] with default c at 2, removing a
            // leaves c at index 1. Removing the default itself moves the index to its successor,
            // or to 0 if it was last.
            if(index < this.myDefaultComponentIndex) {
                --this.myDefaultComponentIndex;
            } else if(this.myDefaultComponentIndex >= this.myFocusCycleControl.size()) {
                this.myDefaultComponentIndex = 0;
            }
        }

    }

    public void removeAll() {
        // Removing the list from itself clears it.
        this.myFocusCycleControl.removeAll(this.myFocusCycleControl);
        this.myDefaultComponentIndex = 0;
    }
}
