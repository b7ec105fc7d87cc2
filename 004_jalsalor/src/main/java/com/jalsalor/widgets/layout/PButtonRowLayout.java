package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**A simple layout manager that lays out components from right to left, in horizontal rows.
 * This is a layout for rows of buttons, with all buttons having the same width.  For this reason,
 * all column widths are measured in one blow.
 */
public class PButtonRowLayout implements LayoutManager {
    /**
     * This is set as a side effect of findMaxDimension when a visible PHelpButton is found, and it
     * is never cleared afterwards.
     */
    private JButton myHelpButton;

    protected static final int HGAP = 12;
    protected static final int HMARGIN = 17;
    protected static final int VMARGIN = 12;

    private int myHgap = HGAP;
    private int myHmargin = HMARGIN;
    private int myVmargin = VMARGIN;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public void setVMargin(int vMargin) {
        myVmargin = vMargin;
    }

    public void setHMargin(int hMargin) {
        myHmargin = hMargin;
    }

    public void setHGap(int hgap) {
        myHgap = hgap;
    }

    public int getVMargin() {
        return myVmargin;
    }

    public int getHMargin() {
        return myHmargin;
    }

    public int getHGap() {
        return myHgap;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension();
        // Fills dim with the widest visible button and the tallest child, and returns the row
        // width including gaps.
        int preferredWidth = findMaxDimension(dim, parent);

        Insets insets = parent.getInsets();
        preferredWidth += (insets.left + insets.right + 2 * myHmargin);
        int preferredHeight = dim.height + insets.top + insets.bottom + 2 * myVmargin;
        if (myHelpButton != null) {
            // Twice the help button width plus a gap is reserved, keeping space on both sides so
            // the button row stays balanced.
            preferredWidth += 2 * (myHelpButton.getPreferredSize().width + myHgap);

        }
        return new Dimension(preferredWidth, preferredHeight);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    private int getMaxHeight(Container parent) {
        Component[] children = parent.getComponents();
        int maxHeight = 0;
        for (int n = 0; n < children.length; ++n) {
            // All children are measured, hidden ones included, unlike findMaxDimension.
            maxHeight = Math.max(maxHeight, children[n].getPreferredSize().height);
        }
        return maxHeight;
    }

    public void layoutContainer(Container parent) {
        Dimension dim = new Dimension();
        // Called for its side effects: it sets the shared button size and records the help button
        // before the loop checks it.
        findMaxDimension(dim, parent);

        Insets insets = parent.getInsets();
        int maxHeight = getMaxHeight(parent);

        int yTop = insets.top + myVmargin;
        int lastIndex = parent.getComponentCount() - 1;
        int lastLeft = parent.getWidth() - insets.right - myHmargin;
        // Components are placed from last to first, right to left, so the last child sits at the
        // right margin.
        for (int n = lastIndex; n >= 0; --n) {
            Component child = parent.getComponent(n);
            if (child.isVisible()) {
                if (!child.equals(myHelpButton)) {
                    int xLeft = lastLeft - dim.width;
                    // Each button is moved down by half its height shortfall against the tallest
                    // child, then sized to the common dimension.
                    int dyBottom = maxHeight - child.getPreferredSize().height;
                    child.setLocation(xLeft, yTop + dyBottom / 2);
                    child.setSize(dim);
                    lastLeft = xLeft - myHgap;
                }
            }
        }
        if (myHelpButton != null) {
            Dimension preferredSize = myHelpButton.getPreferredSize();
            int bottomOffset = (maxHeight - preferredSize.height) / 2;
            // The help button is placed alone at the left margin with its own preferred size, not
            // the shared width.
            myHelpButton.setLocation(insets.left + myHmargin, yTop + bottomOffset);
            myHelpButton.setSize(preferredSize);
        }
    }

    public String toString() {
        return this.getClass().getName();
    }

    //==========================================================================
    // Protected helper methods for to be used by subclasses
    //==========================================================================

    /** Gets the leading x position (left in left to right locale) of the widget to be laid out.
     *  @param parent the parent container to be laid out
     *  @param gridWidth the width of the overall grid (sum of all columns + hgap)
     *  @param widgetDim the dimension of the widget to be laid out
     */
    protected int getLeading(Container parent, int gridWidth, Dimension widgetDim) {
        double containerWidth = parent.getSize().getWidth();
        ComponentOrientation componentOrientation = parent.getComponentOrientation();
        // Centers the grid; in right-to-left order it returns the left edge of a widget whose
        // right edge is at the grid end. For example, container 300 and grid 100 give 100 in
        // left-to-right order.
        return componentOrientation.isLeftToRight() ? ((int) (containerWidth - gridWidth)) / 2
                    : (((int) (containerWidth + gridWidth)) / 2) - widgetDim.width;
    }

    protected int findMaxDimension(Dimension dim, Container parent) {
        int nComp = parent.getComponentCount();
        int preferredWidth = 0;
        int maxHeight = 0;
        int nVisible = 0;
        for (int n = 0; n < nComp; ++n) {
            Component child = parent.getComponent(n);
            if (child.isVisible()) {
                Dimension prefSize = child.getPreferredSize();
                // The help button adds to height but not to the count or shared width, since it is
                // laid out on its own.
                if (!(child instanceof PHelpButton)) {
                    ++nVisible;
                    preferredWidth = Math.max(preferredWidth, prefSize.width);
                } else {
                    myHelpButton = (JButton) child;
                }
                maxHeight = Math.max(maxHeight, prefSize.height);
            }
        }
        dim.setSize(preferredWidth, maxHeight);
        preferredWidth *= nVisible;
        // With no visible buttons this gives -hgap, so the width can drop below zero before
        // margins are added.
        preferredWidth += (nVisible - 1) * myHgap;
        return preferredWidth;
    }
}
