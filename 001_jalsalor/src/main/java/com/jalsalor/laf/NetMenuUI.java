/*
 * Swing delegate for menus that sets their size, background, text and icon placement.
 * installDefaults and propertyChange both wrap the icon and disabled icon in AlignedIcon, which
 * pins icons to the inset edge whatever x the basic layout passes. They also make menus inside a
 * PMenuBar non-opaque. One shared MouseRolloverHandler sets rollover and armed state on top-level
 * menus, and paintText reads that state to pick the text colour. Top-level menus get a rounded
 * fill when armed or selected, while sub-menus use the basic background and put their text after a
 * fixed stripe.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PMenuBar;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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

public class NetMenuUI extends BasicMenuUI implements PropertyChangeListener {
    
    /**
     * Left-to-right sub-menu text starts at STRIPE_WIDTH + 5 = 27 pixels, replacing the x computed
     * by the basic layout.
     */
    protected static final int STRIPE_WIDTH = 22;
    
    /**
     * Added to the text x of right-to-left sub-menus: 2 normally, or 32 once the static block
     * finds SystemUtils.isAfterJava15() true.
     */
    protected static int theMenuOffset = 2;
    
    /**
     * The handler keeps no state of its own and acts only on the event source, so one instance is
     * added to every menu.
     */
    protected static final MouseListener theMouseRolloverHandler;
    
    static {
        // Runs once at class load, so theMenuOffset is fixed before any menu paints.
        if (SystemUtils.isAfterJava15()) {
            theMenuOffset = theMenuOffset + 30;
        }
        theMouseRolloverHandler = new MouseRolloverHandler();
    }
   

    public static ComponentUI createUI(JComponent comp) {
        // Each menu needs its own instance, because the delegate keeps menuItem and registers
        // itself as a property listener on it.
        return new NetMenuUI();
    }


    @Override
    protected void installDefaults() {
        super.installDefaults();
        
        NetUtils.setCursor(menuItem);
        
        // MouseRolloverHandler only sets rollover when isRolloverEnabled() is true, so this
        // enables the highlight.
        menuItem.setRolloverEnabled(true);
        
        // Non-opaque bar menus are not filled with the parent colour in paintBackground;
        // propertyChange repeats this check when the menu is added to a parent later.
        if (isInPMenuBar(menuItem)) {
            menuItem.setOpaque(false);
        }
        
        // The instanceof test stops a second wrap when the UI is installed again on the same menu.
        if (   menuItem.getIcon() != null
            && !(menuItem.getIcon() instanceof AlignedIcon)
           ) {
            menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
        }
        // The disabled icon is wrapped only when a normal icon exists and the disabled icon,
        // explicit or derived, is not null.
        if (   menuItem.getIcon() != null
            && menuItem.getDisabledIcon() != null
            && !(menuItem.getDisabledIcon() instanceof AlignedIcon)
           ) {
            menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
        }
    }


    @Override
    protected void installListeners() {
        super.installListeners();
        menuItem.addMouseListener(theMouseRolloverHandler);
        // Lets propertyChange wrap icons that are set after installation.
        menuItem.addPropertyChangeListener(this);
    }


    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        // Removes both listeners added in installListeners, so a replaced delegate no longer
        // reacts to this menu.
        menuItem.removeMouseListener(theMouseRolloverHandler);
        menuItem.removePropertyChangeListener(this);
    }
    
    
    @Override
    public void paint(Graphics g, JComponent comp) {
        // Switches text antialiasing on the Graphics before the basic delegate paints.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, comp);
    }


    @Override
    protected Dimension getPreferredMenuItemSize(
                                     JComponent c,
                                     Icon menuCheckIcon,
                                     Icon menuArrowIcon,
                                     int defaultMenuTextIconGap) {
        Dimension dim = super.getPreferredMenuItemSize(c, menuCheckIcon, menuArrowIcon,
                defaultMenuTextIconGap);

        // On older runtimes a sub-menu is at least as tall as the check icon plus the vertical
        // insets; for example, a 16-pixel icon with insets 2 and 2 gives a minimum of 20.
        if (!SystemUtils.isAfterJava15()) {
            // make the sub-menu at least as tall as the check icon plus insets
            JMenu menu = (JMenu) menuItem;
            if (!menu.isTopLevelMenu() && menuCheckIcon != null) {
                int checkIconHeight = menuCheckIcon.getIconHeight();
                Insets insets = ((JMenu) menuItem).getInsets();
                if (insets != null) {
                    checkIconHeight += insets.top + insets.bottom;
                }
                dim.height = Math.max(dim.height, checkIconHeight);
            }
        }

        // Grow sub-menu height by a moderate font size increment
        int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
        // Only increments from 1 to 5 are added, and only for non-top-level menus; for example, 3
        // adds 3 pixels, while 0 or 6 and above leave the height unchanged.
        if (useCheckAndArrow() && fontSizeIncrement > 0 && fontSizeIncrement<6) {
            dim.height += fontSizeIncrement;
        }
        return dim;
    }


    /**
     * True for every item except a top-level JMenu, whose layout in a menu bar shows no check or
     * arrow.
     */
    private boolean useCheckAndArrow() {
        if (menuItem instanceof JMenu && ((JMenu) menuItem).isTopLevelMenu()) {
            return false;
        }
        return true;
    }


    @Override
    protected void paintBackground(
                        Graphics g,
                        JMenuItem jMenuItem,
                        Color bgColor) {
        ButtonModel model = jMenuItem.getModel();
        int rounding = NetTheme.getComponentOutlineRounding(jMenuItem);

        // A JMenu is selected while its popup is open, so the highlight also stays on then, not
        // only while armed.
        boolean selected = model.isArmed()
                           || (jMenuItem instanceof JMenu && model.isSelected());
        // Top-level menus get custom painting; sub-menus keep the basic background.
        if (((JMenu) jMenuItem).isTopLevelMenu()) {
            Object oldAa = NetUtils.antiAliasingOn(g);
            Color oldColor = g.getColor();
            Container parent = jMenuItem.getParent();

            // An opaque top-level menu is first cleared to the parent's background, so the area
            // outside the rounded shape matches the bar.
            if (jMenuItem.isOpaque()) {
                g.setColor(parent.getBackground());
                g.fillRect(0, 0, jMenuItem.getWidth(), jMenuItem.getHeight());
            }
            
            if (selected) {
                g.setColor(jMenuItem.getBackground());
                // The shape's width is reduced by the theme's rounding value for this component.
                Shape fillShape = NetUtils.getRoundedRect(jMenuItem, 4, 1,
                                                          jMenuItem.getWidth()-rounding,
                                                          jMenuItem.getHeight(),
                                                          rounding, 5);
                ((Graphics2D) g).fill(fillShape);
            }

            // Restores colour and antialiasing so painting that follows is unaffected.
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        } else {
            super.paintBackground(g, jMenuItem, bgColor);
        }
    }


    private boolean isInPMenuBar(Component comp) {
        // Matches a PMenuBar parent, or any JComponent parent that has the product-banner client
        // property set.
        return comp.getParent() instanceof PMenuBar
               || (comp.getParent() instanceof JComponent
                   && ((JComponent) comp.getParent()).getClientProperty("OceanTouch.productBannerDescription") != null);
    }


    @Override
    protected void paintText(
            Graphics g,
            JMenuItem jMenuItem,
            Rectangle textRect,
            String text) {
        // Replaces the layout's text x for sub-menus: a fixed 27 in left-to-right, or a shift by
        // theMenuOffset in right-to-left; top-level menus keep the layout x.
        if (ComponentUtils.isLeftToRight(jMenuItem)) {
            if (!((JMenu) jMenuItem).isTopLevelMenu()) {
                // Place sub-menu text right of the icon stripe
                textRect.x = STRIPE_WIDTH + 5;
            }
        } else {
            if (!((JMenu) jMenuItem).isTopLevelMenu()) {
                textRect.x += theMenuOffset;
            }
        }

        ButtonModel model = jMenuItem.getModel();
        FontMetrics fm = g.getFontMetrics(jMenuItem.getFont());
        // With index -1, drawStringUnderlineCharAt underlines nothing, so disabled menus show no
        // mnemonic.
        int mnemIndex = jMenuItem.isEnabled() ? jMenuItem.getDisplayedMnemonicIndex()
                                              : -1;

        // Draw text
        if (!model.isEnabled()) {
            // Uses the UI default colour when one is set; otherwise the text is etched, with a
            // brighter copy at the text position and a darker copy one pixel up and left.
            if (UIManager.get("MenuItem.disabledForeground") instanceof Color) {
                g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                        g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            } else {
                g.setColor(jMenuItem.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                        g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
                g.setColor(jMenuItem.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                        g, text, mnemIndex, textRect.x - 1, textRect.y + fm.getAscent() - 1);
            }
        } else {
            // Rollover, or an armed or selected sub-menu, draws in the selection foreground with
            // no shadow; otherwise a shadow copy is drawn one pixel lower before the text in the
            // current colour.
            if (    model.isRollover()
                 || (   !((JMenu) jMenuItem).isTopLevelMenu()
                     && (   model.isArmed()
                         || model.isSelected())
                    )
                ) {
                g.setColor(selectionForeground);
            } else {
                Color oldColor = g.getColor();
                g.setColor(NetTheme.getTextShadowColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                        g, text, mnemIndex, textRect.x,
                        textRect.y + fm.getAscent() + 1);
                g.setColor(oldColor);
            }
            BasicGraphicsUtils.drawStringUnderlineCharAt(
                    g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
        }

        // Hover effect only for selected sub-menus, not for top level menus
        if (!((JMenu) jMenuItem).isTopLevelMenu() && jMenuItem.isSelected()) {
            // Inset by 1 pixel at the top and left and by 2 at the right and bottom.
            NetUtils.paintHoverEffect(
                    g, jMenuItem,
                    1, 1, jMenuItem.getWidth() - 3, jMenuItem.getHeight() - 3,
                    textRect);
        }
    }
    
    
    //
    // PropertyChangeListener
    //


    /**
     * Wraps the icon and the disabled icon in {@link AlignedIcon}s and keeps
     * menus in a {@link PMenuBar} transparent.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("icon".equals(evt.getPropertyName())) {

            // The listener is detached so that the event fired by setIcon does not call this
            // method again.
            menuItem.removePropertyChangeListener(this);
            if (   menuItem.getIcon() != null
                && !(menuItem.getIcon() instanceof AlignedIcon)
               ) {
                menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
            }
            menuItem.addPropertyChangeListener(this);

        } else if ("disabledIcon".equals(evt.getPropertyName())) {

            menuItem.removePropertyChangeListener(this);
            // As in installDefaults, the disabled icon is wrapped only when a normal icon exists.
            if (   menuItem.getIcon() != null
                && menuItem.getDisabledIcon() != null
                && !(menuItem.getDisabledIcon() instanceof AlignedIcon)
               ) {
                menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
            }
            menuItem.addPropertyChangeListener(this);

        } else if (  (   "ancestor".equals(evt.getPropertyName())
                      && isInPMenuBar(menuItem))) {
            
                // Catches menus that are added to a PMenuBar after the UI was installed.
                menuItem.setOpaque(false);
            }
    }
    
    
    /**
     * Delegates width and height to the wrapped icon, but paintIcon ignores the x it is given. It
     * paints at the left inset in left-to-right, and in right-to-left at width − right inset −
     * icon width; for example, 100 − 4 − 16 = 80. The y passes through unchanged. It assumes the
     * component is a JComponent.
     */
    public static class AlignedIcon implements Icon, UIResource {
        
        Icon myIcon;
        
        public AlignedIcon(Icon icon) {
            myIcon = icon;
        }
        
        public Icon getIcon() {
            return myIcon;
        }
        
        public int getIconHeight() {
            return myIcon.getIconHeight();
        }
        
        public int getIconWidth() {
            return myIcon.getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Insets insets = ((JComponent) c).getInsets();
            if (ComponentUtils.isLeftToRight(c)) {
                myIcon.paintIcon(c, g, insets.left, y);
            } else {
                myIcon.paintIcon(c, g, c.getWidth() - insets.right - getIconWidth(), y);
            }
        }
    }


    private static class MouseRolloverHandler extends MouseAdapter {

        @Override
        public void mouseEntered(MouseEvent e) {
            // Only top-level menus are handled. Rollover is set on entry unless the left button is
            // held, and the model is armed if it is already pressed.
            if (        (e.getSource() instanceof JMenu)
                    &&  ((JMenu) e.getSource()).isTopLevelMenu()) {
                AbstractButton b = (AbstractButton) e.getSource();
                ButtonModel model = b.getModel();

                if (b.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton(e)) {
                    model.setRollover(true);
                }

                if (model.isPressed()) {
                    model.setArmed(true);
                }
            }
        }


        @Override
        public void mouseExited(MouseEvent e) {
            if (        (e.getSource() instanceof JMenu)
                    &&  ((JMenu) e.getSource()).isTopLevelMenu()) {

                AbstractButton b = (AbstractButton) e.getSource();
                ButtonModel model = b.getModel();

                // Leaving always clears armed, but clears rollover only when rollover is enabled.
                if (b.isRolloverEnabled()) {
                    model.setRollover(false);
                }

                model.setArmed(false);
            }
        }
    }
}
