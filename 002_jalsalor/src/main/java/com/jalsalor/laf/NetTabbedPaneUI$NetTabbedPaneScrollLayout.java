/*
 * Lays out a tabbed pane whose tabs always form a single run. layoutContainer gives each child the
 * content area left after the tab area and border insets. calculateTabRects places each tab rect
 * in one row or column from the tab-area origin, collapses horizontal tabs that the overflow
 * handler reports as overflowing to zero width, pads and clips the selected tab through
 * padSelectedTab, and mirrors horizontal tabs for right-to-left panes. The tab rects, run counts
 * and max tab sizes are kept in the owning NetTabbedPaneUI and read and written through its static
 * accessors.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Extends the Metal tab layout and overrides the preferred tab-area sizes, container layout,
 * tab-rect placement and selected-tab padding; the inherited calculateLayoutInfo calls
 * calculateTabRects with the pane's placement and tab count.
 */
class NetTabbedPaneUI$NetTabbedPaneScrollLayout extends MetalTabbedPaneUI.TabbedPaneLayout
{
    private final NetTabbedPaneUI tabbedPaneUI;

    /**
     * TabbedPaneLayout is an inner class of the tabbed pane UI, so its constructor needs an
     * enclosing instance; the qualified tabbedPaneUI.super() call supplies the owning UI, which is
     * also kept in the field for the static accessor calls.
     */
    NetTabbedPaneUI$NetTabbedPaneScrollLayout(NetTabbedPaneUI tabbedPaneUI)
    {
        tabbedPaneUI.super();
        this.tabbedPaneUI = tabbedPaneUI;
    }

    /**
     * Both preferred-size hooks ignore the width or height argument and take the tab-area size
     * from NetTabbedPaneUI, passing only the UI and the placement.
     */
    protected int preferredTabAreaHeight(int tabPlacement, int width)
    {
        return NetTabbedPaneUI.preferredTabAreaHeightOf(tabbedPaneUI, tabPlacement);
    }

    protected int preferredTabAreaWidth(int tabPlacement, int height)
    {
        return NetTabbedPaneUI.preferredTabAreaWidthOf(tabbedPaneUI, tabPlacement);
    }

