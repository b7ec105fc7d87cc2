package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * This class provides methods used in relation to the focus traversal of the whole application forms.
 */
public class FocusUtils {

  /** Mostly used FocusFitnessPolicy */
  protected static final FocusFitnessPolicy fitnessPolicy = new FocusFitnessPolicy();

  /**
   * Can be used to request a focus for a given component or the first child in it's hierarchy. This method will check if the JComponent is currently visible (on the screen)
   * or not. Invisible components will NOT be requested for focus. The mechanism will stop as soon as a JComponent was found to receive a focus.
   *
   * @param component
   *          to be considered initially
   * @return true if a component was found to request the focus. Note that the return value is not based on an actual success in receiving the focus but rather of a given
   *         likelihood the component would receive the focus.
   */
  public static boolean requestFocusFor(Component component) {
    // A container with a traversal policy is handled by that policy alone; only containers without
    // one are searched child by child, depth first.
    if (component instanceof Container) {
      Container container = (Container) component;
      FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
      if (policy != null) {
        Component initalComponent = policy.getDefaultComponent(container);
        Component componentToBeReviewedForFocus = initalComponent;
        // Skips default components that currently have no visible area, walking forward through
        // the policy's cycle.
        while (componentToBeReviewedForFocus != null && !isDrawnToScreen(componentToBeReviewedForFocus)) {
          componentToBeReviewedForFocus = policy.getComponentAfter(container, componentToBeReviewedForFocus);
          // Coming back to the starting component means a full cycle found nothing visible, which
          // stops an endless loop.
          if (initalComponent.equals(componentToBeReviewedForFocus)) {
            return false;
          }
        }
        if (componentToBeReviewedForFocus != null) {
          componentToBeReviewedForFocus.requestFocusInWindow();
          return true;
        }
        return false;
      } else {
        Component[] children = container.getComponents();
        if (children.length > 0) {
          for (int i = 0; i < children.length; i++) {
            if (requestFocusFor(children[i])) {
              return true;
            }
          }
        }
      }
    }
    // Reached for non-containers and for containers whose children all declined; the component
    // itself is then tried.
    if (fitnessPolicy.accept(component)) {
      component.requestFocusInWindow();
      return true;
    }
    return false;
  }

  /**
   * Verifies that the <code>comp</code> is drawn to screen and visible.
   *
   * @param comp
   *          Object
   * @return boolean
   */
  public static boolean isDrawnToScreen(final Object comp) {
    // Non-JComponents are always treated as drawn because their visible area cannot be measured
    // here; a JComponent counts as hidden only when both width and height are zero.
    if (!(comp instanceof JComponent) || ((JComponent) comp).getVisibleRect().getWidth() != 0 || ((JComponent) comp).getVisibleRect().getHeight() != 0) {
      return true;
    }
    return false;
  }

  public static boolean isKeyBoardFocusTraversable(Component comp) {
    if (comp instanceof JComponent) {
      // Only an explicit Boolean.FALSE excludes the component; an absent or non-Boolean value
      // keeps it traversable.
      return !Boolean.FALSE.equals(((JComponent) comp).getClientProperty("OrangeTouch.isKeyboardFocusTraversable"));
    } else {
      return true; // whatever component that might be, we can not judge
    }
  }

  /**
   * Adds visibility and the keyboard-traversable client property to the layout policy's own
   * acceptance rules.
   */
  protected static class FocusFitnessPolicy extends LayoutFocusTraversalPolicy {

    /* (non-Javadoc)
     * @see javax.swing.LayoutFocusTraversalPolicy#accept(java.awt.Component) */

    protected boolean accept(Component comp) {
      return super.accept(comp) && isDrawnToScreen(comp) && isKeyBoardFocusTraversable(comp);
    }

  }

}
