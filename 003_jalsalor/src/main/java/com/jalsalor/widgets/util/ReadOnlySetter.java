/*
 * Stores the read-only flag as a client property on each Swing component in a container tree,
 * recursing from the root given at construction.
 */
package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

public class ReadOnlySetter {
	private Container myRoot;
	
	public ReadOnlySetter(Container root) {
		myRoot = root;
	}
	
	public void setReadOnly(boolean readOnly) {
		setReadOnly(myRoot, readOnly);
	}
	
	private void setReadOnly(Container parent, boolean readOnly) {
		// Non-Swing containers get no property, yet their children are still visited.
		if (parent instanceof JComponent) {
			JComponent comp = (JComponent) parent;
			comp.putClientProperty("OrangeTouch.readOnly", readOnly);
		}
		
		Component[] comps = parent.getComponents();
		for (int idx = 0; idx < comps.length; idx++) {
			Component child = comps[idx];
			if (child instanceof Container) {
				setReadOnly((Container) child, readOnly);
			}
		}
	}
}
