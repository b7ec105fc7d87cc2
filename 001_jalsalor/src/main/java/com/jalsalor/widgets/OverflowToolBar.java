/*
 * Wraps a toolbar component together with an OverflowButton. The outer layout gives the button its
 * preferred width at the right edge and the toolbar the remaining width. The toolbar's own layout
 * is replaced by a delegate that first runs the original layout. It then moves each visible
 * component that starts inside the visible width but ends beyond it to empty bounds off-screen.
 * When the width has changed, it also shows the overflow button only if some component overflows.
 * myPreviousWidth is shared by both delegate classes between layout passes, so the overflow reset
 * and the button visibility update happen only when the width changes.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.widgets.layout.DelegateLayoutManager;
import com.jalsalor.widgets.layout.DelegateLayoutManager2;
import com.jalsalor.widgets.layout.LayoutManagerAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A component wrapping a toolbar component with an overflow button.
 * The toolbar and the overflow button are both placed as children of this component.
 *
 */
public class OverflowToolBar extends JComponent implements Accessible {

    private JComponent myToolBar;
    protected OverflowButton myOverflowButton;
    /**
     * Starts at -1 so that the first layout pass always counts as a width change.
     */
    private int myPreviousWidth = -1;

    public OverflowToolBar(final JComponent toolBar) {
        myToolBar = toolBar;
        myToolBar.putClientProperty("OrangeTouch.toolbarOverflowEnabled", Boolean.TRUE);
        // The delegate wraps whatever layout the toolbar has at this point, so the original layout
        // still positions the components first.
        myToolBar.setLayout(createToolBarLayout(myToolBar));
        myOverflowButton = new OverflowButton(myToolBar);
        setLayout(new OverflowToolBarLayout());
        add(myToolBar);
        add(myOverflowButton);
    }

    protected LayoutManager createToolBarLayout(final JComponent toolBar) {
        LayoutManager originalLayout = myToolBar.getLayout();
        // A LayoutManager2 is wrapped by the LayoutManager2 delegate, so the toolbar still has a
        // LayoutManager2 when its original layout was one.
        if (originalLayout instanceof LayoutManager2) {
            return new ToolBarLayoutDelegate2((LayoutManager2) originalLayout);
        }
        return new ToolBarLayoutDelegate(originalLayout);
    }

    /**
     * Return the used {@link JToolBar} component.
     * @return the used {@link JToolBar} component or null if the used {@link JComponent} is not of type {@link JToolBar}
     */
    public JToolBar getToolBar() {
        return myToolBar instanceof JToolBar ? (JToolBar) myToolBar : null;
    }

    /**
     * Checks via the location of the toolbar components which of them overflow the visible toolbar width.
     * Visible components that start inside but reach over the border are moved out of sight with an empty bounds.
     * 
     * @param toolBar toolbar of the layout container
     * @param setButtonVisibility true, if the overflow button visibility should be updated, e.g when using this
     *            method on a width changing event
     */
    private void setComponentVisibility(final Container toolBar, final boolean setButtonVisibility) {
        Insets toolBarInsets = toolBar.getInsets();
        // Width 300 with a right inset of 4 gives 296. A component at x=280 with width 30 ends at
        // 310, so it overflows and, since it starts inside, it is moved away. A component at x=300
        // also overflows but is left where it is.
        int visibleWidth = toolBar.getWidth() - toolBarInsets.right;

        Component[] comps = toolBar.getComponents();

        boolean hasOverflow = false;
        for (int idx = comps.length - 1; idx >= 0; idx--) {
            Component comp = comps[idx];
            // Components that are not visible never count as overflow.
            if (comp.isVisible() && comp.getX() + comp.getWidth() > visibleWidth) {
                hasOverflow = true;
                if (comp.getX() < visibleWidth) {
                    // Zero-size bounds at a negative position take the component out of sight
                    // without changing its visible flag.
                    comp.setBounds(-100, -100, 0, 0);
                }
            }
        }
        // The button visibility changes only when the caller asks for it, so layouts at an
        // unchanged width leave the button as it is.
        if (setButtonVisibility) {
            myOverflowButton.setVisible(hasOverflow);
        }
    }

