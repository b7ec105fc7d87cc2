package com.jalsalor.laf.toolbar;

import com.jalsalor.widgets.layout.LayoutUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * This layout manager will wrap the components  that it contains (with their preffered size), once
 * it has reached a certain width.
 *
 * Within this layout, there are groups of objects that are separated by the layouts isGroupSeparator
 * method.  Each group will be wrapped to the next line if there is not enough room to fit the
 * entire group.
 */
abstract class WrappingLayout
        implements LayoutManager
{
    /**
     * Client property key giving the wrap width used by preferredLayoutSize; a negative value
     * falls back to 100.
     */
    public static final String CONTAINER_WIDTH =
            "WrappingLayout.width";

    /**
     * Create a new component-wrapping layout.
     *
     * @return a new wrapping layout for use in a container
     */
    public static LayoutManager createComponentWrappingLayout()
    {
        return new WrappingLayout()
        {
            protected boolean isGroupSeparator(java.awt.Component component)
            {
                // Each component counts as a separator, so every component forms its own group and
                // wraps independently.
                return true;
            }
        };
    }

    /**
     * Create a new separator-wrapping layout.
     *
     * @return a new JToolBar.Separator-wrapping layout for use in a container
     */
    public static LayoutManager createSeparatorWrappingLayout()
    {
        return new WrappingLayout()
        {
            protected boolean isGroupSeparator(Component component)
            {
                return (component instanceof JToolBar.Separator);
            }
        };
    }

    public WrappingLayout()
    {
    }

    /**
     * Add a component to the layout.
     *
     * @param name      name of the component
     * @param component component being added
     */
    public void addLayoutComponent(String name, Component component)
    {
    }

    /**
     * Calculate the size and position of all the components within the target container.
     *
     * @param container container with components to layout
     */
    public void layoutContainer(Container container)
    {
        // Must use the same grouping and row splitting as calculateRowHeights so the row heights
        // line up with the groups placed here.
        Insets i = container.getInsets();
        int xOffset = i.left;
        int yOffset = i.top;
        final int rightBorder = container.getWidth() - i.right;

        List rowHeights = calculateRowHeights(container, container.getWidth());
        int rowHeightIndex = 0;

        List groups = calculateSeparatorGroups(container);
        int rowHeight;
        for (Iterator iter = groups.iterator(); iter.hasNext();)
        {
            SeparatorGroup group = (SeparatorGroup) iter.next();
            rowHeight = ((Integer) rowHeights.get(rowHeightIndex)).intValue();

            // check the existing offsets
            if ((xOffset + group.myGroupWidth) > rightBorder && group.myGroupLocation > 0)
            {
                // On the last row groups that do not fit are not wrapped; they keep running past
                // the right border.
                if (rowHeightIndex < rowHeights.size() - 1)
                {
                    // only skip the row if there are more rows after the current one
                    xOffset = i.left;
                    yOffset += rowHeight;
                    rowHeight = ((Integer) rowHeights.get(++rowHeightIndex)).intValue();
                }
            }
            layoutGroup(container, xOffset, yOffset, group, rowHeight);
            xOffset += group.myGroupWidth;
        }
    }

    /**
     * Calculate the minimum layout size for the container.
     *
     * @param container container with components to layout.
     * @return minimum size required to lay out the container
     */
    public Dimension minimumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    /**
     * Calculate the preferred layout size for the container.
     *
     * @param container container with components to layout
     * @return preferred size required to lay out the container
     */
    public Dimension preferredLayoutSize(Container container)
    {
        // Casts without a check, so the container must be a JComponent.
        int width = ClientPropertyUtil.intValue((JComponent) container, CONTAINER_WIDTH);
        if (width < 0)
        {
            width = 100;
        }

        int numRows = calculateRowHeights(container, width).size();
        // With a single row the preferred width becomes the container's own preferred width
        // instead of the wrap width.
        if (numRows == 1)
        {
            width = LayoutUtils.getPreferredWidth(container);
        }
        return new Dimension(width, calculateTotalHeight(container, width));
    }

    /**
     * This layout is not associated with any location constraints, so no components need to be
     * removed.
     *
     * @param component to be removed
     */
    public void removeLayoutComponent(Component component)
    {
    }

    /////////////////////// Protected Size Calculation Methods /////////////////////////

    /**
     * Based on the width a List of the height's of the rows will be provided.  This is used for
     * both the layout of the target container as well as to calculate how much room will  be
     * required for the layout.
     *
     * @param parent container with components to layout
     * @param width the width available to the layout
     * @return List of Integer objects, one for each row
     */
    protected List calculateRowHeights(Container parent, int width)
    {
        int rowHeight = 0;
        Insets i = parent.getInsets();
        int xOffset = i.left;
        int yOffset = i.top;

        final int rightBorder = width - i.right;

        List rowHeights = new ArrayList();
        List groups = calculateSeparatorGroups(parent);
        for (Iterator iter = groups.iterator(); iter.hasNext();)
        {
            SeparatorGroup group = (SeparatorGroup) iter.next();
            // Example: insets 0, width 100, groups 60, 30 and 50 wide: the first two fit in row
            // one at x 90, the third starts row two at x 50.
            if ((xOffset + group.myGroupWidth) <= rightBorder)
            {
                rowHeight = Math.max(group.myGroupHeight, rowHeight);
                xOffset += group.myGroupWidth;
            }
            else
            {
                // Make sure we don't add a row with 0 height.
                if (rowHeight > 0)
                {
                    rowHeights.add(new Integer(rowHeight));
                }

                xOffset = i.left + group.myGroupWidth;
                yOffset += rowHeight;
                rowHeight = group.myGroupHeight;
            }

            // The current row is added after the last group, so n groups give at least one row; no
            // groups give an empty list.
            if (!iter.hasNext())
            {
                rowHeights.add(new Integer(rowHeight));
            }
        }
        return rowHeights;
    }

    /**
     * Calculate total height required to lay the container out with the given width.
     *
     * @param container for layout
     * @param width     width available to the layout
     * @return total height required for the layout
     */
    protected int calculateTotalHeight(Container container, int width)
    {
        List rowHeights = calculateRowHeights(container, width);
        Insets i = container.getInsets();
        int totalHeight = i.top + i.bottom;
        for (Iterator iter = rowHeights.iterator(); iter.hasNext();)
        {
            Integer integer = (Integer) iter.next();
            totalHeight += integer.intValue();
        }
        return totalHeight;
    }

    /**
     * This method will determine whether the given component starts a new group.
     *
     * @param component that may or may not be a group separator
     * @return true if the component is a new group
     */
    protected abstract boolean isGroupSeparator(Component component);

    /**
     * Break the container up into a List of SeparatorGroup's.
     *
     * @param parent container with components to layout
     * @return List of SeparatorGroups
     */
    private List calculateSeparatorGroups(Container parent)
    {
        // A separator closes the running group and starts a new one with itself as first member.
        // When the first visible component is a separator, an empty group of width 0 is recorded
        // first.
        List groups = new ArrayList();

        int groupWidth = 0;
        int groupHeight = 0;
        int numInGroups = 0;
        int startIndex = 0;

        Component[] component = parent.getComponents();
        for (int i = 0; i < component.length; i++)
        {
            Component comp = component[i];
            if (comp.isVisible())
            {
                Dimension d = comp.getPreferredSize();
                if (isGroupSeparator(comp))
                {
                    // We're starting a new group, the last group is over, save it.
                    groups.add(new SeparatorGroup(groupWidth, groupHeight, startIndex,
                            numInGroups));
                    groupWidth = groupHeight = numInGroups = 0;
                    // The start index counts all components, hidden ones included, which is why
                    // layoutGroup skips hidden ones while counting only visible ones.
                    startIndex = i;
                }
                groupWidth += d.width;
                groupHeight = Math.max(groupHeight, d.height);
                numInGroups++;
            }
        }
        // save the last group, even if the last component is hidden
        if (numInGroups > 0)
        {
            groups.add(new SeparatorGroup(groupWidth, groupHeight, startIndex,
                    numInGroups));
        }
        return groups;
    }

    /**
     * @param parent containing the visible components
     * @param x      horizontal location where the layout will begin
     * @param y      vertical location where the layout will begin
     * @param group  information defining the details of the group to be layed out
     * @param height of the row this group resides on
     */
    private void layoutGroup(Container parent, int x, int y, SeparatorGroup group,
                             int height)
    {
        Component[] components = parent.getComponents();
        // the group size counts visible components only, so hidden ones are skipped over
        int placed = 0;
        for (int i = group.myGroupLocation; i < components.length && placed < group.myGroupSize; i++)
        {
            Component component = components[i];
            if (component.isVisible())
            {
                Dimension componentSize = component.getPreferredSize();
                component.setSize(componentSize);
                // Centres each component vertically in its row; for example a 20 high component in
                // a 30 high row sits 5 below the row top.
                component.setLocation(x, y + (height / 2) - (componentSize.height / 2));
                x += componentSize.width;
                placed++;
            }
        }
    }

    /////////////////////// Protected Inner Classes //////////////////////////////

    /**
     * This class is used in breaking up the container into different groups that are separated by
     * group separator components.
     */
    protected static class SeparatorGroup
    {
        /**
         * Total group width.
         */
        int myGroupWidth;
        /**
         * Max height of the group.
         */
        int myGroupHeight;
        /**
         * First component in this group.
         */
        int myGroupLocation;
        /**
         * Number of visible components in this group.
         */
        int myGroupSize;

        protected SeparatorGroup(int groupWidth, int groupHeight, int startIndex,
                                 int numInGroup)
        {
            myGroupWidth = groupWidth;
            myGroupHeight = groupHeight;
            myGroupLocation = startIndex;
            myGroupSize = numInGroup;
        }

        public String toString()
        {
            StringBuffer buffer = new StringBuffer("SeparatorGroup: ");
            buffer.append("width=").append(myGroupWidth).append(", ");
            buffer.append("height=").append(myGroupHeight).append(", ");
            buffer.append("size=").append(myGroupSize).append(", ");
            buffer.append("startIndex=").append(myGroupLocation);
            return buffer.toString();
        }
    }
}
