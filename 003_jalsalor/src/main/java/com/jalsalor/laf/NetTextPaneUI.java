/*
 * Swing look-and-feel delegate for JTextPane that layers this package's caret, keymap, popup menu,
 * read-only handling and HTML editor kit onto the basic text-pane behavior. The read-only handler
 * and the default popup menu are removed again on uninstall, the popup only while it is still a
 * UIResource.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetBasicCaret;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

public class NetTextPaneUI extends BasicTextPaneUI {
  /**
   * Returns a new delegate for each component; Swing's UIManager calls this static factory by
   * reflection.
   */
  public static ComponentUI createUI(JComponent comp) {
    return new NetTextPaneUI();
  }

  @Override
  protected Caret createCaret() {
    return new NetBasicCaret.UIResource();
  }

  @Override
  protected void installDefaults() {
    // The registration is static on JEditorPane, so from here on every editor pane that loads
    // text/html resolves that type to this kit class by name.
    JTextPane.registerEditorKitForContentType("text/html", "com.jalsalor.laf.text.NetHTMLEditorKit");
    super.installDefaults();
    NetUtils.installDefaultPopupMenu(getComponent());
    getComponent().putClientProperty("JEditorPane.honorDisplayProperties", true);
  }

  @Override
  protected void uninstallDefaults() {
    super.uninstallDefaults();
    // Only a popup that is still a UIResource, the marker of a look-and-feel default, is cleared;
    // a menu the application set itself stays in place.
    if (getComponent().getComponentPopupMenu() instanceof UIResource) {
      getComponent().setComponentPopupMenu(null);
    }
  }
  
  @Override
  protected void paintSafely(Graphics g) {
    super.paintSafely(g);
    // Called after super.paintSafely has drawn the text, so whatever the toggle changes on g does
    // not apply to this pane's own text painting.
    NetLookAndFeel.toggleTextAntialiasing(g);
  }
  
  @Override
  protected Keymap createKeymap() {
    Keymap keyMap = super.createKeymap();
    // The read-only check runs when the keymap is created, so the wrapper reflects the component's
    // state at that moment.
    if (ComponentUtils.isReadOnly(getComponent())) {
      keyMap = new ReadOnlyKeymap(keyMap);
    }
    return keyMap;
  }

  @Override
  protected void installListeners() {
    super.installListeners();
    // Paired with uninstallFrom in uninstallListeners; the handler is a shared instance, so each
    // pane is registered and removed one at a time.
    ReadOnlyHandler.getInstance().installTo(getComponent());    
  } 

  @Override
  protected void uninstallListeners() {
    super.uninstallListeners();
    ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
  }  

  @Override
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    NetUtils.installReadOnlyFocusInputMap(getComponent());
  }    
}
