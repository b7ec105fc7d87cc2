package com.jalsalor.laf.tabbedpane;

import javax.swing.JTabbedPane;

/**
 * Closes the tabs of a tabbed pane whose tabs are closable ("OrangeTouch.closableTabs"), for the
 * UI delegate that paints the close icons; the default close action removes the tab.
 */
public class TabCloseListenerSupport {

    private final JTabbedPane myTabbedPane;

    public TabCloseListenerSupport(JTabbedPane tabbedPane) {
        myTabbedPane = tabbedPane;
    }

    /**
     * Closes the tab at <code>tabIndex</code>.
     *
     * @param tabIndex index of the tab whose close icon was clicked
     */
    public void closeTab(int tabIndex) {
        // removeTabAt throws IndexOutOfBoundsException for an index outside 0 to the tab count
        // minus one.
        myTabbedPane.removeTabAt(tabIndex);
    }
}
