/*
 * Tracks drags against the list's visible rows and shares state with the popup and the release
 * handler. Inside the rows, a drag marks the list as entered, stops auto-scrolling and moves the
 * selection. Once the list has been entered, dragging above or below the rows starts
 * auto-scrolling or changes its direction; the release handler later clears myHasEntered and stops
 * scrolling.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class TabbedPaneOverflowPopup$InvocationMouseMotionHandler extends MouseMotionAdapter
{
    protected TabbedPaneOverflowPopup$InvocationMouseMotionHandler(TabbedPaneOverflowPopup popup)
    {
        this.popup = popup;
    }

    public void mouseDragged(MouseEvent anEvent)
    {
        int guard = TabbedPaneOverflowPopup.guardFlag;
        // There is nothing to track while the popup is hidden.
        if (guard == 0 && !popup.isVisible())
            return;

        MouseEvent localEvent = popup.convertMouseEvent(anEvent);
        Rectangle visibleRect = new Rectangle();
        popup.myList.computeVisibleRect(visibleRect);
        int y = localEvent.getPoint().y;
        if (guard == 0)
        {
            // The range runs from the first to the last visible pixel row, so a rect with y 0 and
            // height 100 covers y 0 to 99.
            if (y >= visibleRect.y && localEvent.getPoint().y <= visibleRect.y + visibleRect.height - 1)
            {
                popup.myHasEntered = true;
                if(popup.myIsAutoScrolling)
                    popup.stopAutoScrolling();
                Point popupEventPoint = localEvent.getPoint();
                if(!visibleRect.contains(popupEventPoint))
                    return;
                popup.updateListBoxSelectionForEvent(localEvent);
                return;
            }
            if (popup.myHasEntered)
            {
                // direction 0 while above the visible rows, 1 while below them
                int direction = 0;
                if (localEvent.getPoint().y >= visibleRect.y)
                    direction = 1;
                if(popup.myIsAutoScrolling)
                {
                    // Scrolling restarts only when the direction flips, so repeated drags on the
                    // same side leave the running scroll alone.
                    if(popup.myScrollDirection != direction)
                    {
                        popup.stopAutoScrolling();
                        popup.startAutoScrolling(direction);
                    }
                    return;
                }
                popup.startAutoScrolling(direction);
                return;
            }
            // If the list has not been entered yet, the raw event's y is used, so a drag above the
            // source (y < 0) starts scrolling upward.
            y = anEvent.getPoint().y;
        }
        if(y < 0)
        {
            popup.myHasEntered = true;
            popup.startAutoScrolling(0);
        }
    }

    private final TabbedPaneOverflowPopup popup;
}
