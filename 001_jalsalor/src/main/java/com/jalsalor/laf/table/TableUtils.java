/*
 * Paints the background of table header renderer cells for this look and feel.
 * paintTableHeaderBackground finds the JTableHeader two levels above the renderer. It draws the
 * header gradient when the renderer is opaque, then fills a shape from getFillShape that is
 * rounded only at the header's left and right ends. A disabled header or table gets a flat fill;
 * an enabled one gets a flat top color plus a gradient over the lower part.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class TableUtils {
    
    /**
     * Renderers are painted inside a container held by the header, so the header is the
     * grandparent; any other nesting returns null.
     */
    private static JTableHeader getTableHeader(JComponent headerRenderer) {
        Component parent = headerRenderer.getParent();
        if (parent!=null && parent.getParent() instanceof JTableHeader) {
            return (JTableHeader)parent.getParent();
        } else {
            return null;
        }
    }
    
    /**
     * Renders the header background
     * @param g - the graphics context
     * @param comp - the header renderer component to paint the background for
     */
    public static void paintTableHeaderBackground(Graphics g, JComponent comp) {
        

    	JTableHeader tableHeader = getTableHeader(comp);
    	// Nothing is painted for a renderer that is not placed in a header.
    	if (tableHeader==null) return;
		boolean paintAsDisabled = tableHeader!=null && !tableHeader.isEnabled() || tableHeader != null && tableHeader.getTable()!=null && !tableHeader.getTable().isEnabled();
		if (comp.isOpaque()) {
			GradientUtils.drawVerticalBackgroundGradient(tableHeader, g);
		}
    	Object oldAa = NetUtils.antiAliasingOn(g);

        // The table's straight-left-edge flag is copied onto the renderer, and getFillShape uses
        // it to square the left end.
        boolean straightLeft = tableHeader != null && tableHeader.getTable()!=null && Boolean.TRUE.equals(tableHeader.getTable().getClientProperty("OrangeTouch.isStraightLeftEdge"));
    	comp.putClientProperty("OrangeTouch.isStraightLeftEdge", straightLeft);
    	 Shape fill  = getFillShape(comp, straightLeft);
      	 // A theme-default (UIResource) background maps to white; a custom header background is
      	 // used as is for both gradient colors.
      	 Color topColor = tableHeader.getBackground() instanceof UIResource ? NetLookAndFeel.getWhite() : tableHeader.getBackground();
 	    if (paintAsDisabled) {
 	    	g.setColor(NetUtils.isInDialog(tableHeader) ? UIManager.getColor("Table.disabledDialogBackground") : NetTheme.getMidGrayOutline());
 	    	((Graphics2D)g).fill(fill);
 	    } else {
 	    	GradientUtils.drawVerticalGradient(comp, g, new Color[] {topColor, topColor}, fill);	        	
       		 Color bottomColor = tableHeader.getBackground() instanceof UIResource ? 
       				 UIManager.getColor("TableHeader.bottomColor") : 
       					 tableHeader.getBackground();
       		 // The second gradient covers the lower part: with height 24 it starts at y = 24/3 + 3
       		 // = 11 and is 2*24/3 - 3 = 13 tall, so it ends at the bottom edge, inset one pixel on
       		 // each side.
       		 GradientUtils.drawVerticalGradient(comp, g, new Color[] {topColor, bottomColor},
       				 new Rectangle2D.Double(1, (comp.getHeight()/3)+3, comp.getWidth()-2, (2*comp.getHeight()/3)-3));     
 	    } 
 	    NetUtils.setAntialiasing( g, oldAa);
	}
    
    private static Shape getFillShape(JComponent c, boolean straightLeft) {
    	// Cells at both ends, at the left end only and at the right end only each get their own
    	// rounded rectangle inset by one pixel; a straight left edge cancels left-end rounding.
    	boolean isLeftmostCell = Boolean.TRUE.equals(c.getClientProperty("Table.isLeftEnd")) && !straightLeft;
    	boolean isRightmostCell = Boolean.TRUE.equals(c.getClientProperty("Table.isRightEnd"));
    	int rounding = NetTheme.getNormalRounding(); 

    	if (isLeftmostCell) {
    		if (isRightmostCell) {
        		return NetUtils.getRoundedRect(c, 1, 1, c.getWidth()-1, c.getHeight()-1, rounding, 5);
    		} else {
        		return NetUtils.getRoundedRect(c, 1, 1, c.getWidth()-1, c.getHeight()-1, rounding, 3, 5);
    		}
    	} else if (isRightmostCell) {
    		return NetUtils.getRoundedRect(c, 1, 1, c.getWidth()-1, c.getHeight()-1, rounding, 7, 5);
    	}
    	// Middle cells, and straight-edged left ends that are not right ends, use a plain
    	// rectangle starting at (1, 1).
    	return new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
    }

    
}
