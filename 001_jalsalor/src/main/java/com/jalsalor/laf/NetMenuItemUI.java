/*
 * Swing look-and-feel delegate that lays out and paints menu items with an accelerator column, a
 * check or radio icon and the item's own icon, on top of BasicMenuItemUI. At install it sets a 5
 * px text-icon gap, fits the item's icon into a 16 px wide slot and picks the accelerator
 * delimiter; at listener install, read-only items lose the basic mouse, drag and key listeners and
 * only clear the menu selection on click. Each paint goes paintMenuItem, layoutMenuItem, then the
 * paint helpers for background, check icon, icon, text, accelerator and hover. The static
 * rectangles are shared by all instances: layoutMenuItem fills them and every helper reads them,
 * so layout must come first in each paint call.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.icons.ScaledIcon;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.View;

/**
 * Also listens to its own item's property changes, so the icon is fitted again whenever it is
 * replaced.
 */
public class NetMenuItemUI extends BasicMenuItemUI implements PropertyChangeListener {
    /**
     * Placed between modifier text and key text by getAcceleratorText, as in "Ctrl+S".
     */
    private String myAcceleratorDelimiter;
    /**
     * Client-property key read from the parent container; its Integer value sets the shared
     * accelerator column in paintAccelerator.
     */
    private static final String MAX_ACC_WIDTH = "maxAccWidth";

    /**
     * Source bounds that resetRects copies into each layout rectangle.
     */
    private static Rectangle theZeroRect = new Rectangle(0, 0, 0, 0);
    private static Rectangle theIconRect = new Rectangle();
    private static Rectangle theTextRect = new Rectangle();
    private static Rectangle theAcceleratorRect = new Rectangle();
    private static Rectangle theCheckIconRect = new Rectangle();
    /**
     * Starts out effectively unbounded; paintMenuItem narrows it to the item's inner area before
     * every layout.
     */
    private static Rectangle theViewRect = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

    /**
     * Created lazily, only for read-only items, and kept so uninstallListeners can remove the same
     * instance.
     */
    protected MouseListener myReadOnlyMouseListener = null;


    protected NetMenuItemUI() {
    }

    /**
     * A new delegate per component, because each one holds its own listener and delimiter state.
     */
    public static ComponentUI createUI(JComponent menuItem) {
        return new NetMenuItemUI();
    }

    /**
     * The gap of 5 replaces the basic default and reaches both layout and painting through paint.
     */
    protected void installDefaults() {
        super.installDefaults();
        defaultTextIconGap = 5;
        NetUtils.setCursor(menuItem);
        // scale icon if necessary
        setScaledIcon();

        // Falls back to "+" when the look and feel defines no delimiter.
        myAcceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        if (myAcceleratorDelimiter == null) {
            myAcceleratorDelimiter = "+";
        }
    }

    /**
     * For a read-only item the basic mouse, motion, drag and key listeners are removed, so it
     * cannot be armed or triggered in the usual way; the property listener and the ReadOnlyHandler
     * are added either way.
     */
    protected void installListeners() {
        super.installListeners();
        if (ComponentUtils.isReadOnly(menuItem)) {
            menuItem.removeMouseListener(mouseInputListener);
            menuItem.removeMouseMotionListener(mouseInputListener);
            menuItem.removeMenuDragMouseListener(menuDragMouseListener);
            menuItem.removeMenuKeyListener(menuKeyListener);
            // Reused on a later install, so at most one handler object exists per delegate.
            if (myReadOnlyMouseListener == null) {
                myReadOnlyMouseListener = new ReadOnlyMouseHandler();
            }
            menuItem.addMouseListener(myReadOnlyMouseListener);
        }
        menuItem.addPropertyChangeListener(this);
        ReadOnlyHandler.getInstance().installTo(menuItem);
        NetUtils.setCursor(menuItem);
    }

