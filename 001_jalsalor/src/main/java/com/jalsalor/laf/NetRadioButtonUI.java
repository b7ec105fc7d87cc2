/*
 * Swing radio-button delegate built on Metal's, sharing one instance across all buttons, so
 * per-button state is kept in client properties. Installing defaults turns on rollover, sets
 * cursor, gap, margin and font, and attaches a modified-status handler that uninstalling later
 * detaches. Painting flows from update (background) to paint (layout inside the insets) to
 * paintIcon and paintText, which may call paintFocus. Buttons that ComponentUtils reports as
 * read-only get no mouse, motion or focus listeners.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.text.ModifiedStatusHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

public class NetRadioButtonUI extends MetalRadioButtonUI {
  /**
   * Holds no per-button fields, which is why createUI can return it for every component it is
   * asked about.
   */
  private static final NetRadioButtonUI theRadioButtonUI = new NetRadioButtonUI();

  public static ComponentUI createUI(final JComponent c) {
    return theRadioButtonUI;
  }


  @Override
  public void installDefaults(final AbstractButton b) {
    super.installDefaults(b);
    b.setRolloverEnabled(true);
    NetUtils.setCursor(b);
    b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + "textIconGap"));
    NetUtils.setMarginAndFont(b, getPropertyPrefix());
    // Stored under this key so uninstallDefaults can find the same handler and detach it.
    b.putClientProperty("OrangeTouch.modifiedValueHandler", ModifiedStatusHandler.create(b));
  }


  @Override
  protected void uninstallDefaults(final AbstractButton b) {
    super.uninstallDefaults(b);
    final ModifiedStatusHandler handler = (ModifiedStatusHandler) b.getClientProperty("OrangeTouch.modifiedValueHandler");
    if (handler != null) {
      handler.uninstallFrom(b);
    }
    // Clearing the key means a later installDefaults starts from an empty property.
    b.putClientProperty("OrangeTouch.modifiedValueHandler", null);
  }


  @Override
  public Dimension getPreferredSize(final JComponent c) {
    final AbstractButton b = (AbstractButton) c;
    final String text = b.getText();
    // Only childless buttons with null or empty text take the icon-only size; e.g. a 16x16 icon
    // with insets of 2 on every side yields 20x20.
    if (c.getComponentCount() <= 0 && (text == null || text.length() <= 0)) {
      Icon buttonIcon = b.getIcon();
      if (buttonIcon == null) {
        // Without a custom icon, the look-and-feel icon is used, picking the small variant for
        // small buttons as paint does.
        buttonIcon = UIManager.getIcon(getPropertyPrefix() + (ComponentUtils.isSmall(b) ? "smallIcon" : "icon"));
      }
      if (buttonIcon == null) {
        return super.getPreferredSize(c);
      }
      int width = buttonIcon.getIconWidth();
      int height = buttonIcon.getIconHeight();
      final Insets prefInsets = b.getInsets();
      width += prefInsets.left + prefInsets.right;
      height += prefInsets.top + prefInsets.bottom;
      return new Dimension(width, height);
    }
    return super.getPreferredSize(c);
  }


  /**
   * Paints the background of an opaque radio button, then the radio button itself.
   * 
   * @see #paint
   */
  @Override
  public void update(final Graphics g, final JComponent c) {
    if (c.isOpaque()) {
      // Renderer use defers wholly to the superclass and returns, so none of the backgrounds below
      // are drawn there.
      if (c.getParent() instanceof CellRendererPane) {
        super.update(g, c);
        return;
      }
      // A UIResource color is the look-and-feel default and gets the gradient; a BackgroundPainter
      // color draws itself and its contour; any other color is a flat fill.
      if (c.getBackground() instanceof UIResource) {
        GradientUtils.drawVerticalBackgroundGradient(c, g);
      } else if (c.getBackground() instanceof BackgroundPainter) {
        final BackgroundPainter gc = (BackgroundPainter) c.getBackground();
        gc.paintBackground(g, c);
        gc.paintBorderContour(g, c, c.getWidth(), c.getHeight());
      } else {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
    }
    // Runs for opaque and non-opaque buttons alike; only the background depends on opacity.
    paint(g, c);
  }


  @Override
  protected void installListeners(final AbstractButton b) {
    // Replaces the superclass registration so listeners can be added selectively.
    final BasicButtonListener listener = createButtonListener(b);
    if (listener != null) {
      // Read-only buttons skip mouse, motion and focus listeners, while property and change
      // listeners are still added for every button.
      if (!ComponentUtils.isReadOnly(b)) {
        b.addMouseListener(listener);
        b.addMouseMotionListener(listener);
        b.addFocusListener(listener);
      }
      b.addPropertyChangeListener(listener);
      b.addChangeListener(listener);
    }
    // Paired with uninstallFrom in uninstallListeners.
    ReadOnlyHandler.getInstance().installTo(b);
  }


  @Override
  protected void uninstallListeners(final AbstractButton b) {
    super.uninstallListeners(b);
    ReadOnlyHandler.getInstance().uninstallFrom(b);
  }


  /**
   * Paint the radio button based on its state.
   */
  @Override
  public synchronized void paint(final Graphics g, final JComponent comp) {
    // Synchronized on the shared instance, so paint calls for all buttons using this UI run one at
    // a time.
    NetLookAndFeel.toggleTextAntialiasing(g);

    final AbstractButton btn = (AbstractButton) comp;

    final Dimension size = comp.getSize();
    final Font font = comp.getFont();
    g.setFont(font);
    final FontMetrics fm = g.getFontMetrics();

    final Rectangle viewRect = new Rectangle(size);
    final Rectangle iconRect = new Rectangle();
    final Rectangle textRect = new Rectangle();

    final Insets insets = comp.getInsets();
    viewRect.x += insets.left;
    viewRect.y += insets.top;
    // viewRect.x already holds the left inset, so subtracting it removes that inset; e.g. width
    // 100, left 4, right 6 gives x 4 and width 90.
    viewRect.width -= (insets.right + viewRect.x);
    viewRect.height -= (insets.bottom + viewRect.y);

    final Icon altIcon = btn.getIcon();
    Icon defaultIcon;
    if (ComponentUtils.isSmall(btn)) {
      defaultIcon = UIManager.getIcon(getPropertyPrefix() + "smallIcon");
    } else {
      defaultIcon = UIManager.getIcon(getPropertyPrefix() + "icon");
    }
    // Fills iconRect and textRect and returns the text to draw, which may be clipped; the button's
    // own icon wins over the default for layout.
    final String text = SwingUtilities.layoutCompoundLabel(comp, fm, btn.getText(), altIcon != null ? altIcon : defaultIcon, btn
        .getVerticalAlignment(), btn.getHorizontalAlignment(), btn.getVerticalTextPosition(), btn.getHorizontalTextPosition(), viewRect,
        iconRect, textRect, btn.getIconTextGap());

    // Draw the icon
    paintIcon(g, btn, iconRect);

    // Draw the Text
    paintText(g, btn, text, textRect, fm, iconRect);
  }


  @Override
  protected void paintIcon(final Graphics g, final AbstractButton btn, final Rectangle iconRect) {
    final ButtonModel model = btn.getModel();
    Icon altIcon = btn.getIcon();

    // A custom icon is swapped for the variant matching the model state; without one, only the
    // default icons are drawn.
    if (altIcon != null) {
      if (!model.isEnabled()) {
        if (model.isSelected()) {
          altIcon = btn.getDisabledSelectedIcon();
        } else {
          altIcon = btn.getDisabledIcon();
        }
      } else if ((model.isPressed()) && (model.isArmed())) {
        altIcon = btn.getPressedIcon();
        if (altIcon == null) {
          // Use selected icon
          altIcon = btn.getSelectedIcon();
        }
      } else if (model.isSelected()) {
        if (btn.isRolloverEnabled() && model.isRollover()) {
          altIcon = btn.getRolloverSelectedIcon();
          if (altIcon == null) {
            altIcon = btn.getSelectedIcon();
          }
        } else {
          altIcon = btn.getSelectedIcon();
        }
      } else if (btn.isRolloverEnabled() && model.isRollover()) {
        altIcon = btn.getRolloverIcon();
      }
      // Any missing variant falls back to the base icon, which is known non-null here.
      if (altIcon == null) {
        altIcon = btn.getIcon();
      }
      altIcon.paintIcon(btn, g, iconRect.x, iconRect.y);
    } else if (ComponentUtils.isSmall(btn)) {
      UIManager.getIcon(getPropertyPrefix() + "smallIcon").paintIcon(btn, g, iconRect.x, iconRect.y);
    } else {
      getDefaultIcon().paintIcon(btn, g, iconRect.x, iconRect.y);
    }
  }


  protected void paintText(final Graphics g, final AbstractButton btn, final String text, final Rectangle textRect, final FontMetrics fm,
      final Rectangle iconRect) {
    if (text != null) {
      // HTML text is painted by the View that BasicHTML stores on the button; that branch draws no
      // focus.
      final View v = (View) btn.getClientProperty(BasicHTML.propertyKey);
      if (v != null) {
        v.paint(g, textRect);
      } else {
        // Disabled buttons pass -1, so no mnemonic is underlined.
        final int mnemIndex = btn.isEnabled() ? btn.getDisplayedMnemonicIndex() : -1;
        if (btn.getModel().isEnabled()) {
          g.setColor(btn.getForeground());
          BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
        } else {
          g.setColor(getDisabledTextColor());
          BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
        }
        if (btn.hasFocus() && btn.isFocusPainted()) {
          paintFocus(g, btn, textRect, iconRect);
        }
      }
    }
  }


  private void paintFocus(final Graphics g, final AbstractButton btn, final Rectangle textRect, final Rectangle iconRect) {
    if (textRect.width > 0 && textRect.height > 0) {
      // Widens the text box 3 px left, 2 px right and 1 px down, then clips it to the button's own
      // coordinates by zeroing the bounds origin.
      Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
      final Rectangle bounds = btn.getBounds();
      bounds.y = 0;
      bounds.x = 0;
      focusRect = focusRect.intersection(bounds);
      NetUtils.drawDash(g, focusRect.x, focusRect.y, focusRect.width, focusRect.height);
    } else {
      // With an empty text area the dashed focus outline goes around the icon with a 1 px margin.
      NetUtils.drawDash(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    }
  }
}
