/*
 * Handles mouse releases for a TabbedPaneOverflowPopup. When the popup is showing and the release
 * lands inside the list's visible area, it selects the chosen tab if that tab is enabled and hides
 * the popup. A release outside hides it only if the pointer entered the list during the drag.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TabbedPaneOverflowPopup$InvocationMouseHandler extends MouseAdapter
{
    protected TabbedPaneOverflowPopup$InvocationMouseHandler(TabbedPaneOverflowPopup popup)
    {
        this.popup = popup;
    }

    public void mouseReleased(MouseEvent anEvent)
    {
        if (TabbedPaneOverflowPopup.guardFlag == 0)
        {
            if (popup.isVisible())
            {
                Rectangle bounds = new Rectangle();
                Point posAdjusted = popup.convertMouseEvent(anEvent).getPoint();
                popup.myList.computeVisibleRect(bounds);
                if (bounds.contains(posAdjusted))
                {
                    Integer selectedTab = (Integer)popup.myList.getSelectedValue();
                    // With no selected row it returns early, so the popup stays open and
                    // auto-scrolling is not stopped.
                    if(selectedTab == null)
                    {
                        return;
                    }
                    int tabNum = selectedTab.intValue();
                    // A disabled tab is not selected, but the popup still hides.
                    if(popup.myTabbedPane.isEnabledAt(tabNum))
                        popup.myTabbedPane.setSelectedIndex(tabNum);
                    popup.hide();
                }
                else if(popup.myHasEntered)
                {
                    popup.hide();
                }
            }
            // Clearing this means the next drag must enter the list again before an outside
            // release can hide the popup.
            popup.myHasEntered = false;
        }
        popup.stopAutoScrolling();
    }

    private final TabbedPaneOverflowPopup popup;
}