    /**
     * The read-only handler is removed only if one was created; removing it from an item that
     * never got it has no effect.
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        menuItem.removePropertyChangeListener(this);
        if (myReadOnlyMouseListener != null) {
            menuItem.removeMouseListener(myReadOnlyMouseListener);
        }
        ReadOnlyHandler.getInstance().uninstallFrom(menuItem);
    }

    /**
     * Needed because the rectangles are static and shared: checkIconRect and the accelerator
     * bounds are only set in some branches of layoutMenuItem, so stale values from another item
     * would leak in without this.
     */
    private void resetRects() {
        theIconRect.setBounds(theZeroRect);
        theTextRect.setBounds(theZeroRect);
        theAcceleratorRect.setBounds(theZeroRect);
        theCheckIconRect.setBounds(theZeroRect);
        theViewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
    }

    /**
     * Text antialiasing is set on the Graphics before delegating with the basic UI's check icon,
     * arrow icon, selection colours and gap.
     */
    public void paint(Graphics g, JComponent comp) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        paintMenuItem(g, comp, checkIcon, arrowIcon, selectionBackground, selectionForeground, defaultTextIconGap);
    }

    /**
     * Adjusts the basic preferred size: one pixel shorter, then possibly raised for the check icon
     * and for a font size increment.
     */
    protected Dimension getPreferredMenuItemSize(JComponent c,
                                                 Icon checkIcon,
                                                 Icon arrowIcon,
                                                 int defaultTextIconGap) {
        Dimension dim = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);
        // For example a base height of 22 becomes 21; with a font size increment of 3 the result
        // is 24, while an increment of 0 or of 6 and above adds nothing.
        dim.height--;
        // on older Java versions make sure the item is high enough for the check icon
        if (!SystemUtils.isAfterJava15() && checkIcon != null) {
            int checkIconHeight = checkIcon.getIconHeight();
            Insets insets = menuItem.getInsets();
            if (insets != null) {
                // The check icon must fit inside the insets, so a 16 px icon with insets 2 and 2
                // needs a height of at least 20.
                checkIconHeight += insets.top + insets.bottom;
            }
            dim.height = Math.max(dim.height, checkIconHeight);
        }

        if (NetLookAndFeel.getFontSizeIncrement() > 0 && NetLookAndFeel.getFontSizeIncrement() < 6) {
            dim.height += NetLookAndFeel.getFontSizeIncrement();
        }
        return dim;
    }

    /**
     * Paint order matters: background first, then the pressed gradient, icons, text and
     * accelerator, then the hover effect, and last the highlight lines and outline, so those stay
     * on top of the hover.
     */
    protected void paintMenuItem(Graphics g, JComponent comp,
                                 Icon checkIcon,
                                 Icon arrowIcon,
                                 Color background,
                                 Color foreground,
                                 int defaultTextIconGap) {
        JMenuItem item = (JMenuItem) comp;
        ButtonModel model = item.getModel();
        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();
        Insets insets = comp.getInsets();

        resetRects();
        // Example: width 200, height 24, insets left 3, right 2, top 2, bottom 2 give x 3, y 2,
        // width 200 - (2 + 3) = 195 and height 24 - (2 + 2) = 20.
        theViewRect.setBounds(0, 0, menuWidth, menuHeight);
        theViewRect.x += insets.left;
        theViewRect.y += insets.top;
        theViewRect.width -= insets.right + theViewRect.x;
        theViewRect.height -= insets.bottom + theViewRect.y;

        FontMetrics fm = g.getFontMetrics(comp.getFont());
        FontMetrics fmAccel = g.getFontMetrics(acceleratorFont);

        String acceleratorText = getAcceleratorText(item);
        // With no text the text-icon gap is 0, so an icon-only item is not shifted by an empty
        // label gap.
        String text = layoutMenuItem(fm, item.getText(), fmAccel, acceleratorText, item.getIcon(),
                checkIcon, item.getVerticalAlignment(), item.getHorizontalAlignment(),
                item.getVerticalTextPosition(), item.getHorizontalTextPosition(), theViewRect,
                theIconRect, theTextRect, theAcceleratorRect, theCheckIconRect,
                item.getText() == null ? 0 : defaultTextIconGap, defaultTextIconGap);

        /* Paint background */
        paintBackground(g, item, background);

        // paint tool toggle button or check box menu item differently
        boolean selectedCheckIcon = useNormalIconAsCheckIcon() && model.isSelected();
        // A check or radio item that shows its own icon marks selection by a pressed gradient
        // around the icon, grown by 2 px to the left, 1 px up, 4 px wider and 3 px taller, with
        // corner arc 7.
        if (selectedCheckIcon) {
            GradientUtils.drawVerticalGradient(menuItem, g, "ToggleButton.pressedGradient",
                    NetUtils.getRoundedRect(comp, theIconRect.x - 2, theIconRect.y - 1, theIconRect.width + 4,
                            theIconRect.height + 3, 7));
        }

        /* Paint the Check */
        paintCheckIcon(g, checkIcon, item);

        /* paint the Icon */
        paintIcon(g, item);



        /* Paint the text */
        paintText(g, item, text);

        /* Paint the accelerator text */
        paintAccelerator(g, item, fmAccel, acceleratorText);

        /* Paint Hover Effect*/
        if (menuItem.getModel().isArmed()) {
            // The hover box starts at x 1, or at 3 when the pressed frame is shown; for a 150 px
            // wide item the widths are 146 and 144.
            int offset = selectedCheckIcon ? 3 : 1;
            NetUtils.paintHoverEffect(g, menuItem,
                    offset, 1, menuItem.getWidth() - 3 - offset, menuItem.getHeight() - 3, theTextRect);
        }
        // paint tool toggle button or check box menu item differently
        if (selectedCheckIcon) {
            // The previous colour is restored before the outline, so the colour left on g
            // afterwards is the one set for the outline.
            Color oldColor = g.getColor();
            g.setColor(UIManager.getColor("Button.pressedHighlight1"));
            g.drawLine(theIconRect.x + 1, theIconRect.y - 1,
                    theIconRect.x + theIconRect.width - 2, theIconRect.y - 1);
            g.setColor(UIManager.getColor("Button.pressedHighlight2"));
            g.drawLine(theIconRect.x, theIconRect.y,
                    theIconRect.x + theIconRect.width, theIconRect.y );
            g.setColor(oldColor);
            Color color = UIManager.getColor("MenuItem.selectedOutline");
            NetUtils.drawRoundedRect(g, color, theIconRect.x - 2, theIconRect.y - 2,
                    theIconRect.width + 3, theIconRect.height + 3, 7);
        }
    }

    /**
     * Fills the shared rectangles passed in and returns the text unchanged; the caller paints from
     * those rectangles afterwards.
     */
    private String layoutMenuItem(FontMetrics fm, String text, FontMetrics fmAccel, String acceleratorText,
                                  Icon icon, Icon checkIcon, int verticalAlignment, int horizontalAlignment,
                                  int verticalTextPosition, int horizontalTextPosition, Rectangle viewRect,
                                  Rectangle iconRect, Rectangle textRect, Rectangle acceleratorRect,
                                  Rectangle checkIconRect, int textIconGap, int menuItemGap) {

        // A text-icon gap of 0 is passed here, so the text and icon positions from Swing touch,
        // and the offsets below add the spacing.
        SwingUtilities.layoutCompoundLabel(menuItem, fm, text, icon, verticalAlignment, horizontalAlignment,
                verticalTextPosition, horizontalTextPosition, viewRect, iconRect, textRect, 0);
        /* Initialize the acceelrator text bounds rectangle textRect.  If a null
        * or and empty String was specified we substitute "" here
        * and use 0,0,0,0 for acceleratorTextRect
        */
        if ((acceleratorText == null) || acceleratorText.equals("")) {
            // An empty or null accelerator gets zero size, which paintAccelerator also skips.
            acceleratorRect.height = 0;
            acceleratorRect.width = 0;
            acceleratorText = "";
        } else {
            acceleratorRect.width = SwingUtilities.computeStringWidth(fmAccel, acceleratorText);
            acceleratorRect.height = fmAccel.getHeight();
        }

        /* Initialize the checkIcon bounds rectangle checkIconRect. If the item
        *  has its own icon, the check icon gets a zero width
        */
        if ((icon == null) && (checkIcon != null)) {
            // When the item has its own icon the check icon takes no width but keeps its height,
            // so it still counts when centring vertically.
            checkIconRect.width = checkIcon.getIconWidth();
            checkIconRect.height = checkIcon.getIconHeight();
        } else if (checkIcon != null) {
            checkIconRect.width = 0;
            checkIconRect.height = checkIcon.getIconHeight();
        }

        // Taken before the x shifts below; only its y and height are used later, for vertical
        // centring.
        Rectangle labelRect = iconRect.union(textRect);

        if (ComponentUtils.isLeftToRight(menuItem)) {
            // Right-aligns the accelerator: view x 3, width 195, gap 5 and accelerator width 40
            // give 3 + 195 - 5 - 40 - 2 = 151.
            acceleratorRect.x = viewRect.x + viewRect.width - menuItemGap - acceleratorRect.width - 2;
            checkIconRect.x = viewRect.x;
            textRect.x += menuItemGap;
            if(!useNormalIconAsCheckIcon()) {
                // When the item's icon serves as the check icon it already sits in the label area,
                // so the text is not pushed past a check column.
                textRect.x += checkIconRect.width;
            }

            if (checkIconRect.width > 0) {
                iconRect.x += menuItemGap + checkIconRect.width;
            }
            if (horizontalTextPosition == SwingConstants.LEFT || horizontalTextPosition == SwingConstants.LEADING) {
                // With text on the left the icon moves right by two gaps plus the check icon
                // width, and the text moves by that width too.
                iconRect.x += 2 * menuItemGap;
                if(checkIcon != null) {
                    iconRect.x += checkIcon.getIconWidth();
                    textRect.x += checkIcon.getIconWidth();
                }
            }
        } else {
            // Mirrors the left-to-right case: the accelerator sits at the left edge and the check
            // icon at the right edge of the view.
            textRect.x -= menuItemGap;
            acceleratorRect.x = viewRect.x + menuItemGap;
            checkIconRect.x = viewRect.x + viewRect.width - checkIconRect.width;
            textRect.x -= menuItemGap;
            if(!useNormalIconAsCheckIcon()) {
                textRect.x -= checkIconRect.width;
            }
            if (checkIconRect.width > 0) {
                iconRect.x -= menuItemGap + checkIconRect.width;
            }
        }

        // Centres on the label: label y 4 and height 16 with an accelerator height of 14 gives 4 +
        // (16 - 14) / 2 = 5.
        acceleratorRect.y = labelRect.y + (labelRect.height - acceleratorRect.height) / 2;
        checkIconRect.y = labelRect.y + (labelRect.height - checkIconRect.height) / 2;
        if (useNormalIconAsCheckIcon()) {
            // When the item's icon stands in for the check icon, it is centred by the icon's
            // height instead of the check icon's.
            checkIconRect.y = labelRect.y + (labelRect.height - iconRect.height) / 2;
        }
        return text;
    }

    /**
     * True only for check box and radio button items that have an icon or a selected icon; those
     * icons are then drawn in the check position.
     */
    protected boolean useNormalIconAsCheckIcon() {
        return (menuItem.getIcon() != null || menuItem.getSelectedIcon() != null) &&
                (menuItem instanceof JRadioButtonMenuItem || menuItem instanceof JCheckBoxMenuItem);
    }

    /**
     * Builds the modifier text, the delimiter, then the key; on an English locale Ctrl with S
     * gives "Ctrl+S". With no accelerator the result is "".
     */
    private String getAcceleratorText(JMenuItem item) {
        KeyStroke accelerator = item.getAccelerator();
        String acceleratorText = "";
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            // Without modifiers no delimiter is added, so F5 alone yields "F5".
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += myAcceleratorDelimiter;
            }

            int keyCode = accelerator.getKeyCode();
            // A key code of 0 means a character keystroke, so the character itself is shown.
            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        return acceleratorText;
    }

    /**
     * Draws nothing unless a check icon is set, even when the item's own icon is what gets
     * painted.
     */
    private void paintCheckIcon(Graphics g, Icon checkIcon, JMenuItem item) {
        if (checkIcon != null) {
            if (useNormalIconAsCheckIcon()) {
                Icon tmpIcon = null;
                // Selected and enabled uses the selected icon, selected and disabled the disabled
                // selected icon, unselected and disabled the disabled icon; any missing choice
                // falls back to the plain icon.
                if (menuItem.isSelected()) {
                    if (menuItem.isEnabled()) {
                        tmpIcon = item.getSelectedIcon();
                    } else {
                        tmpIcon = item.getDisabledSelectedIcon();
                    }
                } else {
                    if (!menuItem.isEnabled()) {
                        tmpIcon = item.getDisabledIcon();
                    }
                }
                if (tmpIcon == null) {
                    tmpIcon = item.getIcon();
                }
                // check rollover icon
                ButtonModel model = menuItem.getModel();
                // An armed item with a rollover icon shows that icon whatever the state chosen
                // above.
                if (model.isArmed()) {
                    Icon rolloverIcon = item.getRolloverIcon();
                    if (rolloverIcon != null) {
                        tmpIcon = rolloverIcon;
                    }
                }
                if (tmpIcon != null) {
                    tmpIcon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
                }
            } else {
                checkIcon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
            }
        }
    }

    /**
     * HTML text is painted by the View stored under BasicHTML's property key; otherwise the
     * plain-text overload draws it.
     */
    protected void paintText(Graphics g, JMenuItem item, String text) {
        if (text != null) {
            View v = (View) item.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, theTextRect);
            } else {
                paintText(g, item, theTextRect, text);
            }
        }
    }

    protected void paintIcon(Graphics g, JMenuItem item) {
        ButtonModel model = item.getModel();
        // Skipped for items whose icon is drawn by paintCheckIcon, so the icon is not painted
        // twice.
        if (item.getIcon() != null && !useNormalIconAsCheckIcon()) {
            Icon icon;
            // A disabled item without a disabled icon paints no icon here unless a rollover icon
            // applies.
            if (!model.isEnabled()) {
                icon = item.getDisabledIcon();
            } else if (model.isPressed() && model.isArmed()) {
                icon = item.getPressedIcon();
                if (icon == null) {
                    // Use default icon
                    icon = item.getIcon();
                }
            } else {
                icon = item.getIcon();
            }
            // check rollover icon
            if (model.isArmed()) {
                Icon rolloverIcon = item.getRolloverIcon();
                if (rolloverIcon != null) {
                    icon = rolloverIcon;
                }
            }
            if (icon != null) {
                icon.paintIcon(item, g, theIconRect.x, theIconRect.y);
            }
        }
    }

    /**
     * Antialiasing is turned off and set again for text, and the saved state is put back at the
     * end.
     */
    protected void paintAccelerator(Graphics g, JMenuItem item, FontMetrics fmAccel, String acceleratorText) {
        if ((acceleratorText != null) && !acceleratorText.equals("")) {
            Object oldAa = NetUtils.antiAliasingOff(g);
            NetLookAndFeel.toggleTextAntialiasing(g);
            ButtonModel model = item.getModel();
            // parent container controls space needed for accelerators
            int accOffset = 0;
            // Shifting left by accOffset lines accelerators up on one column: a parent maximum of
            // 60 and an own width of 40 draw the text 20 px further left. Without the property the
            // offset is 0.
            Container parent = menuItem.getParent();
            if (parent != null && parent instanceof JComponent) {
                JComponent p = (JComponent) parent;
                Integer maxValueInt = (Integer)p.getClientProperty(MAX_ACC_WIDTH);
                int maxValue = maxValueInt != null ? maxValueInt.intValue() : theAcceleratorRect.width;
                accOffset = maxValue - theAcceleratorRect.width;
            }

            g.setFont(acceleratorFont);
            if (!model.isEnabled()) {
                // *** paint the acceleratorText disabled
                if (disabledForeground != null) {
                    g.setColor(disabledForeground);
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
                            theAcceleratorRect.y + fmAccel.getAscent());
                } else {
                    g.setColor(item.getBackground().brighter());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
                            theAcceleratorRect.y + fmAccel.getAscent());
                    g.setColor(item.getBackground().darker());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset - 1,
                            theAcceleratorRect.y + fmAccel.getAscent() - 1);
                }
            } else {
                // *** paint the acceleratorText normally
                if (model.isArmed()) {
                    // The armed colour keeps the accelerator readable over the selection.
                    g.setColor(acceleratorSelectionForeground);
                } else {
                    g.setColor(acceleratorForeground);
                }
                BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
                        theAcceleratorRect.y + fmAccel.getAscent());
            }
            NetUtils.setAntialiasing(g, oldAa);
        }
    }

    /**
     * The mnemonic index is -1 for disabled items, so no character is underlined.
     */
    protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
        ButtonModel model = menuItem.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;
        g.setColor(menuItem.getForeground());
        // Read-only items are drawn like disabled ones even when enabled.
        if (model.isEnabled() && !ComponentUtils.isReadOnly(menuItem)) {
            // An unarmed item gets the theme's text shadow; an armed item uses the selection
            // colour and no shadow.
            Color offsetColor = NetTheme.getTextShadowColor();
            if (model.isArmed()) {
                g.setColor(selectionForeground);
                offsetColor = null;
            }
            NetUtils.paintText(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent(), g.getColor(), offsetColor, 1);
        } else {
            // The disabled colour is used only if the defaults hold a Color; otherwise the text is
            // embossed like the disabled accelerator.
            if (UIManager.get("MenuItem.disabledForeground") instanceof Color ) {
                g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            } else {
                g.setColor(menuItem.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
                g.setColor(menuItem.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - 1, textRect.y + fm.getAscent() - 1);
            }
        }
    }

    /**
     * Only "icon" and "enabled" changes are handled; all other properties are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("icon".equals(evt.getPropertyName())) {
            // setScaledIcon calls setIcon, which fires another "icon" event; removing the listener
            // first keeps that event from running this method again.
            menuItem.removePropertyChangeListener(this);
            setScaledIcon();
            menuItem.addPropertyChangeListener(this);
        } else if ("enabled".equals(evt.getPropertyName())) {
            NetUtils.setCursor(menuItem);
        }
    }

    /**
     * Only the width is checked: an icon exactly 16 px wide stays as it is, whatever its height.
     */
    private void setScaledIcon() {
        Icon icon = menuItem.getIcon();
        if (icon != null) {
            // Wider icons are wrapped by ScaledIcon.create; narrower ones are centred on an empty
            // 16 x 16 image.
            if (icon.getIconWidth() > 16) {
                menuItem.setIcon(ScaledIcon.create(icon));
            } else if (icon.getIconWidth() < 16) {
                BufferedImage image = ImageUtils.createEmptyImage(16, 16);
                // For a 12 x 10 icon this gives x = (16 - 12) / 2 = 2 and y = (16 - 10) / 2 = 3;
                // odd differences round down.
                int x = (16 - icon.getIconWidth()) / 2;
                int y = (16 - icon.getIconHeight()) / 2;
                icon.paintIcon(menuItem, image.getGraphics(), x, y);
                menuItem.setIcon(new ImageIcon(image));
            }
        }
    }

    /**
     * Installed only on read-only items, in place of the basic listeners.
     */
    private class ReadOnlyMouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Read-only state is checked again at click time, because it may have changed since
            // the handler was installed.
            if (ComponentUtils.isReadOnly(menuItem)) {
                // don't keep the selection when readonly
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        }
    }
}
