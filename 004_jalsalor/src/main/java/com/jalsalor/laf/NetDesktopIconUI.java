package com.jalsalor.laf;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

/**
 * DesktopIconUI for the Look and Feel. This is the UI delegate used to render the iconified JInternalFrames
 * present in a JDesktopPane. This is the ui delegate that relate to iconified JInternalFrames, the other delegate
 * relate to full scale JInternalFrames.
 */
public class NetDesktopIconUI extends BasicDesktopIconUI {
  /**
   * Fixed icon width, read in installDefaults; UIManager.getInt gives 0 when the key holds no
   * Integer.
   */
  private int myWidth = 0;
  protected JComponent myIconPane;

  public static ComponentUI createUI(JComponent c) {
    return new NetDesktopIconUI();
  }


  protected void installComponents() {
    // The iconified frame is shown as a title pane of the same frame.
    myIconPane = new NetInternalFrameTitlePane(frame);
    desktopIcon.setLayout(new BorderLayout());
    // the desktop icon itself gets no visible border
    desktopIcon.setBorder(BorderFactory.createEmptyBorder());
    desktopIcon.add(myIconPane);
  }


  protected void uninstallComponents() {
    desktopIcon.remove(myIconPane);
    desktopIcon.setLayout(null);

    myIconPane = null;
  }


  protected void installDefaults() {
    super.installDefaults();
    myWidth = UIManager.getInt("DesktopIcon.width");
  }


  /**
   * Computes the preferred size to display the iconified frame.
   * Returns the same as getMinimumSize, to indicate that for this
   * Look and Feel that is the best size to use
   */
  public Dimension getPreferredSize(JComponent c) {
    // Preferred and minimum sizes are always the same.
    return getMinimumSize(c);
  }

  /**
   * Computes the minimum size to display the iconified frame.
   */
  public Dimension getMinimumSize(JComponent c) {
    // the top and bottom height of the frame border is added into the minimum size
    Dimension d = new Dimension(myIconPane.getMinimumSize());
    Border b = frame.getBorder();
    if (b != null)
      d.height += b.getBorderInsets(frame).bottom + b.getBorderInsets(frame).top;
    d.width = myWidth;
    return d;
  }

}