    protected class ToolBarLayoutDelegate extends DelegateLayoutManager {
        public ToolBarLayoutDelegate(final LayoutManager layout) {
            super(layout);
        }

        @Override
        public void removeLayoutComponent(final Component comp) {
            super.removeLayoutComponent(comp);
            // Any open overflow popup is closed whenever a component is removed from the toolbar.
            myOverflowButton.hidePopup();
        }

        @Override
        public void layoutContainer(final Container parent) {
            // The width is compared before laying out. The steps then run in order: reset on a
            // width change, run the original layout, check visibility, and store the width.
            boolean widthChanged = myPreviousWidth != getWidth();
            if (widthChanged) {
                myOverflowButton.resetOverflow(parent);
            }

            super.layoutContainer(parent);

            // Must run after the original layout, because it reads the positions that layout has
            // just assigned.
            setComponentVisibility(parent, widthChanged);

            // Storing the width only at the end lets the next pass at the same width skip both the
            // reset and the button visibility update.
            myPreviousWidth = getWidth();
        }

    }

    protected class ToolBarLayoutDelegate2 extends DelegateLayoutManager2 {
        public ToolBarLayoutDelegate2(final LayoutManager2 layout) {
            super(layout);
        }

        @Override
        public void removeLayoutComponent(final Component comp) {
            super.removeLayoutComponent(comp);
            myOverflowButton.hidePopup();
        }

        @Override
        public void layoutContainer(final Container parent) {
            // Same sequence as in ToolBarLayoutDelegate, for an original layout that is a
            // LayoutManager2.
            boolean widthChanged = myPreviousWidth != getWidth();
            if (widthChanged) {
                myOverflowButton.resetOverflow(parent);
            }

            super.layoutContainer(parent);

            setComponentVisibility(parent, widthChanged);

            myPreviousWidth = getWidth();
        }
    }

    private class OverflowToolBarLayout extends LayoutManagerAdapter {

        @Override
        public void layoutContainer(final Container parent) {
            Insets insets = parent.getInsets();
            Dimension buttonPrefSize = myOverflowButton.getPreferredSize();
            // Parent width 400, insets 2 and 2, button preferred width 20: the button goes to
            // x=378, and the toolbar sits at x=2 with width 396-20=376.
            int width = parent.getWidth() - insets.left - insets.right;
            int height = parent.getHeight();

            // The button takes the full parent height, while the toolbar keeps its own preferred
            // height.
            myOverflowButton.setSize((int) buttonPrefSize.getWidth(), height);
            myOverflowButton.setLocation(parent.getWidth() - insets.right - myOverflowButton.getWidth(),
                    parent.getHeight() - insets.bottom - myOverflowButton.getHeight());

            myToolBar.setLocation(insets.left, insets.top);
            myToolBar.setSize(width - myOverflowButton.getWidth(), myToolBar.getPreferredSize().height);
        }

        @Override
        public Dimension preferredLayoutSize(final Container parent) {
            Dimension result = new Dimension();
            Insets insets = parent.getInsets();

            // The preferred size is the taller of toolbar and button plus the vertical insets, and
            // the two preferred widths summed plus the horizontal insets.
            result.height =
                    Math.max(myToolBar.getPreferredSize().height, myOverflowButton.getPreferredSize().height);
            result.height = result.height + insets.top + insets.bottom;
            result.width = myToolBar.getPreferredSize().width + myOverflowButton.getPreferredSize().width;
            result.width = result.width + insets.left + insets.right;

            return result;
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // The accessible context is created on first request and reused after that.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleOverflowToolBar();
        }
        return accessibleContext;
    }

    protected class AccessibleOverflowToolBar extends AccessibleJComponent {

        protected AccessibleOverflowToolBar() {
            super();
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            // Reports the tool bar role to accessibility clients instead of the generic role of a
            // plain JComponent.
            return AccessibleRole.TOOL_BAR;
        }
    }
}
