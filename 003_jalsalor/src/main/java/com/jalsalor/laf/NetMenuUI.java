package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * NetMenuUI defines the look and feel of a menu.
 *
 */
public class NetMenuUI extends BasicMenuUI implements PropertyChangeListener {
    protected static final int STRIPE_WIDTH = 22;
    /**
     * Starts at 2 and becomes 32 when SystemUtils.isAfterJava15() holds. It is static, so every
     * menu shares one value, fixed once the class is loaded.
     */
    protected static int theMenuOffset = 2;
    static {
        // Newer Java versions need a larger text offset for sub-menus in
        // right-to-left layouts.
        if (SystemUtils.isAfterJava15()) {
            theMenuOffset += 30;
        }
    }
    /**
     * One shared, stateless listener. installListeners and uninstallListeners pass this same
     * instance, so removal matches what was added.
     */
    protected static final MouseListener theMouseRolloverHandler =
        new MouseRolloverHandler();

    /**
     * Returns an instance of the Menu UI.
     * @param comp The JComponent for which this UI will be used.
     */
    public static ComponentUI createUI(JComponent comp) {
        // Each menu gets its own instance because the UI keeps per-component state in menuItem.
        return new NetMenuUI();
    }

    /**
     * Sets the default properties for the component.  Derived classes
     * should override this method to provide custom defaults.
     */
    protected void installDefaults() {
        super.installDefaults();
        
        NetUtils.setCursor(menuItem);
        menuItem.setRolloverEnabled(true);
        // The instanceof check stops reinstalling the UI from nesting an AlignedIcon inside
        // another AlignedIcon.
        if (menuItem.getIcon() != null && !(menuItem.getIcon() instanceof AlignedIcon)) {
            menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
        }
        // The condition tests the normal icon, so without a normal icon the disabled icon is left
        // as it is; a missing disabled icon is not wrapped.
        if (menuItem.getIcon() != null && menuItem.getDisabledIcon() != null
                && !(menuItem.getDisabledIcon() instanceof AlignedIcon)) {
            menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
        }
    }
    
    /**
     * Installs listeners to the MenuItem.
     */
    protected void installListeners() {
        super.installListeners();
        menuItem.addMouseListener(theMouseRolloverHandler);
        // Registered so that icons set after installation are wrapped as well; see propertyChange.
        menuItem.addPropertyChangeListener(this);
    }
    
    /**
     * Uninstalls listeners from the MenuItem.
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        menuItem.removeMouseListener(theMouseRolloverHandler);
        menuItem.removePropertyChangeListener(this);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
     *      javax.swing.JComponent)
     */
    public void paint(Graphics g, final JComponent comp) {
        // Because the LAF supports switching the "enabled state" of
        // the Orange Touch text anti antialiasing for better rendering
        // of big texters as widgets only, it is necessary to take care of
        // this status for every single paint action.
        NetLookAndFeel.toggleTextAntialiasing(g);
        // Basic painting comes first so the selection outline is drawn on top of it.
        super.paint(g, comp);

        // Selected sub-menus get a rounded selection rectangle; top-level
        // menus are not outlined here.
        if (!((JMenu) menuItem).isTopLevelMenu() && menuItem.isSelected()) {
            // Antialiasing is switched on only for the rounded outline. The previous hint is
            // restored so later painting is unaffected.
            Object oldAa = NetUtils.antiAliasingOn(g);
            g.setColor(NetTheme.getSelectionColor());
            // Starting at 1 and shrinking by 3 keeps the stroke inside the bounds. For example,
            // width 100 draws from x 1 to x 98.
            g.drawRoundRect(1, 1, menuItem.getWidth() - 3, menuItem.getHeight() - 3, 8, 8);
            NetUtils.setAntialiasing(g, oldAa);
        }
    }

