package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/*****************************************************************
 * Provide the UI for NetButton. <br>
 * 
 */
public class NetButtonUI extends MetalButtonUI
{
    /**
     * One shared instance serves every non-help button, so instance fields such as the default
     * button handler are shared by all of them.
     */
    private static final NetButtonUI theButtonUI = new NetButtonUI();
    /**
     * The gradient keys are fields rather than constants so that a subclass can rebind them in its
     * constructor, as the combo box button UI does.
     */
    protected String myGradientKey = "Button.nsnGradient";
    protected String myPressedGradientKey = "Button.nsnPressedGradient";
    protected String myRolloverGradientKey = "Button.nsnRolloverGradient";
    protected String myDefaultButtonGradientKey = "Button.nsnDefaultButtonGradient";
    protected String myDisabledButtonGradientKey = "Button.nsnDisabledButtonGradient";
    protected String myPressedDefaultGradientKey = "Button.nsnPressedDefaultButtonGradient";
    protected String myDisabledDefaultButtonGradientKey = "Button.nsnDisabledDefaultButtonGradient";
    /**
     * Created on the first install and then reused for every button this UI instance is installed
     * on.
     */
    protected DefaultButtonHandler myDefaultButtonHandler;

    /**
     * Creates the ui for NetButton
     * 
     * @param comp -
     *            the component for which the ui will be created.
     * @return the ui for NetButton.
     */
    public static ComponentUI createUI(JComponent comp)
    {
        // Only Boolean.TRUE selects the help UI. The property is read only when the UI is created,
        // so setting it later has no effect until the UI is created again.
        if (Boolean.TRUE.equals(comp.getClientProperty("help")))
        {
            return NetHelpButtonUI.createUI(comp);
        }
        return theButtonUI;
    }

    /**
     * Configure the button defaults.
     */
    @Override
    public void installDefaults(AbstractButton button)
    {
        // Metal defaults go in first, so the values set below override them.
        super.installDefaults(button);
        NetUtils.setCursor(button);

        // Default Orange Touch button icon text gap - 7 px
        LookAndFeel.installProperty(button, "iconTextGap", 7);

        // With the button not opaque, the parent shows through outside the painted gradient
        // outline.
        button.setRolloverEnabled(true);
        button.setOpaque(false);
        // This is the same border, colors and focusability that the listener applies when
        // "toolButton" changes later, so both places must stay in step.
        if (Boolean.TRUE.equals(button.getClientProperty("toolButton")))
        {
            LookAndFeel.installBorder(button, getPropertyPrefix() + "toolBorder");
            LookAndFeel.installColors(button, "ToolBar.background", getPropertyPrefix() + "foreground");
            button.setFocusable(false);
        }

        NetUtils.setMarginAndFont(button, getPropertyPrefix());
    }

    /**
     * Configure the button listeners.
     */
    @Override
    protected void installListeners(AbstractButton button)
    {
        // A read-only button gets no mouse, motion or focus listener, so it ignores clicks. The
        // property and change listeners are still added so it keeps repainting. The read-only
        // state is checked only at install time.
        BasicButtonListener listener = createButtonListener(button);
        if (listener != null)
        {
            if (!ComponentUtils.isReadOnly(button) || !isReadOnlyEnabled(button))
            {
                button.addMouseListener(listener);
                button.addMouseMotionListener(listener);
                button.addFocusListener(listener);
            }
            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }

        if (myDefaultButtonHandler == null)
        {
            myDefaultButtonHandler = createDefaultButtonHandler();
        }
        // This listener is registered for the one property only.
        button.addPropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
        ReadOnlyHandler.getInstance().installTo(button);
    }

    /**
     * Overrides installKeyboardActions to not install keyboard actions when the
     * button is read only.
     * 
     * @param b
     *            - the component for which the keyboard actions will be
     *            installed.
     */
    @Override
    protected void installKeyboardActions(AbstractButton b)
    {
        // Read-only is checked only at install time, so a button made read-only later keeps its
        // key bindings.
        if (!ComponentUtils.isReadOnly(b))
        {
            super.installKeyboardActions(b);
        }
    }

