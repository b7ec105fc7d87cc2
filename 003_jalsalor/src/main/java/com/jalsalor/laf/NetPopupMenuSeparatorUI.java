/*
 * Paints each popup menu separator as a one-pixel line, with one shared instance serving every
 * separator: a full-width line in the background color, then a foreground line inset on both ends.
 */
package com.jalsalor.laf;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class NetPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI {

	private static NetPopupMenuSeparatorUI thePopupMenuSeparatorUI = new NetPopupMenuSeparatorUI();

	/**
	 * @return instance of NetPopupMenuSeparatorUI
	 */
	public static ComponentUI createUI(JComponent comp) {
		return thePopupMenuSeparatorUI;
	}

	/**
	 * Paints this popup menu separator.
	 */
	public void paint(Graphics g, JComponent comp) {
		int width = comp.getWidth();
		
		g.setColor(comp.getBackground());
		g.drawLine(0, 0, width, 0);  
        
		g.setColor(comp.getForeground());
		// For a 100-pixel-wide separator the foreground line runs from x=6 to x=92.
		g.drawLine(6, 0, width - 8, 0); 
	}

	/**
	 * @return Dimension
	 */
	public Dimension getPreferredSize(JComponent comp) {
		return new Dimension(0, 1);
	}
	
}
