/*
 * Paints Swing JMenu components for this look and feel, treating top level menus and submenus
 * differently. installDefaults wraps the menu's icon and disabled icon in AlignedIcon, and
 * propertyChange repeats that wrapping when either icon is replaced later. In paint, the graphics
 * are set up and the basic UI then calls paintBackground and paintText. Submenus get a white
 * stripe on their leading side, with the text placed past it and an outline when armed or
 * selected, while top level menus get a rounded highlight. One static MouseRolloverHandler, shared
 * by every installed menu, sets rollover and armed state of top level menus on mouse enter and
 * exit.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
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
     * Width in pixels of the white stripe that fillStripes paints along the leading edge of a
     * submenu.
     */
    protected final static int STRIPE_WIDTH = 22;
    
    /**
     * Holds no per-menu state, so the one instance created in the static block can be added to
     * every menu this UI installs on.
     */
    protected static final MouseListener theMouseRolloverHandler;
    /**
     * Extra x shift for submenu text in right-to-left menus. It is 2, or 32 once the static block
     * runs with SystemUtils.isAfterJava15() true.
     */
    protected static int theMenuOffset = 2;
    
    private static final String []keys;
    
    public static ComponentUI createUI(JComponent x) {
        return new NetMenuUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Rollover must be enabled for MouseRolloverHandler to set the rollover flag that
        // paintBackground checks for top level menus.
        super.menuItem.setRolloverEnabled(true);
        
        if (super.menuItem.getIcon() != null) {
            // The instanceof test keeps a repeated install from nesting one AlignedIcon inside
            // another.
            if (!(super.menuItem.getIcon() instanceof AlignedIcon)) {
                super.menuItem.setIcon(new AlignedIcon(super.menuItem.getIcon()));
            }
        }

        if (super.menuItem.getIcon() != null) {
            // The disabled icon is wrapped only when a main icon is also present.
            if (super.menuItem.getDisabledIcon() != null && !(super.menuItem.getDisabledIcon() instanceof AlignedIcon)) {
                super.menuItem.setDisabledIcon(new AlignedIcon(super.menuItem.getDisabledIcon()));
            }
        }
    }
    
    protected void installListeners() {
        super.installListeners();
        super.menuItem.addMouseListener(theMouseRolloverHandler);
        super.menuItem.addPropertyChangeListener(this);
    }
    
    protected void uninstallListeners() {
        super.uninstallListeners();
        super.menuItem.removeMouseListener(theMouseRolloverHandler);
        super.menuItem.removePropertyChangeListener(this);
    }
    
    public void paint(Graphics g, JComponent c) {
        // Runs before super.paint, which calls paintBackground and paintText, so the text drawing
        // happens on the already adjusted graphics.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, c);
        
        JMenu menu = (JMenu)c;
        ButtonModel m = menu.getModel();
        boolean isSelected = (m.isArmed() || 
                              (m.isSelected())) && !menu.isTopLevelMenu();

        // armed or selected submenus get an outline
        if (isSelected) {
            Color c0 = g.getColor();
            int w = super.menuItem.getWidth();
            int h = super.menuItem.getHeight();
            g.setColor(NetTheme.COLOR_BLUE_5);
            // Traces the edge of the highlight that paintBackground fills at (1, 0, w - 2, h - 2).
            // For example, with w = 150 and h = 22 the outline spans x 1 to 149 and y 0 to 20.
            g.drawRect(1, 0, w - 2, h - 2);
            g.setColor(c0);
        }
    }

    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap) {
        Dimension d = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);

        // Trims one pixel from the basic UI's height before any growth is applied below.
        d.height--;
        
        // before Java 1.5 a submenu is at least as tall as its icon
        // plus its insets.
        int h0;
        // Every branch ends with h0 set to the font size increment. Only the older path can also
        // raise d.height, to the checkIcon height plus the menu insets, for submenus that have a
        // checkIcon.
        if (SystemUtils.isAfterJava14()) { 
            h0 = NetLookAndFeel.getFontSizeIncrement();
        } else {
            JMenu menu0 = (JMenu)super.menuItem;
            if (!menu0.isTopLevelMenu()) {
                Icon icon = checkIcon;
                if (icon == null) {
                    h0 = NetLookAndFeel.getFontSizeIncrement();
                } else {
                    int h1 = icon.getIconHeight();
                    Insets m = menu0.getInsets();
                    if (m != null) {
                        h1 += m.top + m.bottom;
                    }
                    d.height = Math.max(d.height, h1);
                    h0 = NetLookAndFeel.getFontSizeIncrement();
                }
            } else {
                h0 = NetLookAndFeel.getFontSizeIncrement();
            }
        }
        
        // submenus grow by a small positive font size increment;
        // top level menu items are left alone.
        boolean isSubmenu = isSubmenu();
        if (!isSubmenu || h0 <= 0) {
            return d;
        }
        
        // Only increments of 1 to 5 are added. For example, a basic height of 20 becomes 19, and
        // with h0 = 2 it ends at 21. With h0 = 6 or more, the height stays at 19.
        if (h0 < 6) {
            d.height += h0;
        }
        
        return d;
    }
    
    /**
     * Returns true unless this menu item is a top level menu.
     */
    private boolean isSubmenu() {
        boolean isSubmenu = true;
        // Anything that is not a JMenu counts as a submenu.
        if (super.menuItem instanceof JMenu) {
            isSubmenu = !((JMenu)super.menuItem).isTopLevelMenu();                
        }
        return isSubmenu;
    }
    
    protected void paintBackground(Graphics g, JMenuItem item, Color c) {
        JMenu menu = (JMenu)item;
        ButtonModel m = menu.getModel();
        Color c0 = g.getColor();
        int w = item.getWidth();
        int h = item.getHeight();

        // Because && binds tighter than ||, armed or selected always counts as selected. Rollover
        // counts only for a top level menu.
        boolean isSelected = m.isArmed() || 
                             m.isSelected() || 
                             m.isRollover() &&
                             menu.isTopLevelMenu();
        if (isSelected) {
            if (menu.isTopLevelMenu()) {
                g.setColor(item.getBackground());
                g.fillRect(0, 0, w, h);
                // The item background is painted first, so the rounded shape drawn in the
                // selection color c sits on the normal menu bar color.
                NetUtils.fillRoundedRect(g, c, 0, 0, w, h);

                g.setColor(c0);
                return;
            }
            
            // the stripe is mirrored to the right side in RTL components.
            fillStripes(g, menu, w, h);
            g.setColor(c);
            g.fillRect(1, 0, w - 2, h - 2);
            g.setColor(c0);

            return;
        }

        // non-opaque items get no background.
        if (item.isOpaque()) {
            if (menu.isTopLevelMenu()) {
                g.setColor(item.getBackground());
                g.fillRect(0, 0, w, h);
            } else {
                fillStripes(g, menu, w, h);
            }
        }
        g.setColor(c0);
    }

    /**
     * Paints the white stripe and fills the rest with the menu background. For example, with w =
     * 150 the stripe covers x 0 to 21 left-to-right, or x 128 to 149 right-to-left.
     */
    private void fillStripes(Graphics g, JMenu menu, int w, int h) {
        g.setColor(NetLookAndFeel.getWhite());
        if (ComponentUtils.isLeftToRight(menu)) {
            g.fillRect(0, 0, STRIPE_WIDTH, h);
            g.setColor(menu.getBackground());
            g.fillRect(STRIPE_WIDTH, 0, w - STRIPE_WIDTH, h);
            return;
        }
        g.fillRect(w - STRIPE_WIDTH, 0, STRIPE_WIDTH, h);
        g.setColor(menu.getBackground());
        g.fillRect(0, 0, w - STRIPE_WIDTH, h);
    }

    protected void paintText(Graphics g, JMenuItem item, Rectangle text, String s) {
        JMenuItem mi = item;

        if (ComponentUtils.isLeftToRight(item)) {
            if (!((JMenu)item).isTopLevelMenu()) {
                // place the text past the icon stripe
                text.x = 27;
            }
        } else if (!((JMenu)item).isTopLevelMenu()) {
            text.x += theMenuOffset;
        }
        
        ButtonModel model = mi.getModel();
        FontMetrics fm = g.getFontMetrics(item.getFont());

        int mnemIndex = item.getDisplayedMnemonicIndex();
        if (!model.isEnabled()) {
            // If the UIManager value under keys[2] is a Color, disabled text is drawn once in it.
            // Otherwise it is drawn twice, brighter and then darker one pixel up and left, which
            // gives an etched look.
            if (UIManager.get(keys[2]) instanceof Color) {
                g.setColor(UIManager.getColor(keys[2]));
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, text.x, text.y + fm.getAscent());                
            } else {
                g.setColor(item.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, text.x, text.y + fm.getAscent());
                g.setColor(item.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, text.x - 1, text.y+fm.getAscent() - 1);
            }
        } else {
            if (model.isArmed()) {
                // Armed or selected menus draw in selectionForeground. In every other case, the
                // text uses whatever color is already set on g.
                g.setColor(selectionForeground);
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, text.x, text.y + fm.getAscent());
            } else if (item instanceof JMenu) {
                if (model.isSelected()) {
                    g.setColor(selectionForeground);
                }
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, text.x, text.y + fm.getAscent());
            } else {
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, text.x, text.y + fm.getAscent());
            }
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (keys[0].equals(evt.getPropertyName())) {
            // The listener is detached while setIcon runs, so the change event that setIcon fires
            // does not call back into this method during the wrapping. It is then reattached.
            super.menuItem.removePropertyChangeListener(this);
            
            if (super.menuItem.getIcon() != null) {
                if (!(super.menuItem.getIcon() instanceof AlignedIcon)) {
                    super.menuItem.setIcon(new AlignedIcon(super.menuItem.getIcon()));
                }
            }
            
            super.menuItem.addPropertyChangeListener(this);
        } else if (keys[1].equals(evt.getPropertyName())) {
            super.menuItem.removePropertyChangeListener(this);
            
            if (super.menuItem.getIcon() != null) {
                // As in installDefaults, the new disabled icon is wrapped only when a main icon is
                // set and it is not already an AlignedIcon.
                if (super.menuItem.getDisabledIcon() != null && !(super.menuItem.getDisabledIcon() instanceof AlignedIcon)) {
                    super.menuItem.setDisabledIcon(new AlignedIcon(super.menuItem.getDisabledIcon()));
                }
            }
            
            super.menuItem.addPropertyChangeListener(this);
        }
    }
    
    // strings are stored XOR-encoded
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles with a period of five characters, so character i is XORed with the
            // key for i % 5.
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the shared String instance for the decoded value.
        return new String(chars).intern();
    }
    
    /**
     * Delegates size to the wrapped icon, but ignores the x given to paintIcon. It places the icon
     * against the component's left inset in left-to-right components and against the right inset
     * otherwise. As a UIResource, it is marked as set by the look and feel rather than by the
     * application.
     */
    public static class AlignedIcon implements Icon, UIResource {
        Icon icon;

        public AlignedIcon(Icon i) {
            icon = i;
        }

        public Icon getIcon() {
            return icon;
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            JComponent comp = (JComponent)c;
            Insets m = comp.getInsets();

            if (!ComponentUtils.isLeftToRight(c)) {
                // For example, with width 150, right inset 3 and icon width 16, the icon is
                // painted at x 131.
                icon.paintIcon(c, g, c.getWidth() - m.right - getIconWidth(), y);
                return;
            }
            
            icon.paintIcon(c, g, m.left, y);
        }
    }
    /**
     * Sets the rollover and armed state of top level JMenu components
     * as the mouse enters and leaves them.
     */
    private static class MouseRolloverHandler extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            if (!(e.getSource() instanceof JMenu) ||
                !((JMenu)e.getSource()).isTopLevelMenu()) {
                    return;
            }
            
            AbstractButton b = (AbstractButton)e.getSource();
            ButtonModel model = b.getModel();
            // Rollover is not set while the left button is held, as during a drag from another
            // menu. Armed is set only if the model is already pressed.
            if (b.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton(e)) {
                model.setRollover(true);
            }

            if (!model.isPressed()) {
                return;
            }
            model.setArmed(true);            
        }

        public void mouseExited(MouseEvent e) {
            if (!(e.getSource() instanceof JMenu) ||
                !((JMenu)e.getSource()).isTopLevelMenu()) {
                    return;
            }

            AbstractButton b = (AbstractButton)e.getSource();
            ButtonModel model = b.getModel();
            if (b.isRolloverEnabled()) {
                model.setRollover(false);
            }
            // Armed is cleared even when rollover is disabled.
            model.setArmed(false);            
        }
    }
    
    static {
        // keys[0] and keys[1] are compared with property names in propertyChange, and keys[2] is
        // looked up in UIManager by paintText.
        keys = new String[] { 
                decode(""),
                decode(""),
                decode("")
                };
        if (SystemUtils.isAfterJava15()) {
            theMenuOffset += 30;
        }
        // Created after keys and theMenuOffset, so both are ready before any UI instance installs
        // its listeners.
        theMouseRolloverHandler = new MouseRolloverHandler();
    }
}
