/*
 * Metal-based text field UI that adds a caret, a popup menu, read-only key and focus handling, a
 * rollover handler, a modified-status handler and table-aware styling. Install and uninstall come
 * in matching pairs that share fields, so each uninstall step depends on the install step that ran
 * before it. The field is made non-opaque, and paintSafely paints the background itself, then the
 * text, then a label or prompt on top. Property changes to "editable" and "enabled" pick new
 * colors from UIManager keys based on the property prefix. A change of "ancestor" shrinks the
 * field and sets a table margin when its parent is a JTable.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.text.ModifiedStatusHandler;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

/**
 * Text field ui.
 * 
 * 
 */
public class NetTextFieldUI extends MetalTextFieldUI {

  protected NetTextComponentHandler myHandler;

  /**
   * Created in installListeners and detached in uninstallListeners.
   */
  protected RolloverHandler myRolloverHandler;

  /**
   * Stays null until installDefaults runs, so uninstallDefaults checks it before use.
   */
  protected ModifiedStatusHandler myModifiedValueHandler = null;

  /**
   * Create a UI for a JTextField object.
   * 
   * @param c The JComponent (should be an instance of JTextField)
   * @return The UI object
   */
  public static ComponentUI createUI(final JComponent c) {
    return new NetTextFieldUI();
  }

  @Override
  protected void installDefaults() {
    super.installDefaults();
    NetUtils.installDefaultPopupMenu(getComponent());

    // The UIManager default is copied only when the component has no value of its own, so a
    // per-field setting wins.
    if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null) {
      getComponent().putClientProperty("TextField.validateOnFocusLost",
        UIManager.get("TextField.validateOnFocusLost"));
    }
    // Non-opaque, so Swing does not fill the background; paintSafely calls paintBackground itself.
    getComponent().setOpaque(false);

