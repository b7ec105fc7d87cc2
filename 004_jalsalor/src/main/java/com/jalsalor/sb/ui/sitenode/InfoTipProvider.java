/*
 * Shows a hover tip with a site's info text over the state column of the site table. The
 * constructor attaches an info tip to the table that follows the mouse after a 300 ms delay, and
 * registers this object as its vetoable listener. Before each showing, the listener maps the mouse
 * point to a row and column. It fills the shared label with that site's info, and vetoes the tip
 * anywhere else.
 */
package com.jalsalor.sb.ui.sitenode;

import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;

public class InfoTipProvider implements VetoableInfoTipListener {
    private JTable mySiteNodeTable;
    private InfoTip myInfoTip;
    private JLabel myContent;
    private SiteNodeModel myModel;

    public InfoTipProvider(JTable siteNodeTable, SiteNodeModel model) {
        mySiteNodeTable = siteNodeTable;
        myModel = model;
        myContent = new JLabel();
        myContent.setBackground(Color.WHITE);
        myInfoTip = new InfoTip(mySiteNodeTable, myContent); 
        myInfoTip.setDisplayStrategy(InfoTip.DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE);
        myInfoTip.setShowDelay(300);
        myInfoTip.addInfoTipListener(this);
    }

    
    public void infoTipWillBecomeInvisible(InfoTipEvent theEvent) {
    }

    /**
     * Returning false vetoes the tip. rowAtPoint gives -1 below the last row, which the row check
     * rules out, and a missing site or null info also vetoes. For example, the mouse at row 2,
     * column 6 (COLUMN_STATE) over a site whose info is "down" shows "down".
     */
    public boolean infoTipWillBecomeVisible(InfoTipEvent theEvent) {
        int row = mySiteNodeTable.rowAtPoint(theEvent.getMouseLocation());
        int col = mySiteNodeTable.columnAtPoint(theEvent.getMouseLocation());
        if (col == SiteNodeTableModel.COLUMN_STATE && row > -1) {
            SiteNode siteNode = myModel.getSiteSetting(row);
            if (siteNode == null || siteNode.getInfo() == null) {
                return false;
            }
            setInfo(siteNode.getInfo());
            return true;
        } else 
            return false;
    }

    private void setInfo(String info) {
        myContent.setText(info);
    }

}