    /**
     * Tab rects are recomputed first through calculateLayoutInfo, so the tab-area sizes read below
     * are current. With no selected tab (index below zero), any visible component is hidden and
     * layout stops. Otherwise the selected component is made visible before the content bounds are
     * computed.
     */
    public void layoutContainer(Container parent)
    {
        // The steps described in these comments follow the path taken when this flag is zero.
        int flowFlag = NetLookAndFeel.flowFlag;
        int tabPlacement = NetTabbedPaneUI.tabPaneForPlacement(tabbedPaneUI).getTabPlacement();
        Insets insets = NetTabbedPaneUI.tabPaneForInsets(tabbedPaneUI).getInsets();
        int selectedIndex = NetTabbedPaneUI.tabPaneForSelection(tabbedPaneUI).getSelectedIndex();
        Component visibleComponent = NetTabbedPaneUI.visibleComponentOf(tabbedPaneUI);
        NetTabbedPaneUI$NetTabbedPaneScrollLayout layout = this;
        if(flowFlag == 0)
        {
            layout.calculateLayoutInfo();
            if(selectedIndex < 0)
            {
                if(visibleComponent == null)
                    return;
                tabbedPaneUI.setVisibleComponent(null);
                if(flowFlag == 0)
                    return;
            }
            layout = this;
        }
        Component selectedComponent = NetTabbedPaneUI.tabPaneForSelectedComponent(layout.tabbedPaneUI).getComponentAt(selectedIndex);
        if(selectedComponent != null)
            tabbedPaneUI.setVisibleComponent(selectedComponent);
        Insets contentInsets = tabbedPaneUI.getContentBorderInsets(tabPlacement);
        Rectangle bounds = NetTabbedPaneUI.tabPaneForBounds(tabbedPaneUI).getBounds();
        // With no children there is nothing to size, so layout returns before any tab-area
        // measurement.
        int tabComponentCount = NetTabbedPaneUI.tabPaneForComponentCount(tabbedPaneUI).getComponentCount();
        int placement = tabComponentCount;
        if(flowFlag == 0)
        {
            if(placement <= 0)
                return;
            placement = tabPlacement;
        }
        int x;
        int y;
        int width;
        int height;
label1:
        {
            if(flowFlag == 0)
            {
label2:
                {
label3:
                    {
                        // Placement values are SwingConstants: 2 is LEFT, 3 BOTTOM and 4 RIGHT,
                        // while TOP and any other value take the top branch. Each branch leaves x,
                        // y, width and height as the content rectangle inside the pane insets, the
                        // tab area and the content border insets.
                        switch(placement)
                        {
                        case 2:
                            {
                                // Left tabs push the content right of the tab area. Example:
                                // bounds 400x300, zero pane insets, content insets of 2 on each
                                // side and a tab area 80 wide give x 82, y 2, width 400-80-4 = 316
                                // and height 300-4 = 296.
                                int tabAreaWidth = NetTabbedPaneUI.calculateTabAreaWidthForLeft(tabbedPaneUI, tabPlacement, NetTabbedPaneUI.runCountForLeft(tabbedPaneUI), NetTabbedPaneUI.maxTabWidthForLeft(tabbedPaneUI));
                                int tabAreaHeight = (bounds.height - insets.top) - insets.bottom;
                                int tabAreaX = insets.left;
                                int tabAreaY = insets.top;
                                x = tabAreaX + tabAreaWidth + contentInsets.left;
                                y = tabAreaY + contentInsets.top;
                                width = (bounds.width - insets.left) - insets.right - tabAreaWidth - contentInsets.left - contentInsets.right;
                                height = (bounds.height - insets.top) - insets.bottom - contentInsets.top - contentInsets.bottom;
                                if(flowFlag != 0)
                                    break;
                                break label1;
                            }
                        case 3:
                            break label3;
                        case 4:
                            break;
                        default:
                            break label2;
                        }
                        // Right tabs leave the content at insets.left + contentInsets.left and
                        // take the tab-area width off the right side only.
                        int tabAreaWidth = NetTabbedPaneUI.calculateTabAreaWidthForRight(tabbedPaneUI, tabPlacement, NetTabbedPaneUI.runCountForRight(tabbedPaneUI), NetTabbedPaneUI.maxTabWidthForRight(tabbedPaneUI));
                        int tabAreaHeight = (bounds.height - insets.top) - insets.bottom;
                        int tabAreaX = (bounds.width - insets.right) - tabAreaWidth;
                        int tabAreaY = insets.top;
                        x = insets.left + contentInsets.left;
                        y = insets.top + contentInsets.top;
                        width = (bounds.width - insets.left) - insets.right - tabAreaWidth - contentInsets.left - contentInsets.right;
                        height = (bounds.height - insets.top) - insets.bottom - contentInsets.top - contentInsets.bottom;
                        if(flowFlag == 0)
                            break label1;
                    }
                    // Bottom tabs keep the full inner width and take the tab-area height off the
                    // bottom, so y is not offset by it.
                    int tabAreaWidth = (bounds.width - insets.left) - insets.right;
                    int tabAreaHeight = NetTabbedPaneUI.calculateTabAreaHeightForBottom(tabbedPaneUI, tabPlacement, NetTabbedPaneUI.runCountForBottom(tabbedPaneUI), NetTabbedPaneUI.maxTabHeightForBottom(tabbedPaneUI));
                    int tabAreaX = insets.left;
                    int tabAreaY = (bounds.height - insets.bottom) - tabAreaHeight;
                    x = insets.left + contentInsets.left;
                    y = insets.top + contentInsets.top;
                    width = (bounds.width - insets.left) - insets.right - contentInsets.left - contentInsets.right;
                    height = (bounds.height - insets.top) - insets.bottom - tabAreaHeight - contentInsets.top - contentInsets.bottom;
                    if(flowFlag == 0)
                        break label1;
                }
                // For top placement, the inner width reaches the tab-area width through the reused
                // placement variable.
                placement = (bounds.width - insets.left) - insets.right;
            }
            int tabAreaWidth = placement;
            // Example: 400x300 bounds, zero insets, content insets of 2 and a tab area 24 high
            // give x 2, y 0+24+2 = 26, width 396 and height 300-24-4 = 272.
            int tabAreaHeight = NetTabbedPaneUI.calculateTabAreaHeightForTop(tabbedPaneUI, tabPlacement, NetTabbedPaneUI.runCountForTop(tabbedPaneUI), NetTabbedPaneUI.maxTabHeightForTop(tabbedPaneUI));
            int tabAreaX = insets.left;
            int tabAreaY = insets.top;
            x = tabAreaX + contentInsets.left;
            y = tabAreaY + tabAreaHeight + contentInsets.top;
            width = (bounds.width - insets.left) - insets.right - contentInsets.left - contentInsets.right;
            height = (bounds.height - insets.top) - insets.bottom - tabAreaHeight - contentInsets.top - contentInsets.bottom;
        }
        // Every child of the pane, not only the selected one, is given the same content bounds.
        int cCount = 0;
        while(cCount < tabComponentCount)
        {
            NetTabbedPaneUI.tabPaneForChildBounds(tabbedPaneUI).getComponent(cCount).setBounds(x, y, width, height);
            cCount++;
            if(flowFlag != 0)
                break;
        }
    }