    /**
     * Return the preferred size of the menu item.  The height
     * of the menu item is the height of its text or icon, whichever
     * is greater, plus its top and bottom insets.  The width is
     * the sum of the menu item's insets, an empty space between the
     * parent menu and parent menu item, the space reserved for the
     * optional menu item icon, the label's text, an empty space between
     * the label's text and the accelerator expansion string, and the
     * accelerator expansion string.
     * @param c the component.
     * @param checkIcon the icon.
     * @param arrowIcon the icon.
     * @param textIconGap the space between the text and icon of the menu item.
     * @return Always returns the max size of the menu item.
     */
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
	    Icon arrowIcon, int textIconGap) {
		Dimension dim = super.getPreferredMenuItemSize(c, checkIcon,
				arrowIcon, textIconGap);

		// On older Java versions the height of a sub-menu is raised to
		// at least the height of the check icon plus the menu insets.
		if (!SystemUtils.isAfterJava15()) {
			// The cast assumes this UI is only installed on a JMenu.
			JMenu menu = (JMenu) menuItem;
			if (!menu.isTopLevelMenu() && checkIcon != null) {
				int checkIconHeight = checkIcon.getIconHeight();
				Insets insets = menu.getInsets();
				if (insets != null) {
					// For example, a 16 pixel check icon with insets of 2 and 2 gives a minimum
					// height of 20.
					checkIconHeight += insets.top + insets.bottom;
				}
				dim.height = Math.max(dim.height, checkIconHeight);
			}
		}

        // For moderately scaled fonts, sub-menus grow by the font size
        // increment.
        int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
        // Only increments from 1 to 5 are added. Zero, negative values and 6 or more keep the
        // height from super, and top-level menus never grow.
        if (useCheckAndArrow() && fontSizeIncrement > 0 && fontSizeIncrement < 6) {
            dim.height += fontSizeIncrement;
        }
        
		return dim;
	}

    /**
     * If true, the NetMenuUI will draw the menu item check
     * and arrow icons.  The menu item check icon is the icon
     * set by use to be drawn on the checkbox, radiobox or menu
     * itself.  The menu item arrow icon is the arrow icon that's
     * drawn on the side of the menu that has sub-menu items.
     * If false, these check icons won't be drawn, and isn't part
     * of the menu's dimension.
     * Currently, check and arrow icons are only drawn on the sub-menu
     * button and not on the top-level navigation menu and hence,
     * this method will return false for top-level menu buttons
     * and vice-versa.
     *
     */
    private boolean useCheckAndArrow() {
	// Items that are not a JMenu always count as sub-menu items.
	if (menuItem instanceof JMenu && ((JMenu)menuItem).isTopLevelMenu()) {
	    return false;
	}
	else {
	    return true;
	}
    }

    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        ButtonModel model = menuItem.getModel();
        int rounding = NetTheme.getComponentOutlineRounding(menuItem);
        // For a JMenu, the selected state also counts, so an open menu stays highlighted while its
        // popup is shown.
        boolean selected = model.isArmed()
                || (menuItem instanceof JMenu && model.isSelected());

        // Only opaque top-level menus get the custom gradient. Every other case falls back to
        // basic painting with bgColor.
        if (((JMenu) menuItem).isTopLevelMenu() && menuItem.isOpaque()) {
            Object oldAa = NetUtils.antiAliasingOn(g);
            Color oldColor = g.getColor();
            
            // The parent background is filled first so the 5 pixels below the gradient show the
            // parent color.
            g.setColor(menuItem.getParent().getBackground());
            g.fillRect(0, 0, menuItem.getWidth(), menuItem.getHeight());
            GradientUtils.drawVerticalGradient(
                menuItem, g,
                new Color[] {new Color(240, 242, 242), new Color(255, 255, 255)},
                0, 0, menuItem.getWidth(), menuItem.getHeight() - 5);

            if (selected) {
                g.setColor(menuItem.getBackground());
                Shape fillShape = NetUtils.getRoundedRect(
                    menuItem, 4, 1, menuItem.getWidth() - rounding, menuItem.getHeight(), rounding, 5
                );
                ((Graphics2D) g).fill(fillShape);
            }

            // The color and the hint are restored because the Graphics is shared with later
            // painting.
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        }
        else {
            super.paintBackground(g, menuItem, bgColor);
        }
    }

    /**
     * Renders the text of the current menu item.
     * @param menuItem menu item to be rendered
     * @param textRect bonding rectangle for rendering the text
     * @param text the string to render
     */
    // Sub-menu text is placed at a fixed position in left-to-right layouts
    // and shifted by theMenuOffset in right-to-left layouts.
    protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) { 
	// textRect is modified in place, so the caller's rectangle changes too.
	if (ComponentUtils.isLeftToRight(menuItem))	{
	    if (!((JMenu)menuItem).isTopLevelMenu()){
		// A fixed x replaces the layout's x, so left-to-right sub-menu text lines up whatever icon
		// is present.
		textRect.x = 27;	    
	    }
	} else {
	    if (!((JMenu)menuItem).isTopLevelMenu()){
		textRect.x += theMenuOffset;	    
	    }
	}
        ButtonModel model = menuItem.getModel();
        FontMetrics fm = g.getFontMetrics(menuItem.getFont());
        // -1 means no mnemonic underline, so disabled items never show one.
        int mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;

        if (!model.isEnabled()) {
            // Without a Color in the defaults, disabled text gets an etched look: a brighter copy,
            // then a darker copy one pixel up and to the left.
            if (UIManager.get("MenuItem.disabledForeground") instanceof Color) {
                g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                        textRect.x, textRect.y + fm.getAscent());
            }
            else {
                g.setColor(menuItem.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                        textRect.x, textRect.y + fm.getAscent());
                g.setColor(menuItem.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                        textRect.x - 1, textRect.y + fm.getAscent() - 1);
            }
        }
        else {
            // Top-level menus keep their own foreground even when armed or selected. Only a
            // hovered menu, or an armed or selected sub-menu, skips the shadow, and sub-menus in
            // that state switch to selectionForeground. The shadow is drawn one pixel lower, then
            // the text is drawn over it.
            if (!model.isRollover() && (((JMenu) menuItem).isTopLevelMenu()
                    || !model.isArmed() && !model.isSelected())) {
                // Paint a shadow effect for the text of menus.
                Color oldColor = g.getColor();
                g.setColor(NetTheme.getTextShadowColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                       textRect.x, textRect.y + fm.getAscent() + 1);
                g.setColor(oldColor);
            }
            else {
                g.setColor(selectionForeground);
            }
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                textRect.x, textRect.y + fm.getAscent());
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("icon".equals(evt.getPropertyName())) {
            // The listener is detached while setting the icon so setIcon does not call back into
            // this method. It is re-added afterwards.
            menuItem.removePropertyChangeListener(this);
            if ((menuItem.getIcon() != null) && !(menuItem.getIcon() instanceof AlignedIcon)) {
                menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
            }
            menuItem.addPropertyChangeListener(this);
        }
        else if ("disabledIcon".equals(evt.getPropertyName())) {
            menuItem.removePropertyChangeListener(this);
            if ((menuItem.getIcon() != null) && (menuItem.getDisabledIcon() != null)
                    && !(menuItem.getDisabledIcon() instanceof AlignedIcon)) {
                menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
            }
            menuItem.addPropertyChangeListener(this);
        }
    }

    /**
     * Ignores the x chosen by the layout and pins the icon to the inset edge on the leading side.
     * UIResource marks it as set by the look and feel.
     */
    public static class AlignedIcon implements Icon, UIResource {
        Icon myIcon;

        public AlignedIcon(Icon icon) {
            myIcon = icon;
        }

        public Icon getIcon() {
            return myIcon;
        }

        /**
         * Sizes come from the wrapped icon, so layout reserves the same space as for the wrapped
         * icon.
         */
        public int getIconHeight() {
            return myIcon.getIconHeight();
        }

        public int getIconWidth() {
            return myIcon.getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The component must be a JComponent, or the cast fails.
            Insets insets = ((JComponent) c).getInsets();
            if (ComponentUtils.isLeftToRight(c)) {
                myIcon.paintIcon(c, g, insets.left, y);
            }
            else {
                // Right-to-left example: width 200, right inset 4 and icon width 16 give x = 180.
                myIcon.paintIcon(c, g, c.getWidth() - insets.right - getIconWidth(), y);
            }
        }
    }

    /**
    * Handle the rollover effect for the menu.
    * Note: Only top-level menus get the rollover effect.
    */
    private static class MouseRolloverHandler extends MouseAdapter {
        /**
         * If menu item is top level menu, then mouseEntered() creates
         * a mouse rollover effect for it.
         */
        public void mouseEntered(MouseEvent e) {
            if (e.getSource() instanceof JMenu && ((JMenu)e.getSource()).isTopLevelMenu()) {
                AbstractButton b = (AbstractButton) e.getSource();
                ButtonModel model = b.getModel();
                // Rollover is not set while the left button is held down.
                if (b.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton(e)) {
                    model.setRollover(true);
                }
                // Entering with the button still pressed arms the menu again.
                if (model.isPressed()) {
                    model.setArmed(true);
                }
            }
        }
    
        /**
         * If menu item is top level menu, then mouseExited() removes
         * the existing mouse rollover effect for the top level menu.
         */
        public void mouseExited(MouseEvent e) {
            if (e.getSource() instanceof JMenu && ((JMenu)e.getSource()).isTopLevelMenu()) {
                AbstractButton b = (AbstractButton) e.getSource();
                ButtonModel model = b.getModel();
                if (b.isRolloverEnabled()) {
                    model.setRollover(false);              
                }
                // Armed is cleared on every exit, even when rollover is disabled.
                model.setArmed(false);              			
            }
        }
    }
}
