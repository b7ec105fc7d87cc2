/*
 * Tracks which tab is under the pointer as it moves and repaints only the tabs whose highlight
 * changes. mouseMoved finds the tab at the pointer and, when the pointer has moved to another tab
 * or off all tabs, repaints the old rollover tab. It then marks and repaints the new tab. Whenever
 * a rollover tab is repainted and is not the selected tab, the selected tab is repainted as well.
 * The rollover index is kept in NetTabbedPaneUI and read and set through its static accessors.
 */
package com.jalsalor.laf;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTabbedPane;

public class NetTabbedPaneUI$TabPaneMouseMotionHandler
        extends MouseMotionAdapter
{
    private final NetTabbedPaneUI tabbedPaneUI;

    public NetTabbedPaneUI$TabPaneMouseMotionHandler(NetTabbedPaneUI tabbedPaneUI)
    {
        this.tabbedPaneUI = tabbedPaneUI;
    }

    public void mouseMoved(MouseEvent e)
    {
        int flowFlag = NetLookAndFeel.flowFlag;
        JTabbedPane tabPane = NetTabbedPaneUI.tabPaneForMoveCheck(tabbedPaneUI);
        if(flowFlag == 0)
        {
            // Nothing is tracked while the UI has no tab pane or the pane is disabled.
            if(tabPane == null)
                return;
            tabPane = NetTabbedPaneUI.tabPaneForMoveEnabled(tabbedPaneUI);
        }
        int enabled = tabPane.isEnabled() ? 1 : 0;
        if(flowFlag == 0)
        {
            if(enabled == 0)
                return;
            // A negative result means no tab is under the pointer, and it is handled as leaving
            // the old rollover tab.
            enabled = tabbedPaneUI.tabForCoordinate(NetTabbedPaneUI.tabPaneForMoveCoordinate(tabbedPaneUI), e.getX(), e.getY());
        }
        int tabIndex = enabled;
        int current = tabIndex;
label1:
        {
            if(flowFlag == 0)
            {
                // The old rollover is handled only when the pointer is over a different tab (or
                // none) and a rollover is currently set.
                if(current != NetTabbedPaneUI.rolloverTab(tabbedPaneUI))
                {
                    current = NetTabbedPaneUI.rolloverTab(tabbedPaneUI);
                    if(flowFlag == 0)
                    {
                        if(current != -1)
                        {
                            current = NetTabbedPaneUI.rolloverTab(tabbedPaneUI);
                            int tabCount;
label2:
                            {
                                if(flowFlag == 0)
                                {
                                    // The old tab is repainted only if its index is still within
                                    // the current tab count.
                                    if(current >= 0)
                                    {
                                        current = NetTabbedPaneUI.rolloverTab(tabbedPaneUI);
                                        tabCount = NetTabbedPaneUI.tabPaneForMoveOldCount(tabbedPaneUI).getTabCount();
                                        if(flowFlag != 0)
                                            break label2;
                                        if(current < tabCount)
                                        {
                                            NetTabbedPaneUI.tabPaneForMoveOldRepaint(tabbedPaneUI).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForMoveOldBounds(tabbedPaneUI), NetTabbedPaneUI.rolloverTab(tabbedPaneUI)));
                                            current = NetTabbedPaneUI.rolloverTab(tabbedPaneUI);
                                            tabCount = NetTabbedPaneUI.tabPaneForMoveOldSelection(tabbedPaneUI).getSelectedIndex();
                                            if(flowFlag != 0)
                                                break label2;
                                            if(current != tabCount)
                                                NetTabbedPaneUI.tabPaneForMoveOldSelectedRepaint(tabbedPaneUI).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForMoveOldSelectedBounds(tabbedPaneUI), NetTabbedPaneUI.tabPaneForMoveOldSelectedIndex(tabbedPaneUI).getSelectedIndex()));
                                        }
                                    }
                                    current = tabIndex;
                                }
                                if(flowFlag != 0)
                                    break label1;
                                // tabCount is reused as -1 here. When the pointer is over no tab,
                                // the rollover is cleared; otherwise it stays set until it is
                                // replaced below.
                                tabCount = -1;
                            }
                            // the pointer left every tab
                            if(current == tabCount)
                                NetTabbedPaneUI.setRolloverTab(tabbedPaneUI, -1);
                            current = tabIndex;
                        } else
                        {
                            current = tabIndex;
                        }
                    }
                } else
                {
                    current = tabIndex;
                }
            }
        }
        if(flowFlag == 0)
        {
            // Example: rollover 2, selected 0, and the pointer moves onto tab 3. Tabs 2 and 0 are
            // repainted above, then tab 3 is repainted and becomes the rollover, and tab 0 is
            // repainted again. Moving to empty space instead repaints 2 and 0, clears the rollover
            // and stops here.
            if(current < 0)
                return;
            current = tabIndex;
        }
        int tabCount = NetTabbedPaneUI.tabPaneForMoveNewCount(tabbedPaneUI).getTabCount();
        if(flowFlag == 0)
        {
            if(current >= tabCount)
                return;
            current = tabIndex;
            tabCount = NetTabbedPaneUI.rolloverTab(tabbedPaneUI);
        }
        NetTabbedPaneUI ui;
        if(flowFlag == 0)
        {
            // Moving within the current rollover tab changes nothing, so no repaint is issued for
            // it.
            if(current == tabCount)
                return;
            NetTabbedPaneUI.tabPaneForMoveNewRepaint(tabbedPaneUI).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForMoveNewBounds(tabbedPaneUI), tabIndex));
            NetTabbedPaneUI.setRolloverTab(tabbedPaneUI, tabIndex);
            ui = tabbedPaneUI;
            if(flowFlag != 0)
            {
                NetTabbedPaneUI.tabPaneForMoveSelectedRepaint(ui).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForMoveSelectedBounds(tabbedPaneUI), NetTabbedPaneUI.tabPaneForMoveSelectedIndex(tabbedPaneUI).getSelectedIndex()));
                return;
            }
            current = NetTabbedPaneUI.rolloverTab(ui);
            tabCount = NetTabbedPaneUI.tabPaneForMoveNewSelection(tabbedPaneUI).getSelectedIndex();
        }
        // The selected tab is repainted only when the new rollover is some other tab.
        if(current == tabCount)
            return;
        ui = tabbedPaneUI;
        NetTabbedPaneUI.tabPaneForMoveSelectedRepaint(ui).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForMoveSelectedBounds(tabbedPaneUI), NetTabbedPaneUI.tabPaneForMoveSelectedIndex(tabbedPaneUI).getSelectedIndex()));
    }

}