    /**
     * Tabs never wrap: the run count is fixed at 1. Horizontal tabs are laid left to right at a
     * shared y with the max tab height. Vertical tabs are stacked top to bottom at a shared x with
     * the max tab width.
     */
    protected void calculateTabRects(int tabPlacement, int tabCount)
    {
        int flowFlag = NetLookAndFeel.flowFlag;
        FontMetrics metrics = NetTabbedPaneUI.tabFontMetrics(tabbedPaneUI);
        Dimension size = NetTabbedPaneUI.tabPaneForSize(tabbedPaneUI).getSize();
        Insets insets = NetTabbedPaneUI.tabPaneForTabInsets(tabbedPaneUI).getInsets();
        // Inner width of the pane, handed to the overflow handler as the space the tabs may use.
        int availableWidth = size.width - insets.left - insets.right;
        Insets tabAreaInsets = tabbedPaneUI.getTabAreaInsets(tabPlacement);
        int fontHeight = metrics.getHeight();
        // Reduces the placement to a vertical flag: 1 for LEFT (2) and RIGHT (4), and 0 for TOP,
        // BOTTOM and anything else.
        int placementCheck = tabPlacement;
        if(flowFlag == 0)
        {
            if(placementCheck != 2)
            {
                placementCheck = tabPlacement;
                if(flowFlag == 0)
                {
                    if(placementCheck != 4)
                        placementCheck = 0;
                    else
                        placementCheck = 1;
                }
            } else
            {
                placementCheck = 1;
            }
        }
        // non-zero for LEFT and RIGHT placements
        int verticalTabRuns = placementCheck;
        // Read after the loop: only a right-to-left pane with horizontal tabs gets mirrored.
        int leftToRight = ComponentUtils.isLeftToRight(NetTabbedPaneUI.tabPaneForOrientation(tabbedPaneUI)) ? 1 : 0;
        int x = tabAreaInsets.left;
        int tabAreaTop = tabAreaInsets.top;
        int totalExtent = 0;
        int placement = tabPlacement;
        int y;
label1:
        {
            if(flowFlag == 0)
            {
label2:
                {
label3:
                    {
                        // Each branch stores the max tab width (side placements) or the max tab
                        // height (top and bottom) and sets the run origin x and y.
                        switch(placement)
                        {
                        case 2:
                            {
                                NetTabbedPaneUI.setMaxTabWidthForLeft(tabbedPaneUI, NetTabbedPaneUI.calculateMaxTabWidthForLeft(tabbedPaneUI, tabPlacement));
                                x = insets.left + tabAreaInsets.left;
                                y = insets.top + tabAreaInsets.top;
                                if(flowFlag != 0)
                                    break;
                                break label1;
                            }
                        case 3:
                            break label3;
                        case 4:
                            break;
                        default:
                            break label2;
                        }
                        NetTabbedPaneUI.setMaxTabWidthForRight(tabbedPaneUI, NetTabbedPaneUI.calculateMaxTabWidthForRight(tabbedPaneUI, tabPlacement));
                        // Right tabs start their column max-tab-width in from the right inner
                        // edge. Example: width 400, right inset 0, tab-area right inset 3 and max
                        // tab width 90 give x = 400-0-3-90 = 307.
                        x = (size.width - insets.right) - tabAreaInsets.right - NetTabbedPaneUI.maxTabWidthForRightX(tabbedPaneUI);
                        y = insets.top + tabAreaInsets.top;
                        if(flowFlag == 0)
                            break label1;
                    }
                    NetTabbedPaneUI.setMaxTabHeightForBottom(tabbedPaneUI, NetTabbedPaneUI.calculateMaxTabHeightForBottom(tabbedPaneUI, tabPlacement));
                    x = insets.left + tabAreaInsets.left;
                    // Bottom tabs put the row's top edge max-tab-height above the bottom inner
                    // edge, which is the same arithmetic as the right-hand x.
                    y = (size.height - insets.bottom) - tabAreaInsets.bottom - NetTabbedPaneUI.maxTabHeightForBottomY(tabbedPaneUI);
                    if(flowFlag == 0)
                        break label1;
                }
                NetTabbedPaneUI.setMaxTabHeightForTop(tabbedPaneUI, NetTabbedPaneUI.calculateMaxTabHeightForTop(tabbedPaneUI, tabPlacement));
                x = insets.left + tabAreaInsets.left;
                placement = insets.top + tabAreaInsets.top;
            }
            y = placement;
        }
        // Run state is reset before the empty check, so a pane with no tabs ends with zero runs
        // and no selected run.
        NetTabbedPaneUI.setRunCountForReset(tabbedPaneUI, 0);
        NetTabbedPaneUI.setSelectedRunForReset(tabbedPaneUI, -1);
        int startIndex = tabCount;
        if(flowFlag == 0)
        {
            if(startIndex == 0)
                return;
            // Any non-empty pane has exactly one run, and that run holds the selection.
            NetTabbedPaneUI.setSelectedRun(tabbedPaneUI, 0);
            NetTabbedPaneUI.setRunCount(tabbedPaneUI, 1);
            // The overflow handler gets the available width and the starting x before the loop,
            // because isInOverflow is queried for each tab below.
            NetTabbedPaneUI.overflowHandler(tabbedPaneUI).updateCachedValues(availableWidth, x, NetTabbedPaneUI.overflowUpdateValue(tabbedPaneUI));
            startIndex = 0;
        }
        int loop = startIndex;
        int check;
        while(true)
        {
            if(loop < tabCount)
            {
                // The Rectangle already in the tab rect array is updated in place.
                Rectangle rect = NetTabbedPaneUI.tabRectsForLayout(tabbedPaneUI)[loop];
                check = verticalTabRuns;
                if(flowFlag != 0)
                    break;
label6:
                {
                    if(flowFlag == 0)
                    {
                        if(check == 0)
                        {
                            int extent = loop;
label7:
                            {
                                if(flowFlag == 0)
                                {
                                    // Tabs after the first start at the right edge of the previous
                                    // tab, so a zero-width overflowed tab takes no space. Example:
                                    // a previous tab at x 10 with width 60 puts this one at x 70.
                                    if(extent > 0)
                                    {
                                        rect.x = NetTabbedPaneUI.tabRectsForPrevX(tabbedPaneUI)[loop - 1].x + NetTabbedPaneUI.tabRectsForPrevWidth(tabbedPaneUI)[loop - 1].width;
                                        if(flowFlag == 0)
                                            break label7;
                                    }
                                    // The first tab starts the run at index 0, clears the row max
                                    // width and begins at the run origin x.
                                    NetTabbedPaneUI.tabRunsForHorizontal(tabbedPaneUI)[0] = 0;
                                    NetTabbedPaneUI.setMaxTabWidthForRow(tabbedPaneUI, 0);
                                    extent = totalExtent + NetTabbedPaneUI.maxTabHeightForTotal(tabbedPaneUI);
                                }
                                totalExtent = extent;
                                rect.x = x;
                            }
                            rect.width = tabbedPaneUI.calculateTabWidth(tabPlacement, loop, metrics);
                            boolean inOverflow = NetTabbedPaneUI.overflowHandler(tabbedPaneUI).isInOverflow(loop);
                            if(flowFlag == 0)
                            {
                                // An overflowing tab keeps its slot but collapses to zero width,
                                // so the running max width counts only the widths of tabs that are
                                // shown.
                                if(inOverflow)
                                    rect.width = 0;
                                NetTabbedPaneUI.setMaxTabWidthForMax(tabbedPaneUI, Math.max(NetTabbedPaneUI.maxTabWidthForMax(tabbedPaneUI), rect.width));
                            }
                            rect.y = y;
                            rect.height = NetTabbedPaneUI.maxTabHeightForRect(tabbedPaneUI);
                            if(flowFlag == 0)
                                break label6;
                        }
                        check = loop;
                    }
                    if(flowFlag == 0)
                    {
                        if(check > 0)
                        {
                            // Vertical tabs stack under the previous tab: a previous y of 20 and
                            // height of 24 give y 44.
                            rect.y = NetTabbedPaneUI.tabRectsForPrevY(tabbedPaneUI)[loop - 1].y + NetTabbedPaneUI.tabRectsForPrevHeight(tabbedPaneUI)[loop - 1].height;
                            if(flowFlag != 0)
                            {
                                NetTabbedPaneUI.tabRunsForVertical(tabbedPaneUI)[0] = 0;
                                NetTabbedPaneUI.setMaxTabHeightForColumn(tabbedPaneUI, 0);
                                rect.y = y;
                            }
                        } else
                        {
                            // The first vertical tab starts the single run, clears the column max
                            // height and sits at the origin y.
                            NetTabbedPaneUI.tabRunsForVertical(tabbedPaneUI)[0] = 0;
                            NetTabbedPaneUI.setMaxTabHeightForColumn(tabbedPaneUI, 0);
                            rect.y = y;
                        }
                    } else
                    {
                        rect.y = y;
                    }
                    // Each vertical tab gets its own height from the per-tab calculation, while
                    // every tab in the column uses the max tab width as its width.
                    rect.height = NetTabbedPaneUI.calculateTabHeightOf(tabbedPaneUI, tabPlacement, loop, fontHeight);
                    totalExtent = rect.y + rect.height;
                    NetTabbedPaneUI.setMaxTabHeightForMax(tabbedPaneUI, Math.max(NetTabbedPaneUI.maxTabHeightForMax(tabbedPaneUI), rect.height));
                    rect.x = x;
                    rect.width = NetTabbedPaneUI.maxTabWidthForRect(tabbedPaneUI);
                }
                loop++;
                if(flowFlag == 0)
                    continue;
            }
            // Selected-tab padding runs after all rects are placed, so its clipping sees final
            // positions, and before mirroring, so the padded rect is mirrored too.
            padSelectedTab(tabPlacement, NetTabbedPaneUI.tabPaneForPadding(tabbedPaneUI).getSelectedIndex());
            check = leftToRight;
            break;
        }
        if(flowFlag == 0)
        {
            if(check != 0)
                return;
            check = verticalTabRuns;
        }
        if(flowFlag == 0)
        {
            if(check != 0)
                return;
            check = size.width - (insets.right + tabAreaInsets.right);
        }
        // mirror horizontal tabs for right-to-left orientation
        int rightMargin = check;
        int tabNum = 0;
        while(tabNum < tabCount)
        {
            // rightMargin is the inner right edge of the tab area, and x becomes rightMargin - x -
            // width. Example: margin 400 and a tab at x 10 with width 60 give 330.
            NetTabbedPaneUI.tabRectsForMirror(tabbedPaneUI)[tabNum].x = (rightMargin - NetTabbedPaneUI.tabRectsForMirrorX(tabbedPaneUI)[tabNum].x) - NetTabbedPaneUI.tabRectsForMirrorWidth(tabbedPaneUI)[tabNum].width;
            tabNum++;
            if(flowFlag != 0)
                break;
        }
    }

