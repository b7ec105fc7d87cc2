package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * The class <code>DelegateLayoutManager2</code> is a
 * {@link java.awt.LayoutManager2 LayoutManager2} implementation that
 * pretty much hides the true layout of a
 * {@link java.awt.Container Container}. The intended purpose of
 * this {@link java.awt.LayoutManager LayoutManager} is to prevent
 * other layout managers from peeking into the internal organization
 * of a {@link java.awt.Container Container}, thus making it a more
 * standalone entity.
 *
 * @see com.jalsalor.widgets.layout.DelegateLayoutManager
 */
public class DelegateLayoutManager2 implements LayoutManager2 {

  // Instance data

  /**
   * The delegate LayoutManager2
   */
  private LayoutManager2 myLayout;

  /**
   * Constructs a delegating LayoutManager2.
   * @param   layout  the real layout manager.
   */
  public DelegateLayoutManager2(final LayoutManager2 layout) {
    // No null check here; a null layout only surfaces on the first forwarded call.
    myLayout = layout;
  }  //  End of constructor

  /**
   * Adds the specified component to the layout, using the specified
   * constraint object.
   */
  public void addLayoutComponent(Component comp, Object constraints) {
    // Constraint-based adds go to the delegate, which is what lets a GridBagLayout or similar
    // receive its constraints through this wrapper.
    myLayout.addLayoutComponent(comp,constraints);
  }  //  End of method

  /**
   * Adds the specified component with the specified name to the layout.
   */
  public void addLayoutComponent(String name, Component comp) {
    myLayout.addLayoutComponent(name,comp);
  }  //  End of method

  /**
   * Returns the alignment along the x axis.
   */
  public float getLayoutAlignmentX(Container target) {
    // Alignment is the delegate's answer, so a parent layout sees the same value it would get
    // without the wrapper.
    return myLayout.getLayoutAlignmentX(target);
  }  //  End of method
 
  /**
   * Returns the alignment along the y axis.
   */
  public float getLayoutAlignmentY(Container target) {
    return myLayout.getLayoutAlignmentY(target);
  }  //  End of method
 
  /**
   * Invalidates the layout, indicating that if the layout manager has
   * cached information it should be discarded.
   */
  public void invalidateLayout(Container target) {
    // Forwarding the invalidation matters because a caching delegate would otherwise keep stale
    // sizes after children change.
    myLayout.invalidateLayout(target);
  }  //  End of method
 
  /**
   * Lays out the specified container.
   */
  public void layoutContainer(Container parent) {
    myLayout.layoutContainer(parent);
  }  //  End of method
 
  /**
   * Given the specified container and components, it returns the
   * maximum container size that would be used while laying out the
   * components.
   */
  public Dimension maximumLayoutSize(Container target) {
    // The maximum size is forwarded like the other size queries, with no clamping here.
    return myLayout.maximumLayoutSize(target);
  }  //  End of method

  /**
   * Calculates the minimum size dimensions for the specified container,
   * given the components it contains.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return myLayout.minimumLayoutSize(parent);
  }  //  End of method
 
  /**
   * Calculates the preferred size dimensions for the specified
   * container, given the components it contains.
   */
  public Dimension preferredLayoutSize(Container parent) {
    return myLayout.preferredLayoutSize(parent);
  }  //  End of method

  /**
   * Removes the specified component from the delegate layout.
   */
  public void removeLayoutComponent(Component comp) {
    // Removal must reach the delegate so it drops any constraints it holds for the component.
    myLayout.removeLayoutComponent(comp);
  }  //  End of method

  /* --------------------------------------------------  End of source  -- */
}
