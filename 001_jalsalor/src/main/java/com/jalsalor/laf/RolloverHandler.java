/*
 * Mouse listener that records the pointer position in a Point stored as the component's
 * BlueTouch.rolloveredCell client property and repaints the component. installTo must run before
 * any event arrives, since every handler reads the stored component. Entering or moving updates
 * the point; exiting or losing the ancestor moves it to (-1, -1) instead of clearing the property.
 * Dragging leaves the point unchanged.
 */
package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class RolloverHandler extends MouseInputAdapter implements PropertyChangeListener
{
  /**
   * Set by installTo; only one component is tracked, so installing on a second component replaces
   * it.
   */
  private JComponent myComponent;
  
  public void installTo(JComponent component)
  {
    myComponent = component;
    myComponent.addMouseListener(this);
    myComponent.addMouseMotionListener(this);
    // The ancestor property fires with a null new value when the component is removed from its
    // parent, which resets the point.
    myComponent.addPropertyChangeListener("ancestor", this);
  }
  
  public void uninstallFrom(JComponent component)
  {
    myComponent.removeMouseListener(this);
    myComponent.removeMouseMotionListener(this);
    myComponent.removePropertyChangeListener("ancestor", this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.event.MouseInputAdapter#mouseEntered(java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent e)
  {
    // Entering is handled as a move so the point is set before the first motion event.
    mouseMoved(e);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.event.MouseInputAdapter#mouseExited(java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent e)
  {
    Point point = (Point) myComponent.getClientProperty("BlueTouch.rolloveredCell");
    if (point != null)
    {
      // (-1, -1) lies outside the component and marks no rollover, while the same Point object
      // stays in the client property.
      point.move(-1, -1);
    }
    myComponent.repaint();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.event.MouseInputAdapter#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e)
  {
   // Dragging does not update the rollover cell.
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.event.MouseInputAdapter#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e)
  {
    // The Point is created lazily once and then mutated in place, so the client property keeps one
    // object across moves.
    Point point = (Point) myComponent.getClientProperty("BlueTouch.rolloveredCell");
    if (point == null)
    {
      point = new Point();
      myComponent.putClientProperty("BlueTouch.rolloveredCell", point);
    }
    Point newPoint = e.getPoint();
    // Coordinates are in the component's own space; a move to (12, 40) stores (12, 40).
    point.move((int) newPoint.getX(), (int) newPoint.getY());
    myComponent.repaint();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Only removal, meaning a null new ancestor, resets the point; this path does not repaint.
    if ("ancestor".equals(evt.getPropertyName()) && evt.getNewValue() == null
            && myComponent != null)
    {
      Point point = (Point) myComponent.getClientProperty("BlueTouch.rolloveredCell");
      if (point != null)
      {
        point.move(-1, -1);
      }
    }
  }
}
