/*
 * Paints and wires up Swing buttons for this look and feel on top of the Metal delegate. createUI
 * hands the same instance to every button except those flagged "help", so per-button state lives
 * in the button's model and client properties, and the two property handlers are created once and
 * shared. update resolves a UIManager gradient key from rollover, pressed, focus, enabled,
 * read-only and dark-background state and fills it inside the shape from getOutlineForFill. It
 * then calls paint, which draws the icon and text through paintIcon and paintText. Subclasses
 * retarget the look by reassigning the gradient key fields and overriding hasDarkBackground and
 * getOutlineForFill.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

public class NetButtonUI extends MetalButtonUI {

    /**
     * Shared delegate returned by createUI, so anything stored on it, such as the handler fields
     * below, is shared by all buttons that use it.
     */
    private static final NetButtonUI theButtonUI = new NetButtonUI();

    /**
     * Keys handed to GradientUtils for each painting state; they are fields rather than constants
     * so a subclass can reassign them in its constructor, as the combo box button delegate does.
     */
    protected String myGradientKey = "Button.nsnGradient";
    protected String myPressedGradientKey = "Button.nsnPressedGradient";
    protected String myRolloverGradientKey = "Button.nsnRolloverGradient";
    protected String myDefaultButtonGradientKey = "Button.nsnDefaultButtonGradient";
    protected String myDefaultButtonRolloverGradientKey = "Button.nsnDefaultButtonRolloverGradient";
    protected String myDisabledButtonGradientKey = "Button.nsnDisabledButtonGradient";
    protected String myPressedDefaultGradientKey = "Button.nsnPressedDefaultButtonGradient";
    protected String myDisabledDefaultButtonGradientKey = "Button.nsnDisabledDefaultButtonGradient";

    /**
     * Created lazily on the first install and then reused for every button; this works because the
     * handlers read everything they need from the event source.
     */
    protected DefaultButtonHandler myDefaultButtonHandler;
    protected SearchButtonHandler mySearchButtonHandler;

    public static ComponentUI createUI(final JComponent comp) {

        // Buttons carrying the "help" client property get their own delegate; the check runs only
        // when the UI is created.
        if (Boolean.TRUE.equals(comp.getClientProperty("help"))) {
            return NetHelpButtonUI.createUI(comp);
        }

        return theButtonUI;
    }

    @Override
    public void installDefaults(final AbstractButton button) {

        super.installDefaults(button);

        NetUtils.setCursor(button);

        // installProperty leaves a gap that the application set itself untouched, so 7 is only a
        // default.
        LookAndFeel.installProperty(button, "iconTextGap", 7);
        button.setRolloverEnabled(true);
        // Non-opaque, so update skips its full background fill and draws only the gradient inside
        // the outline shape.
        button.setOpaque(false);

        // Tool buttons take the tool border and toolbar colours and never take focus; the flag is
        // read here only at install time, while update and getMaximumSize also treat a button
        // inside a JToolBar as a tool button.
        if (Boolean.TRUE.equals(button.getClientProperty("toolButton"))) {
            LookAndFeel.installBorder(button, getPropertyPrefix() + "toolBorder");
            LookAndFeel.installColors(button, "ToolBar.background", getPropertyPrefix() + "foreground");
            button.setFocusable(false);
        }

        // Applied after the Metal defaults installed by super.installDefaults, using this
        // delegate's property prefix.
        NetUtils.setMarginAndFont(button, getPropertyPrefix());
    }

    @Override
    protected void installListeners(final AbstractButton button) {

        // Builds the listener wiring itself instead of calling super, so the listener can be kept
        // away from input events while still tracking property and model changes.
        final BasicButtonListener listener = createButtonListener(button);

        if (listener != null) {

            // A read-only button gets no mouse, motion or focus listener, so it can't be pressed
            // or hovered, unless a subclass returns false from isReadOnlyEnabled.
            if (!ComponentUtils.isReadOnly(button) || !isReadOnlyEnabled(button)) {
                button.addMouseListener(listener);
                button.addMouseMotionListener(listener);
                button.addFocusListener(listener);
            }

            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }

        // Lazy creation lets subclasses supply their own handler through the factory methods; the
        // first install fixes the handler for the shared instance.
        if (myDefaultButtonHandler == null) {
            myDefaultButtonHandler = createDefaultButtonHandler();
        }

        // Registered for one named property each, so each handler sees only its own key;
        // uninstallListeners removes the same pairs.
        button.addPropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);

        if (mySearchButtonHandler == null) {
            mySearchButtonHandler = createSearchButtonHandler();
        }

        button.addPropertyChangeListener("OceanTouch.searchButton", mySearchButtonHandler);
        ReadOnlyHandler.getInstance().installTo(button);
    }

    @Override
    protected void installKeyboardActions(final AbstractButton b) {
        // Read-only buttons also get no key bindings, matching the missing mouse listeners, so
        // mnemonics and the space key can't fire them.
        if (!ComponentUtils.isReadOnly(b)) {
            super.installKeyboardActions(b);
        }
    }

    @Override
    protected void uninstallListeners(final AbstractButton button) {
        super.uninstallListeners(button);
        button.removePropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
        button.removePropertyChangeListener("OceanTouch.searchButton", mySearchButtonHandler);
        ReadOnlyHandler.getInstance().uninstallFrom(button);
    }

    /**
     * Factory hooks called once by installListeners; override them to change how default-button or
     * search-button properties are handled.
     */
    protected DefaultButtonHandler createDefaultButtonHandler() {
        return new DefaultButtonHandler();
    }

    protected SearchButtonHandler createSearchButtonHandler() {
        return new SearchButtonHandler();
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        // The base painting draws the icon and text first; the rollover hook then paints over
        // them.
        super.paint(g, c);

        final AbstractButton btn = (AbstractButton) c;

        final ButtonModel model = btn.getModel();
        // Highlights only while hovered and not held down, and only if
        // "BlueTouch.rolloverHighlightDisabled" has no value at all, since even false disables it.
        if (model.isRollover() && !model.isPressed() && (null == btn.getClientProperty("BlueTouch.rolloverHighlightDisabled"))) {
            paintRolloverHighlight(btn, g);
        }
    }

    @Override
    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle iconRect) {
        final AbstractButton b = (AbstractButton) c;
        final Icon icon = b.getIcon();

        // Uses a generated focused variant of the icon when createFocusIcon agrees and the system
        // setting allows auto-creation; createFocusedIcon is called on every such paint.
        if (createFocusIcon(b, icon) && SystemUtils.isFocusedIconAutoCreated()) {
            final Icon focusedIcon = ImageUtils.createFocusedIcon(c, icon);
            focusedIcon.paintIcon(b, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, b, iconRect);
        }
    }

    /**
     * Only decides whether to swap in the focused icon: true for a focus owner with focus painting
     * on, or for a dark-background button, and always false for a null icon.
     */
    protected boolean createFocusIcon(final AbstractButton b, final Icon icon) {
        return (icon != null) && ((b.isFocusOwner() && b.isFocusPainted()) || hasDarkBackground(b));
    }

    @Override
    public Dimension getPreferredSize(final JComponent button) {
        final AbstractButton b = (AbstractButton) button;
        // Sizing is left entirely to NetUtils with the button's current icon-text gap, so Metal's
        // size computation is bypassed.
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    @Override
    public Dimension getMaximumSize(final JComponent c) {
        final Dimension size = super.getMaximumSize(c);
        final AbstractButton b = (AbstractButton) c;

        // Only tool buttons whose border is still the installed UIResource one get a minimum
        // height of 16 plus the vertical insets; for example, insets of 3 and 3 give 22, so a
        // maximum height of 20 is raised to 22.
        if ((ClientPropertyUtil.booleanValue(c, "toolButton") || (c.getParent() instanceof JToolBar))
                && (b.getBorder() instanceof UIResource)) {
            final Insets insets = b.getInsets();
            final int minimumMaxSize = 16 + insets.top + insets.bottom;
            if (size.height < minimumMaxSize) {
                size.height = minimumMaxSize;
            }
        }
        return size;
    }

    /**
     * Empty hook called from paint while the button is hovered; subclasses draw their highlight
     * here.
     */
    protected void paintRolloverHighlight(final AbstractButton btn, final Graphics g) {
    }

    /**
     * Focus is shown through the focused gradient key and the focused icon instead of Metal's
     * focus rectangle.
     */
    @Override
    protected void paintFocus(final Graphics g, final AbstractButton btn, final Rectangle viewRect, final Rectangle textRect,
            final Rectangle iconRect) {
        //no focus box
    }

    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton comp) {
        // Filled buttons get the pressed gradient, or its dark variant, inside the same outline
        // that update uses; unfilled ones fall back to Metal's pressed painting.
        if (comp.isContentAreaFilled()) {
            String gradientKey = myPressedGradientKey;
            if (hasDarkBackground(comp)) {
                gradientKey = myPressedDefaultGradientKey;
            }
            GradientUtils.drawVerticalGradient(comp, g, gradientKey, getOutlineForFill(comp));

        } else {
            super.paintButtonPressed(g, comp);
        }

        // Sets the shift that paintText adds to both text coordinates, so pressed text is drawn
        // displaced.
        setTextShiftOffset();
    }

    @Override
    protected void paintText(final Graphics g, final JComponent comp, final Rectangle textRect, final String text) {
        final AbstractButton button = (AbstractButton) comp;
        final ButtonModel model = button.getModel();
        final FontMetrics fm = g.getFontMetrics();
        final int mnemIndex = button.getDisplayedMnemonicIndex();

        // Light-button defaults are the foreground with the theme shadow colour at offset 1;
        // dark-background buttons flip the offset to -1 and use white text unless the application
        // set its own foreground.
        Color textColor = button.getForeground();
        Color offsetColor = NetTheme.getTextShadowColor();
        int offset = 1;
        final boolean isDefault = hasDarkBackground(button);
        // Read-only here is read straight from the client property, and it makes the text paint as
        // disabled.
        final boolean isReadOnly = ClientPropertyUtil.booleanValue(button, "OrangeTouch.readOnly");

        if (isDefault) {
            textColor = (button.getForeground() instanceof UIResource) ? NetLookAndFeel.getWhite() : button.getForeground();
            offsetColor = UIManager.getColor("Button.defaultButtonTextColor");
            offset = -1;
        }

        if (model.isEnabled() && !isReadOnly) {
            // *** paint the text normally
            g.setColor(button.getForeground());
            // Enabled text keeps its mnemonic underline and shadow colour.
            NetUtils.paintText(g, text, mnemIndex, textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset(), textColor, offsetColor, offset);
        } else {

            // Disabled or read-only text drops the mnemonic (-1) and the shadow colour but keeps
            // the offset chosen above.
            if (isDefault) {
                // *** paint the text disabled for default buttons
                textColor = UIManager.getColor("Button.disabledDefaultButtonText");
            } else {
                textColor = getDisabledTextColor();
            }

            NetUtils.paintText(g, text, -1, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent()
                    + getTextShiftOffset(), textColor, null, offset);
        }
    }

    /**
     * Hook consulted by installListeners: true means a read-only button gets no input listeners,
     * and an override returning false keeps them.
     */
    protected boolean isReadOnlyEnabled(final AbstractButton button) {
        return true;
    }

    @Override
    protected BasicButtonListener createButtonListener(final AbstractButton button) {
        // Called by installListeners; the listener receives getPropertyPrefix(), which subclasses
        // override.
        return new BasicNetButtonListener(button, getPropertyPrefix());
    }

    @Override
    public void update(final Graphics g, final JComponent comp) {
        // Only opaque buttons get a background fill; installDefaults makes buttons non-opaque, so
        // this runs only when opacity was turned back on afterwards.
        if (comp.isOpaque()) {
            if (comp.getBackground() instanceof UIResource) {
                GradientUtils.drawVerticalBackgroundGradient(comp, g);
            } else {
                g.setColor(comp.getBackground());
                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            }
        }
        // Antialiasing is set before any text is drawn by the paint calls below.
        NetLookAndFeel.toggleTextAntialiasing(g);

        final AbstractButton btn = (AbstractButton) comp;
        final ButtonModel model = btn.getModel();
        final Color background = btn.getBackground();
        // Tool buttons are recognised either by the client property or by sitting directly in a
        // JToolBar.
        final boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton"))
                || (btn.getParent() instanceof JToolBar);

        // Hovered tool buttons use the default-button rollover gradient when they own focus and
        // the plain rollover gradient otherwise, filled inside the standard button outline rather
        // than getOutlineForFill, and then return before the general cases.
        if (isToolButton && model.isRollover()) {
            if (btn.isContentAreaFilled()) {
                final String gradientKey = btn.isFocusOwner() ? myDefaultButtonRolloverGradientKey : myRolloverGradientKey;
                GradientUtils.drawVerticalGradient(comp, g, gradientKey, NetUtils.getButtonOutlineForFill(comp));
            }
            paint(g, comp);
            return;
        }

        final Shape fill = getOutlineForFill(comp);

        // Disabled or read-only ordinary buttons inside a dialog are painted as a flat
        // disabled-fill shape over the background gradient, then return.
        if (!isToolButton && (!btn.isEnabled() || ComponentUtils.isReadOnly(btn)) && NetUtils.isInDialog(btn)) {
            GradientUtils.drawVerticalBackgroundGradient(comp, g);
            g.setColor(UIManager.getColor("TextComponent.disabledFill"));
            ((Graphics2D) g).fill(fill);
            paint(g, comp);
            return;
        }

        // On a hovered light button, a UIResource background gets the rollover gradient inside the
        // outline, while an application colour is replaced by a white fill over the whole bounds.
        if (model.isRollover() && !hasDarkBackground(btn) && btn.isContentAreaFilled()) {
            final Color oldColor = g.getColor();

            if (background instanceof UIResource) {
                GradientUtils.drawVerticalGradient(comp, g, myRolloverGradientKey, fill);
            } else {
                g.setColor(NetLookAndFeel.getWhite());
                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            }

            paint(g, comp);
            // Restores the colour so that code painting after update sees the Graphics as it was.
            g.setColor(oldColor);
        } else if (background instanceof UIResource) {
            final Color oldColor = g.getColor();

            final String gradient = getBackgroundGradientKey(btn, isToolButton);

            // Idle tool buttons resolve to the plain key and are left unfilled, so they look flat
            // until they are hovered, pressed or focused.
            if ((!isToolButton || !gradient.equals(myGradientKey)) && btn.isContentAreaFilled()) {
                GradientUtils.drawVerticalGradient(comp, g, gradient, fill);
            }

            paint(g, comp);
            g.setColor(oldColor);
        } else {
            // Any remaining case with an application-set background is left to Metal's update.
            super.update(g, btn);
        }
    }

    /**
     * Resolves the key in three steps: state keys for active buttons, disabled keys otherwise,
     * then a focus override. For example, a focus owner pressed with the space bar while not
     * hovered ends on myDefaultButtonGradientKey, because the focus check runs last.
     */
    private String getBackgroundGradientKey(final AbstractButton btn, final boolean isToolButton) {
        final ButtonModel model = btn.getModel();

        String gradient = myGradientKey;
        final boolean isPressed = isPressed(btn);
        final boolean isDefault = hasDarkBackground(btn);

        // Tool buttons use the active-state keys even when they are disabled or read-only.
        if ((btn.isEnabled() && !ComponentUtils.isReadOnly(btn)) || isToolButton) {
            if (isPressed && !isDefault) {
                gradient = myPressedGradientKey;
            } else if (isDefault) {
                if (isPressed) {
                    gradient = myPressedDefaultGradientKey;
                } else {
                    gradient = model.isRollover() ? "Button.nsnDefaultButtonRolloverGradient" : myDefaultButtonGradientKey;
                }
            }
        } else {
            gradient = isDefault ? myDisabledDefaultButtonGradientKey : myDisabledButtonGradientKey;
        }

        // Focus overrides everything above, so a focused button looks like a default button, and a
        // disabled focus owner gets the disabled default key.
        if (btn.isFocusOwner()) {
            gradient = btn.isEnabled() ? (model.isRollover() ? "Button.nsnDefaultButtonRolloverGradient"
                    : myDefaultButtonGradientKey) : myDisabledDefaultButtonGradientKey;
        }
        return gradient;
    }

    /**
     * Both flags are needed: dragging the pointer off a held button disarms it, so it paints
     * unpressed until the pointer comes back.
     */
    protected boolean isPressed(final AbstractButton button) {
        final ButtonModel model = button.getModel();
        return model.isPressed() && model.isArmed();
    }

    /**
     * The checks are ordered, so a button flagged with both straight edges gets the
     * straight-bottom shape. The edge shapes are inset 2 pixels from the left and 1 from the top
     * with radius 14; the search button spans its bounds with radius height minus 4, for example
     * 20 for a 24-pixel button.
     */
    protected Shape getOutlineForFill(final JComponent comp) {

        if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightBottomEdge")) {
            return NetUtils.getRoundedRect(comp, 2, 1, comp.getWidth() - 3, comp.getHeight() - 3,
                    14, 1 | 4);
        }

        if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightTopEdge")) {
            return NetUtils.getRoundedRect(comp, 2, 1, comp.getWidth() - 3, comp.getHeight() - 3,
                    14, 1);
        }

        if (ClientPropertyUtil.booleanValue(comp, "OceanTouch.searchButton")) {
            return NetUtils.getRoundedRect(comp, 0, 0, comp.getWidth() - 1, comp.getHeight() - 1, comp.getHeight() - 4, 1 | 2
                    | 4);

        }

        return NetUtils.getButtonOutlineForFill(comp);
    }

    /**
     * A dark background switches painting to the default gradients, white text, an inverted shadow
     * and the focused icon; subclasses redefine the test, and the combo box button ties it to
     * focus.
     */
    protected boolean hasDarkBackground(final AbstractButton button) {
        return NetUtils.isNegative(button);
    }

    /**
     * Keeps the JRootPane default button in step with the "OrangeTouch.defaultButton" client
     * property. One instance serves all buttons, so containsListener guards against registering
     * the hierarchy listener twice. The source must be a JButton or the casts fail.
     */
    protected static class DefaultButtonHandler implements PropertyChangeListener, HierarchyListener {

        @Override
        public void propertyChange(final PropertyChangeEvent event) {

            final JComponent source = (JComponent) event.getSource();

            if ("OrangeTouch.defaultButton".equals(event.getPropertyName())) {
                final boolean isDefaultButton = Boolean.TRUE.equals(event.getNewValue());
                final JRootPane root = SwingUtilities.getRootPane(source);

                if (isDefaultButton) {
                    if (root != null) {
                        // Only one button per root keeps the flag: clearing it on the previous
                        // holder fires this handler again for that button, which drops it as
                        // default.
                        final JComponent previousDefaultButton = (JComponent) root.getClientProperty("initialDefaultButton");
                        if (previousDefaultButton != null && previousDefaultButton != source) {
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton", null);
                        }

                        // If another default button currently owns focus, the switch is deferred,
                        // and the new button is only recorded on the root as
                        // "initialDefaultButton".
                        if ((root.getDefaultButton() != null) && (root.getDefaultButton() != source)
                                && root.getDefaultButton().isFocusOwner()) {
                            root.putClientProperty("initialDefaultButton", source);
                        } else {
                            root.setDefaultButton((JButton) source);
                        }
                    }
                    // The hierarchy listener is added even when a root exists, so later
                    // reparenting reapplies default status in the new root.
                    if (!ComponentUtils.containsListener(source, HierarchyListener.class, this)) {
                        source.addHierarchyListener(this);
                    }

                } else {
                    if (root != null) {
                        if (root.getDefaultButton() == source) {
                            root.setDefaultButton(null);
                        }
                    } else {
                        // Without a root, the button is watched so that hierarchyChanged can clear
                        // its default status once it lands in a root.
                        if (!ComponentUtils.containsListener(source, HierarchyListener.class, this)) {
                            source.addHierarchyListener(this);
                        }
                    }
                }
            }
        }

        @Override
        public void hierarchyChanged(final HierarchyEvent e) {

            // Acts only on parent changes; showing and displayability changes are ignored.
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                final JButton button = (JButton) e.getComponent();
                final JRootPane root = SwingUtilities.getRootPane(button);
                if (root != null) {
                    // Reapplies the flag in the new root: the previous default loses its flag,
                    // which fires propertyChange for it, and this button becomes the default.
                    if (ClientPropertyUtil.booleanValue(button, "OrangeTouch.defaultButton")) {
                        final JButton previousDefaultButton = root.getDefaultButton();
                        if (previousDefaultButton != null && previousDefaultButton != button) {
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton", null);
                        }
                        root.setDefaultButton(button);
                    } else {
                        // An unflagged button that is still the root default is removed as
                        // default.
                        if (root.getDefaultButton() == button) {
                            root.setDefaultButton(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * When the "OceanTouch.searchButton" flag turns true, the top margin is zeroed and the bottom
     * set to 1 while the side margins are kept. The button is then relaid out and repainted to fit
     * the pill outline from getOutlineForFill.
     */
    protected static class SearchButtonHandler implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            final AbstractButton button = (AbstractButton) event.getSource();
            if ("OceanTouch.searchButton".equals(event.getPropertyName())) {
                if (ClientPropertyUtil.booleanValue(button, "OceanTouch.searchButton")) {
                    final Insets margin = button.getMargin();
                    button.setMargin(new Insets(0, margin.left, 1, margin.right));
                    button.revalidate();
                    button.repaint();
                }
            }
        }
    }
}
