package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * The class <code>DelegateLayoutManager</code> is a
 * {@link java.awt.LayoutManager LayoutManager} implementation that
 * pretty much hides the true layout of a
 * {@link java.awt.Container Container}. The intended purpose of
 * this {@link java.awt.LayoutManager LayoutManager} is to prevent
 * other layout managers from peeking into the internal organization
 * of a {@link java.awt.Container Container}, thus making it a more
 * standalone entity.
 */
public class DelegateLayoutManager implements LayoutManager {

  // Instance data

  /**
   * The delegate LayoutManager
   */
  private LayoutManager myDelegate;

  /**
   * Constructs a delegating LayoutManager.
   * @param   delegateLayoutManager  the real layout manager.
   */
  public DelegateLayoutManager(final LayoutManager delegateLayoutManager) {
    // The delegate is stored as given and never checked, so passing null makes every later layout
    // call fail with a NullPointerException rather than this constructor.
    myDelegate = delegateLayoutManager;
  }  //  End of constructor

  /**
   * Adds the specified component with the specified name to the layout.
   */
  public void addLayoutComponent(String name, Component comp) {
    // Every method forwards unchanged, so the delegate keeps all per-component state and this
    // wrapper adds no behaviour of its own.
    myDelegate.addLayoutComponent(name,comp);
  }  //  End of method

  /**
   * Lays out the specified container.
   */
  public void layoutContainer(Container parent) {
    // The parent passed on is the container being laid out, so the delegate sees its real
    // children.
    myDelegate.layoutContainer(parent);
  }  //  End of method

  /**
   * Calculates the minimum size dimensions for the specified container,
   * given the components it contains.
   */
  public Dimension minimumLayoutSize(Container parent) {
    // Sizes come back from the delegate as-is; this wrapper neither copies nor adjusts them.
    return myDelegate.minimumLayoutSize(parent);
  }  //  End of method
 
  /**
   * Calculates the preferred size dimensions for the specified
   * container, given the components it contains.
   */
  public Dimension preferredLayoutSize(Container parent) {
    return myDelegate.preferredLayoutSize(parent);
  }  //  End of method

  /**
   * Removes the specified component from the delegate layout.
   */
  public void removeLayoutComponent(Component comp) {
    myDelegate.removeLayoutComponent(comp);
  }  //  End of method

  /* --------------------------------------------------  End of source  -- */
}
