package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.util.Set;
import java.util.LinkedHashSet;

import javax.swing.JTabbedPane;

/**
 * Creates a tabbed pane for similar to
 * {@link JTabbedPane}.
 */


public class PTabbedPane extends JTabbedPane {


    /**
     * Creates an empty tabbed pane.
     */
    public PTabbedPane() {
        super();
    }

    /**
     * Creates an empty tabbed pane with specified tab placement.
     * @param tabPlacement tab placement
     */
    public PTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    public void setContentBorderPainted(boolean painted) {
        putClientProperty("contentBorderPainted", painted);
    }

    public boolean isContentBorderPainted() {
        Object value = getClientProperty("contentBorderPainted");
        // An unset property means the content border is painted; only an explicit false turns it
        // off.
        return value == null ? true : Boolean.TRUE.equals(value);
    }

    public void setPaintedContentBorderSegments(int[] paintedSegments) {
        putClientProperty("OrangeTouch.paintedContentBorderSegments", paintedSegments);
    }

    public void setMaximumRowCount(int count) {
        putClientProperty("OrangeTouch.popupMaximumRowCount", Integer.valueOf(count));
    }

    public int getMaximumRowCount() {
    	// Reads the stored int; the wrapping in Integer and back has no effect on the value.
    	return Integer.valueOf(ClientPropertyUtil.intValue(this, "OrangeTouch.popupMaximumRowCount")).intValue();
    }

    /**
     * Adds or removes an 'close' button to this tab.
     * @param closable if <code>true</code> a 'close' button is added to the currently selected tab.
     */
    public void setTabsClosable(boolean closable) {
        putClientProperty("OrangeTouch.closableTabs", Boolean.valueOf(closable));
        // Repaints so the close buttons appear or vanish at once.
        repaint();
    }

    /**
     * Returns <code>true</code> if newly added tabs can be closed.
     * @return <code>true</code> if newly added tabs can be closed.
     */
    public boolean areTabsClosable() {
       return ClientPropertyUtil.booleanValue(this, "OrangeTouch.closableTabs");
    }

    /**
     * Adds or removes a 'close' button to/from each tab.
     * @param allTabsClosable if <code>true</code> all tabs get a 'close' button.
     */
    public void setAllTabsClosable(boolean allTabsClosable) {
        // Turning all tabs closable also switches on single-tab closing, but turning it off leaves
        // "closableTabs" as it was.
        if (allTabsClosable) {
            setTabsClosable(true);
        }
        putClientProperty("OrangeTouch.closableAllTabs", Boolean.valueOf(allTabsClosable));
        repaint();
    }

    /**
     * A tab close listener listens to tab 'close' events.
     * @param tabCloseListener the tab listener.
     */
    public void addTabCloseListener(TabCloseListener tabCloseListener) {
        Set<TabCloseListener> closeListeners = (Set<TabCloseListener>) getClientProperty("OrangeTouch.tabCloseListeners");
        if (closeListeners == null) {
            // A LinkedHashSet keeps the order in which listeners were added; adding a
            // listener already present is ignored.
            closeListeners = new LinkedHashSet<TabCloseListener>();
            closeListeners.add(tabCloseListener);
            putClientProperty("OrangeTouch.tabCloseListeners", closeListeners);
        }
        else {
            closeListeners.add(tabCloseListener);
        }
    }

    public void removeTabCloseListener(TabCloseListener tabCloseListener) {
        Set<TabCloseListener> closeListeners = (Set<TabCloseListener>) getClientProperty("OrangeTouch.tabCloseListeners");
        if (closeListeners != null) {
            // Nothing happens if no listener was ever added or this one is not registered.
            closeListeners.remove(tabCloseListener);
        }
    }


    public void setMaxTabWidth(int maxWidth) {
        putClientProperty("OrangeTouch.maxTabWidth", Integer.valueOf(maxWidth));
    }


}
