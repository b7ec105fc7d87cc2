/*
 * Paints Hyperlink buttons through the look-and-feel button UI, adding its own text and icon
 * decorations. createUI hands every component the same static instance, so per-button state comes
 * from each button's model, not from the UI. paintText chooses between the OrangeTouch look drawn
 * by paintOrangeTouch and the NetUtils hover effect, then lets the superclass draw the text on
 * top. paintIcon draws rollover or pressed gradients behind the icon before the superclass paints
 * it.
 */
package com.jalsalor.widgets.hyperlink;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * OCLL LAF NetUI for <code>Hyperlink</code>s.
 * 
 */
public class HyperlinkUI extends NetButtonUI
{

    private static final HyperlinkUI linkUI = new HyperlinkUI();

    public HyperlinkUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return linkUI;
    }

    /**
     * Called after the superclass defaults so the Hyperlink.font setting replaces whatever font
     * they installed.
     */
    public void installDefaults(AbstractButton button)
    {
        super.installDefaults(button);
        button.setFont(UIManager.getFont("Hyperlink.font"));
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Object oldAa = NetUtils.antiAliasingOn(g);
        // The OrangeTouch branch returns early, so the hover effect below never runs for it.
        if (SystemUtils.isOrangeTouch())
        {
            paintOrangeTouch(g, textRect, b, model);
            super.paintText(g, c, textRect, text);
            return;
        }
        if (b.isFocusOwner() || model.isRollover() || model.isArmed() || model.isPressed())
        {
            // The hover area is one pixel taller than the text rectangle.
            NetUtils.paintHoverEffect(
                g,
                b,
                textRect.x,
                textRect.y,
                textRect.width,
                textRect.height + 1,
                textRect);
        }
        // The anti-aliasing hint is restored before the text itself is drawn, so the text uses the
        // caller's original setting.
        NetUtils.setAntialiasing(g, oldAa);
        super.paintText(g, c, textRect, text);
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
    {
        Color background = c.getBackground();
        JButton btn = (JButton) c;
        ButtonModel model = btn.getModel();
        // Decorations are only drawn while the background is a UIResource. Rollover is tested
        // first, so a button that is both rolled over and pressed gets the rollover gradient.
        if (background instanceof UIResource)
        {
            if (model.isRollover())
            {
                g.setColor(background);
                g.fillRect(0, 0, btn.getWidth() - 1, btn.getHeight() - 1);
                NetUtils.drawRoundedRect(
                    g,
                    NetTheme.COLOR_GRAY_10,
                    1,
                    1,
                    iconRect.width + 3,
                    iconRect.height + 3,
                    5);
                GradientUtils.drawDoubleGradient(
                    c,
                    g,
                    myRolloverGradientKey,
                    1,
                    1,
                    iconRect.width + 2,
                    iconRect.height + 2);
            } else if (model.isPressed())
                GradientUtils.drawDoubleGradient(
                    c,
                    g,
                    myPressedGradientKey,
                    1,
                    1,
                    iconRect.width + 2,
                    iconRect.height + 2);
        }
        super.paintIcon(g, c, iconRect);
    }

    protected boolean createFocusIcon(AbstractButton b, Icon icon)
    {
        return false;
    }

    /**
     * Returning 0 keeps the text from shifting when the button is pressed.
     */
    protected int getTextShiftOffset()
    {
        return 0;
    }

    private void paintOrangeTouch(
        Graphics g,
        Rectangle textRect,
        AbstractButton b,
        ButtonModel model)
    {
        int rounding = 6;
        // Focus wins over rollover and press. With textRect x=10 and width=50, the outline runs
        // from x=8 to x=61, two pixels left and one pixel right of the text.
        if (b.isFocusOwner())
        {
            g.setColor(NetLookAndFeel.getFocusColor());
            g.drawRoundRect(textRect.x - 2, textRect.y, textRect.width + 3, textRect.height, 6, 6);
        } else if (!model.isRollover() && !model.isArmed() && !model.isPressed())
        {
            if (model.isEnabled())
                g.setColor(NetTheme.getHoverColor());
            else
                g.setColor(NetTheme.getDisabledComponentOutlineColor());
            // An idle link gets an underline two pixels above the bottom of the text rectangle
            // instead of an outline.
            g.drawLine(
                textRect.x,
                textRect.y + textRect.height - 2,
                textRect.x + textRect.width,
                textRect.y + textRect.height - 2);
        } else
        {
            g.setColor(NetTheme.getSelectionColor());
            g.drawRoundRect(textRect.x - 2, textRect.y, textRect.width + 3, textRect.height, 6, 6);
        }
    }
}