    if (getComponent() != null) {
      // At install time the parent may still be null, which makes setMargin do nothing; the later
      // "ancestor" property change calls it again.
      setMargin(getComponent().getParent());
      myModifiedValueHandler = ModifiedStatusHandler.create(getComponent());
    }
  }

  @Override
  protected void uninstallDefaults() {
    super.uninstallDefaults();
    if (getComponent().getComponentPopupMenu() instanceof UIResource) {
      getComponent().setComponentPopupMenu(null);
    }

    if (myModifiedValueHandler != null) {
      myModifiedValueHandler.uninstallFrom(getComponent());
    }
  }

  @Override
  protected Keymap createKeymap() {
    Keymap keyMap = super.createKeymap();
    if (ComponentUtils.isReadOnly(getComponent())) {
      keyMap = new ReadOnlyKeymap(keyMap);
    }

    return keyMap;
  }

  @Override
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    NetUtils.installReadOnlyFocusInputMap(getComponent());
  }

  @Override
  protected void installListeners() {
    super.installListeners();
    myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
    myRolloverHandler = new RolloverHandler();
    myRolloverHandler.installTo(getComponent());
    ReadOnlyHandler.getInstance().installTo(getComponent());
  }

  @Override
  protected void uninstallListeners() {
    super.uninstallListeners();
    // Relies on installListeners having set both handlers first.
    myHandler.uninstallFrom(getComponent());
    myRolloverHandler.uninstallFrom(getComponent());
    ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
  }

  @Override
  protected void paintSafely(final Graphics g) {
    JTextComponent component = getComponent();
    paintBackground(g);
    // The clip is saved before the inherited text painting and restored afterwards, so the label
    // or prompt is drawn with the clip that was in effect before.
    Shape oldClip = g.getClip();
    // Shape antialiasing is turned off before text antialiasing is switched, and both settings
    // stay in force during the inherited paint.
    NetUtils.setAntialiasing(g, RenderingHints.VALUE_ANTIALIAS_OFF);
    NetLookAndFeel.toggleTextAntialiasing(g);
    super.paintSafely(g);
    g.setClip(oldClip);
    NetUtils.paintLabelOrPrompt(g, component);
  }

  @Override
  protected Caret createCaret() {
    return new NetCaret.UIResource();
  }

  @Override
  public javax.swing.text.View create(final Element elem) {
    Document doc = elem.getDocument();
    Object i18nFlag = doc.getProperty("i18n");
    // A document whose "i18n" property is Boolean.TRUE gets the inherited view with bidirectional
    // text support; any other document, including one without the property, gets NetFieldView.
    if (Boolean.TRUE.equals(i18nFlag)) {
      // build a view that support bidi
      return super.create(elem);
    }
    return new NetFieldView(elem);
  }

  /**
   * Invoked when a property changes on the root component. Changes of
   * "editable" or "enabled" update the background and foreground; a change of
   * "ancestor" updates the size variant and margin for use inside a table.
   * 
   * @param evt The event that describes the property change
   */
  @Override
  public void propertyChange(final PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
      updateBackgroundAndForeground((JTextComponent) evt.getSource(), evt);
    } else if ("ancestor".equals(evt.getPropertyName()) && getComponent() != null) {
      // Inside a table the field is marked with the "small" size variant, and the margin is then
      // checked again against the new parent.
      if (getComponent().getParent() instanceof JTable) {
        getComponent().putClientProperty("JComponent.sizeVariant", "small");
      }
      setMargin(getComponent().getParent());
    }
  }

  private void setMargin(final Container parent) {
    if (parent != null) {
      // The margin is replaced only when NetUtils allows it for the current margin and only when
      // the parent is a JTable; in every other case the existing margin is kept.
      if (NetUtils.lookAndFeelCanReplace(getComponent().getMargin())) {
        if (parent instanceof JTable) {
          getComponent().setMargin(UIManager.getInsets("TextField.tableMargin"));
          getComponent().repaint();
        }
      }
    }
  }

  /**
   * Only acts when the background is a UIResource, so a background set by the application is left
   * unchanged.
   */
  private void updateBackgroundAndForeground(final JTextComponent c, final PropertyChangeEvent evt) {
    Color background = c.getBackground();
    if (background instanceof UIResource) {
      Color newBackground = null;
      Color newForeground = null;

      String prefix = getPropertyPrefix();

      // Priority order: the disabled background, then the inactive background for a non-editable
      // field, then the normal colors; if a key is missing from UIManager, the next one is tried,
      // so a disabled field without ".disabledBackground" falls through to ".inactiveBackground"
      // when it is also non-editable.
      if (!c.isEnabled()) {
        newBackground = UIManager.getColor(prefix + ".disabledBackground");
      }
      if (newBackground == null && !c.isEditable()) {
        newBackground = UIManager.getColor(prefix + ".inactiveBackground");
      }

      if (newBackground == null) {
        // The invalid foreground is used only when all four conditions hold: the event's new value
        // is TRUE (the field just became enabled or editable), "invalidEntry" is TRUE,
        // "OrangeTouch.displayErrorIcon" is false (it defaults to true), and "requiredButMissing"
        // is explicitly FALSE.
        if (Boolean.TRUE.equals(evt.getNewValue())
            && Boolean.TRUE.equals(c.getClientProperty("invalidEntry"))
            && !ClientPropertyUtil.booleanValue(c, "OrangeTouch.displayErrorIcon", true)
            && Boolean.FALSE.equals(c.getClientProperty("requiredButMissing"))) {
          newBackground = UIManager.getColor(prefix + ".background");
          newForeground = UIManager.getColor(prefix + ".invalidForeground");
        } else {
          newBackground = UIManager.getColor(prefix + ".background");
          newForeground = UIManager.getColor(prefix + ".foreground");
        }
      }

      // The compare is by reference and only skips a set call when UIManager returned the very
      // same object.
      if (newBackground != null && newBackground != background) {
        c.setBackground(newBackground);
      }

      // The foreground is replaced only when it too is a UIResource; the disabled and inactive
      // branches leave newForeground null, so the foreground stays as it is.
      if (newForeground != null && (c.getForeground() instanceof UIResource)
          && newForeground != c.getForeground()) {
        c.setForeground(newForeground);
      }
    }
  }

  @Override
  protected void paintBackground(final Graphics g) {
    // Painting goes to NetUtils, which is also where paintSafely's own call to this method ends
    // up.
    NetUtils.paintTextComponentBackground(g, getComponent());
  }
}
