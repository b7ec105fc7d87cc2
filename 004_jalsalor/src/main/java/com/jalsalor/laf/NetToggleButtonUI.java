/*
 * Toggle button delegate that paints gradient backgrounds by state, a rollover frame and a dashed
 * focus outline. While the button is pressed or selected, it also nudges icon and text by the
 * theme's shift offset. update chooses the background and calls paint, which runs
 * paintButtonPressed, paintIcon, paintFocus, the rollover highlight and paintText in that order.
 * createUI hands every toggle button the same instance, so paint clears the shared text shift
 * first and paintButtonPressed sets it before paintText reads it. Buttons marked "toolButton" get
 * a tool border, toolbar colours and no focus.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

public class NetToggleButtonUI extends MetalToggleButtonUI
{

    private static final NetToggleButtonUI theToggleButtonUI = new NetToggleButtonUI();
    /**
     * Pixels added to the text position in the current paint pass; it stays 0 unless
     * paintButtonPressed saw the button pressed-and-armed or selected.
     */
    private int myTextShiftOffset;

    public NetToggleButtonUI()
    {
    }

    public static ComponentUI createUI(JComponent b)
    {
        return theToggleButtonUI;
    }

    public void installDefaults(AbstractButton b)
    {
        b.setRolloverEnabled(true);
        super.installDefaults(b);
        String pp = getPropertyPrefix();
        // With the "ToggleButton." prefix this reads "ToggleButton.textShiftOffset";
        // UIManager.getInt yields 0 when the key is missing, which turns the shift off.
        defaultTextShiftOffset = UIManager.getInt((new StringBuffer()).append(pp).append("textShiftOffset").toString());
        if(Boolean.TRUE.equals(b.getClientProperty("toolButton")))
        {
            LookAndFeel.installBorder(b, (new StringBuffer()).append(getPropertyPrefix()).append("toolBorder").toString());
            LookAndFeel.installColors(b, "ToolBar.background", "ToggleButton.foreground");
            b.setFocusable(false);
        }
    }

    /**
     * Skipped while armed. Otherwise the dash sits 2 px in, or 3 px when selected; e.g. a selected
     * 80x24 button gets a 74x18 dash at (3,3).
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
        if(b.getModel().isArmed())
            return;
        int shift = b.getModel().isSelected() ? 1 : 0;
        NetUtils.drawDash(g, 2 + shift, 2 + shift, b.getWidth() - 4 - 2 * shift, b.getHeight() - 4 - 2 * shift);
    }

    public void paint(Graphics g, JComponent c)
    {
        myTextShiftOffset = 0;
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        Dimension size = b.getSize();
        FontMetrics fm = g.getFontMetrics();
        Insets i = c.getInsets();
        // The view area is the size minus the insets: for 100x30 with top 4, left 5, bottom 4,
        // right 5 it becomes x=5, y=4, 90x22.
        Rectangle viewRect = new Rectangle(size);
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= i.right + viewRect.x;
        viewRect.height -= i.bottom + viewRect.y;
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        g.setFont(c.getFont());
        // Layout fills iconRect and textRect and may return the text shortened to fit; the
        // icon-text gap is dropped when there is no text.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b.getText() != null ? b.getIconTextGap() : 0);
        g.setColor(b.getBackground());
        if(model.isArmed() && model.isPressed() || model.isSelected())
            paintButtonPressed(g, b);
        if(b.getIcon() != null)
            paintIcon(g, b, iconRect);
        if(b.isFocusPainted() && b.hasFocus())
            paintFocus(g, b, viewRect, textRect, iconRect);
        drawRolloverHighlight((AbstractButton)c, g);
        if(text != null && !text.equals(""))
        {
            // A View under the "html" client property means HTML text, which is painted into
            // textRect directly and so gets no shift offset.
            View v = (View)c.getClientProperty("html");
            if(v != null)
                v.paint(g, textRect);
            else
                paintText(g, b, textRect, text);
        }
    }

    /**
     * Draws the rollover frame only while the mouse is over the button and it is not pressed. The
     * frame sits 1 px in normally or 2 px in when selected, and the focus dash is redrawn on top
     * when focus is painted.
     */
    protected void drawRolloverHighlight(AbstractButton b, Graphics g)
    {
        ButtonModel model = b.getModel();
        if(model.isRollover() && !model.isPressed())
        {
            int w = b.getWidth();
            int h = b.getHeight();
            if(model.isSelected())
                NetUtils.drawRollover(g, 2, 2, w - 4, h - 4);
            else
                NetUtils.drawRollover(g, 1, 1, w - 2, h - 2);
            if(b.hasFocus() && b.isFocusPainted())
            {
                int shift = model.isSelected() ? 1 : 0;
                NetUtils.drawDash(g, 2 + shift, 2 + shift, w - 4 - 2 * shift, h - 4 - 2 * shift);
            }
        }
    }

    public Dimension getPreferredSize(JComponent c)
    {
        AbstractButton b = (AbstractButton)c;
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    /**
     * Inside a toolbar, or when marked as a tool button, and with the theme's border, the maximum
     * height is at least 20 plus the vertical insets, e.g. 26 with insets of 3 top and 3 bottom.
     */
    public Dimension getMaximumSize(JComponent c)
    {
        Dimension size = super.getMaximumSize(c);
        AbstractButton b = (AbstractButton)c;
        if((ClientPropertyUtil.booleanValue(c, "toolButton") || c.getParent() instanceof JToolBar) && (b.getBorder() instanceof UIResource))
        {
            Insets i = b.getInsets();
            int prefHeight = 14 + 6 + i.top + i.bottom;
            if(size.height < prefHeight)
                size.height = prefHeight;
        }
        return size;
    }

    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
    {
        ButtonModel model = b.getModel();
        if(model.isArmed() && model.isPressed() || model.isSelected())
        {
            // Mutates the rectangle that paint created for this pass, matching the text shift for
            // pressed or selected buttons.
            iconRect.x += defaultTextShiftOffset;
            iconRect.y += defaultTextShiftOffset;
        }
        super.paintIcon(g, b, iconRect);
    }

    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        ButtonModel model = b.getModel();
        boolean armedPressed = model.isArmed() && model.isPressed();
        // Theme gradients replace the Metal fill only for filled buttons with a UIResource
        // background. A pressed button gets the pressed gradient and a 3 px inset dash. A
        // selected, unpressed one uses the selected gradient up to 26 px tall and the toggle
        // gradient above that.
        if(b.isContentAreaFilled() && (b.getBackground() instanceof UIResource))
        {
            int width = b.getWidth();
            int height = b.getHeight();
            if(model.isPressed())
            {
                GradientUtils.drawDoubleGradient(b, g, "Button.nsnPressedGradient", 0, 0, width, height);
                if(b.hasFocus() && b.isFocusPainted())
                    NetUtils.drawDash(g, 3, 3, width - 6, height - 6);
            } else
            if(height <= 26)
                GradientUtils.drawVerticalGradient(b, g, "ToggleButton.selectedGradient", 1, 1, width - 2, height - 2);
            else
                GradientUtils.drawToggleButtonGradient(b, g, 1, 1, width - 2, height - 2);
        } else
        {
            super.paintButtonPressed(g, b);
        }
        // Sets the shift that paintText reads later in the same paint call.
        if(armedPressed || model.isSelected())
            myTextShiftOffset = defaultTextShiftOffset;
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        if(model.isEnabled())
        {
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x + myTextShiftOffset, textRect.y + fm.getAscent() + myTextShiftOffset);
        } else
        {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x + myTextShiftOffset, textRect.y + fm.getAscent() + myTextShiftOffset);
        }
    }

    /**
     * Chooses the background, then calls paint and returns early so super.update is not reached;
     * the graphics colour is restored on each early return.
     */
    public void update(Graphics g, JComponent c)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        Color oldCol = null;
        Color bgColor = b.getBackground();
        int width = c.getWidth();
        int height = c.getHeight();
        boolean toolButton = Boolean.TRUE.equals(b.getClientProperty("toolButton"));
        if(b.isEnabled() && b.isContentAreaFilled())
        {
            // Rollover wins over every other enabled state: selected buttons keep the selected
            // gradient, others get the rollover gradient, and custom backgrounds are replaced by
            // plain white.
            if(model.isRollover())
            {
                oldCol = g.getColor();
                if(bgColor instanceof UIResource)
                {
                    if(model.isSelected())
                        GradientUtils.drawVerticalGradient(c, g, "ToggleButton.selectedGradient", 0, 0, width, height);
                    else
                        GradientUtils.drawDoubleGradient(c, g, "Button.nsnRolloverGradient", 0, 0, width, height);
                } else
                {
                    g.setColor(NetLookAndFeel.getWhite());
                    g.fillRect(0, 0, width, height);
                }
                paint(g, c);
                g.setColor(oldCol);
                return;
            }
            // Enabled, filled buttons with a theme background that are not tool buttons get the
            // normal gradient; tool buttons and custom backgrounds fall through to super.update.
            if((bgColor instanceof UIResource) && !toolButton)
            {
                oldCol = g.getColor();
                GradientUtils.drawDoubleGradient(c, g, "Button.nsnGradient", 0, 0, width, height);
                paint(g, c);
                g.setColor(oldCol);
                return;
            }
        } else
        if(c.isOpaque() && (!model.isEnabled() || toolButton))
        {
            // Reached for disabled or unfilled buttons that are opaque and either disabled or tool
            // buttons; the fill is flat, using the parent's background for tool buttons and the
            // button's own otherwise.
            oldCol = g.getColor();
            if(toolButton)
                g.setColor(NetUtils.getParentBackground(b));
            else
                g.setColor(b.getBackground());
            g.fillRect(0, 0, width, height);
            paint(g, c);
            g.setColor(oldCol);
            return;
        }
        super.update(g, c);
    }

    protected BasicButtonListener createButtonListener(AbstractButton b)
    {
        return new BasicNetButtonListener(b, getPropertyPrefix());
    }


}
