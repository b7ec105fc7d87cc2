package com.jalsalor.laf;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NetSplitPaneUI extends MetalSplitPaneUI {
    protected NetSplitPaneUI() {
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new NetSplitPaneDivider(this);
    }

    public static ComponentUI createUI(final JComponent component) {
        return new NetSplitPaneUI();
    }

    protected PropertyChangeListener createPropertyChangeListener() {
        return new NetSplitPaneUI$NetPropertyhandler(this);
    }

    static JSplitPane getSplitPaneForEvent(NetSplitPaneUI ui) {
        return ui.splitPane;
    }

    static JSplitPane getSplitPaneForLayout(NetSplitPaneUI ui) {
        return ui.splitPane;
    }
}
