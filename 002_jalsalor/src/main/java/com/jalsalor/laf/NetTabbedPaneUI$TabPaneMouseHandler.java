/*
 * Extends the Basic tabbed-pane mouse handler so that leaving the pane clears the rollover
 * highlight. After the inherited handling, a rollover index other than -1 that is below the tab
 * count has its tab repainted; the selected tab is repainted too when it is a different tab, and
 * the rollover is reset to -1. The overflow rectangle is repainted on every exit.
 */
package com.jalsalor.laf;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class NetTabbedPaneUI$TabPaneMouseHandler
        extends BasicTabbedPaneUI.MouseHandler
{
    private final NetTabbedPaneUI tabbedPaneUI;

    public NetTabbedPaneUI$TabPaneMouseHandler(NetTabbedPaneUI tabbedPaneUI)
    {
        // MouseHandler is an inner class of BasicTabbedPaneUI, so the owning UI is passed as the
        // enclosing instance.
        tabbedPaneUI.super();
        this.tabbedPaneUI = tabbedPaneUI;
    }

    public void mouseExited(MouseEvent e)
    {
        int flowFlag = NetLookAndFeel.flowFlag;
        super.mouseExited(e);
        NetTabbedPaneUI ui = tabbedPaneUI;
        if(flowFlag == 0)
        {
            if(NetTabbedPaneUI.rolloverTab(ui) != -1)
            {
                ui = tabbedPaneUI;
                if(flowFlag == 0)
                {
                    // A rollover index at or past the tab count is neither repainted nor reset
                    // here.
                    if(NetTabbedPaneUI.rolloverTab(ui) < NetTabbedPaneUI.tabPaneForExitCount(tabbedPaneUI).getTabCount())
                    {
                        NetTabbedPaneUI.tabPaneForExitRepaint(tabbedPaneUI).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForExitBounds(tabbedPaneUI), NetTabbedPaneUI.rolloverTab(tabbedPaneUI)));
                        int rollover = NetTabbedPaneUI.rolloverTab(tabbedPaneUI);
                        if(flowFlag == 0)
                        {
                            if(rollover != NetTabbedPaneUI.tabPaneForExitSelection(tabbedPaneUI).getSelectedIndex())
                                NetTabbedPaneUI.tabPaneForExitSelectedRepaint(tabbedPaneUI).repaint(tabbedPaneUI.getTabBounds(NetTabbedPaneUI.tabPaneForExitSelectedBounds(tabbedPaneUI), NetTabbedPaneUI.tabPaneForExitSelectedIndex(tabbedPaneUI).getSelectedIndex()));

                            NetTabbedPaneUI.setRolloverTab(tabbedPaneUI, -1);
                        }
                    }
                    ui = tabbedPaneUI;
                }
            } else
            {
                ui = tabbedPaneUI;
            }
        }
        NetTabbedPaneUI.tabPaneForOverflowRepaint(ui).repaint(NetTabbedPaneUI.overflowHandler(tabbedPaneUI).getOverflowRectangle());
    }

}
