/*
 * Handles mouse releases on the popup's list. The tab stored as the list's selected Integer is
 * selected if it is enabled, and the popup is hidden either way.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TabbedPaneOverflowPopup$ListMouseHandler extends MouseAdapter
{
    protected TabbedPaneOverflowPopup$ListMouseHandler(TabbedPaneOverflowPopup popup)
    {
        this.popup = popup;
    }

    public void mouseReleased(MouseEvent anEvent)
    {
        int tabNum = ((Integer)popup.myList.getSelectedValue()).intValue();
        if (TabbedPaneOverflowPopup.guardFlag == 0)
        {
            if(popup.myTabbedPane.isEnabledAt(tabNum))
                popup.myTabbedPane.setSelectedIndex(tabNum);
        }
        // Hiding happens even for a disabled tab, so releasing on one just closes the popup.
        popup.hide();
    }

    private final TabbedPaneOverflowPopup popup;
}
