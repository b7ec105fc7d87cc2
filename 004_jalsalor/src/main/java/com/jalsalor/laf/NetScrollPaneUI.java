/*
 * Extends the Metal scroll pane delegate so that a scroll pane placed directly inside a
 * JTabbedPane gets the client property contentBorderPainted set to false. It also uses
 * NetScrollPaneLayout unless the application has set its own layout. The property is set at
 * install time if the parent already exists, and again by a property listener when the pane is
 * added to a tabbed pane later; uninstall clears it and removes that listener.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetScrollPaneLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

/**
 * Custom look & feel for scrollpane.
 */

public class NetScrollPaneUI extends MetalScrollPaneUI {
	/**
	 * Cached by getBorderHandler so that uninstallListeners removes the same instance that
	 * installListeners added.
	 */
	protected PropertyChangeListener myBorderHandler;

	public static ComponentUI createUI(JComponent x) {
		return new NetScrollPaneUI();
	}

	public NetScrollPaneUI() {
	}

	public void installUI(JComponent x) {
		super.installUI(x);
	}

	protected void installDefaults(JScrollPane scrollpane) {
		super.installDefaults(scrollpane);

		if (scrollpane.getParent() instanceof JTabbedPane) {
			scrollpane.putClientProperty("contentBorderPainted", Boolean.FALSE);
		}
		
		// Only a missing layout or a UIResource one is replaced, so a layout set by the
		// application survives a look-and-feel install.
		if (scrollpane.getLayout() == null
				|| scrollpane.getLayout() instanceof UIResource) {
			scrollpane.setLayout(new NetScrollPaneLayout());
		}
	}

	protected void uninstallDefaults(JScrollPane scrollpane) {
		super.uninstallDefaults(scrollpane);
        this.scrollpane.putClientProperty("contentBorderPainted", null);
	}

	public void installListeners(JScrollPane scrollpane) {
		super.installListeners(scrollpane);
		scrollpane.addPropertyChangeListener(getBorderHandler(scrollpane));
	}

	public void uninstallListeners(JScrollPane scrollpane) {
		super.uninstallListeners(scrollpane);
		scrollpane.removePropertyChangeListener(myBorderHandler);
	}

	protected PropertyChangeListener getBorderHandler(JScrollPane scrollpane) {
		if (myBorderHandler == null) {
			myBorderHandler = createBorderHandler(scrollpane);
		}
		
		return myBorderHandler;
	}

	protected PropertyChangeListener createBorderHandler(
			JScrollPane scrollpane) {
		return new BorderHandler();
	}

	protected class BorderHandler implements PropertyChangeListener {
		/**
		 * This method gets called when a bound property is changed.
		 * 
		 * @param e
		 *            A PropertyChangeEvent object describing the event source
		 *            and the property that has changed.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			// Acts only on ancestor events whose new value is the pane's current parent, so the
			// tabbed-pane check runs once the pane has joined a container.
			if (scrollpane == null || !"ancestor".equals(e.getPropertyName())) {
				return;
			} else if (e.getNewValue() != scrollpane.getParent()) {
				return;
			}

			if (scrollpane.getParent() instanceof JTabbedPane) {
				scrollpane.putClientProperty("contentBorderPainted", Boolean.FALSE);
			}
		}
	}
}
