package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * UI delegate for the toggle button component.
 *
 */
public class NetToggleButtonUI extends MetalToggleButtonUI
{
    /**
     * One stateless delegate is shared by every toggle button, so no per-button state may be kept
     * in fields of this class.
     */
    private final static NetToggleButtonUI theToggleButtonUI = new NetToggleButtonUI();

    /**
     * Creates UI delegate.
     * 
     * @param comp component
     * 
     * @return toggle button UI
     */
    public static ComponentUI createUI(JComponent comp)
    {
        // The component argument is ignored; every button gets the same shared instance.
        return theToggleButtonUI;
    }

    /**
     * @see javax.swing.plaf.basic.BasicButtonUI#installDefaults(javax.swing.AbstractButton)
     */
    public void installDefaults(AbstractButton btn)
    {
        // Metal defaults go in first so the cursor, opacity, border and margin set below replace
        // them rather than being overwritten.
        super.installDefaults(btn);
        NetUtils.setCursor(btn);
        btn.setRolloverEnabled(true);
        btn.setOpaque(false);
        // Buttons marked as tool buttons, for example by the toolbar UI, get the tool border and
        // never take keyboard focus.
        if (Boolean.TRUE.equals(btn.getClientProperty("toolButton")))
        {
            LookAndFeel.installBorder(btn, getPropertyPrefix() + "toolBorder");
            btn.setFocusable(false);
        }
        NetUtils.setMarginAndFont(btn, getPropertyPrefix());
        // Runs after the general margin and font setup, so segment and icon-only tab margins
        // override it.
        setTabButtonMargin(btn);
    }

    /**
     * Paints toggle button onto passed in graphics context.
     * 
     * @param g graphics context
     * @param c swing component
     */
    public void paint(Graphics g, JComponent c)
    {
        super.paint(g, c);
        AbstractButton btn = (AbstractButton) c;
        ButtonModel model = btn.getModel();
        // The highlight hook is skipped while pressed or when the button opts out through the
        // client property; any non-null value disables it.
        if (model.isRollover() && !model.isPressed() && null == btn.getClientProperty("BlueTouch.rolloverHighlightDisabled"))
        {
            paintRolloverHighlight(btn, g);
        }
    }

    /**
     * The annotation sits above the Javadoc, so this comment is not attached as the method's
     * documentation.
     */
    @Override
    /**
     * Paint BlueTouch focused version of the icon.
     */
    protected void paintIcon(Graphics g, javax.swing.AbstractButton b, Rectangle iconRect)
    {
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        // The focused icon is drawn only for an unselected, unpressed focus owner with focus
        // painting on, and only when auto-creation is enabled; every other case falls back to the
        // normal icon.
        if (icon != null && b.isFocusOwner() && b.isFocusPainted() && !model.isSelected() && !model.isPressed()
                && SystemUtils.isFocusedIconAutoCreated())
        {
            Icon focusedIcon = ImageUtils.createFocusedIcon(b, icon);
            focusedIcon.paintIcon(b, g, iconRect.x, iconRect.y);
        } else
        {
            super.paintIcon(g, b, iconRect);
        }
    }

    /**
     * Hook for painting a highlight when the mouse is over the button; paints nothing here.
     * 
     * @param c component
     * @param g graphics context
     */
    protected void paintRolloverHighlight(AbstractButton c, Graphics g)
    {

    }

    /**
     * @see javax.swing.plaf.basic.BasicButtonUI#paintFocus(java.awt.Graphics,
     *      javax.swing.AbstractButton, java.awt.Rectangle, java.awt.Rectangle, java.awt.Rectangle)
     */
    protected void paintFocus(Graphics g, AbstractButton btn, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    }

    /**
     * Draws blue rollover highlight on button.
     * 
     * @param btn button
     * @param g graphics context
     */
    protected void drawRolloverHighlight(AbstractButton btn, Graphics g)
    {
        // A selected button gets its rollover inset by 2 pixels instead of 1. The focus dash moves
        // in by one more pixel, so on a 40x20 selected button it covers 3,3 to 34x14.
        ButtonModel model = btn.getModel();
        if (model.isRollover() && !model.isPressed())
        {
            int width = btn.getWidth();
            int height = btn.getHeight();
            if (model.isSelected())
            {
                NetUtils.drawRollover(g, 2, 2, width - 4, height - 4);
            } else
            {
                NetUtils.drawRollover(g, 1, 1, width - 2, height - 2);
            }
            if (btn.hasFocus() && btn.isFocusPainted())
            {
                int offs = model.isSelected() ? 1 : 0;
                NetUtils.drawDash(g, 2 + offs, 2 + offs, width - 4 - 2 * offs, height - 4 - 2 * offs);
            }
        }
    }

