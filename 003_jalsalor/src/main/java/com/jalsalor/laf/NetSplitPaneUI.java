/*
 * Metal-based split pane UI that changes two things: it supplies the custom divider and its own
 * property handler. The handler first runs the inherited property handling. It then lays the split
 * pane out again when the pane's "ancestor" property changes, and queues a repaint whenever
 * "dividerLocation" changes.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * Net splitpane ui.
 * 
 * 
 */
public class NetSplitPaneUI extends MetalSplitPaneUI {

  /**
   * Instances are made only through createUI, which returns a new UI for each component.
   */
  protected NetSplitPaneUI() {
    // intentionally left empty
  }

  /**
   * Get instance.
   * 
   * @param comp - the comp.
   * @return UI component.
   */
  public static ComponentUI createUI(final JComponent comp) {
    return new NetSplitPaneUI();
  }

  @Override
  protected void installDefaults() {
    super.installDefaults();
  }

  @Override
  public BasicSplitPaneDivider createDefaultDivider() {
    return new NetSplitPaneDivider(this);
  }

  @Override
  protected PropertyChangeListener createPropertyChangeListener() {
    return new NetPropertyhandler();
  }

  /**
   * NetPropertyHandler. {@inheritDoc}
   */
  public class NetPropertyhandler extends BasicSplitPaneUI.PropertyHandler {

    public NetPropertyhandler() {
      super();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
      super.propertyChange(e);
      // The layout is redone only for ancestor events from this UI's own split pane.
      if (e.getSource() == splitPane && "ancestor".equals(e.getPropertyName())) {
        if (splitPane != null) {
          splitPane.doLayout();
        }
      } else if ("dividerLocation".equals(e.getPropertyName())) {

        Runnable run = new Runnable() {
          public void run() {
            if (splitPane != null) {
              splitPane.repaint();
            }
          }
        };

        // The repaint is queued on the event dispatch thread, so it runs after the event now being
        // handled has finished.
        SwingUtilities.invokeLater(run);
      }
    }
  }
}
