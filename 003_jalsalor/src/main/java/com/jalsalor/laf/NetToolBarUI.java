/*
 * Styles toolbars. It forces them non-floatable with rollover borders from Button.toolBorder,
 * fills their background with a vertical gradient unless they sit in a PMenuBar, and marks their
 * buttons as tool buttons. Marking puts the toolButton client property on each JButton or
 * JToggleButton and calls updateUI so the button's UI reinstalls with tool styling. Existing
 * children are marked at install and later ones through the container listener. Buttons with
 * OrangeTouch.roundedOutline set are left unmarked.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.PMenuBar;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class NetToolBarUI extends MetalToolBarUI
{
	/**
	 * Read by the container listener: while false, any OverflowButton added to the toolbar is
	 * removed.
	 */
	private boolean myInstallingComponents = false;

	public static ComponentUI createUI(JComponent comp) {
		return new NetToolBarUI();
	}

	@Override
	protected void installDefaults() {
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		setRolloverBorders(true);
		super.installDefaults();
		// The container listener only configures buttons added later, so the
		// buttons already present are configured here.
		configureChildren(toolBar);
	}
	
	@Override
	public void update(Graphics g, JComponent c) {
		// Inside a PMenuBar the Metal update is kept. Elsewhere the gradient is drawn and paint is
		// called directly.
		if (!(c.getParent() instanceof PMenuBar)) {
            GradientUtils.drawVerticalBackgroundGradient(c, g);
			paint(g, c);
		} else {
			super.update(g, c);
		}
	}

	@Override
	protected void installListeners() {
		super.installListeners();
	}

	/**
	 * Each toolbar UI has its own handler; it reaches its toolbar through the enclosing
	 * instance that created it.
	 */
	private ContainerListener theButtonHandler;

	@Override
	protected ContainerListener createContainerListener() {
		// Created lazily and reused by this UI instance, so repeated listener installs return the
		// same handler.
		if (theButtonHandler == null) {
			theButtonHandler = new ButtonHandler();
		}
		return theButtonHandler;
	}

	private void configureChildren(Container parent) {
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Recursion stops at a marked button. Any other container, including a button with a
			// rounded outline, has its children searched.
			if (!configureComponent(children[i])) {
				if (children[i] instanceof Container) {
					configureChildren((Container) children[i]);
				}
			}
		}
	}

	private boolean configureComponent(Component comp) {
		if (comp instanceof JButton || comp instanceof JToggleButton) {
			// updateUI follows the flag so that the button UI's installDefaults sees toolButton.
			if (!ClientPropertyUtil.booleanValue((JComponent) comp, "OrangeTouch.roundedOutline")) {
				((JComponent) comp).putClientProperty("toolButton", Boolean.TRUE);
				((JComponent) comp).updateUI();
				return true;
			}
		}
		return false;
	}

	private class ButtonHandler extends ContainerAdapter {
		@Override
		public void componentAdded(ContainerEvent e) {
			if (!myInstallingComponents) {
				if (e.getChild() instanceof OverflowButton) {
					// Overflow buttons are only kept while components are being installed
					toolBar.remove(e.getChild());
				}
			}
			// Only the added component itself is configured. Unlike configureChildren, its
			// descendants are not searched.
			configureComponent(e.getChild());
		}
	}

	@Override
	protected void setBorderToRollover(Component comp) {
		// Buttons get the rollover border directly. For any other container, only its direct
		// children get it, one level deep.
		if (comp instanceof AbstractButton)
			super.setBorderToRollover(comp);
		else if (comp instanceof Container) {
			Container cont = (Container) comp;
			for (int idx = 0; idx < cont.getComponentCount(); idx++) {
				super.setBorderToRollover(cont.getComponent(idx));
			}
		}
	}

	@Override
	protected Border createRolloverBorder() {
		return UIManager.getBorder("Button.toolBorder");
	}
}
