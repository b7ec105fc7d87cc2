/*
 * Finds a component inside a tree to give keyboard focus to, and asks for it. For a container with
 * a focus traversal policy, requestFocusFor starts at the policy's default component and steps
 * forward past candidates that have no visible area. For a container without a policy, it recurses
 * into the children in order. For anything else, the shared FocusFitnessPolicy decides whether the
 * component itself may take focus. isDrawnToScreen and isKeyBoardFocusTraversable feed that
 * decision.
 */
package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

public class FocusUtils {

    /**
     * One shared instance; only its accept test is used, so it holds no per-call state.
     */
    protected static final FocusFitnessPolicy fitnessPolicy = new FocusFitnessPolicy();

    /**
     * Returns true once requestFocusInWindow has been called on some component, which does not
     * guarantee the window actually grants focus. A container that has a policy always returns
     * from inside that branch.
     */
    public static boolean requestFocusFor(Component cp) {
        if (cp instanceof Container) {
            Container container = (Container) cp;
            FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
            if (policy != null) {
                Component firstPolicyComp = policy.getDefaultComponent(container);
                Component policyComp = firstPolicyComp;

                // Skips candidates with an empty visible area, but only while each one is a focus
                // cycle root of the container.
                while (policyComp != null && !isDrawnToScreen(policyComp) && policyComp.isFocusCycleRoot(container)) {
                    try {
                        policyComp = policy.getComponentAfter(container, policyComp);
                    } catch (IllegalArgumentException ex) {
                        return false;
                    }
                    // Getting back to the first candidate means the whole cycle was walked without
                    // a drawn component, so the loop stops instead of spinning forever.
                    if (firstPolicyComp.equals(policyComp)) {
                        return false;
                    }
                }
                if (policyComp != null) {
                    policyComp.requestFocusInWindow();
                    return true;
                } else {
                    return false;
                }
            } else {
                // Children are tried in getComponents order and the first success wins. If every
                // child fails, control falls through to the fitness test on the container itself.
                Component[] childComps = container.getComponents();
                if (childComps.length > 0) {
                    for (int counter = 0; counter < childComps.length; counter++) {
                        Component childComp = childComps[counter];
                        if (requestFocusFor(childComp)) {
                            return true;
                        }
                    }
                }
            }
        }

        if (fitnessPolicy.accept(cp)) {
            cp.requestFocusInWindow();
            return true;
        }
        return false;
    }

    public static boolean isDrawnToScreen(Object cp) {
        if (cp instanceof JComponent) {
            Rectangle visibleRect = ((JComponent) cp).getVisibleRect();
            // Both sides must be zero: a visible rectangle of 0 by 20 still counts as drawn.
            // Components that are not JComponents always count as drawn.
            if (SystemUtils.isEqual(visibleRect.getWidth(), 0.0) && SystemUtils.isEqual(visibleRect.getHeight(), 0.0)) {
                return false;
            }
        }
        return true;    }

    public static boolean isKeyBoardFocusTraversable(Component cp) {
        if (cp instanceof JComponent) {
            // Only an explicit Boolean.FALSE excludes the component; an absent property or any
            // other value keeps it traversable.
            return !Boolean.FALSE.equals(((JComponent) cp).getClientProperty("OrangeTouch.isKeyboardFocusTraversable"));
        }
        return true;
    }

    /**
     * Subclassing makes the protected accept test callable from FocusUtils, and it adds the
     * drawn-to-screen and traversable checks on top of the layout policy's own rules.
     */
    protected static class FocusFitnessPolicy extends LayoutFocusTraversalPolicy {

        @Override
        protected boolean accept(Component cp) {
            return super.accept(cp) && isDrawnToScreen(cp) && isKeyBoardFocusTraversable(cp);
        }
    }
}
