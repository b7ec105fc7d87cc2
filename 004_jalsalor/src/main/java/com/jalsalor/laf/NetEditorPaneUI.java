package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * EditorPaneUI for the Look and Feel. This ui differs from BasicEditorPaneUI only toggling
 * antialiasing for the text.
 */
public class NetEditorPaneUI extends BasicEditorPaneUI {

  public static ComponentUI createUI(JComponent c) {
    // A new instance for each editor pane.
    return new NetEditorPaneUI();
  }

  /**
   * Paints the editor pane after toggling text antialiasing through NetLookAndFeel.
   */
  protected void paintSafely(Graphics g) {
    NetLookAndFeel.toggleTextAntialiasing(g);
    // Text antialiasing is toggled before the superclass paints, so all text painted there is
    // affected.
    super.paintSafely(g);
	}

}
