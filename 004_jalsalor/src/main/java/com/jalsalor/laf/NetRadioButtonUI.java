/*
 * Paints radio buttons through one shared delegate: paint lays out icon and text inside the
 * insets, fills the background when opaque, then hands off to paintIcon, which picks an icon for
 * the button's current model state, and paintText, which draws either the HTML view or the plain
 * string and may add a dashed focus mark. installDefaults turns on rollover and reads the
 * icon-text gap from UIManager before any painting uses it.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

/**
 * Netadmin look and feel NetRadioButton UI.
 */
public class NetRadioButtonUI extends MetalRadioButtonUI {

    /**
     * createUI returns this one instance for every radio button, so it must hold no per-button
     * state; all state is read from the button passed to each call.
     */
    private final static NetRadioButtonUI theRadioButtonUI = new NetRadioButtonUI();

    /**
     * Creates UI for the Component
     */
    public static ComponentUI createUI(JComponent c) {
        return theRadioButtonUI;
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setRolloverEnabled(true);

        // UIManager.getInt gives 0 when the key built from the property prefix is missing or not
        // an Integer, which puts icon and text flush together.
        b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + "textIconGap"));
    }

    /**
     * Because the instance is shared, synchronized makes paint calls on all radio buttons run one
     * at a time.
     */
    public synchronized void paint(Graphics g, JComponent component) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        final AbstractButton button = (AbstractButton) component;

        final Dimension size = component.getSize();

        // set the text and icon rects
        String text;
        g.setFont(component.getFont());
        final FontMetrics fm = g.getFontMetrics();
        final Rectangle viewRect = new Rectangle(size);
        final Rectangle iconRect = new Rectangle();
        final Rectangle textRect = new Rectangle();

        final Insets i = component.getInsets();
        viewRect.x += i.left;
        viewRect.y += i.top;
        // viewRect.x already holds the left inset, so subtracting right plus x removes both; width
        // 100, left 2, right 3 gives x 2 and width 95.
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Icon icon = button.getIcon();
        // The default icon stands in when no icon is set, so layout reserves the same space that
        // paintIcon later fills; the returned text may be shortened to fit.
        text = SwingUtilities.layoutCompoundLabel(component, fm, button.getText(), icon != null ? icon : getDefaultIcon(),
                button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(),
                button.getHorizontalTextPosition(), viewRect, iconRect, textRect, button.getIconTextGap());

        if (component.isOpaque()) {
            g.setColor(button.getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }

        // In a table the button's parent is the JTable, and the icon is raised one pixel there.
        if (button.getParent() instanceof JTable) {
            --iconRect.y;
        }
        paintIcon(g, button, iconRect);
        paintText(g, button, text, textRect, fm, iconRect);

    }

    protected void paintIcon(Graphics g, AbstractButton button, Rectangle iconRect) {
        ButtonModel m = button.getModel();
        Icon theIcon = button.getIcon();

        // Precedence goes disabled, then pressed and armed, then selected (rollover first), then
        // plain rollover; a state icon that is unset falls back to the normal icon below.
        if (theIcon != null) {
            if (!m.isEnabled()) {
                if (m.isSelected()) {
                    theIcon = button.getDisabledSelectedIcon();

                } else {
                    theIcon = button.getDisabledIcon();
                }
            } else if (m.isPressed() && m.isArmed()) {
                theIcon = button.getPressedIcon();
                if (theIcon == null) {
                    theIcon = button.getSelectedIcon();
                }
            } else if (m.isSelected()) {
                if (button.isRolloverEnabled() && m.isRollover()) {
                    theIcon = button.getRolloverSelectedIcon();
                    if (theIcon == null) {
                        theIcon = button.getSelectedIcon();
                    }
                } else {
                    theIcon = button.getSelectedIcon();
                }
            } else if (button.isRolloverEnabled() && m.isRollover()) {
                theIcon = button.getRolloverIcon();
            }
            if (theIcon == null) {
                theIcon = button.getIcon();
            }
            theIcon.paintIcon(button, g, iconRect.x, iconRect.y);

        } else {
            // With no custom icon the default icon is painted and draws the checked and disabled
            // states itself.
            Icon defaultIcon = getDefaultIcon();
            defaultIcon.paintIcon(button, g, iconRect.x, iconRect.y);
        }
    }

    protected void paintText(Graphics g, AbstractButton button, String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect) {
        if (text != null) {

            View v = (View) button.getClientProperty(BasicHTML.propertyKey);
            // An HTML view set by BasicHTML replaces plain drawing, and the focus mark is painted
            // only on the plain-text path.
            if (v != null) {
                v.paint(g, textRect);
            } else {
                int mnemonicIndex = button.getDisplayedMnemonicIndex();
                if (button.getModel().isEnabled()) {
                    g.setColor(button.getForeground());
                    // The string is drawn on its baseline, the text rectangle's top plus the font
                    // ascent.
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
                } else {
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
                }
                if (button.hasFocus() && button.isFocusPainted()) {
                    paintFocus(g, button, textRect, iconRect);
                }
            }
        }
    }

    private void paintFocus(Graphics g, AbstractButton button, Rectangle textRect, Rectangle iconRect) {
        // Check if the text should be displayed at all
        if (textRect.width > 0 && textRect.height > 0) {
            // The mark reaches 3 pixels left and 2 right of the text and 1 below; text at
            // (20,4,50,14) gives (17,4,55,15), then clipping to the button's own bounds at origin
            // keeps it inside the component.
            Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
            Rectangle buttonRect = button.getBounds();
            buttonRect.y = 0;
            buttonRect.x = 0;
            Rectangle intersection = focusRect.intersection(buttonRect);
            NetUtils.drawDash(g, intersection.x, intersection.y, intersection.width, intersection.height);
        } else {
            // With no visible text rectangle, the dash surrounds the icon one pixel outside it on
            // each side.
            NetUtils.drawDash(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
        }
    }
}