    /**
     * Enlarges the selected tab rect by the selected-tab pad insets, then clips it to the pane's
     * inner edges. Side placements are clipped at the top and bottom, and all others at the left
     * and right. A negative index (no selection) leaves every rect unchanged.
     */
    protected void padSelectedTab(int tabPlacement, int selectedIndex)
    {
        int flowFlag = NetLookAndFeel.flowFlag;
        if(selectedIndex >= 0)
        {
            Rectangle bounds = NetTabbedPaneUI.tabRectsForSelected(tabbedPaneUI)[selectedIndex];
            Insets selPadInsets = NetTabbedPaneUI.selectedTabPadInsetsOf(tabbedPaneUI, tabPlacement);
            // Example with pad insets of 2 on each side: a rect at x 0 with width 60 becomes x -2
            // with width 64.
            bounds.x -= selPadInsets.left;
            bounds.width += selPadInsets.left + selPadInsets.right;
            bounds.y -= selPadInsets.top;
            bounds.height += selPadInsets.top + selPadInsets.bottom;
            Dimension size = NetTabbedPaneUI.tabPaneForPadSize(tabbedPaneUI).getSize();
            Insets insets = NetTabbedPaneUI.tabPaneForPadInsets(tabbedPaneUI).getInsets();
            int edgeValue = tabPlacement;
            int tabValue = 2;
            int horizontalEdge;
            int horizontalTab;
label1:
            {
label2:
                {
                    if(flowFlag == 0)
                    {
                        // LEFT (2) and RIGHT (4) take the vertical clip; every other placement
                        // goes to the horizontal clip.
                        if(edgeValue != tabValue)
                        {
                            horizontalEdge = tabPlacement;
                            horizontalTab = 4;
                            if(flowFlag != 0)
                                break label1;
                            if(horizontalEdge != horizontalTab)
                                break label2;
                        }
                        edgeValue = insets.top;
                        tabValue = bounds.y;
                    }
                    // vertical placements clip the selected tab at the top and bottom
                    int topGap = edgeValue - tabValue;
                    int gapCheck = topGap;
                    if(flowFlag == 0)
                    {
                        if(gapCheck > 0)
                        {
                            // Pulls the top edge back inside. Example: y -3 with insets.top 0
                            // gives a topGap of 3, so y becomes 0 and the height shrinks by 3.
                            bounds.y += topGap;
                            bounds.height -= topGap;
                        }
                        // bottomGap is how far the rect's bottom plus the bottom inset passes the
                        // pane height. When it is positive, the height is cut by that amount, and
                        // the method returns in either case.
                        gapCheck = bounds.y + bounds.height + insets.bottom - size.height;
                    }
                    int bottomGap = gapCheck;
                    if(flowFlag == 0)
                    {
                        if(bottomGap <= 0)
                            return;
                        bounds.height -= bottomGap;
                    }
                    if(flowFlag == 0)
                        return;
                }
                horizontalEdge = insets.left;
                horizontalTab = bounds.x;
            }
            // horizontal placements clip the selected tab at the left and right
            int leftGap = horizontalEdge - horizontalTab;
            int gapCheck = leftGap;
            if(flowFlag == 0)
            {
                // Continuing the padding example, x -2 with insets.left 0 gives a leftGap of 2, so
                // x returns to 0 and the width drops from 64 to 62.
                if(gapCheck > 0)
                {
                    bounds.x += leftGap;
                    bounds.width -= leftGap;
                }
                // Example: x 0 plus width 62 plus insets.right 0 exceeds a pane width of 60 by 2,
                // so the width is cut to 60.
                gapCheck = bounds.x + bounds.width + insets.right - size.width;
            }
            int rightGap = gapCheck;
            if(rightGap > 0)
                bounds.width -= rightGap;
        }
    }
}
