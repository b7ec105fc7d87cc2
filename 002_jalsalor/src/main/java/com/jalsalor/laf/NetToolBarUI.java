/*
 * Metal-based tool bar delegate that makes the bar non-floatable with rollover borders, and marks
 * its buttons through a client property before rebuilding their UI. installDefaults sets these
 * flags ahead of the Metal defaults, then walks the children already present through
 * configureContainer. ButtonHandler applies the same configureButton step to children added later.
 * Rollover borders come from a UIManager entry, and the static accessors let the nested handler
 * reach the delegate's private state.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.toolbar.OverflowButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class NetToolBarUI extends MetalToolBarUI
{
	
	protected OverflowButton myOverflowButton;
	private boolean configured = false;
	private static final String lookupStrings[];
	
	public static ComponentUI createUI(JComponent c)
	{
		return new NetToolBarUI();
	}
	
	@Override
	protected void installDefaults() 
	{
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		setRolloverBorders(true);
		super.installDefaults();
		// Children present at install time are handled here; the container listener only sees
		// later additions.
		configureContainer(toolBar);
	}
	
	@Override
	protected void installListeners() 
	{
		super.installListeners();
	}
	
	/**
	 * The Metal delegate registers whatever this returns on the tool bar; a null return means
	 * later additions go unconfigured.
	 */
	protected ContainerListener createContainerListener()
	{
		ContainerListener buttonHandler = null;
		if(NetLookAndFeel.flowFlag == 0)
		{
			buttonHandler = new ButtonHandler(this);
		}
		return buttonHandler;
	}
	
	private void configureContainer(Container console)
	{
		final Component components[] = console.getComponents();
		for(int index = 0; index < components.length; index++)
		{
			boolean button = configureButton(components[index]);
			// When flowFlag is 0, containers that are not buttons are searched recursively. For
			// example, a JPanel holding two JButtons gets both buttons marked.
			if(NetLookAndFeel.flowFlag != 0 ? button : !button && components[index] instanceof Container)
			{
				configureContainer((Container) components[index]);
			}
			if(NetLookAndFeel.flowFlag != 0)
			{
				break;
			}
		}
	}
	
	private boolean configureButton(Component component)
	{
		// JToggleButtons are marked too, and they also count as buttons for the return value.
		boolean returnVal = component instanceof JButton;
		
		// After the client property is set, updateUI makes the look and feel reinstall the
		// button's delegate, so the mark takes effect.
		if(NetLookAndFeel.flowFlag == 0 && (returnVal || component instanceof JToggleButton))
		{
			((JComponent) component).putClientProperty(lookupStrings[0], Boolean.TRUE);
			((JComponent) component).updateUI();
			returnVal =  true;
		}
		
		return returnVal;
	}
	
	@Override
	protected void setBorderToRollover(Component component)
	{
		if(NetLookAndFeel.flowFlag == 0)
		{
			if(component instanceof AbstractButton)
			{
				super.setBorderToRollover(component);
				return;
			}
		}
		// A non-button container gets rollover borders on its direct children only; nested levels
		// are not visited.
		if(NetLookAndFeel.flowFlag != 0 ? component instanceof AbstractButton : component instanceof Container)
		{
			Container console = (Container) component;
			for(int index = 0; index < console.getComponentCount(); index++)
			{
				super.setBorderToRollover(console.getComponent(index));
				if(NetLookAndFeel.flowFlag != 0)
				{
					break;
				}
			}
		}
	}
	
	@Override
	protected Border createRolloverBorder() 
	{
		// Returns null when UIManager holds no border under this key.
		return UIManager.getBorder(lookupStrings[1]);
	}
	
	// Decodes a lookup key stored in encoded form
	private static String decode(String encoded)
	{
		// Uses the same XOR scheme as the separator delegate, here with the keys 9, 3, 98, 71 and
		// 123.
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++)
		{
			int key;
			switch(index % 5)
			{
				case 0:
					key = 9;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 123;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static
	{
		lookupStrings = new String[] {
				decode(""), decode("")
		};
	}
	
	/**
	 * Container listener bound to one delegate, created by createContainerListener.
	 */
	static class ButtonHandler extends ContainerAdapter
	{
		private final NetToolBarUI toolBarUI;

		private ButtonHandler(NetToolBarUI toolBarUI) 
		{
			this.toolBarUI = toolBarUI;
		}
	
		public void componentAdded(ContainerEvent event)
		{
			boolean configured = NetToolBarUI.getConfigured(toolBarUI);
			if(NetLookAndFeel.flowFlag == 0)
			{
				// While configured is false, an OverflowButton added to the bar is removed again
				// at once; afterwards the child is passed to configureButton as usual.
				if(!configured)
				{
					if(event.getChild() instanceof OverflowButton)
					{
						NetToolBarUI.getToolBar(toolBarUI).remove(event.getChild());
					}
				}
				NetToolBarUI.configureButtonFor(toolBarUI, event.getChild());
			}
		}
	}
	
	/**
	 * Package-level accessors used by ButtonHandler to read the delegate's fields and call its
	 * private configureButton.
	 */
	static boolean getConfigured(NetToolBarUI toolBarUI)
	{
		return toolBarUI.configured;
	}
	
	static JToolBar getToolBar(NetToolBarUI toolBarUI)
	{
		return toolBarUI.toolBar;
	}
	
	static boolean configureButtonFor(NetToolBarUI toolBarUI, Component child)
	{
		return toolBarUI.configureButton(child);
	}
}
