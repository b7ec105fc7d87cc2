/*
 * Internal frame UI that installs the custom title pane as the north pane, wraps the basic layout
 * manager and swaps in its own border mouse listener. It gives the frame's root pane a
 * resize-corner-visible client property of false, unless one is already there, both at install
 * time and whenever the frame's root pane is replaced. For the second case the UI listens to the
 * frame's root-pane property from installListeners until uninstallListeners. The border listener
 * adds closing on a double-click over the frame icon area and a repaint while dragging near the
 * parent's bottom-right corner.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class NetInternalFrameUI extends BasicInternalFrameUI
  implements PropertyChangeListener
{
  public NetInternalFrameUI(JInternalFrame internalFrame)
  {
    super(internalFrame);
  }

  protected void installDefaults()
  {
    super.installDefaults();
    // The property is set only when absent, so a value already on the root pane is kept.
    if ((this.frame.getRootPane() != null) && (!ClientPropertyUtil.hasProperty(this.frame.getRootPane(), "OrangeTouch.resizeCornerVisible")))
      this.frame.getRootPane().putClientProperty("OrangeTouch.resizeCornerVisible", Boolean.FALSE);
  }

  protected void installListeners()
  {
    super.installListeners();
    // Listening only to the root-pane property means a replacement root pane gets the same
    // default.
    this.frame.addPropertyChangeListener("rootPane", this);
  }

  protected void uninstallListeners()
  {
    super.uninstallListeners();
    this.frame.removePropertyChangeListener("rootPane", this);
  }

  protected MouseInputAdapter createBorderListener(JInternalFrame internalFrame)
  {
    return new NetBorderListener();
  }

  /**
   * Swing's UIManager calls this static factory to build one UI per internal frame.
   */
  public static ComponentUI createUI(JComponent component)
  {
    return new NetInternalFrameUI((JInternalFrame)component);
  }

  protected LayoutManager createLayoutManager()
  {
    return new InternalFrameLayout(super.createLayoutManager());
  }

  protected JComponent createNorthPane(JInternalFrame internalFrame)
  {
    return new NetInternalFrameTitlePane(internalFrame);
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // Checks the frame and its root pane for null and repeats the install-time default for a new
    // root pane.
    if ((this.frame != null) && (this.frame.getRootPane() != null) && ("rootPane".equals(event.getPropertyName())) && (!ClientPropertyUtil.hasProperty(this.frame.getRootPane(), "OrangeTouch.resizeCornerVisible")))
      this.frame.getRootPane().putClientProperty("OrangeTouch.resizeCornerVisible", Boolean.FALSE);
  }

  /**
   * Forwards every call to the basic layout and changes only how layoutContainer runs.
   */
  private static class InternalFrameLayout
    implements LayoutManager, UIResource
  {
    LayoutManager myLayout;

    public InternalFrameLayout(LayoutManager layout)
    {
      this.myLayout = layout;
    }

    public void addLayoutComponent(String name, Component component)
    {
      this.myLayout.addLayoutComponent(name, component);
    }

    public void layoutContainer(Container parent)
    {
      // temporarily force the title pane to be laid out at the origin, then restore the previous setting
      Object previousValue = UIManager.get("InternalFrame.layoutTitlePaneAtOrigin");
      // The delegate reads this key during layout; setting it only around the call limits the
      // change to this frame, and putting back the earlier value afterward leaves the shared
      // defaults as they were.
      UIManager.put("InternalFrame.layoutTitlePaneAtOrigin", Boolean.TRUE);
      this.myLayout.layoutContainer(parent);
      UIManager.put("InternalFrame.layoutTitlePaneAtOrigin", previousValue);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return this.myLayout.minimumLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return this.myLayout.preferredLayoutSize(parent);
    }

    public void removeLayoutComponent(Component component)
    {
      this.myLayout.removeLayoutComponent(component);
    }
  }

  protected class NetBorderListener extends BasicInternalFrameUI.BorderListener
  {
    protected NetBorderListener()
    {
    }

    /**
     * Gives the area where the frame icon is expected, 5 pixels from the leading edge and centred
     * vertically, or null with no icon; a right-to-left 300-wide pane with a 16-pixel icon gives x
     * 295 - 16 = 279.
     */
    Rectangle getIconBounds()
    {
      boolean leftToRight = NetInternalFrameUI.this.frame.getComponentOrientation().isLeftToRight();
      int iconX = leftToRight ? 5 : NetInternalFrameUI.this.titlePane.getWidth() - 5;
      Rectangle bounds = null;
      Icon frameIcon = NetInternalFrameUI.this.frame.getFrameIcon();
      if (frameIcon != null)
      {
        if (!leftToRight)
          iconX -= frameIcon.getIconWidth();
        int iconY = NetInternalFrameUI.this.titlePane.getHeight() / 2 - frameIcon.getIconHeight() / 2;
        bounds = new Rectangle(iconX, iconY, frameIcon.getIconWidth(), frameIcon.getIconHeight());
      }
      return bounds;
    }

    public void mouseClicked(MouseEvent event)
    {
      // A double-click on the title pane of a closable, non-iconified frame closes it when inside
      // the icon area; any other click goes to the base listener.
      if ((event.getClickCount() == 2) && (event.getSource() == NetInternalFrameUI.this.getNorthPane()) && (NetInternalFrameUI.this.frame.isClosable()) && (!NetInternalFrameUI.this.frame.isIcon()))
      {
        Rectangle iconBounds = getIconBounds();
        if ((iconBounds != null) && (iconBounds.contains(event.getX(), event.getY())))
          NetInternalFrameUI.this.frame.doDefaultCloseAction();
        else
          super.mouseClicked(event);
      }
      else
      {
        super.mouseClicked(event);
      }
    }

    public void mouseDragged(MouseEvent event)
    {
      super.mouseDragged(event);
      // Repaints once the frame lies within 15 pixels of its farthest position on both axes; a
      // 300-wide frame in an 800-wide parent qualifies horizontally once x exceeds 485.
      if ((NetInternalFrameUI.this.frame.getX() > NetInternalFrameUI.this.frame.getParent().getWidth() - NetInternalFrameUI.this.frame.getWidth() - 15) && (NetInternalFrameUI.this.frame.getY() > NetInternalFrameUI.this.frame.getParent().getHeight() - NetInternalFrameUI.this.frame.getHeight() - 15))
        NetInternalFrameUI.this.frame.repaint();
    }
  }
}
