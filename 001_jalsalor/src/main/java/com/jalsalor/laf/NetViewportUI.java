/*
 * Viewport delegate that switches scrolling to simple mode, paints a vertical gradient background
 * and swaps the enclosing scroll pane's viewport border while a panel view (or, when added later,
 * a label) is shown. The swap happens at install time and again on each child addition through the
 * ContainerListener. The replaced border is kept in one field so componentRemoved can put it back.
 * Text-component views get a background listener that repaints thin strips at the scroll pane's
 * top and bottom edges. The viewport is captured in the constructor, so each delegate serves a
 * single viewport.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicViewportUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

public class NetViewportUI extends BasicViewportUI implements ContainerListener
{
  /**
   * Border held by the scroll pane before the panel border was applied, or null when nothing is
   * replaced; only one saved border is kept at a time.
   */
  private Border mySavedOldBorder = null;

  private JViewport myViewport;
  /**
   * A single shared instance, so the same object can later be removed in uninstallDefaults and
   * componentRemoved.
   */
  private PropertyChangeListener myBorderHandler = new TextFieldHandler();

  public NetViewportUI(JViewport viewport)
  {
    super();
    myViewport = viewport;
  }

  /**
   * Swing passes the component being styled; the cast requires a JViewport and throws
   * ClassCastException otherwise.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new NetViewportUI((JViewport) c);
  }

  /**
   * Overridden to create flat border.
   */
  @Override
  public void installUI(JComponent c)
  {
    super.installUI(c);
    // Only a panel view inside a scroll pane qualifies, and only when the
    // Viewport.cleanupPanelBorder default is on and the current viewport border may be replaced.
    if (myViewport.getView() instanceof JPanel
            && myViewport.getParent() instanceof JScrollPane)
    {
      JScrollPane scroll = (JScrollPane) myViewport.getParent();
      if (UIManager.getBoolean("Viewport.cleanupPanelBorder")
              && NetUtils.lookAndFeelCanReplace(scroll.getViewportBorder()))
      {
        mySavedOldBorder = scroll.getViewportBorder();
        scroll.setViewportBorder(UIManager
                .getBorder("ScrollPane.panelViewportBorder"));
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicViewportUI#installDefaults(javax.swing.JComponent)
   */
  @Override
  protected void installDefaults(JComponent c)
  {
    super.installDefaults(c);

    // Simple scroll mode repaints the entire view on each scroll rather than copying pixels.
    myViewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

    c.addContainerListener(this);
    // A table-header view leaves the viewport non-opaque, which also sends update down the basic
    // painting path instead of the gradient.
    c.setOpaque(!(myViewport.getView() instanceof JTableHeader));

    // Text views present at install time get the background listener here; views added later are
    // handled in componentAdded.
    if (myViewport.getView() instanceof javax.swing.text.JTextComponent)
    {
      myViewport.getView().addPropertyChangeListener(myBorderHandler);
    }
  }

  protected void uninstallDefaults(JComponent c)
  {
    super.uninstallDefaults(c);
    // Detaches the listener registered in installDefaults before the text-view listener is
    // removed.
    c.removeContainerListener(this);
    
    if (myViewport.getView() instanceof javax.swing.text.JTextComponent)
    {
      myViewport.getView().removePropertyChangeListener(myBorderHandler);
    }
  }

  @Override
  public void update(Graphics g, JComponent c)
  {
    // The gradient is drawn only for opaque viewports whose background still comes from the UI
    // defaults; an application-set color takes the basic path, which fills with that color.
    if (c.isOpaque() && c.getBackground() instanceof UIResource)
    {
      GradientUtils.drawVerticalBackgroundGradient(c, g,
              myViewport.getView() instanceof JPanel ? 0 : 1);
      
      if (myViewport.getView() instanceof JTable)
      {
        // The bounds are grown one pixel in height before the table background filter is painted
        // over the gradient.
        Rectangle localBounds = SwingUtilities.getLocalBounds(myViewport);
        localBounds.height++;
        NetUtils.paintTableBackgroundFilter(g, ((JTable) myViewport.getView()), localBounds);
      }
      
      // paint is called directly because this branch already replaced the background fill that
      // super.update would do.
      paint(g, c);
    }
    else
    {
      super.update(g, c);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ContainerListener#componentAdded(java.awt.event.ContainerEvent)
   */
  public void componentAdded(ContainerEvent e)
  {
    // Opacity is reset on each addition, so swapping a table header in or out changes the gradient
    // decision.
    myViewport.setOpaque(!(e.getChild() instanceof JTableHeader));
    if (shouldRemoveBorder(e))
    {
      JScrollPane scroll = (JScrollPane) e.getComponent().getParent();
      if (NetUtils.lookAndFeelCanReplace(scroll.getViewportBorder()))
      {
        mySavedOldBorder = scroll.getViewportBorder();
        scroll.setViewportBorder(UIManager
                .getBorder("ScrollPane.panelViewportBorder"));
      }
    }
    if (e.getChild() instanceof JTextComponent)
    {
      e.getChild().addPropertyChangeListener(myBorderHandler);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ContainerListener#componentRemoved(java.awt.event.ContainerEvent)
   */
  public void componentRemoved(ContainerEvent e)
  {
    if (shouldRemoveBorder(e))
    {
      JScrollPane scroll = (JScrollPane) e.getComponent().getParent();
      // The saved border is restored only if the scroll pane still holds the exact panel border
      // instance from the UI defaults; if another border was set meanwhile, it is left alone and
      // the saved value kept.
      if (scroll.getViewportBorder() == UIManager
              .getBorder("ScrollPane.panelViewportBorder"))
      {
        scroll.setViewportBorder(mySavedOldBorder);
        mySavedOldBorder = null;
      }
    }
    if (e.getChild() instanceof JTextComponent)
    {
      e.getChild().removePropertyChangeListener(myBorderHandler);
    }
  }

  /**
   * True when the child is a JPanel or JLabel, the viewport has a JScrollPane parent and the
   * cleanup flag is on; for example, a label added to a viewport with no parent returns false.
   */
  private boolean shouldRemoveBorder(ContainerEvent e)
  {
    Component child = e.getChild();
    Component source = e.getComponent();
    return ((child instanceof JPanel || child instanceof JLabel) && source != null
            && source.getParent() instanceof JScrollPane && UIManager
            .getBoolean("Viewport.cleanupPanelBorder"));
  }
  
  private class TextFieldHandler implements PropertyChangeListener
  {
    /*
     * (non-Javadoc)
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Only background changes on the text view trigger repaints; every other property is
      // ignored.
      if ("background".equals(evt.getPropertyName()) && myViewport != null
              && myViewport.getParent() instanceof JScrollPane)
      {
        JScrollPane scroll = (JScrollPane) myViewport.getParent();
        // Repaints a 5-pixel strip at the top and one ending a pixel above the bottom; for a
        // 100-pixel-high scroll pane the second strip covers rows 94 to 98.
        scroll.repaint(0, 0, scroll.getWidth(), 5);
        scroll.repaint(0, scroll.getHeight() - 6, scroll.getWidth(), 5);
      }
    }
  }
}
