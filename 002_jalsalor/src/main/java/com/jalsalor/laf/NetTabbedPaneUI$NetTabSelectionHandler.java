/*
 * Responds to each selection change on a tabbed pane by revalidating and then repainting the pane
 * that fired the event, so its layout and tab painting follow the newly selected tab; the event
 * source must be a JTabbedPane for the cast to succeed.
 */
package com.jalsalor.laf;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NetTabbedPaneUI$NetTabSelectionHandler
        implements ChangeListener
{
    private final NetTabbedPaneUI tabbedPaneUI;

    public NetTabbedPaneUI$NetTabSelectionHandler(NetTabbedPaneUI tabbedPaneUI)
    {
        this.tabbedPaneUI = tabbedPaneUI;
    }

    public void stateChanged(ChangeEvent e)
    {
        JTabbedPane tabPane = (JTabbedPane)e.getSource();
        tabPane.revalidate();
        tabPane.repaint();
    }

}
