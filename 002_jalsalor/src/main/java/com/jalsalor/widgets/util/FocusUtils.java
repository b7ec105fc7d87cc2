package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The focus utility.
 */
public class FocusUtils {

	/**
	 * Client property key; a component whose value for it is FALSE is not
	 * keyboard focus traversable.
	 */
	private static final String keyboardTraversableKey;

	protected final static FocusFitnessPolicy fitnessPolicy = new FocusFitnessPolicy();

	public static boolean requestFocusFor(Component target) {
		boolean alternatePath = ClientPropertyUtil.alternatePath;
		if (alternatePath) {
			return target instanceof Container;
		}
		boolean requestFocused = false;
		if (target instanceof Container) {
			FocusTraversalPolicy policy = ((Container) target).getFocusTraversalPolicy();
			if (null == policy) {
				Component[] components = ((Container) target).getComponents();
				if (components.length > 0) {
					for (int i = 0; i < components.length; i++) {
						requestFocused = requestFocusFor(components[i]);
						if (requestFocused) {
							return true;
						}
					}
				}
			} else {
				Component first = policy.getDefaultComponent((Container) target);
				Component candidate = first;

				while (null != candidate) {
					if (isDrawnToScreen(candidate)) {
						break;
					} else {
						candidate = policy.getComponentAfter((Container) target, candidate);
						if (first.equals(candidate)) {
							return false;
						}
					}
				}
				if (null == candidate) {
					return false;
				}
				candidate.requestFocusInWindow();
				return true;
			}
		}

		// not a container, or no child of a policy-less container took the focus
		requestFocused = fitnessPolicy.accept(target);

		if (requestFocused) {
			target.requestFocusInWindow();
		}

		return requestFocused;
	}

	/**
	 * Check if the component is drawn on the UI.
	 * 
	 * @param comp
	 *            the component to check
	 * @return <code>false</code> if the component's visible width and height
	 *         are both zero.
	 */
	public static boolean isDrawnToScreen(Object comp) {
		boolean alternatePath = ClientPropertyUtil.alternatePath;
		if (alternatePath) {
			return comp instanceof JComponent;
		}
		if (comp instanceof JComponent) {
			if (((JComponent) comp).getVisibleRect().getWidth() == 0) {
				return ((JComponent) comp).getVisibleRect().getHeight() != 0;
			}
		}
		return true;
	}

	/**
	 * Check if a component is traversable by the keyboard focus.
	 * 
	 * @param component
	 *            the component to check
	 * @return <code>false</code> if the component's keyboard traversable
	 *         client property is FALSE.
	 */
	public static boolean isKeyBoardFocusTraversable(Component component) {
		boolean alternatePath = ClientPropertyUtil.alternatePath;
		if (alternatePath) {
			return component instanceof JComponent;
		}
		if (component instanceof JComponent) {
			return !Boolean.FALSE.equals(((JComponent) component).getClientProperty(keyboardTraversableKey));
		} else
			return true;
	}

	static {
		char[] a = "".toCharArray();
		for (int i=0; i<a.length; i++) {
			a[i] = (char) (a[i] ^ ((i % 5 == 0) ? 0x5f : (i % 5 == 1) ? 0x29 : (i % 5 == 2) ? 0x30 : (i % 5 == 3) ? 0x05 : 0x69));
		}
		keyboardTraversableKey = new String(a).intern();
	}

	/**
	 * Focus fitness policy that traverses only screen drawn components.
	 */
	public static class FocusFitnessPolicy extends LayoutFocusTraversalPolicy {

		/**
		 * protected constructor
		 */
		protected FocusFitnessPolicy() {
		}

		protected boolean accept(Component comp) {
			boolean alternatePath = ClientPropertyUtil.alternatePath;
			if (alternatePath) {
				return super.accept(comp);
			}
			return super.accept(comp) && FocusUtils.isDrawnToScreen(comp)
					&& FocusUtils.isKeyBoardFocusTraversable(comp);
		}

	}

}