    /**
     * Calculates toggle button preferred size.
     * 
     * @param button button
     * 
     * @return Dimension
     * 
     * @see javax.swing.plaf.basic.BasicButtonUI#getPreferredSize(javax.swing.JComponent)
     */
    public Dimension getPreferredSize(JComponent button)
    {
        AbstractButton b = (AbstractButton) button;
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    /**
     * Calculates toggle button max size.
     * 
     * @param c
     * @return Dimension
     * 
     * @see javax.swing.plaf.basic.BasicButtonUI#getMaximumSize(javax.swing.JComponent)
     */
    public Dimension getMaximumSize(JComponent c)
    {
        // The 16-pixel minimum height below is applied only for tool buttons with a look-and-feel
        // border. A 2+2 inset gives a maximum height of at least 20.
        Dimension size = super.getMaximumSize(c);
        AbstractButton b = (AbstractButton) c;
        // Account for bezel border insets on Toolbars
        if ((ClientPropertyUtil.booleanValue(c, "toolButton") || c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource)
        {
            Insets insets = b.getInsets();
            int minimumMaxSize = 16 + insets.top + insets.bottom;
            if (size.height < minimumMaxSize)
            {
                size.height = minimumMaxSize;
            }
        }
        return size;
    }

    /**
     * Paints the button after a press.
     * 
     * @param g graphics context
     * @param btn button
     */
    protected void paintButtonPressed(Graphics g, AbstractButton btn)
    {
        // Pressed gradients depend on the visual variant. The alternate variants have separate
        // disabled keys; the default key does not.
        if (btn.isContentAreaFilled())
        {
            String gradientKey = "ToggleButton.pressedGradient";
            Object type = btn.getClientProperty("OrangeTouch.visualVariant");
            if ("alternate1".equals(type))
            {
                gradientKey = btn.isEnabled() ? "ToggleButton.alternate1PressedGradient" : "ToggleButton.disabledAlternate1PressedGradient";
            } else if ("alternate2".equals(type))
            {
                gradientKey = btn.isEnabled() ? "ToggleButton.alternate2PressedGradient" : "ToggleButton.disabledAlternate2PressedGradient";
            }
            int x = 0;
            int y = 0;
            int width = btn.getWidth();
            // Fill the entire button size space for segments
            Object position = btn.getClientProperty("JToggleButton.segmentPosition");
            // A missing orientation property counts as 0, which means horizontal.
            boolean isHorizontal = 0 == ClientPropertyUtil.integerValue(btn, "OceanTouch.segmentOrientation", Integer.valueOf(0)).intValue();
            int height = btn.getHeight();
            // Segmented buttons stretch the fill far past their own bounds so that the rounded
            // outline ends fall outside the clip. Only the outer edge of the first or last segment
            // is drawn rounded, and the inner joins stay square. Horizontal segments extend by
            // 1000 and vertical ones by 10.
            if (isHorizontal)
            {
                if ("first".equals(position))
                {
                    // Increase size to paint on right
                    width += 1000;
                } else if ("middle".equals(position))
                {
                    // Increase size to paint on both sides
                    x -= 1000;
                    width += 2000;
                } else if ("last".equals(position))
                {
                    // Increase size to paint on left side
                    x -= 1000;
                    width += 1000;
                }
            } else
            {
                if ("first".equals(position))
                {
                    // Increase size to paint on the bottom
                    height += 10;
                } else if ("middle".equals(position))
                {
                    // Increase size to paint on both the top/bottom
                    y -= 10;
                    height += 20;
                } else if ("last".equals(position))
                {
                    // Increase size to paint on the top
                    y -= 10;
                    height += 10;
                }
            }
            GradientUtils.drawVerticalGradient(btn, g, gradientKey, NetUtils.getButtonOutline(btn, x, y, width, height));
        } else
        {
            super.paintButtonPressed(g, btn);
        }
        // Called on both paths so the text shift offset always matches the pressed look.
        setTextShiftOffset();
    }

    /**
     * Paints text.
     * 
     * @param g graphics context
     * @param comp component
     * @param textRect text rect
     * @param text text to draw
     */
    protected void paintText(Graphics g, JComponent comp, Rectangle textRect, String text)
    {
        AbstractButton button = (AbstractButton) comp;
        ButtonModel model = button.getModel();
        Object type = button.getClientProperty("OrangeTouch.visualVariant");
        // Pressed counts only while armed. Dragging off a held button therefore restores the
        // normal text colors.
        boolean isPressed = model.isPressed() && model.isArmed();
        boolean isSelected = model.isSelected();
        boolean isHover = model.isRollover();
        boolean isFocus = button.isFocusOwner() && button.isFocusPainted();
        boolean isAlternate = "alternate1".equals(type) || "alternate2".equals(type);
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = button.getDisplayedMnemonicIndex();
        Color textColor = button.getForeground();
        Color offsetColor = NetTheme.getTextShadowColor();
        int offset = 1;
        // Pressed or selected alternate variants, and focused buttons that are not pressed or
        // selected, swap colors: white text over a foreground-colored shadow with offset 0.
        if (isPressed || isSelected)
        {
            if (isAlternate)
            {
                offsetColor = button.getForeground();
                textColor = NetTheme.COLOR_WHITE_20;
                offset = 0;
            }
        } else
        {
            if (isFocus)
            {
                offsetColor = button.getForeground();
                textColor = NetTheme.COLOR_WHITE_20;
                offset = 0;
            } else if (isHover)
            {
                textColor = NetTheme.getTextHoverColor();
            }
        }
        // Read-only buttons are painted like disabled ones, and in that case no shadow color is
        // passed.
        if (model.isEnabled() && !ComponentUtils.isReadOnly(comp))
        {
            g.setColor(button.getForeground());
            NetUtils.paintText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor,
                    offsetColor, offset);
        } else
        {
            textColor = getDisabledTextColor();
            NetUtils.paintText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor,
                    null, offset);
        }
    }

