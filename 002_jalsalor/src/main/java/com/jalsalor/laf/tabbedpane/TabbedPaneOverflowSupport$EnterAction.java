package com.jalsalor.laf.tabbedpane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Selects the tab chosen in the overflow popup, or otherwise passes Enter on to the root pane.
 */
class TabbedPaneOverflowSupport$EnterAction extends AbstractAction {
    private final TabbedPaneOverflowSupport support;

    private TabbedPaneOverflowSupport$EnterAction(TabbedPaneOverflowSupport support) {
        this.support = support;
    }

    public void actionPerformed(ActionEvent event) {
        JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
        if (!tabbedPane.isEnabled())
            return;
        if (TabbedPaneOverflowSupport.getPopup(support).isVisible()) {
            Integer integer = (Integer) TabbedPaneOverflowSupport.getPopup(support).getSelectedValue();
            if (integer == null) {
                return;
            }
            tabbedPane.setSelectedIndex(integer.intValue());
            return;
        }
        JRootPane rootPane = SwingUtilities.getRootPane(tabbedPane);
        if (rootPane == null)
            return;
        InputMap inputMap = rootPane.getInputMap(2);
        ActionMap actionMap = rootPane.getActionMap();
        if (inputMap == null || actionMap == null)
            return;
        Object key = inputMap.get(KeyStroke.getKeyStroke(10, 0));
        if (key != null) {
            Action action = actionMap.get(key);
            if (action != null)
                action.actionPerformed(new ActionEvent(rootPane, event.getID(), event.getActionCommand(), event.getWhen(), event.getModifiers()));
        }
    }

    TabbedPaneOverflowSupport$EnterAction(TabbedPaneOverflowSupport support, TabbedPaneOverflowSupport$1 marker) {
        this(support);
    }
}
