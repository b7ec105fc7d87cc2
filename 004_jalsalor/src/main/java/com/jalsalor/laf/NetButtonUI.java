/*
 * Paints buttons with UIManager gradients chosen by state. update fills the background with a
 * rollover, normal or disabled fill, or with the parent's color for tool buttons, and then calls
 * paint. paint adds the rollover highlight or the default-button frame. Pressed buttons get a
 * pressed gradient and shifted text, and disabled text is drawn in the disabled color without a
 * shift. Ordinary buttons share one UI instance, so per-button state lives in client properties.
 * That instance's DefaultButtonHandler applies the default-button client property to the root
 * pane, now or after a later parent change.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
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
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalButtonUI;

public class NetButtonUI extends MetalButtonUI {
  /**
   * Shared by every button whose help property is not Boolean.TRUE. The gradient keys below are
   * instance fields, so a subclass can set its own in its constructor.
   */
  private static final NetButtonUI theButtonUI = new NetButtonUI();

  protected String myGradientKey = "Button.nsnGradient";
  protected String myPressedGradientKey = "Button.nsnPressedGradient";
  protected String myRolloverGradientKey = "Button.nsnRolloverGradient";

  /**
   * Created on the first installListeners and reused for every button of this UI instance; the
   * handler keeps no per-button fields.
   */
  protected DefaultButtonHandler myDefaultButtonHandler;

  // cached class of java.awt.event.HierarchyListener
  static Class hierarchyListenerClass;

  public static ComponentUI createUI(JComponent c) {
    // Buttons with the help client property set to Boolean.TRUE get their UI from NetHelpButtonUI
    // instead; the property is checked only when the UI is created.
    if (Boolean.TRUE.equals(c.getClientProperty("help")))
      return NetHelpButtonUI.createUI(c);
    return theButtonUI;
  }

  public void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    // Rollover is enabled for every button because update and paint pick the rollover gradient and
    // highlight from the model's rollover state.
    b.setRolloverEnabled(true);
    // This covers buttons that already carry the property at install time; later changes are
    // handled by BasicNetButtonListener.
    if (Boolean.TRUE.equals(b.getClientProperty("toolButton"))) {
      LookAndFeel.installBorder(b, getPropertyPrefix() + "toolBorder");
      LookAndFeel.installColors(b, "ToolBar.background", getPropertyPrefix() + "foreground");
      b.setFocusable(false);
    }
  }

  protected void installListeners(AbstractButton b) {
    super.installListeners(b);
    if (myDefaultButtonHandler == null)
      myDefaultButtonHandler = createDefaultButtonHandler();
    // Registered for this one property name only; uninstallListeners removes the same handler
    // instance.
    b.addPropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
  }

  protected void uninstallListeners(AbstractButton b) {
    super.uninstallListeners(b);
    b.removePropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
  }
  
  protected DefaultButtonHandler createDefaultButtonHandler() {
    return new DefaultButtonHandler();
  }

  /**
   * Paints the button and, if it is rolled over and the rollover highlight is not disabled, the rollover highlight.
   * If the button is the default button of a JRootPane the focus rectangle is painted into the border of the button.
   * @see NetUtils#drawRollover
   */
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
    AbstractButton b = (AbstractButton)c;
    ButtonModel model = b.getModel();
    // The rollover highlight takes precedence: a rolled-over, unpressed button gets only the
    // highlight, even when it is the default button.
    if (model.isRollover() && !model.isPressed() && null == b.getClientProperty("BlueTouch.rolloverHighlightDisabled"))
      paintRolloverHighlight(b, g);
    else if (b instanceof JButton && ((JButton)b).isDefaultButton()) {
      if (model.isArmed() || !model.isEnabled()) // button needs no emphasis but font shift
        return;
      // On an 80x24 button the frame covers 78x22 from (1,1), and the focus dash inside it covers
      // 76x20 from (2,2).
      NetUtils.draw2ColorRect(g, getFocusColor(), UIManager.getColor("Button.lightFocus"), 1, 1, b.getWidth()-2, b.getHeight()-2);
      if (b.hasFocus() && b.isFocusPainted())
        NetUtils.drawDash(g, 2, 2, b.getWidth()-4, b.getHeight()-4);
    }
  }

  /**
   * Computes the size for the button based on NetUtils.getPreferredButtonSize.
   * @see NetUtils#getPreferredButtonSize
   */
  public Dimension getPreferredSize(JComponent c) {
    AbstractButton b = (AbstractButton)c;
    // The button's own icon-text gap is passed so the size follows that setting.
    return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
  }

  /**
   * Returns the maximum size of the button. For tool buttons with a UI border the height is at least
   * 20 + the vertical insets of the button.
   * @see javax.swing.plaf.basic.BasicButtonUI#getMaximumSize
   */
  public Dimension getMaximumSize(JComponent c) {
    Dimension ms = super.getMaximumSize(c);
    AbstractButton b = (AbstractButton)c;
    // Applies to marked tool buttons and to buttons placed directly in a JToolBar, but only while
    // their border is UI-installed.
    if ((ClientPropertyUtil.booleanValue(c, "toolButton") || c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource) {
      Insets insets = b.getInsets();
      // With top and bottom insets of 3 the maximum height becomes at least 26; a larger value
      // from the superclass is kept.
      int height = 20 + insets.top + insets.bottom;
      if (ms.height < height)
        ms.height = height;
    }
    return ms;
  }

  /**
   * Paints a rollover highlight inside the button.
   * @see NetUtils#drawRollover
   */
  protected void paintRolloverHighlight(AbstractButton b, Graphics g) {
    NetUtils.drawRollover(g, 1, 1, b.getWidth()-2, b.getHeight()-2);
    if (b.hasFocus() && b.isFocusPainted()) {
      NetUtils.drawDash(g, 2, 2, b.getWidth()-4, b.getHeight()-4);
    }
  }

  protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    ButtonModel model = b.getModel();
    if (!model.isEnabled())
      return;
    // An armed button draws the focus one pixel further in: on an 80x24 button it is 78x22 at
    // (1,1), and 76x20 at (2,2) when armed.
    int offset = model.isArmed() ? 1 : 0;
    NetUtils.drawFocus(g, 1+offset, 1+offset, b.getWidth()-2-2*offset, b.getHeight()-2-2*offset);
  }

  protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
    super.paintIcon(g, c, iconRect);
    ButtonModel model = ((AbstractButton)c).getModel();
    // BasicButtonUI paints the text after the icon, so setting the shift here offsets the text of
    // a pressed, armed button.
    if (model.isPressed() && model.isArmed())
      setTextShiftOffset();
  }

  protected void paintButtonPressed(Graphics g, AbstractButton b) {
    // The pressed gradient is used only when the content area is filled and the background is
    // still a UI default; a custom color falls back to the Metal pressed fill.
    if (b.isContentAreaFilled() && b.getBackground() instanceof UIResource)
      GradientUtils.drawDoubleGradient(b, g, myPressedGradientKey);
    else
      super.paintButtonPressed(g, b);
    // The shift is set in both branches, so pressed text moves either way.
    setTextShiftOffset();
  }

  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
    AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
    int mnemIndex = b.getDisplayedMnemonicIndex();
    // Enabled text moves right and down by the shift offset; disabled text stays at its plain
    // position, with the mnemonic still underlined.
    if (model.isEnabled()) {
			g.setColor(b.getForeground());
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
		} else {
			g.setColor(getDisabledTextColor());
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y+fm.getAscent());
    }
  }

  protected BasicButtonListener createButtonListener(AbstractButton b) {
    // The prefix lets the listener read the same border and color keys that installDefaults uses.
    return new BasicNetButtonListener(b, getPropertyPrefix());
  }

  /**
   * Updates the button with support for the gradient.
   * @see MetalButtonUI#update
   * @see GradientUtils#drawDoubleGradient
   */
  public void update(Graphics g, JComponent c) {
    // Antialiasing is toggled before any fill so that the text drawn later by paint uses the same
    // setting.
    NetLookAndFeel.toggleTextAntialiasing(g);

    AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
    // Non-opaque buttons skip every custom fill.
    if (!b.isOpaque()) {
      super.update(g, c);
      return;
		}
    // Disabled tool buttons take their parent's background so they blend into the toolbar; other
    // disabled buttons use their own background.
    if (!model.isEnabled()) {
      Color fore = g.getColor();
      if (Boolean.TRUE.equals(b.getClientProperty("toolButton")))
        g.setColor(NetUtils.getParentBackground(b));
      else
        g.setColor(b.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
      paint(g, c);
      // Restores the color the Graphics had on entry, since the fills and paint change it.
      g.setColor(fore);
      return;
    }
    Color background = b.getBackground();
    // A rollover with a custom background color gets NetLookAndFeel's white instead of a gradient.
    if (model.isRollover()) {
      Color fore = g.getColor();
      if (background instanceof UIResource)
        GradientUtils.drawDoubleGradient(c, g, myRolloverGradientKey);
      else {
        g.setColor(NetLookAndFeel.getWhite());
		    g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
      paint(g, c);
      g.setColor(fore);
    } else if (background instanceof UIResource) {
      Color fore = g.getColor();
      if (Boolean.TRUE.equals(b.getClientProperty("toolButton"))) {
        g.setColor(NetUtils.getParentBackground(b));
		    g.fillRect(0, 0, c.getWidth(), c.getHeight());
      } else
        GradientUtils.drawDoubleGradient(c, g, myGradientKey);
      paint(g, c);
      g.setColor(fore);
    } else
      super.update(g, b);
  }

  /**
   * Turns a missing class into an error so the lookup can sit inside an expression; it fills the
   * cached HierarchyListener class on first use.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Default button handler.<br>
   * Handles the property change of the OrangeTouch.defaultButton client property.<br>
   * If the property is set on a button, the button becomes the default button of its root pane.
   */
  protected static class DefaultButtonHandler implements PropertyChangeListener, HierarchyListener {

    /**
     * Fires if the <i>defaultButton</i> property was changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
      JComponent c = (JComponent)evt.getSource();
      if ("OrangeTouch.defaultButton".equals(evt.getPropertyName())) {
        // Any value other than Boolean.TRUE, including null, is treated as clearing the mark.
        boolean isDefault = Boolean.TRUE.equals(evt.getNewValue());
        JRootPane root = SwingUtilities.getRootPane(c);
        if (isDefault) {
          if (root != null) {
            // A button that an earlier call parked on the root pane loses its mark when a
            // different button claims the role.
            JComponent initialDefaultButton = (JComponent)root.getClientProperty("initialDefaultButton");
            if (initialDefaultButton != null && initialDefaultButton != c)
              initialDefaultButton.putClientProperty("OrangeTouch.defaultButton", null);
            // The button becomes the default at once unless another default button owns the focus;
            // in that case it is parked as initialDefaultButton.
            if (root.getDefaultButton() == null || root.getDefaultButton() == c || !root.getDefaultButton().isFocusOwner())
              root.setDefaultButton((JButton)c);
            else
              root.putClientProperty("initialDefaultButton", c);
          }
          // The hierarchy listener is added only when ComponentUtils does not already find this
          // handler on the button, so a later parent change can reapply the mark.
          if (!ComponentUtils.containsListener(c, hierarchyListenerClass == null ? (hierarchyListenerClass = classForName("java.awt.event.HierarchyListener")) : hierarchyListenerClass, this))
            c.addHierarchyListener(this);
        } else { // no longer default button
          // Clearing the mark resets the root pane only if this button is its default; without a
          // root pane the listener is added so the later hierarchy event can do it.
          if (root != null) {
            if (root.getDefaultButton() == c)
              root.setDefaultButton(null);
          } else {
            if (!ComponentUtils.containsListener(c, hierarchyListenerClass == null ? (hierarchyListenerClass = classForName("java.awt.event.HierarchyListener")) : hierarchyListenerClass, this))
              c.addHierarchyListener(this);
          }
        }
      }
    }

    /**
     * Fires if the parent of this button changed, so that a root pane may now be available to it.<br>
     * If this button is marked as default button, it becomes the default button of the root pane and the
     * previous default button loses its mark; otherwise it stops being the root pane's default button.
     */
    public void hierarchyChanged(HierarchyEvent evt) {
      // Only parent changes are handled, since a new parent may bring a root pane; events while no
      // root pane is reachable change nothing.
      if ((evt.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
        JButton c = (JButton)evt.getComponent();
        JRootPane root = SwingUtilities.getRootPane(c);
        if (root != null) {
          // Unlike propertyChange, a marked button here takes the default role even if the current
          // default owns the focus.
          if (ClientPropertyUtil.booleanValue(c, "OrangeTouch.defaultButton")) {
            JButton initialDefaultButton = root.getDefaultButton();
            if (initialDefaultButton != null && initialDefaultButton != c)
              initialDefaultButton.putClientProperty("OrangeTouch.defaultButton", null);
            root.setDefaultButton(c);
          } else if (root.getDefaultButton() == c)
            root.setDefaultButton(null);
        }
      }
    }
  }
}
