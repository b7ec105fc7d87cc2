/*
 * Paints the frame of popup menus. It fills top and bottom caps with the menu background, or with
 * a gradient for lightbox popups, then draws the drop shadow and, in some cases, an outline. The
 * variant depends on the invoker: a top-level JMenu or MenuButton, a pull-down flag, or a
 * non-popup component whose invoker comes from a client property. Antialiasing is switched on for
 * all of it and restored at the end. Popups attached to an invoker get a shadow split at the
 * invoker's width, with the part under the invoker stretched upward out of view so the popup
 * appears joined to it.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.buttons.MenuButton;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class NetPopupMenuBorder extends BaseBorder {
	public NetPopupMenuBorder() {
		// The 10-pixel bottom inset leaves room for the bottom cap and shadow.
		super(new Insets(5, 4, 10, 4));
	}
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		final Object oldAa = NetUtils.antiAliasingOn(g);
		// draw the border
		final int rounding = NetTheme.getComponentOutlineRounding((JComponent)c);
		
		Component invoker;
		boolean isTopLevelMenuPopup = false;
		JComponent jComp = (JComponent)c;
		boolean isPullDownMenu = ClientPropertyUtil.booleanValue( jComp, "OrangeTouch.isPulldown");
		if (jComp instanceof JPopupMenu) {
			invoker = ((JPopupMenu)jComp).getInvoker();
			// Because && binds tighter than ||, a MenuButton invoker counts as top level even
			// though it is not a JMenu.
			isTopLevelMenuPopup = (invoker instanceof JMenu && ((JMenu)invoker).isTopLevelMenu() || invoker instanceof MenuButton);

		} else {
			// Components other than JPopupMenu take their invoker from a client property, which
			// may be absent, giving null.
			invoker = (Component) jComp
					.getClientProperty("OrangeTouch.invoker");
		}

		// MenuButton popups keep a 4-pixel bottom shadow inset instead of 5.
		Insets shadowInsets = invoker instanceof MenuButton?new Insets(1, 4, 4, 4):new Insets(1, 4, 5, 4);
		
		Graphics2D g2d = (Graphics2D) g;
		// The caps are filled before the shadow and outline, so those are drawn on top of the
		// fills.
		fillTopCap(jComp, g2d, x, y, width, rounding, shadowInsets, isTopLevelMenuPopup, isPullDownMenu);
		fillBottomCap(jComp, g2d, x, y, width, height, rounding);				
		
		// draw the outline and shadow
		Color[] colors = (Color[]) UIManager
				.get("PopupMenu.shadow");
		paintOutlineAndShadow(g2d, invoker, x, y, width, height, rounding, jComp, shadowInsets, isTopLevelMenuPopup, isPullDownMenu, colors);
		NetUtils.setAntialiasing(g, oldAa);
	}
	private void fillTopCap(JComponent c, Graphics2D g, int x,
			int y, int width, int rounding, Insets shadowInsets, boolean isTopLevelMenuPopup, boolean isPullDownMenu) {
		Shape topShape = null;
		if (!isTopLevelMenuPopup && c instanceof JPopupMenu) {
			if (isPullDownMenu) {
				// no rounding, from edge to edge of declared width 
	        	topShape = new Rectangle2D.Double(x + shadowInsets.left, y, width - (shadowInsets.left + shadowInsets.right), 9);
			} else {
				// round off top
				topShape = NetUtils.getRoundedRect(c, x + 4, y + 1, width - 7, 9, rounding, SwingConstants.SOUTH);
			}
		} else {
			topShape = NetUtils.getRoundedRect(c, x + 4, y + 1,
					width - 7, 9, rounding, SwingConstants.SOUTH, SwingConstants.WEST);
		}
		fillShape(c, g, topShape);
	}
	private void fillBottomCap(JComponent c, Graphics2D g, int x, int y,
			int width, int height, int rounding) {
		// The bottom cap is 12 tall and starts 16 above the bottom, so it ends 4 pixels above the
		// edge. For example, height 200 fills rows y + 184 to y + 196.
		Shape bottomShape = NetUtils.getRoundedRect(c, x + 4, y
				+ height - 16, width - 7, 12, rounding, SwingConstants.NORTH);
		fillShape(c, g, bottomShape);
	}
	
	private void paintOutlineAndShadow(Graphics2D g2d, Component invoker, int x, int y,
			int width, int height, int rounding, JComponent popupMenu, Insets shadowInsets, boolean isTopLevelMenuPopup, boolean isPullDownMenu, Color[] colors) {
		// This branch reads invoker.getWidth(), so it expects an invoker for top-level popups as
		// well as for client-property ones.
		if ((!(popupMenu instanceof JPopupMenu) && invoker != null) || (isTopLevelMenuPopup)) {
			Shape oldClip = g2d.getClip();
			// Beneath the invoker, the shadow's top is moved 1000 pixels up so no top edge shows
			// there. The clip starts at row 1, which keeps row 0 unpainted.
			g2d.clipRect(0, 1, invoker.getWidth(), height);
			NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y - 1000, width, height + 1000, rounding);
			g2d.setClip(oldClip);
			// clipRect intersects with the restored clip. To the right of the invoker, the normal
			// shadow is drawn with its top edge, which closes the frame beside the invoker.
			g2d.clipRect(invoker.getWidth(), 0, width, height);	
			NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y, width, height, rounding);
			g2d.setClip(oldClip);	
	        // outline the popup of a menu button over the shadow
			if (invoker instanceof MenuButton) {
	        	g2d.setColor(NetTheme.getComponentOutlineColor());
	        	Shape shape = null;
	        	// If the popup is wider than the invoker by more than the rounding, the shape gets
	        	// a sharp north-west corner where it meets the invoker. Otherwise it uses the same
	        	// direction as the other rounded shapes in this file.
	        	if (popupMenu.getWidth() > invoker.getWidth() + rounding) {
	            	shape = NetUtils.getRoundedRectWithSharpCorner(popupMenu, x+shadowInsets.left-1, y , width-(shadowInsets.left+shadowInsets.right)+2, height-shadowInsets.bottom, rounding, SwingConstants.NORTH_WEST);	        		
	        	} else {
	            	shape = NetUtils.getRoundedRect(popupMenu, x+shadowInsets.left-1, y , width-(shadowInsets.left+shadowInsets.right)+2, height-shadowInsets.bottom, rounding, SwingConstants.NORTH);
	        	}
	        	g2d.draw(shape);
			}
		} else if (isPullDownMenu) {
			// Pull-down menus get a shadow whose top is pushed out of view, so it has no top edge.
			NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y - 1000, width, height + 1000, rounding);
	        
        	g2d.setColor(NetTheme.getComponentOutlineColor());
        	// paint outer line, full width of menu so we get the side outlines that make an open C
        	Shape borderOutline = NetUtils.getRoundedRect(popupMenu, shadowInsets.left-1, 0 , width-(shadowInsets.left+shadowInsets.right)+2, height-shadowInsets.bottom, rounding, SwingConstants.NORTH);
        	g2d.draw(borderOutline);			
		}
		else {
			NetUtils.drawDropShadow(g2d, colors,shadowInsets, x, y, width, height, rounding);			
		}
	}
	/**
	 * Public and static, so other painters can reuse it. The normal path restores the previous
	 * colour. The lightbox path delegates to drawVerticalBackgroundGradient.
	 */
	public static void fillShape(JComponent c, Graphics2D g2d, Shape shape) {
		if (ClientPropertyUtil.booleanValue(c,"OrangeTouch.isLightbox")) {
			GradientUtils.drawVerticalBackgroundGradient(c, g2d, shape);
		} else {
			// normal menu background
			Color oldColor = g2d.getColor();
			g2d.setColor(c.getBackground());
			g2d.fill(shape);
			g2d.setColor(oldColor);
		}
	}
}
