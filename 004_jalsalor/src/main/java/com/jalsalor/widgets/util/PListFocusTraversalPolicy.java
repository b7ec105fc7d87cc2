package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * This class extends the LayoutFocusTraversalPolicy and validates the components before usage as focus target for the default trasversal (forward or backwards)<br>
 * A component must be alive (showing, focusable and enabled) to be used.
 */
public class PListFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

	/** List of components in traversal. */
	protected List myFocusCycleControl = new ArrayList();

	/** Index of the default component. */
	protected int myDefaultComponentIndex = 0;

	/**
	 * Returns set of components
	 *
	 * @return list of components
	 */

	public List getComponents() {
		// A copy, so callers cannot change the traversal order through the returned list.
		return new ArrayList(myFocusCycleControl);
	}

	/**
	 * Override this method so that the component after 'component' can be supplied.
	 *
	 * @param container
	 * @param component
	 * @return nulls when no such component is available
	 */

	public Component getComponentAfter(Container container, Component component) {
		Component retval = null; // If nothing is found
		// An unknown component gives -1, so the search starts at index 0.
		int startIndex = myFocusCycleControl.indexOf(component);
		// Find next eligible component that could be focused.
		startIndex++;
		// At most size - 1 candidates are checked, so the starting component itself is never
		// returned; e.g. with 4 entries and start at index 2, indices 3, 0, 1 are tried.
		for (int i = 0; i < (myFocusCycleControl.size() - 1); i++) {
			// Modulo wraps past the end back to the first entry.
			startIndex = (startIndex % myFocusCycleControl.size());
			Component foundOne = (Component) myFocusCycleControl.get(startIndex);
			if (foundOne.isShowing() && foundOne.isEnabled() && foundOne.isFocusable()) {
				retval = foundOne;
				break;
			}
			startIndex++;
		}
		return retval;
	}

	/* (non-Javadoc)
   * @see
   * javax.swing.LayoutFocusTraversalPolicy#getComponentBefore(java.awt.Container
   * , java.awt.Component) */

	public Component getComponentBefore(Container container, Component component) {

		Component retval = null; // If nothing is found
		// An unknown component gives -1, which becomes -2 and then wraps to the last index on the
		// first pass.
		int startIndex = myFocusCycleControl.indexOf(component);

		// Find previous eligible component that could be focused.
		startIndex--;
		// Like getComponentAfter, walks backwards over at most size - 1 candidates and returns
		// null if none is showing, enabled and focusable.
		for (int i = 0; i < (myFocusCycleControl.size() - 1); i++) {
			if (startIndex < 0) {
				startIndex = (myFocusCycleControl.size() - 1);
			}

			Component foundOne = (Component) myFocusCycleControl.get(startIndex);
			if (foundOne.isShowing() && foundOne.isEnabled() && foundOne.isFocusable()) {
				retval = foundOne;
				break;
			}

			startIndex--;
		}

		return retval;
	}

	/**
	 * Sets the default component to the position of the given component in the traversal; null and a
	 * component not (yet) in the traversal are ignored.
	 *
	 * @param component
	 *          the new default component
	 */

	public void setDefaultComponent(Component component) {
		// A component not in the list is ignored like null, so the index never becomes -1.
		if (null != component && myFocusCycleControl.contains(component)) {
			myDefaultComponentIndex = myFocusCycleControl.indexOf(component);
		}
	}

	/* (non-Javadoc)
   * @see
   * javax.swing.LayoutFocusTraversalPolicy#getDefaultComponent(java.awt.Container
   * ) */

	public Component getDefaultComponent(Container container) {
		if (0 != myFocusCycleControl.size()) {
			// The stored index is not checked here: setDefaultComponent, remove and removeAll keep
			// it on a valid entry.
			return (Component) myFocusCycleControl.get(myDefaultComponentIndex);
		} else {
			return null;
		}
	}

	/**
	 * Returns the first component of the policy.
	 *
	 * @param container
	 *          container
	 * @return null or the first found component
	 */

	public Component getFirstComponent(Container container) {
		if (0 != myFocusCycleControl.size()) {
			return (Component) myFocusCycleControl.get(0);
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.FocusTraversalPolicy#getInitialComponent(java.awt.Window)
	 */

	public Component getInitialComponent(Window window) {
		Component component = getDefaultComponent(window);
		// With no components in the list, the window itself becomes the initial focus target if it
		// can take focus.
		if (component == null && window.isFocusableWindow()) {
			component = window;
		}
		return component;
	}

	/**
	 * Returns the last component of the policy.
	 *
	 * @param container
	 *          container
	 * @return null or the last found component
	 */

	public Component getLastComponent(Container container) {
		if (0 != myFocusCycleControl.size()) {
			return (Component) myFocusCycleControl.get(myFocusCycleControl.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Adds an component to the traversal, at the end of the traversal list not how the components are layed out on a gui.
	 *
	 * @param component
	 *          to add
	 */

	public void add(Component component) {
		// Duplicates and null are ignored, so each component appears at most once in the cycle.
		if ((component != null) && (!myFocusCycleControl.contains(component))) {
			myFocusCycleControl.add(component);
		}
	}

	/**
	 * Removes the component from the traversal order.
	 *
	 * @param component
	 *          to be removed
	 */

	public void remove(Component component) {
		if (myFocusCycleControl.contains(component)) {
			int index = myFocusCycleControl.indexOf(component);
			myFocusCycleControl.remove(component);
			// The default index follows its component; if the default itself is removed, the next
			// entry in the cycle becomes the default.
			if (index < myDefaultComponentIndex) {
				myDefaultComponentIndex--;
			} else if (myDefaultComponentIndex >= myFocusCycleControl.size()) {
				myDefaultComponentIndex = 0;
			}
		}
	}

	/**
	 * Remove all component from the traversal order.
	 */

	public void removeAll() {
    // Empties the list; the first component added again becomes the default.
    myFocusCycleControl.removeAll(myFocusCycleControl);
    myDefaultComponentIndex = 0;
	}
}
