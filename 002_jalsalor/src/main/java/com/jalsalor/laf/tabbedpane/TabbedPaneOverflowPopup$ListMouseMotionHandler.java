/*
 * Moving the mouse over the popup's list moves the list selection to the row under the pointer,
 * through the popup's updateListBoxSelectionForEvent.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class TabbedPaneOverflowPopup$ListMouseMotionHandler extends MouseMotionAdapter
{
    protected TabbedPaneOverflowPopup$ListMouseMotionHandler(TabbedPaneOverflowPopup popup)
    {
        this.popup = popup;
    }

    public void mouseMoved(MouseEvent anEvent)
    {
        Point pos = anEvent.getPoint();
		Rectangle bounds = new Rectangle();
		if (TabbedPaneOverflowPopup.guardFlag == 0)
		{
            popup.myList.computeVisibleRect(bounds);
            // Moves outside the list's visible rectangle leave the selection unchanged.
            if(!bounds.contains(pos))
                return;
		}
        popup.updateListBoxSelectionForEvent(anEvent);
    }

    private final TabbedPaneOverflowPopup popup;
}