    @Override
    protected void uninstallListeners(AbstractButton button)
    {
        // Removing a listener that was never added has no effect.
        super.uninstallListeners(button);

        button.removePropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
        ReadOnlyHandler.getInstance().uninstallFrom(button);
    }

    /**
     * Creates the handler which makes the Button set or remove default behavior
     * of buttons
     * 
     * @return - the default button handler.
     */
    protected DefaultButtonHandler createDefaultButtonHandler()
    {
        return new DefaultButtonHandler();
    }

    /**
     * Paint the button.
     */
    @Override
    public void paint(Graphics g, JComponent c)
    {
        // Icon, text and the pressed state are painted first, so the rollover highlight is drawn
        // on top of them.
        super.paint(g, c);

        AbstractButton btn = (AbstractButton)c;
        ButtonModel model = btn.getModel();
        // Any non-null value of this property suppresses the highlight, even Boolean.FALSE.
        if (model.isRollover() && !model.isPressed() && null == btn.getClientProperty("BlueTouch.rolloverHighlightDisabled"))
        {
            paintRolloverHighlight(btn, g);
        }
    }

    /**
     * Paints the focused icon.
     */
    @Override
    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle iconRect)
    {
        AbstractButton b = (AbstractButton)c;
        Icon icon = b.getIcon();

        if (createFocusIcon(b, icon))
        {
            icon = ImageUtils.createFocusedIcon(c, icon);
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
        }
        else
        {
            super.paintIcon(g, b, iconRect);
        }
    }

    /**
     * Return true if the focused icon should be created.
     * 
     * @param b
     * @param icon
     * @return true if the focused icon should be created.
     */
    protected boolean createFocusIcon(AbstractButton b, Icon icon)
    {
        // The && binds tighter than ||. The icon must be non-null, and either the button owns
        // focus with focus painting on, or its background is dark.
        return icon != null && (b.isFocusOwner() && b.isFocusPainted() || hasDarkBackground(b));
    }

    /**
     * Get the preferred size for the button.
     * 
     * @return the preferred size for the button based upon the text and icon.
     */
    @Override
    public Dimension getPreferredSize(JComponent button)
    {
        AbstractButton b = (AbstractButton)button;
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    /**
     * Get the maximum size for the button.
     * 
     * @return the max size, based on the preferred and maximum height.
     */
    @Override
    public Dimension getMaximumSize(JComponent c)
    {
        Dimension size = super.getMaximumSize(c);

        AbstractButton b = (AbstractButton)c;
        // Applies only to tool buttons, marked by the property or by a JToolBar parent, whose
        // border is still the look and feel's own.
        if ((ClientPropertyUtil.booleanValue(c, "toolButton") || (c.getParent() instanceof JToolBar)) && b.getBorder() instanceof UIResource)
        {
            Insets insets = b.getInsets();
            // For example, insets of 3 at top and 3 at bottom raise the maximum height to at least
            // 22.
            int minimumMaxSize = 16 + insets.top + insets.bottom;
            if (size.height < minimumMaxSize)
            {
                size.height = minimumMaxSize;
            }
        }

        return size;
    }

    /**
     * Paint the rollover highlight
     */
    protected void paintRolloverHighlight(AbstractButton btn, Graphics g)
    {
        // do nothing - subclasses may implement
    }

    /**
     * Does nothing.
     */
    @Override
    protected void paintFocus(final Graphics g, final AbstractButton btn, final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect)
    {
    }

    /**
     * Paint the pressed state.
     */
    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton comp)
    {
        // Filled buttons use the pressed gradient, switched to the pressed default gradient on a
        // dark background. Unfilled buttons use Metal's pressed painting.
        if (comp.isContentAreaFilled())
        {
            String gradientKey = myPressedGradientKey;
            if (hasDarkBackground(comp))
            {
                gradientKey = myPressedDefaultGradientKey;
            }

            GradientUtils.drawVerticalGradient(comp, g, gradientKey, getOutlineForFill(comp));
        }
        else
            super.paintButtonPressed(g, comp);
        // Runs in both branches so the text shifts while the button is pressed.
        setTextShiftOffset();
    }

    /**
     * Paint the text
     */
    @Override
    protected void paintText(Graphics g, JComponent comp, Rectangle textRect, String text)
    {
        AbstractButton button = (AbstractButton)comp;
        ButtonModel model = button.getModel();
        // A button counts as pressed only while it is also armed, so dragging the pointer off it
        // drops the pressed look.
        boolean isPressed = isPressed(button);
        boolean isHover = model.isRollover();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = button.getDisplayedMnemonicIndex();

        Color textColor = button.getForeground();
        Color offsetColor = NetTheme.getTextShadowColor();
        int offset = 1;

        // Highlighted button text color provided by the swing defaults
        // to support thembility for default buttons
        boolean isDefault = hasDarkBackground(button);
        if (isDefault)
        {
            // Make sure if we change the foreground attribute of the button from code, for example by calling 
            // setForeground(Color.BLUE), the change will be reflected.
            textColor = button.getForeground() instanceof UIResource ? NetLookAndFeel.getWhite() : button.getForeground();
            offsetColor = UIManager.getColor("Button.defaultButtonTextColor");
            // The shadow offset is negated on a dark background.
            offset = -1;
        }
        else if (isHover && !isPressed) // hover color only while the button is not pressed
        {
            textColor = NetTheme.getTextHoverColor();
        }

        // Read-only text is painted like disabled text.
        if (model.isEnabled()&&!ComponentUtils.isReadOnly(comp))
        {
            g.setColor(button.getForeground());
            NetUtils.paintText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor,
                    offsetColor, offset);
        }
        else
        {
            // A mnemonic index of -1 and a null shadow color paint plain text without an
            // underline.
            textColor = isDefault ? UIManager.getColor("Button.disabledDefaultButtonText") : getDisabledTextColor();

            // Remove mnemonic index lines for disabled or read only button
            NetUtils.paintText(g, text, -1, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor, null, offset);
        }
    }

    /**
     * Return true if the read only state has to be enabled for buttons.
     * 
     * @param button
     *            - the button for which the read only state has to be enabled.
     * @return true if read only state has to be enabled for the button.
     */
    protected boolean isReadOnlyEnabled(AbstractButton button)
    {
        // A subclass returns false to keep the mouse and focus listeners on read-only buttons.
        return true;
    }

    /**
     * This method is called after the AbstractButton property 'UI' is updated.
     * This method adds a button listener.
     * 
     * @return the listener for button.
     */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton button)
    {
        return new BasicNetButtonListener(button, getPropertyPrefix());
    }

    /**
     * Paint according to state.
     * @param g the graphics used for painting.
     * @param comp the component for which the graphics will be painted.
     * 
     */
    @Override
    public void update(Graphics g, JComponent comp)
    {
        // Antialiasing is set before anything paints text.
        NetLookAndFeel.toggleTextAntialiasing(g);

        AbstractButton btn = (AbstractButton)comp;
        ButtonModel model = btn.getModel();
        Color background = btn.getBackground();

        boolean isPressed = isPressed(btn);
        boolean isDefault = hasDarkBackground(btn);

        boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton")) || (btn.getParent() instanceof JToolBar);

        // A rolled-over tool button only needs the fill: the default-button gradient when it has
        // focus, the rollover gradient otherwise. It then paints and returns, skipping the state
        // logic below.
        if (isToolButton && model.isRollover())
        {
            // rollover fill
            if (btn.isContentAreaFilled())
            {
                GradientUtils.drawVerticalGradient(
                        comp, 
                        g, 
                        btn.isFocusOwner() ? myDefaultButtonGradientKey : myRolloverGradientKey,
                        NetUtils.getButtonOutlineForFill(comp));
            }

            // paint the comp and return because for this state no further tuning is required
            paint(g, comp); 
            return;
        }
        // A non-dark filled button under rollover gets the rollover gradient when its background
        // comes from the look and feel. With a custom background it gets a plain white fill
        // instead.
        if (model.isRollover() && !isDefault && btn.isContentAreaFilled())
        {
            Color oldColor = g.getColor();
            if (background instanceof UIResource)
            {
                // rollover fill
                GradientUtils.drawVerticalGradient(comp, g, myRolloverGradientKey, getFillOutline(comp));
            }
            else
            {
                g.setColor(NetLookAndFeel.getWhite());
                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            }
            paint(g, comp); // paint the comp
            // Restores the caller's color after painting.
            g.setColor(oldColor);
        }
        else if (background instanceof UIResource)
        {
            Color oldColor = g.getColor();
            // The gradient is chosen in this order: disabled (not for tool buttons), pressed, dark
            // background. Focus then overrides all of them.
            String gradient = myGradientKey;

            // toolbar buttons are painted in the non-default state behind the scenes
            if (!btn.isEnabled() && !isToolButton)
            {
                if (isDefault)
                {
                    gradient = myDisabledDefaultButtonGradientKey;
                }
                else
                {
                    gradient = myDisabledButtonGradientKey;
                }
            }
            else if (isPressed && !isDefault)
            {
                // if pressed state
                gradient = myPressedGradientKey;
            }
            else if (isDefault)
            {
                if (isPressed)
                    gradient = myPressedDefaultGradientKey;
                else
                    gradient = myDefaultButtonGradientKey;
            }

            if (comp.isFocusOwner())
            {
                // Focus replaces any choice made above.
                gradient = comp.isEnabled() ? myDefaultButtonGradientKey : myDisabledDefaultButtonGradientKey;
            }

            // A tool button left on the plain gradient gets no fill, so idle tool buttons look
            // flat.
            if (!isToolButton || !gradient.equals(myGradientKey))
            {
                if (btn.isContentAreaFilled())
                {
                    GradientUtils.drawVerticalGradient(comp, g, gradient, getFillOutline(comp));
                }

            }

            paint(g, comp); // paint the comp
            g.setColor(oldColor);
        }
        else
        {
            // A custom background with no rollover fill is left to Metal.
            super.update(g, btn);
        }
    }

    /**
     * Return true if the button is pressed.
     * 
     * @param button
     *            - the button for which the pressed state would be checked.
     * @return true if the button is pressed, false otherwise.
     */
    protected boolean isPressed(AbstractButton button)
    {
        ButtonModel model = button.getModel();
        // Both flags are required; pressed alone is not enough.
        return model.isPressed() && model.isArmed();
    }
    
    /**
     * Returns the Shape for the given JComponent.
     *
     * @param comp JComponent for which the Shape has to be calculated.
     * @return Shape, that is used to paint this component.
     */
    private Shape getFillOutline(JComponent comp)
    {
        Shape outlineForFill = null;
        if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightBottomEdge"))
        {
            // The shape is inset 2 px on the left and 1 px at the top, and 3 px smaller in each
            // size. For example, an 80x30 button gives a 77x27 shape at (2,1).
            outlineForFill = NetUtils.getRoundedRect(comp, 2, 1, comp.getWidth() - 3, comp.getHeight() - 3, 14, 5);
        }
        else
        {
            outlineForFill = getOutlineForFill(comp);
        }

        return outlineForFill;
    }

    /**
     * Returns the Shape for the given JComponent.
     * 
     * @param comp
     *            JComponent for which the Shape has to be calculated.
     * @return Shape, that is used to paint this component.
     */
    protected Shape getOutlineForFill(JComponent comp)
    {
        return NetUtils.getButtonOutlineForFill(comp);
    }

    /**
     * Returns true if the given AbstractButton has a dark background.
     * 
     * @param button
     *            - the button for which the boolean will be calculated.
     * @return true if the background is dark.
     */
    protected boolean hasDarkBackground(AbstractButton button)
    {
        return NetUtils.isNegative(button);
    }

    /***************************************************************************
     * Class used convert button definition into current view.
     */
    protected static class DefaultButtonHandler implements PropertyChangeListener, HierarchyListener
    {
        /**
         * A single handler is shared by every button of one UI instance, so it keeps no per-button
         * state.
         */
        public DefaultButtonHandler()
        {
        }

        /**
         * Manage the proper JRootpane setting. <br>
         * <br>
         * When changing default button stat the proper root pane settings are
         * made (<code>setDefaultButton()</code>)
         * 
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            JComponent source = (JComponent)event.getSource();
            if ("OrangeTouch.defaultButton".equals(event.getPropertyName()))
            {
                // Any value other than Boolean.TRUE, including null, is handled as removal.
                boolean isDefaultButton = Boolean.TRUE.equals(event.getNewValue());

                // get the root adn set the default button to match
                JRootPane root = SwingUtilities.getRootPane(source);
                if (isDefaultButton)
                {
                    if (root != null)
                    {
                        // a new default button could lost the former button
                        JComponent previousDefaultButton = (JComponent)root.getClientProperty("initialDefaultButton");
                        // Clearing the previous button's property fires this handler for that
                        // button, which then drops it as the root default if it holds that place.
                        if (previousDefaultButton != null && previousDefaultButton != source)
                        {
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton", null);
                        }
                        // only set the root default if it isn't the focused
                        // component
                        if (root.getDefaultButton() != null && root.getDefaultButton() != source && root.getDefaultButton().isFocusOwner())
                        {
                            // remember the window hosting source
                            root.putClientProperty("initialDefaultButton", source);
                        }
                        else
                        {
                            // While another default button holds focus, it keeps the root default
                            // and the source is only remembered under "initialDefaultButton". The
                            // source must be a JButton.
                            root.setDefaultButton((JButton)source);
                        }
                    }
                    // track hierarchy changes to keep the default button in sync
                    if (!ComponentUtils.containsListener(source, HierarchyListener.class, this))
                    {
                        // The containsListener check stops the same handler from being added
                        // twice.
                        source.addHierarchyListener(this);
                    }
                }
                else
                {
                    // handle the case where it has been rooted
                    if (root != null)
                    {
                        if (root.getDefaultButton() == source)
                        {
                            root.setDefaultButton(null);
                        }
                    }
                    // handle the case where it hasn't been rooted yet
                    else
                    {
                        // The button is not in a root pane yet, so the handler waits for a parent
                        // change to settle the root default.
                        if (!ComponentUtils.containsListener(source, HierarchyListener.class, this))
                        {
                            source.addHierarchyListener(this);
                        }
                    }
                }
            }
        }

        /**
         * Assign the default button when the button's parent changes.
         */
        public void hierarchyChanged(HierarchyEvent e)
        {
            // Only parent changes matter; showing and displayability changes are ignored.
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0)
            {
                // Only JButtons are expected here.
                JButton button = (JButton)e.getComponent();
                JRootPane root = SwingUtilities.getRootPane(button);
                if (root != null)
                {
                    if (ClientPropertyUtil.booleanValue(button, "OrangeTouch.defaultButton"))
                    {
                        JButton previousDefaultButton = root.getDefaultButton();
                        if (previousDefaultButton != null && previousDefaultButton != button)
                        {
                            // Clearing the property on the former default button keeps a single
                            // button marked as default per root pane.
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton", null);
                        }
                        root.setDefaultButton(button);
                    }
                    else if (root.getDefaultButton() == button)
                    {
                        root.setDefaultButton(null);
                    }
                }
            }
        }
    }
}
