package com.jalsalor.laf.tabbedpane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabbedPaneOverflowSupport$HidePopupAction extends AbstractAction {
    private final TabbedPaneOverflowSupport support;

    private TabbedPaneOverflowSupport$HidePopupAction(TabbedPaneOverflowSupport support) {
        this.support = support;
    }

    public boolean isEnabled() {
        return TabbedPaneOverflowSupport.getPopup(support) != null && TabbedPaneOverflowSupport.getPopup(support).isVisible();
    }

    public void actionPerformed(ActionEvent event) {
        JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
        if (tabbedPane.isEnabled())
            TabbedPaneOverflowSupport.getPopup(support).setVisible(false);
    }

    TabbedPaneOverflowSupport$HidePopupAction(TabbedPaneOverflowSupport support, TabbedPaneOverflowSupport$1 marker) {
        this(support);
    }
}
