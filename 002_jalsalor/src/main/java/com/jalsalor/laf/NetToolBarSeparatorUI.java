/*
 * Swing UI delegate for tool bar separators that sizes each separator from a UIManager default and
 * draws a line in a theme color across it. Both installDefaults and the property listener go
 * through updateSeparatorSize, so the size is set again whenever the watched property changes. The
 * delegate registers itself as that listener in installListeners and removes itself in
 * uninstallListeners. paint lets the basic delegate paint first, then draws a centered line whose
 * direction follows the separator's orientation.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class NetToolBarSeparatorUI extends BasicToolBarSeparatorUI implements PropertyChangeListener
{
	private static final String lookupStrings[];
	
	

	public static ComponentUI createUI(JComponent component)
	{
		return new NetToolBarSeparatorUI();
	}
	
	@Override
	protected void installListeners(JSeparator separator) 
	{
		super.installListeners(separator);
		separator.addPropertyChangeListener(this);
	}
	
	@Override
	protected void uninstallListeners(JSeparator separator) 
	{
		super.uninstallListeners(separator);
		separator.removePropertyChangeListener(this);
	}
	
	@Override
	protected void installDefaults(JSeparator separator) 
	{
		updateSeparatorSize(separator);
	}
	
	private void updateSeparatorSize(JSeparator separator)
	{
		// The cast assumes a JToolBar.Separator; any other JSeparator here throws
		// ClassCastException.
		final Dimension size = ((JToolBar.Separator) separator).getSeparatorSize();
		// Only a missing size or a UIResource is replaced, so a size set by application code is
		// kept across look-and-feel changes.
		if((NetLookAndFeel.flowFlag == 0 && size == null) || size instanceof UIResource)
		{
			JToolBar.Separator s = ((JToolBar.Separator) separator);
			Dimension newSize = (Dimension) UIManager.get(lookupStrings[0]);
			// With no UIManager entry under this key, the separator keeps its current size.
			if(newSize != null)
			{
				if(NetLookAndFeel.flowFlag == 0 && s.getOrientation() == JSeparator.VERTICAL)
				{
					// Vertical separators use the configured size with width and height swapped
					newSize = new DimensionUIResource(newSize.height, newSize.width);
				}
				s.setSeparatorSize(newSize);
			}
		}
	}
	
	@Override
	public void paint(Graphics g, JComponent c) 
	{
		
		super.paint(g, c);
		if(NetLookAndFeel.flowFlag != 0 | c instanceof JSeparator)
		{
			JSeparator sep = ((JSeparator) c);
			// The previous color is put back at the end so later painting with the same Graphics
			// is not tinted.
			Color oldColor = g.getColor();
			g.setColor(NetTheme.COLOR_BLUE_5);
			Insets insets = c.getInsets();
			if(NetLookAndFeel.flowFlag == 0 && sep.getOrientation() == JSeparator.VERTICAL)
			{
				// Example: a width of 7 gives x = 3, so the line sits on the middle column,
				// running between the top and bottom insets.
				int x =  c.getWidth() / 2;
				g.drawLine(x, insets.top, x, c.getHeight() - insets.bottom);
			}
			
			if(NetLookAndFeel.flowFlag != 0 | sep.getOrientation() == JSeparator.HORIZONTAL)
			{
				// When flowFlag is 0 the line runs at half the height; for example, a height of 10
				// gives y = 5.
				int y = NetLookAndFeel.flowFlag != 0 ? sep.getOrientation() : c.getHeight() / 2;
				g.drawLine(insets.left, y, c.getWidth() - insets.right, y);
			}
			g.setColor(oldColor);

		}
	}
	
	public void propertyChange(PropertyChangeEvent console)
	{
		// The key is compared with the event's property name, and the event source is then cast to
		// JSeparator.
		if(lookupStrings[1].equals(console.getPropertyName()))
		{
			updateSeparatorSize((JSeparator) console.getSource());
		}
	}
	
	// Decodes a lookup key stored in encoded form
	private static String decode(String encoded)
	{
		// Each char is XORed with a key picked by its position mod 5, cycling through 98, 66, 29,
		// 57 and 114. The result is interned, so equal keys share one instance.
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++)
		{
			int key;
			switch(index % 5)
			{
				case 0:
					key = 98;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static 
	{
		// Built once at class load: index 0 is the UIManager key for the default size, and index 1
		// is the property name watched in propertyChange.
		lookupStrings = new String[] {
				decode(""), decode("")
		};
	}
}
