/*
 * Paints the outline, highlights and right-hand status area of editable text components, and picks
 * their insets. paintBorder returns early for non-text, non-editable and read-only components, and
 * for text fields inside a JTable. Otherwise it draws the search icon for search fields, then the
 * top highlight, the bottom highlight and the main outline, and last the status area icon. Most
 * choices are driven by "OrangeTouch.*" client properties and UIManager colors. The instance field
 * myPaintBottomHighlight ties together the insets, the bottom highlight and the height of the
 * outline.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetBorderFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.ScaledIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class NetTextFieldBorder extends BaseBorder {

	/**
	 * Error icons drawn by paintInvalidIndication; the small variant is the same image scaled to
	 * 13.
	 */
	private static Icon FLASH_ICON = NetUtils.loadIcon("error_flash.png");
	private static Icon SMALL_FLASH_ICON = ScaledIcon.create(NetUtils.loadIcon("error_flash.png"), 13);
	/**
	 * Width of the strip at the right edge reserved for status icons on normal-size components;
	 * getStatusAreaWidth uses 21 for small ones.
	 */
	private static final int STATUS_AREA_WIDTH = 31;
	/**
	 * The left inset of 28 (20 when small) leaves room for the search icon, which paintBorder
	 * draws at x 10 (7 when small).
	 */
	private static Insets SEARCH_FIELD_INSETS = new Insets(2, 28, 2, 20);
	private static Insets SEARCH_FIELD_SMALL_INSETS = new Insets(2, 20, 1, 20);
	/**
	 * These shared Insets objects are returned as-is by getBorderInsets, so callers must not
	 * modify the result.
	 */
	private static Insets TABLE_INSETS = new Insets(2, 0, 2, 0);
    /**
     * When true, drawBottomHighlight paints, the gradient outline is drawn 2 pixels shorter
     * instead of 1, and the outline shape gets a height offset of -1.
     */
    protected boolean myPaintBottomHighlight = true;

	public NetTextFieldBorder() {
		// The 20-pixel right inset keeps text clear of the status area icons.
		super(new Insets(2, 2, 2, 20));
	}

	public Insets getBorderInsets(Component comp) {
		return getBorderInsets(comp, new Insets(0, 0, 0, 0));
	}

	/**
	 * Insets are chosen by priority: table editor, then search field, then small component, then
	 * the BaseBorder defaults. Only the last case fills newInsets; the others return shared or new
	 * objects.
	 */
	public Insets getBorderInsets(Component comp, Insets newInsets) {
		if (NetUtils.isTableEditorTextField(comp)) {
			return TABLE_INSETS;
		} else if (isSearchField(comp)) {
			return ComponentUtils.isSmall(comp) ? SEARCH_FIELD_SMALL_INSETS : SEARCH_FIELD_INSETS;
		} else if (ComponentUtils.isSmall(comp)) {
			// Inside this branch isSmall is already true, so the bottom is always 1, giving (2, 0,
			// 1, 10).
			return new Insets(2, 0, myPaintBottomHighlight && !ComponentUtils.isSmall(comp) ? 2 : 1, 10);
		}
		return super.getBorderInsets(comp, newInsets);
	}

	private boolean isSearchField(Component comp) {
		// The cast means comp must be a JComponent.
		return ClientPropertyUtil.booleanValue((JComponent)comp , "OrangeTouch.searchField");
	}

	public NetTextFieldBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D)g;
		Object oldAa = NetUtils.antiAliasingOn(g2d);
		JComponent component = (JComponent)c;
		boolean textComponent = component instanceof JTextComponent;
        // Only editable JTextComponents are painted; any other component, or a non-editable text
        // component, gets no border.
        if (!textComponent) {
            return;
        } else if (textComponent && !((JTextComponent)component).isEditable()) {
            return;
        } else if (c.getParent() instanceof JTable) {
			NetBorderFactory.getBasicNetBorder(NetLookAndFeel.getFocusColor()).paintBorder(component, g2d, 1, 1, width - 2, height - 2);
            return;
        } else if (isSearchField(component)) {
			Icon searchIcon = CommonIcons.getSearchIcon();
			if (!c.isEnabled()) {
				searchIcon = UIManager.getLookAndFeel().getDisabledIcon(component, searchIcon);
			}
			// The icon is centered vertically; its x of 10 (7 when small) lies inside the
			// search-field left inset.
			searchIcon.paintIcon(component, g, ComponentUtils.isSmall(c) ? 7 : 10, c.getHeight() / 2 - searchIcon.getIconHeight() / 2);
		} 

	    // Read-only components get just a secondary-shadow outline, with no highlights or status
	    // area.
	    if (ComponentUtils.isReadOnly(component)) {
            Color readOnlyBorderColor = UIManager.getColor("secondaryShadow");
            NetBorderFactory.getBasicNetBorder(readOnlyBorderColor).paintBorder(c, g, x, y, width - 1, height - 2);
			return;
		}

		int rounding = NetTheme.getComponentOutlineRounding(component);
		// With an open right edge the shapes below are extended far past the width, so no
		// right-hand curve shows and the field can join a neighbor.
		boolean openRightEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openRightEdge");

		if (component.isEnabled()) {
			drawTopHighlight(g, component, x, y, width, height, rounding, openRightEdge);
		}
		if (component.isEnabled()) {
			drawBottomHighlight(g, component, x, y, width, height, rounding);
		}
		// The outline is drawn after both highlights so it lies on top of them.
		drawMainOutline(g2d, component, x, y, width, height, rounding, openRightEdge);
		
		if (!(component.getParent() instanceof JTable) && !NetUtils.isTableCellEditor(component)) {
			paintStatusArea(g2d, component);
		}
		NetUtils.setAntialiasing(g2d, oldAa);
	}

	/**
	 * Strokes a rounded path in "TextField.topHighlight" and clips it so only the upper part
	 * shows. The clip reaches full height for an open right edge, the upper half for search
	 * fields, and height - 4 otherwise.
	 */
	protected void drawTopHighlight(Graphics g, JComponent comp, int x, int y, int width, int height, int rounding, boolean openRightEdge) {
		Color topHighlight = UIManager.getColor("TextField.topHighlight");
		g.setColor(topHighlight);
		Shape oldClip = g.getClip();
		int topWidth = openRightEdge ? width : width - 1;
		Shape shape = null;
		if (openRightEdge) {
			// The extra 1000 pixels push the path's right end out of the clip, leaving the edge
			// open.
			shape = NetUtils.getRoundedPath(null, x + 1, y + 1, width + 1000, height - rounding / 2, rounding - 1, SwingConstants.SOUTH, true);
			g.clipRect(x, y, topWidth, height);
		} else if (isSearchField(comp)){
			// Using height - 2 as the radius gives a search field pill-shaped ends.
			shape = NetUtils.getRoundedPath(null, x, y + 1, width, height - rounding / 2, height - 2, SwingConstants.SOUTH, true);
			g.clipRect(x, y, topWidth, height / 2);
		} else {
			shape = NetUtils.getRoundedPath(comp, x + 1, y + 1, width - 1, height - rounding / 2, rounding - 2, SwingConstants.SOUTH, true);
			g.clipRect(x, y, topWidth, height - 4);	
		}
		((Graphics2D)g).draw(shape);
        g.setClip(oldClip);
	}

	/**
	 * Draws the bottom highlight as a rounded rectangle clipped to its last 5 rows, plus a
	 * hover-colored pass on rollover. It is skipped for combo-box table editors or when
	 * myPaintBottomHighlight is false.
	 */
	protected void drawBottomHighlight(Graphics g, JComponent comp, int x, int y, int width, int height, int rounding) {
		if (ClientPropertyUtil.booleanValue(comp, "JComboBox.isTableCellEditor") || !myPaintBottomHighlight) {
			return;
		}
		boolean rollovered = ComponentUtils.isRollovered(comp);
		Color bottomHighlight = UIManager.getColor("TextField.bottomHighlight");
		g.setColor(bottomHighlight);
		if (isSearchField(comp)) {
			// Search fields narrow the highlight by 4 pixels on each side so it stays inside the
			// rounded ends.
			x += 4;
			width -= 8;
		}
        Shape oldClip = g.getClip();
		g.clipRect(x, y + height - 5, width, height);
        Object oldAa = NetUtils.antiAliasingOn(g);
		boolean openRightEdge = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openRightEdge");
		if (openRightEdge) {
			// The 12 extra pixels fall outside the clip, so the right end is cut off.
			g.drawRoundRect(x, y, width + 12, y + height - 1, rounding + 2, rounding + 2);
		} else {
			g.drawRoundRect(x, y, width - 1, y + height - 1, rounding + 2, rounding + 2);
		}
		if (rollovered) {
			// The rollover pass uses the first "Button.hoverShadow" color and a width of width - 1
			// in both edge cases.
			Color hover = ((Color[])UIManager.get("Button.hoverShadow"))[0];
			g.setColor(hover);
			g.drawRoundRect(x, y, width - 1, y + height - 1, rounding + 2, rounding + 2);
		}
       	NetUtils.setAntialiasing(g, oldAa);
        g.setClip(oldClip);
	}

	/**
	 * A disabled component gets the outline shape in the disabled color. A component that is
	 * neither focused nor hovered (hovering the clear icon counts as not hovered) gets the
	 * top/bottom gradient rectangle. A hover or focus color is then drawn over the shape.
	 */
	private void drawMainOutline(Graphics2D g2d, JComponent component, int x, int y, int width, int height, int rounding, boolean openRightEdge) {
		boolean openBottomEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openBottomEdge");
		boolean isSearchField = ClientPropertyUtil.booleanValue(component, "OrangeTouch.searchField");
		boolean isClearIconHovered = ClientPropertyUtil.booleanValue(component, "OrangeTouch.clearIconHovered");
		// These enlarged sizes only feed drawRoundedRect; borderShape takes its own offsets from
		// getOutline.
		if (openRightEdge) {
			width += 1000;
		}
		if (openBottomEdge) {
			height += 1000;
		}
		boolean isTableEditor = NetUtils.isTableEditorTextField(component);
		int heightOffset = openBottomEdge ? 1000 : 0;
		// An offset of -1 overrides the 1000 set for an open bottom edge whenever the bottom
		// highlight is painted outside a table editor.
		if (myPaintBottomHighlight && !isTableEditor) {	
			heightOffset = -1;
		}
		Shape borderShape = NetUtils.getOutline(component, openRightEdge ?  1000 : 0, heightOffset);
		Color[] top = (Color[])UIManager.get("TextField.topOutline");
		Color[] bottom = (Color[])UIManager.get("TextField.bottomOutline");
		if (!component.isEnabled()) {
			g2d.setColor(NetTheme.getDisabledComponentOutlineColor());
			g2d.draw(borderShape);
		} else if (!component.isFocusOwner() && (isClearIconHovered || !ComponentUtils.isRollovered(component))) {
			NetUtils.drawRoundedRect(g2d, top, bottom, x, y, width - 1, height - (myPaintBottomHighlight ? 2 : 1),
					isSearchField ? component.getHeight() - 1 : rounding);
		}
		boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
		Shape oldClip = null;
		if (ComponentUtils.isInvalid(component) && showErrorIcon && !isTableEditor) {

			oldClip = g2d.getClip();
			// This clip keeps the hover or focus color off the right half of the status area. For
			// example, a normal field 200 wide is clipped to 200 - 31/2 = 185.
			g2d.clipRect(0, 0, component.getWidth() - getStatusAreaWidth(component) / 2, component.getHeight());
		}
		
		Color specialOutline = null;
	    // Hover wins over focus, but is ignored while the clear icon is hovered or in a table
	    // editor.
	    if (ComponentUtils.isRollovered(component) && !isClearIconHovered && !isTableEditor) {        		
			specialOutline = NetTheme.getHoverColor();
		} else if (component.isFocusOwner() && component.isEnabled()){
			specialOutline = NetLookAndFeel.getCurrentTheme().getFocusColor();
		}
	    if (specialOutline != null) {
			g2d.setColor(specialOutline);
			g2d.draw(borderShape);
		}
	    if (oldClip != null) {
	    	g2d.setClip(oldClip);
	    }
	}

	/**
	 * Shows at most one indication, by priority: a progress icon, then an asterisk for a required
	 * but missing value, then the invalid stripe (when the error icon is enabled), then a pen icon
	 * when modified, then an OK icon when "OrangeTouch.displayValidValue" is set.
	 */
	public void paintStatusArea(Graphics2D g2d, JComponent component) {
		boolean progressOngoing = ClientPropertyUtil.booleanValue(component, "OrangeTouch.progressOngoing", false); 
		if (progressOngoing) {
			paintIconToStatusArea(g2d, component, CommonIcons.getProgressOngoingIcon(), ComponentUtils.isSmall(component) ? -5 : 0, 0);
			return;
		}
		boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
		Insets insets = component.getInsets();
		// For example, insets with top 2 and bottom 1 give 0. This offset is only applied to the
		// small asterisk and to the pen icon.
		int yOffset = insets.top - insets.bottom - 1;
		if (ComponentUtils.isRequiredButMissing(component)) {
			NetUtils.paintMandatoryAsterisk(g2d, component, ComponentUtils.isSmall(component) ? 3 : 0, ComponentUtils.isSmall(component) ? yOffset : 0);
		} else if (ComponentUtils.isInvalid(component) && showErrorIcon) {
			paintInvalidIndication(g2d, component);
		} else if (isPenIconShown(component)) {
			paintIconToStatusArea(g2d, component, CommonIcons.getEditIcon(), ComponentUtils.isSmall(component) ? -4 : 4, yOffset);
		} else if (ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayValidValue")) {
			if (ComponentUtils.isSmall(component)) {
				paintIconToStatusArea(g2d, component, ScaledIcon.create(CommonIcons.getOkIcon(), 14), -4, 0);
			} else {
				paintIconToStatusArea(g2d, component, CommonIcons.getOkIcon(), 4, 0);
			}
		} 
	}

	/**
	 * Fills the component's outline with the invalid-stripe gradient, or the disabled color,
	 * clipped to start 2 pixels inside the status area. The flash icon is then drawn over it.
	 */
	private void paintInvalidIndication(Graphics2D g, JComponent component) {
		boolean openRightEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openRightEdge");
		// An open right edge uses a plain rectangle one pixel wider than the component, so no
		// right-hand rounding appears.
		Shape outline = openRightEdge ? 
				new Rectangle(1, 0, component.getWidth() + 1, component.getHeight()) : NetUtils.getOutline(component, 1, 0);
		Shape oldClip = g.getClip();
		
		int statusAreaWidth = getStatusAreaWidth(component);
		// The extra 100 pixels carry the clip past the right edge of the component.
		g.clipRect(component.getWidth() - statusAreaWidth + 2, 0, statusAreaWidth + 100, component.getHeight());
		if (component.isEnabled()) {
			GradientUtils.drawVerticalGradient(component, g, "TextField.invalidStripe", outline);
		} else {
			g.setColor(UIManager.getColor("TextField.invalidStripeDisabled"));
			g.fill(outline);
		}
		g.setClip(oldClip);
		if (ComponentUtils.isSmall(component)) {
			paintIconToStatusArea(g, component, SMALL_FLASH_ICON, -1, -1);
		} else {
			paintIconToStatusArea(g, component, FLASH_ICON, 0, 0);
		}
	}

	/**
	 * For an editor inside a JSpinner or an editable JComboBox, the "BlueTouch.isModified" flag is
	 * read from the parent.
	 */
	private boolean isPenIconShown(JComponent component) {
		JComponent componentToCheck = component;
		if (isEditorInCompositeComponent(component)) {
			componentToCheck = (JComponent)component.getParent();
		}
		return Boolean.TRUE.equals(componentToCheck.getClientProperty("BlueTouch.isModified"));
	}

	private boolean isEditorInCompositeComponent(JComponent component) {
		return component.getParent() instanceof JSpinner || 
				component.getParent() instanceof JComboBox && ((JComboBox)component.getParent()).isEditable();
	}

	private void paintIconToStatusArea(Graphics2D g2d, JComponent component, Icon icon, int xOffset, int yOffset) {
		// The icon is centered vertically. Horizontally, a 16-pixel icon in a normal field 200
		// wide with xOffset 0 lands at 200 - 31 + 8 = 177.
		icon.paintIcon(component, g2d, component.getWidth() - getStatusAreaWidth(component) + icon.getIconWidth() / 2 + xOffset, component.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
	}

	private static int getStatusAreaWidth(JComponent comp) {
		return ComponentUtils.isSmall(comp) ? 21 : STATUS_AREA_WIDTH;
	}
}