    /**
     * Paints the background of the button by the correct color.
     * 
     * @param g graphic context
     * @param comp component
     */
    public void update(Graphics g, JComponent comp)
    {
        // Antialiasing is toggled before any drawing so the gradient and the text both use it.
        NetLookAndFeel.toggleTextAntialiasing(g);
        AbstractButton btn = (AbstractButton) comp;
        ButtonModel model = btn.getModel();
        Color background = btn.getBackground();
        boolean isSelected = model.isSelected();
        boolean isHover = model.isRollover();
        boolean isFocus = btn.isFocusOwner() && btn.isFocusPainted();
        boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton")) || btn.getParent() instanceof JToolBar;
        // Custom painting applies only while the background is still a look-and-feel resource. An
        // application-set background falls through to the Metal painting.
        if (background instanceof UIResource)
        {
            Color oldColor = g.getColor();
            // Tool buttons get a fill only on hover; otherwise they stay transparent over the
            // toolbar.
            if (isToolButton)
            {
                if (isHover && btn.isContentAreaFilled())
                {
                    // Hover background.
                    GradientUtils.drawVerticalGradient(comp, g, "ToggleButton.gradient", NetUtils.getButtonOutlineForFill(comp));
                }
            } else
            {
                int x = 0;
                int y = 0;
                int width = btn.getWidth();
                int height = comp.getHeight();
                // Fill the entire button size space for segments
                Object position = btn.getClientProperty("JToggleButton.segmentPosition");
                boolean isHorizontal = 0 == ClientPropertyUtil.integerValue(btn, "OceanTouch.segmentOrientation", Integer.valueOf(0)).intValue();
                boolean first = "first".equals(position);
                boolean middle = "middle".equals(position);
                boolean last = "last".equals(position);
                // Same segment overdraw rule as the pressed painting, so the pressed and normal
                // fills line up.
                if (isHorizontal)
                {
                    if (first)
                    {
                        // Increase size to paint on right
                        width += 1000;
                    } else if (middle)
                    {
                        // Increase size to paint on both sides
                        x -= 1000;
                        width += 2000;
                    } else if (last)
                    {
                        // Increase size to paint on left side
                        x -= 1000;
                        width += 1000;
                    }
                } else
                {
                    if (first)
                    {
                        // Increase size to paint on the bottom
                        height += 10;
                    } else if (middle)
                    {
                        // Increase size to paint on both the top/bottom
                        y -= 10;
                        height += 20;
                    } else if (last)
                    {
                        // Increase size to paint on the top
                        y -= 10;
                        height += 10;
                    }
                }
                String gradient = getBackgroundGradientKey(btn, isSelected, isFocus);
                GradientUtils.drawVerticalGradient(comp, g, gradient, NetUtils.getButtonOutlineForFill(comp, x, y, width, height));
            }
            // paint is called directly instead of super.update, so the Metal background fill does
            // not cover the gradient.
            paint(g, comp);
            // Restores the graphics color that the gradient and text painting may have changed.
            g.setColor(oldColor);
        } else
        {
            super.update(g, btn);
        }
    }

    /**
     * Returns the state specific background gradient key.
     * 
     * @param btn button
     * @param isSelected for a selected button
     * @param isFocus when focused
     * 
     * @return String gradient key.
     */
    public static String getBackgroundGradientKey(AbstractButton btn, boolean isSelected, boolean isFocus)
    {
        // Disabled takes priority, then focus, then selection. A focused selected button therefore
        // shows the focus gradient, not the pressed one.
        if (!btn.isEnabled())
        {
            return "ToggleButton.disabledButtonGradient";
        } else if (isFocus)
        {
            return btn.getModel().isRollover() ? "Button.nsnDefaultButtonRolloverGradient" : "ToggleButton.focusButtonGradient";
        } else if (isSelected)
        {
            return "ToggleButton.pressedGradient";
        } else
        {
            return "ToggleButton.gradient";
        }
    }

