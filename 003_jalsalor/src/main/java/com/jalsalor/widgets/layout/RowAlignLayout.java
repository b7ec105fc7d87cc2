package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A layoutmanager to arrange items in a row. Items arranged to left, center and right.
 *
 * It can also scale the items of each area (except the help button) to have the same size.
 */
public class RowAlignLayout implements LayoutManager2 {

    private static final int DEFAULT_MARGIN_HORIZONTAL = 17;
    private static final int DEFAULT_MARGIN_VERTICAL = SystemUtils.isCondensedTheme() ? 11 : 18;
    private static final int DEFAULT_GAP = 5;

    private static final Dimension MAX_DIMENSION = new Dimension(Integer.MAX_VALUE,
                                                                 Integer.MAX_VALUE);

    /**
     * align single component to left
     */
    public static final String AREA_LEFT = BorderLayout.WEST;

    /**
     * align single component to center
     */
    public static final String AREA_CENTER = BorderLayout.CENTER;

    /**
     * align single component to right
     */
    public static final String AREA_RIGHT = BorderLayout.EAST;

    /**
     * Gap between components
     */
    private int myGap;

    /**
     * Margin on left and right for the whole container
     */
    private int myHmargin;

    /**
     * Margin on top and bottom for the whole container
     */
    private int myVmargin;

    /**
     * Stores the link for the arranged items
     */
    private Map myItems;

    /**
     * Defines the minimum sized items horizontal.
     */
    private Dimension myMinCompSize;

    /**
     * Defines the maximum sized items horizontal.
     */
    private Dimension myMaxCompSize;

    /**
     * Says is it allowed to scale component size (to their max size).
     */
    private boolean myCompSizeScaled;

    /**
     * Holds the width items are scaled to.
     */
    private int preferredWidth = 0;

    /**
     * Holds the height items are scaled to.
     */
    private int preferredHeight = 0;

    /**
     * Alignment defines how to align items vertical in horizontal row. 0 means centered, 1 means
     * aligned to top. Default is 0.
     */
    private int myAlignment = 0;

    /**
     * Holds a reference to help button
     */
    private Component myHelpButton;

    /**
     * if true use buttons bar related margin calculations, otherwise use border panel
     * margin calculations
     */
    private boolean myIsButtonBar = true;

    /**
     * CTOR
     *
     */
    public RowAlignLayout(int gap,
                          int hmargin,
                          int vmargin,
                          Dimension minCompSize,
                          Dimension maxCompSize) {
        this(gap, hmargin, vmargin, minCompSize, maxCompSize, false);
    }

    /**
     * CTOR
     *
     */
    public RowAlignLayout(int gap,
                          int hmargin,
                          int vmargin,
                          Dimension minCompSize,
                          Dimension maxCompSize,
                          boolean scale) {
        myItems = new HashMap();
        myGap = gap;
        myHmargin = hmargin;
        myVmargin = vmargin;
        myMinCompSize = minCompSize;
        myMaxCompSize = maxCompSize;
        setComponentScaled(scale);
    }

    /**
     * CTOR
     *
     */
    public RowAlignLayout(int gap, int hmargin, int vmargin) {
        this(gap, hmargin, vmargin, null, null, true);
    }

