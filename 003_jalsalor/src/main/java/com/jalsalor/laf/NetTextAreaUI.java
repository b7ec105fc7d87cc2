/*
 * Text area UI that adds its own caret, a default popup menu, read-only handling, prompt painting
 * and rules for painting the background. createUI hands multi-line labels to a different UI.
 * installListeners creates the text handler, and uninstallListeners removes it through the same
 * field, so the two calls must be made in that order. While painting, text antialiasing is
 * switched before the inherited paint, and the prompt is drawn on top of the text afterwards.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.text.NetBasicCaret;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * Text area ui.
 * 
 * 
 */
public class NetTextAreaUI extends BasicTextAreaUI {

  /**
   * Created again on every installListeners call and used by uninstallListeners to detach from the
   * same component.
   */
  protected NetTextComponentHandler myHandler;

  /**
   * Create a UI for a JTextArea object.
   * 
   * @param comp The JComponent (should be a JTextArea).
   * @return The UI object
   */
  public static ComponentUI createUI(final JComponent comp) {
    // A PMultiLineLabel is a text area here but gets the multi-line label UI instead.
    if (comp instanceof PMultiLineLabel) {
      return NetMultiLineLabelUI.createUI(comp);
    }

    return new NetTextAreaUI();
  }

  @Override
  protected Caret createCaret() {
    return new NetBasicCaret.UIResource();
  }

  @Override
  protected void installDefaults() {
    super.installDefaults();
    NetUtils.installDefaultPopupMenu(getComponent());
  }

  @Override
  protected void uninstallDefaults() {
    super.uninstallDefaults();
    // Only a popup installed by the look and feel, marked UIResource, is removed; a popup the
    // application set stays in place.
    if (getComponent().getComponentPopupMenu() instanceof UIResource) {
      getComponent().setComponentPopupMenu(null);
    }
  }

  @Override
  protected void installListeners() {
    super.installListeners();
    myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
    ReadOnlyHandler.getInstance().installTo(getComponent());
  }

  @Override
  protected void uninstallListeners() {
    super.uninstallListeners();
    // Relies on installListeners having run first; otherwise myHandler is still null.
    myHandler.uninstallFrom(getComponent());
    ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
  }

  @Override
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    NetUtils.installReadOnlyFocusInputMap(getComponent());
  }

  @Override
  protected Keymap createKeymap() {
    Keymap keyMap = super.createKeymap();
    // Read-only state is checked only when the keymap is created, and in that case the inherited
    // keymap is wrapped.
    if (ComponentUtils.isReadOnly(getComponent())) {
      keyMap = new ReadOnlyKeymap(keyMap);
    }

    return keyMap;
  }

  @Override
  protected void paintSafely(final Graphics g) {
    NetLookAndFeel.toggleTextAntialiasing(g);
    super.paintSafely(g);
    NetUtils.paintPrompt(g, this.getComponent());
  }

  @Override
  protected void paintBackground(final Graphics g) {
    JTextComponent comp = getComponent();
    Boolean isCellEditor = (Boolean) comp.getClientProperty("TextArea.isTableCellEditor");
    // A missing client property counts as "not a table cell editor".
    isCellEditor = isCellEditor != null ? isCellEditor.booleanValue() : false;

    // An application-set background, or any area inside a viewport, is painted with its own color
    // or painter even when the area is disabled or read-only; for example, a non-editable area
    // with the default background inside a scroll pane still gets a flat fill.
    if (!(comp.getBackground() instanceof UIResource) || comp.getParent() instanceof JViewport) {
      if (comp.getBackground() instanceof BackgroundPainter) {
        BackgroundPainter painter = (BackgroundPainter) comp.getBackground();
        painter.paintBackground(g, comp);
        painter.paintBorderContour(g, comp, comp.getWidth(), comp.getHeight());
      } else {
        g.setColor(comp.getBackground());
        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
      }
    } else if (!comp.isEnabled() || (!comp.isEditable() && !isCellEditor)
        || ComponentUtils.isReadOnly(comp)) {
      GradientUtils.drawVerticalBackgroundGradient(comp, g);
    } else if (comp.getBackground() instanceof BackgroundPainter) {
      BackgroundPainter painter = (BackgroundPainter) comp.getBackground();
      painter.paintBackground(g, comp);
      painter.paintBorderContour(g, comp, comp.getWidth(), comp.getHeight());
    } else {
      g.setColor(comp.getBackground());
      g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
    }
  }
}