    /**
     * Sets the tab button margin.
     * 
     * @param button
     */
    private void setTabButtonMargin(AbstractButton button)
    {
        // Margins are replaced only when the current margin may be replaced by the look and feel,
        // so margins set by the application stay as they are.
        if (NetUtils.lookAndFeelCanReplace(button.getMargin()))
        {
            Object position = button.getClientProperty("JToggleButton.segmentPosition");
            if (position != null)
            {
                boolean small = ComponentUtils.isSmall(button);
                Insets insets = small ? UIManager.getInsets("ToggleButton.tabbutton.smallmargin") : UIManager.getInsets("ToggleButton.tabbutton.margin");
                // Copied into a new InsetsUIResource so the shared UIManager insets are never
                // changed by the adjustments below, and the margin stays marked as a look-and-feel
                // value.
                Insets margin = new InsetsUIResource(insets.top, insets.left, insets.bottom, insets.right);
                // Fix for tab buttons
                if ("last".equals(position))
                {
                    // Per-position pixel corrections for segmented tab buttons. Small and normal
                    // sizes use different amounts.
                    margin.left -= small ? 0 : 4;
                    margin.right += small ? 3 : 6;
                } else if ("middle".equals(position))
                {
                    margin.left -= small ? 0 : 4;
                } else if ("first".equals(position))
                {
                    margin.left += small ? 1 : 0;
                }
                button.setMargin(margin);
            }
            // Icon-only buttons override the segment margin set above. If no icon-only margin is
            // defined, zero insets are used before the position corrections, so they can end up
            // negative, for example -2 on the left.
            if (button.getText() == null || "".equals(button.getText()))
            {
                Insets iconMargin = ComponentUtils.isSmall(button) ? UIManager.getInsets("ToggleButton.tabbutton.smallIconOnlyMargin") : UIManager
                        .getInsets("ToggleButton.tabbutton.iconOnlyMargin");
                iconMargin = iconMargin != null ? new InsetsUIResource(iconMargin.top, iconMargin.left, iconMargin.bottom, iconMargin.right)
                        : new InsetsUIResource(0, 0, 0, 0);
                // Fix for icon tab buttons
                if ("last".equals(position))
                {
                    iconMargin.left -= 2;
                    iconMargin.right++;
                } else if ("middle".equals(position))
                {
                    iconMargin.left -= 2;
                    iconMargin.right -= 3;
                } else if ("first".equals(position))
                {
                    iconMargin.right -= 3;
                    iconMargin.left++;
                }
                button.setMargin(iconMargin);
            }
            // The margin change affects preferred size, so a relayout and repaint are requested.
            button.revalidate();
            button.repaint();
        }
    }

    /**
     * @see javax.swing.plaf.basic.BasicButtonUI#createButtonListener(javax.swing.AbstractButton)
     */
    protected BasicButtonListener createButtonListener(AbstractButton btn)
    {
        return new BasicToggleButtonListener(btn, getPropertyPrefix());
    }

    /**
     * LaF specific basic listener replacement.
     * 
     */
    protected class BasicToggleButtonListener extends BasicNetButtonListener
    {
        /**
         * Creates the listener.
         * 
         * @param b abstract button
         * @param propertyPrefix
         */
        public BasicToggleButtonListener(AbstractButton b, String propertyPrefix)
        {
            super(b, propertyPrefix);
        }

        /**
         * Override of basic listener's method.
         * <p>
         * As <code>propertyChange</code> applies all look-and-feel properties, we can not rely on the
         * same properties to be present when we need to get our ones. We always have to keep track of
         * what look-and-feel properties have changed.
         * 
         * @see javax.swing.plaf.basic.BasicButtonListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            super.propertyChange(event);
            JComponent source = (JComponent) event.getSource();
            String propertyName = event.getPropertyName();
            // Segment position and size variant changes recompute the tab margins. Icon or text
            // changes redo the general margin and font, which relies on the button's text and
            // icon.
            if (("JToggleButton.segmentPosition".equals(propertyName) || "JComponent.sizeVariant".equals(propertyName)) && (source instanceof AbstractButton))
            {
                AbstractButton button = (AbstractButton) source;
                setTabButtonMargin(button);
            } else if (("icon".equals(propertyName) || "text".equalsIgnoreCase(propertyName)) && (source instanceof AbstractButton))
            {
                NetUtils.setMarginAndFont((AbstractButton) source, getPropertyPrefix());
                setTabButtonMargin((AbstractButton) source);
            }
        }
    }
}
