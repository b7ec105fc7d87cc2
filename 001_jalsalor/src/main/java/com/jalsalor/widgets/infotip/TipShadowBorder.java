/*
 * Paints a drop shadow around a component and, when the component is an InfoTip, a callout arrow
 * toward its invoker. The arrow side is picked by comparing the tip's last mouse point with its
 * last tip location. If the mouse lies above the tip and within its width, the arrow points up. If
 * it lies below and within the width, the arrow points down. The insets and the shadow rectangle
 * are shifted to leave room on that side before the arrow is drawn over it.
 */
package com.jalsalor.widgets.infotip;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.GeneralPath;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * DropShadow border for InfoTips
 * 
 */
public class TipShadowBorder extends AbstractBorder {
    public static final int DEFAULT_ARROW = 0;
    public static final int LEFT_DOWN_ARROW = 1;    
    /**
     * Same values as the default insets below; passed to the drop shadow as its extent on each
     * side.
     */
    private Insets myShadowSize = new Insets(4, 7, 7, 7);
    
    public Insets getBorderInsets(Component c, Insets insets) {        
        insets.top = 4;
        insets.left = 7;
        insets.bottom = 7;
        insets.right = 7;
        
        if (c instanceof InfoTip) {
        	// An upward arrow needs 8 pixels at the top instead of 4, so the content sits below
        	// the arrow.
        	insets.top = isInvokerAboveTip((InfoTip) c) ? 8 : 4;
        }
        
        return insets;
    }
    
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        
        if (!(component instanceof InfoTip)) {
            NetUtils.drawDropShadow(g2d, "Balloon.dropShadow", myShadowSize, x, y, width, height, 
                    14);
            
            return;
        }
                        
        InfoTip tip = (InfoTip) component;
        
    	boolean invokerAboveTip = isInvokerAboveTip(tip);
    	boolean drawArrowAtUpper = isInvokerBelowTip(tip);
                
        // Shrink the shadow on the arrow's side so the arrow is not covered by shadow: trim the
        // bottom for a downward arrow, or start lower for an upward one.
        if (drawArrowAtUpper) {
        	height -= myShadowSize.bottom;
        } else if (invokerAboveTip) {
            y += myShadowSize.top;
            height -= myShadowSize.top;
        }
        
        NetUtils.drawDropShadow(g2d, "Balloon.dropShadow", myShadowSize, x, y, width, height, 
                14);    
            
        paintCalloutArrow(g2d, tip, invokerAboveTip, drawArrowAtUpper);
    }
	private boolean isInvokerBelowTip(InfoTip tip) {
		Point mousePoint = tip.getLasMouseLocation();
		Point tipLoc = tip.getLastTipLocation();
                
		// Example: tip at (10,40), size 100x30, mouse at (50,80) gives true, since 80 > 70 and 10
		// < 50 < 110.
		return mousePoint.y > tipLoc.y + tip.getHeight()
				&& mousePoint.x > tipLoc.x
				&& mousePoint.x < tipLoc.x + tip.getWidth();
	}

	private boolean isInvokerAboveTip(InfoTip tip) {
		Point mousePoint = tip.getLasMouseLocation();
		Point tipLoc = tip.getLastTipLocation();
        
		return mousePoint.y < tipLoc.y
				&& mousePoint.x > tipLoc.x
				&& mousePoint.x < tipLoc.x + tip.getWidth();
	}

	protected void paintCalloutArrow(Graphics2D g, InfoTip tip, boolean invokerAboveTip, boolean drawArrowAtUpper) {        
        int arrowLoc = getArrowXLocation(tip);

		if (invokerAboveTip) {
            paintArrow(g, tip, tip.getInsets(), arrowLoc, DEFAULT_ARROW);
        } else if (drawArrowAtUpper) {
            Component invoker = tip.getInvoker();
            
            // The downward arrow is drawn only if the invoker is narrower than the tip and its top
            // on screen lies below the tip's bottom.
            if (invoker.getWidth() < tip.getWidth()
            	&& invoker.getLocationOnScreen().getY() > (tip.getLocationOnScreen().getY() 
            			+ tip.getHeight())) {
                paintArrow(g, tip, tip.getInsets(), arrowLoc, LEFT_DOWN_ARROW);
            }
        }
    }
    private int getArrowXLocation(InfoTip tip) {
    	Integer customArrowLoc = tip.getArrowXLocation();
    	
		Component invoker = tip.getInvoker();
		// A custom x is converted from invoker to tip coordinates. A wider invoker puts the arrow
		// under the last mouse x. Otherwise the arrow points at the invoker's centre; for example,
		// tip x = -18 and invoker width 40 give 18 + 20 = 38.
		if (customArrowLoc != null) {
	        Point p = SwingUtilities
	                .convertPoint(invoker, new Point(customArrowLoc.intValue(), 0),
	                		tip);
	        
	        return p.x;
		} else if (invoker.getWidth() > tip.getWidth()) {
	        int startX = (int) tip.getLasMouseLocation().getX();
	
	        Point startPoint = SwingUtilities.convertPoint(invoker,
	                new Point(startX, 0), tip);
	        
	        return startPoint.x;
		} else {
	        return -tip.getLastTipLocation().x + (invoker.getWidth() / 2);
		}
    }
    
    /**
     * @param position x location of the arrow point; the arrow base extends
     *            9 pixels to either side of it
     * @param arrowType arrow DEFAULT or LEFT_DOWN style
     */    
    private void paintArrow(Graphics2D g, InfoTip c, Insets insets, int position, int arrowType) {
        Object oldAA = NetUtils.antiAliasingOn(g);
    
        GeneralPath arrow = new GeneralPath();        
        int arrowWidth = 18;
        
        if (arrowType == DEFAULT_ARROW) {
            // The apex sits at y = -1, just above the edge, and the base at insets.top + 1
            // overlaps the body, so no gap shows.
            arrow.moveTo(position, -1);
            arrow.lineTo(position - arrowWidth/2, insets.top + 1);
            arrow.lineTo(position + arrowWidth/2, insets.top + 1);
        }  else {
        	int height = c.getHeight();
            // The downward apex is 7 pixels below the body's bottom edge, inside the bottom inset.
            arrow.moveTo(position, height - insets.bottom + 7);
            arrow.lineTo(position - arrowWidth/2, height - insets.bottom);
            arrow.lineTo(position + arrowWidth/2, height - insets.bottom);            
        }    
                
        Color c1 = g.getColor();
                
        if (NetUtils.lookAndFeelCanReplace(c.getBackground())) {
            Color[] cx = (Color[]) UIManager.get("Balloon.backgroundGradient");
            // The upward arrow takes the gradient's first colour and the downward arrow its
            // second.
            g.setColor(cx[(arrowType == DEFAULT_ARROW) ? 0 : 1]);
        } else {
            g.setColor(c.getBackground());
        }
        
        g.fill(arrow);
        // Restore colour and antialiasing, since the Graphics is shared with later border and
        // content painting.
        g.setColor(c1);
        NetUtils.setAntialiasing(g, oldAA);
    }
}
