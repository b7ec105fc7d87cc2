package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * <h2>What It Is</h2>
 *<p>This class defines a focus traversal policy used to control the user's traversal of an explicit,
 *ordered list of {@link Component}s. Traversal circles from the last component back to the first
 *and vice versa, skipping components that are not showing, enabled and focusable.</p>
 */
public class PListFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

	/** This list is holding the component objects used for focus circle. */
	protected List myFocusCycleControl = new ArrayList();

	/** Default focused control. */
	protected int myDefaultComponentIndex = 0;
	
	/**
	 * Returns a copy of the components that are used for
	 * focus circle.
	 * @return ArrayList a new instance of the component list.
	 */
	public List getComponents() {
		return new ArrayList(myFocusCycleControl);
	}

	/**
	 * Returns the Component that should receive the focus after Component aComponent
	 * for Container aContainer.
	 * Implements to circling navigation.
	 * Overrides java version by also skipping disabled components.
	 * @return the Component that should receive the focus after Component aComponent
	 * @param focusCycleRoot A Container which is a focus cycle root of the current focus owner.
	 * @param aComponent A Component that is a component of focusCycleRoot.
	 */
	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		Component nextFocusable = null;
		// first search for component after
		int index = myFocusCycleControl.indexOf(aComponent) + 1;
		// The loop runs size minus one times, so the start component itself is never revisited and
		// a single-entry list always yields null. If aComponent is not in the list, indexOf gives
		// -1 and the search starts at index 0.
		for (int i = 0; i < myFocusCycleControl.size() - 1; i++) {
			// Wrapping before the read turns the step past the last entry into index 0, which
			// gives the circular order.
			index %= myFocusCycleControl.size();
			Component current = (Component) myFocusCycleControl.get(index);
			// A candidate must be showing, enabled and focusable at once; if none qualifies, null
			// is returned.
			if (current.isShowing() && current.isEnabled() && current.isFocusable()) {
				nextFocusable = current;
				break;
			}
			index++;
		}
		return nextFocusable;
	}

	/**
	 * Returns the Component that should receive the focus before Component aComponent
	 * for Container aContainer.
	 * Implement circling navigation
	 * Overrides java version by also skipping disabled components.
	 * @return the Component that should receive the focus before Component aComponent
	 * for Container aContainer.
	 * @param focusCycleRoot A Container which is a focus cycle root of the current focus owner.
	 * @param aComponent A Component that is a component of focusCycleRoot.
	 */
	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		Component previousFocusable = null;
		// If aComponent is not in the list the start index is -2, which the wrap check below turns
		// into the last index on the first pass.
		int index = myFocusCycleControl.indexOf(aComponent) - 1;
		// As in getComponentAfter, size minus one steps keep the start component out of the
		// search.
		for (int i = 0; i < myFocusCycleControl.size() - 1; i++) {
			// Wrapping before the read turns a step before the first entry into the last entry.
			if (index < 0) {
				index = myFocusCycleControl.size() - 1;
			}
			Component current = (Component) myFocusCycleControl.get(index);
			if (current.isShowing() && current.isEnabled() && current.isFocusable()) {
				previousFocusable = current;
				break;
			}
			index--;
		}
		return previousFocusable;
	}

	/**
	 * Sets the component that will be the default focus component; null and a component not (yet)
	 * in the list are ignored.
	 * @param aComponent The {@link Component} to be focused.
	 */
	public void setDefaultComponent(Component aComponent) {
		// A component not in the list is ignored like null, so the index never becomes -1.
		if (null != aComponent && myFocusCycleControl.contains(aComponent)) {
			myDefaultComponentIndex = myFocusCycleControl.indexOf(aComponent);
		}
	}


	/**
	 * Returns the Component that should receive the focus when the Window is focused.
	 * @return the Component that should receive the focus when the Window is focused.
	 */
	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		if (0 != myFocusCycleControl.size()) {
			// myDefaultComponentIndex starts at 0, so the first entry added is the default unless set
			// otherwise.
			return (Component) myFocusCycleControl.get(myDefaultComponentIndex);
		}
		return null;
	}


	/**
	 * Returns the first Component in the traversal cycle.
	 * @return the first Component in the traversal cycle.
	 */
	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		if (0 != myFocusCycleControl.size()) {
			return (Component) myFocusCycleControl.get(0);
		}
		return null;
	}

	@Override
	public Component getInitialComponent(Window window) {
		Component def = getDefaultComponent(window);
		// With an empty list the window itself takes focus, but only if it can be focused.
		if (def == null && window.isFocusableWindow()) {
			def = window;
		}
		return def;
	}

	/**
	 * Returns the last Component in the traversal cycle.
	 * @return the last Component in the traversal cycle.
	 */
	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		if (0 != myFocusCycleControl.size()) {
			return (Component) myFocusCycleControl.get(myFocusCycleControl.size() - 1);
		}
		return null;
	}

	/**
	 * Adds the component to the internal list used for focus navigation.
	 */
	public void add(Component nextFocused) {
		if (nextFocused != null) {
			// Duplicates are ignored so each component appears once in the cycle; a repeated entry
			// would make the search stop early.
			if (!myFocusCycleControl.contains(nextFocused)) {
				myFocusCycleControl.add(nextFocused);
			}
		}
	}

	/**
	 * Adds the component to the internal list used for focus navigation.
	 */
	public void add(int index, Component nextFocused) {
		if (nextFocused != null) {
			if (!myFocusCycleControl.contains(nextFocused)) {
				// The list may throw on an index outside 0..size.
				myFocusCycleControl.add(index, nextFocused);
				// The default index follows its component when an entry is inserted before it.
				if (index <= myDefaultComponentIndex && myFocusCycleControl.size() > 1) {
					myDefaultComponentIndex++;
				}
			}
		}
	}

	/**
	 * Removes the component from the internal list used for focus navigation.
	 */
	public void remove(Component removedComponent) {
		if (myFocusCycleControl.contains(removedComponent)) {
			// The default index follows its component; if the default itself is removed, the next
			// entry in the cycle becomes the default.
			int index = myFocusCycleControl.indexOf(removedComponent);
			myFocusCycleControl.remove(removedComponent);
			if (index < myDefaultComponentIndex) {
				myDefaultComponentIndex--;
			} else if (myDefaultComponentIndex >= myFocusCycleControl.size()) {
				myDefaultComponentIndex = 0;
			}
		}
	}

	/**
	 * Removes all the components from the internal list used for focus navigation.
	 */
	public void removeAll() {
		myFocusCycleControl.clear();
		myDefaultComponentIndex = 0;
	}
}
