/*
 * Scroll pane look-and-feel delegate that installs a custom layout, clears the viewport border
 * inside tabbed panes, paints a vertical gradient background and reacts to property changes
 * through one lazily created listener. installDefaults and installListeners run when the UI is
 * installed, and the uninstall counterparts undo them. The handler is kept in myBorderHandler so
 * uninstallListeners removes the same instance that was added. The handler repaints the scroll
 * bars when the viewport border changes and swaps footer children. When the pane is added to a
 * parent, it repeats the tabbed-pane border check and marks a floating-pane container.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetScrollPaneLayout;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.Footer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class NetScrollPaneUI extends MetalScrollPaneUI
{
  /**
   * Created once by getBorderHandler and then reused; uninstallListeners removes exactly this
   * instance, so it must not be replaced between install and uninstall.
   */
  protected PropertyChangeListener myBorderHandler;
  
  public static ComponentUI createUI(final JComponent c) 
  {
    return new NetScrollPaneUI();
  }

  protected void installDefaults(final JScrollPane c)
  {
    super.installDefaults(c);
    // contentBorderPainted is set to false only when the parent at install time is a JTabbedPane;
    // uninstallDefaults resets it to null.
    c.putClientProperty("JComponent.sizeVariant", "small");
    if (c.getParent() instanceof JTabbedPane)
    {
      c.putClientProperty("contentBorderPainted", Boolean.FALSE);
    }
    // A layout the application set itself, meaning one that is not a UIResource, is kept; only a
    // missing or look-and-feel layout is replaced.
    if (c.getLayout() == null || c.getLayout() instanceof UIResource)
    {
      c.setLayout(new NetScrollPaneLayout());
    }
    // At install time the pane often has no parent yet, so the ancestor branch of BorderHandler
    // runs this check again once the pane is added.
    removeViewportBorderWhenInTabbedPane(c);
  }

  private void removeViewportBorderWhenInTabbedPane(final JScrollPane c)
  {
    final Container parent = c.getParent();
    // The border is replaced only when NetUtils.lookAndFeelCanReplace allows it; the empty border
    // is itself a UIResource, so a later call may replace it again.
    if (parent instanceof JTabbedPane && NetUtils.lookAndFeelCanReplace(c.getViewportBorder()))
    {
      c.setViewportBorder(new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
    }
  }

  protected void uninstallDefaults(final JScrollPane scrollpane)
  {
    super.uninstallDefaults(scrollpane);
    // The layout's own cleanup runs only while it is still a NetScrollPaneLayout; a layout set by
    // the application is left alone.
    if (scrollpane.getLayout() instanceof NetScrollPaneLayout)
    {
      ((NetScrollPaneLayout)scrollpane.getLayout()).uninstallDefaults();
    }
    scrollpane.putClientProperty("contentBorderPainted", null);
  }

  public void installListeners(final JScrollPane scrollpane)
  {
    super.installListeners(scrollpane);
    scrollpane.addPropertyChangeListener(getBorderHandler(scrollpane));
  }

  public void uninstallListeners(final JScrollPane scrollpane)
  {
    super.uninstallListeners(scrollpane);
    scrollpane.removePropertyChangeListener(this.myBorderHandler);
  }

  public void update(final Graphics g, final JComponent c)
  {
    if (c.isOpaque())
    {
      // The whole component gets the gradient first; panel and button views get a second gradient
      // inside an outline, e.g. a 100x50 pane with bottom inset 1 gives a shape at (2,1) sized
      // 96x50.
      GradientUtils.drawVerticalBackgroundGradient(c, g, 1);
      final Component view = scrollpane.getViewport().getView();
      final Insets insets = c.getInsets();
      if (view instanceof JPanel || view instanceof AbstractButton)
      {
        final Shape fill = NetUtils.getOutline(c, 2, 1, c.getWidth() - 4, c.getHeight() - insets.bottom + 1);
        GradientUtils.drawVerticalBackgroundGradient(scrollpane, g, fill);
      }
    }
    // paint runs after the background so the viewport and border draw over the gradient;
    // non-opaque panes go straight to it.
    paint(g, c);
  }
  
  protected PropertyChangeListener getBorderHandler(final JScrollPane c)
  {
    if (myBorderHandler == null)
    {
      myBorderHandler = createBorderHandler(c);
    }
    return myBorderHandler;
  }

  protected PropertyChangeListener createBorderHandler(final JScrollPane c)
  {
    return new BorderHandler();
  }

  protected class BorderHandler implements PropertyChangeListener
  {
    public void propertyChange(final PropertyChangeEvent evt)
    {
      // Revalidating and repainting both scroll bars makes them lay out and draw again after the
      // viewport border changes.
      if ("viewportBorder".equals(evt.getPropertyName()) && scrollpane != null)
      {
        if (scrollpane.getVerticalScrollBar() != null)
        {
          scrollpane.getVerticalScrollBar().repaint();
          scrollpane.getVerticalScrollBar().revalidate();
        }
        if (scrollpane.getHorizontalScrollBar() != null)
        {
          scrollpane.getHorizontalScrollBar().repaint();
          scrollpane.getHorizontalScrollBar().revalidate();
        }
      }

      // The old footer is removed before the new one is added, so each change leaves at most the
      // new footer attached; a value that is not a Footer throws ClassCastException at the casts.
      if ("OceanTouch.footerComponent".equals(evt.getPropertyName()))
      {
        final Footer newFooter = (Footer)evt.getNewValue();
        final Footer oldFooter = (Footer)evt.getOldValue();
        if (oldFooter != null)
        {
          scrollpane.remove(oldFooter);
        }
        if (newFooter != null)
        {
          scrollpane.add(newFooter);
        }
        scrollpane.revalidate();
        scrollpane.repaint();
      }

      // Runs when the ancestor event reports the pane's current direct parent as the new value,
      // which happens after the pane is added to a container.
      if (scrollpane != null && "ancestor".equals(evt.getPropertyName())
          && evt.getNewValue() == scrollpane.getParent())
      {
        if ("ancestor".equals(evt.getPropertyName()))
        {
          setFloatingPaneContainer(scrollpane);
        }
        removeViewportBorderWhenInTabbedPane(scrollpane);
        return;
      }
    }
  }
  
  // marks the panel directly below the nearest enclosing split pane as floating pane
  private void setFloatingPaneContainer(final Component c)
  {
    Container previousParent = null;
    // Example: scroll pane → JPanel A → JPanel B → JSplitPane marks B. Scroll pane → JTabbedPane
    // stops without marking anything. If the split pane is the direct parent, previousParent is
    // still null and nothing is marked.
    for (Container parent = c.getParent(); parent != null; parent = parent.getParent())
    {
      if (parent instanceof JSplitPane)
      {
        if (previousParent instanceof JPanel)
        {
          ((JPanel)previousParent).putClientProperty("OrangeTouch.floatingPane", true);
          return;
        }
        return;
      }
      else
      {
        if (parent instanceof JTabbedPane || parent instanceof JScrollPane)
        {
          return;
        }
        previousParent = parent;
      }
    }
  }
}