    /**
     * CTOR
     *
     */
    public RowAlignLayout() {
        this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL);
    }

    /**
     * CTOR
     *
     */
    public RowAlignLayout(Dimension minCompSize, Dimension maxCompSize) {
        this(DEFAULT_GAP,
             DEFAULT_MARGIN_HORIZONTAL,
             DEFAULT_MARGIN_VERTICAL,
             minCompSize,
             maxCompSize,
             true);
    }

    /**
     * CTOR
     *
     */
    public RowAlignLayout(Dimension minCompSize, Dimension maxCompSize, boolean scale) {
        this(DEFAULT_GAP,
             DEFAULT_MARGIN_HORIZONTAL,
             DEFAULT_MARGIN_VERTICAL,
             minCompSize,
             maxCompSize,
             scale);
    }

    /**
     * Sets if the layout should calculate button bar specific margins. if not set, then this means
     * that manager used under the border layout which defines the margins
     *
     * @param    isButtonBar  if the layout handles manages child components in a button bar
     *                        environment
     */
    public void setButtonBar(boolean isButtonBar) {
        myIsButtonBar = isButtonBar;
    }

    /**
     * Sets the vertical alignment of items.
     *
     */
    public void setAlgnment(int alignment) {
        myAlignment = alignment;
    }

    /**
     * Adds a component to rowlayout. component parameter is used to constraint where items should
     * added (AREA_LEFT, AREA_CENTER or AREA_RIGHT )
     *
     * Every layout component have different storage on left or right side or on both sides. Default
     * is right hand side. If given name is null order is where item is added.
     *
     * @param  name  constraint where items should be added
     * @param  comp  item to be added
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    /**
     * Adds a component to rowlayout. component parameter is used to constraint where items should
     * added (AREA_LEFT, AREA_CENTER or AREA_RIGHT )
     *
     * Every layout component have different storage on left or right side or on both sides. Default
     * is right hand side. If given name is null order is where item is added.
     *
     * @param  comp        item to be added
     * @param  constraint  constraint where items should be added
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraint) {
        // With no constraint, a component goes to the right area, or to the left area when its
        // "help" client property is true. An explicit constraint always wins, even for a help
        // button, though myHelpButton still points at it.
        String name = AREA_RIGHT;
        if (comp instanceof JComponent && ClientPropertyUtil.booleanValue((JComponent) comp, "help")) {
            name = RowAlignLayout.AREA_LEFT;
            myHelpButton = comp;
        }
        if (constraint != null) {
            // Any object works as a key through its toString(), but layoutContainer and
            // preferredLayoutSize only read the AREA_LEFT, AREA_CENTER and AREA_RIGHT keys. Items
            // stored under other keys are never placed.
            name = constraint.toString();
        }
        List items = getItemList(name);
        items.add(comp);
    }

    /**
     * Removes subcomponent from row.
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        // A component sits in at most one list, so the loop stops at the first list that held it.
        // The lists stay in the map even when they become empty.
        Iterator iter = myItems.values().iterator();
        while (iter.hasNext()) {
            List items = (List) iter.next();
            if (items.remove(comp)) {
                break;
            }
        }
        // The help property is read again here, so a component whose property changed after adding
        // can leave myHelpButton pointing at a removed component.
        if (comp instanceof JComponent && ClientPropertyUtil.booleanValue((JComponent) comp, "help")) {
            myHelpButton = null;
        }
    }

    /**
     * Get predefined list of item list. if given key dont exists in internal structure adds it and
     * returns created item list, other way returns requested list.
     *
     */
    private List getItemList(Object constraint) {
        List items = null;
        if (!myItems.containsKey(constraint)) {
            items = new ArrayList();
            myItems.put(constraint, items);
        } else {
            items = (List) myItems.get(constraint);
        }
        return items;
    }

    /** returns maximum component height of container.
     */
    private int getMaxHeight(Container target) {
        // This reads the container's children, not the stored lists, so every child counts toward
        // the row height, including ones stored under unknown keys. Only the help button is left
        // out, since it is not scaled.
        Component[] comps = target.getComponents();
        int result = 0;
        for (int idx = 0; idx < comps.length; idx++) {
            if (comps[idx] != myHelpButton) {
                result = Math.max(result, comps[idx].getPreferredSize().height);
            }
        }
        return result;
    }

    /**
     * Does actual arranging.
     *
     */
    @Override
    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        // Every row uses the same top edge. When alignment is 0, each item is then pushed down by
        // half the difference between maxHeight and its own height.
        int top = insets.top + myVmargin;
        int left = insets.left + myHmargin;
        int right = target.getWidth() - insets.right - myHmargin;
        int maxHeight = getMaxHeight(target);
        int x;
        int y;

        // handle left items
        List leftItems = (List) myItems.get(AREA_LEFT);
        int leftWidth = 0;
        if (leftItems != null) {
            x = left;
            initScaledSize(leftItems);
            // The help button always goes first in the left area at its own preferred size, and it
            // skips limitSize. Its left-list entry is skipped in the loop below so it is not
            // placed twice.
            if (myHelpButton != null) {
                myHelpButton.setSize(myHelpButton.getPreferredSize());
                y = top;
                if (myAlignment == 0) {
                    y += (maxHeight - myHelpButton.getHeight()) / 2;
                }
                myHelpButton.setLocation(x, y);
                x += myHelpButton.getWidth() + myGap;
            }
            leftWidth = x;
            Iterator iter = leftItems.iterator();
            while (iter.hasNext()) {
                Component item = (Component) iter.next();
                if (item == myHelpButton) {
                    continue;
                }
                // getPreferredSize() returns a Dimension that limitSize changes in place. With
                // scaling on, every item in the area gets the largest width and height found by
                // initScaledSize.
                Dimension itemDim = limitSize(item.getPreferredSize());
                y = top;
                if (myAlignment == 0) {
                    y += (maxHeight - itemDim.height) / 2;
                }
                item.setBounds(x, y, itemDim.width, itemDim.height);
                x += itemDim.width + myGap;
                // leftWidth ends at the next free position after the left area, including the
                // help button, insets and left margin. The center check below compares against it.
                leftWidth += itemDim.width + myGap;
            }
        }

        // handle right items
        List rightItems = (List) myItems.get(AREA_RIGHT);
        if (rightItems != null) {
            x = right;
            initScaledSize(rightItems);
            // Right items are placed from the right edge moving left, so the last item added ends
            // up rightmost. A hidden item still takes up its width, but no gap is added after it.
            for (int i = rightItems.size() - 1; i >= 0; i--) {
                Component item = (Component) rightItems.get(i);
                Dimension itemDim = limitSize(item.getPreferredSize());
                y = top;
                if (myAlignment == 0) {
                    y += (maxHeight - itemDim.height) / 2;
                }
                x -= itemDim.width;
                item.setBounds(x, y, itemDim.width, itemDim.height);
                if (item.isVisible()) {
                    x -= myGap;
                }
            }
        }

        // handle center items
        List centerItems = (List) myItems.get(AREA_CENTER);
        if (centerItems != null) {
            int centerX = 0;
            initScaledSize(centerItems);
            Iterator iter = centerItems.iterator();
            while (iter.hasNext()) {
                Component item = (Component) iter.next();
                Dimension itemDim = limitSize(item.getPreferredSize());
                // This adds myGap between center items but not after the last one. For example,
                // two 80-pixel items with a gap of 5 give centerX = 165.
                centerX += itemDim.getWidth();
                if (iter.hasNext()) {
                    centerX += myGap;
                }
            }
            // The center group is centered on the whole container width, ignoring insets and
            // margins. For example, width 600 and centerX 165 give x = 300 - 82 = 218.
            x = target.getWidth() / 2 - centerX / 2;
            if (x < leftWidth) {
                if (leftItems != null) {
                    // If the centered group would overlap the left area, it is moved to start
                    // right after the left area.
                    x = leftWidth;
                }
            }
            iter = centerItems.iterator();
            while (iter.hasNext()) {
                Component item = (Component) iter.next();
                Dimension itemDim = limitSize(item.getPreferredSize());
                y = top;
                if (myAlignment == 0) {
                    y += (maxHeight - itemDim.height) / 2;
                }
                item.setBounds(x, y, itemDim.width, itemDim.height);
                x += (itemDim.width + myGap);
            }
        }
    }

    /**
     * Get preferred size for the layout.
     *
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int widthadd = insets.left + insets.right + myHmargin * 2;
        // Button bars take 3 pixels off the vertical margins, but only when there is some height.
        // An empty layout reports height 0.
        int heightadd = insets.top + insets.bottom + myVmargin * 2 - (myIsButtonBar ? 3 : 0);
        int width = 0;
        int height = 0;

        // handle left items
        int leftwidth = 0;
        List leftItems = (List) myItems.get(AREA_LEFT);
        if (leftItems != null) {
            // initScaledSize resets preferredWidth and preferredHeight for each area, so scaling
            // applies to each area on its own. Call it before limitSize for the same list.
            initScaledSize(leftItems);
            Iterator iter = leftItems.iterator();
            while (iter.hasNext()) {
                Component item = (Component) iter.next();
                Dimension itemDim = item.getPreferredSize();
                // The help button's height still counts toward the row height here, but
                // getMaxHeight leaves it out when laying out.
                if (item != myHelpButton) {
                    itemDim = limitSize(itemDim);
                }
                height = Math.max(height, itemDim.height);
                leftwidth += itemDim.width;
                if (iter.hasNext()) {
                    leftwidth += myGap;
                }
            }
        }
        width += leftwidth;

        // handle right items
        int rightwidth = 0;
        List rightItems = (List) myItems.get(AREA_RIGHT);
        if (rightItems != null) {
            initScaledSize(rightItems);
            Iterator iter = rightItems.iterator();
            while (iter.hasNext()) {
                Component item = (Component) iter.next();
                Dimension itemDim = limitSize(item.getPreferredSize());
                height = Math.max(height, itemDim.height);
                rightwidth += itemDim.width;
                if (iter.hasNext()) {
                    rightwidth += myGap;
                }
            }
        }
        width += rightwidth;

        // handle center items
        int centerwidth = 0;
        List centerItems = (List) myItems.get(AREA_CENTER);
        if (centerItems != null) {
            initScaledSize(centerItems);
            Iterator iter = centerItems.iterator();
            while (iter.hasNext()) {
                Component item = (Component) iter.next();
                Dimension itemDim = limitSize(item.getPreferredSize());
                height = Math.max(height, itemDim.height);
                centerwidth += itemDim.width;
                if (iter.hasNext()) {
                    centerwidth += myGap;
                }
            }
        }
        width += centerwidth;

        // One gap separates the left group from the rest and one separates the right group. Center
        // width is counted even though layoutContainer centers it on its own.
        if (leftwidth > 0) {
            width += myGap;
        }
        if (rightwidth > 0) {
            width += myGap;
        }
        width += widthadd;
        if (height > 0) {
            height += heightadd;
        }
        return new Dimension(width, height);
    }

    /**
     * Initilize limits for scaling.
     *
     */
    private void initScaledSize(List items) {
        if (!myCompSizeScaled) {
            return;
        }
        // Scaling only ever makes items larger, up to the largest item in the list, after that
        // item has been clamped by the min and max sizes.
        preferredWidth = 0;
        preferredHeight = 0;
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Component item = (Component) iter.next();
            if (item != myHelpButton) {
                Dimension itemDim = checkSize(item.getPreferredSize());
                preferredWidth = Math.max(itemDim.width, preferredWidth);
                preferredHeight = Math.max(itemDim.height, preferredHeight);
            }
        }
    }

    /**
     * Make it possible to limit the size of item. Its possible as well scale size for all.
     *
     */
    private Dimension limitSize(Dimension dimToCheck) {
        if (myCompSizeScaled) {
            // With scaling on, the item's own preferred size is thrown away and replaced by the
            // shared size. That shared size is then clamped again.
            dimToCheck.width = preferredWidth;
            dimToCheck.height = preferredHeight;
        }
        return checkSize(dimToCheck);
    }

    /**
     * Check is the size exeeds the maximum/minimum limits.
     *
     */
    private Dimension checkSize(Dimension dimToCheck) {
        // The minimum is applied after the maximum, so when min is larger than max, min wins. A
        // null bound means no limit on that side.
        if (myMaxCompSize != null) {
            dimToCheck.width = Math.min(dimToCheck.width, myMaxCompSize.width);
            dimToCheck.height = Math.min(dimToCheck.height, myMaxCompSize.height);
        }
        if (myMinCompSize != null) {
            dimToCheck.width = Math.max(dimToCheck.width, myMinCompSize.width);
            dimToCheck.height = Math.max(dimToCheck.height, myMinCompSize.height);
        }
        return dimToCheck;
    }

    /**
     * Calculates min size.
     *
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Calculates max size.
     *
     */
    @Override
    public Dimension maximumLayoutSize(Container target) {
        return MAX_DIMENSION;
    }

    /**
     * Layout has now own normal alignment which can't be adjusted.
     *
     */
    @Override
    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    /**
     * Layout has now own normal alignment which can't be adjusted.
     *
     */
    @Override
    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    /**
     * Invalidates the layout, indicating that if the layout manager has cached information it
     * should be discarded.
     *
     */
    @Override
    public void invalidateLayout(Container target) {
    }

    /**
     * Sets default gap between components.
     *
     */
    public void setGap(int gap) {
        myGap = gap;
    }

    /**
     * Returns default gap between components.
     *
     */
    public int getGap() {
        return myGap;
    }

    /**
     * Sets horizontal margin.
     *
     */
    public void setHMargin(int hmargin) {
        myHmargin = hmargin;
    }

    /**
     * Returns horizontal margin.
     *
     */
    public int getHMargin() {
        return myHmargin;
    }

    /**
     * Sets vertical margin.
     *
     */
    public void setVMargin(int vmargin) {
        myVmargin = vmargin;
    }

    /**
     * Return vertical margin.
     *
     */
    public int getVMargin() {
        return myVmargin;
    }

    /**
     * Sets item scaling on or off.
     *
     */
    public void setComponentScaled(boolean scale) {
        myCompSizeScaled = scale;
    }

    /**
     * Returns is component scaling on.
     *
     */
    public boolean isComponentScaled() {
        return myCompSizeScaled;
    }

}
