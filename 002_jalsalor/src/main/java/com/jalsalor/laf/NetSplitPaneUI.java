/*
 * Supplies a Metal-based split-pane UI that installs NetSplitPaneDivider as its divider. createUI
 * builds a fresh UI instance for each component. Its property handler runs the standard handling
 * first, then re-lays out the split pane when its own pane fires the one property whose name is
 * unmasked once on class load.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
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
        return new NetPropertyhandler(this);
    }

    static JSplitPane getSplitPaneForEvent(NetSplitPaneUI ui) {
        return ui.splitPane;
    }

    static JSplitPane getSplitPaneForLayout(NetSplitPaneUI ui) {
        return ui.splitPane;
    }

    /**
     * Extends the base handler, so the standard responses to split-pane property changes still run
     * before the extra re-layout.
     */
    public static class NetPropertyhandler extends BasicSplitPaneUI.PropertyHandler
    {
        private final NetSplitPaneUI ui;
        private static final String propertyKey;

        // The property name is stored masked and unmasked once on class load.
        static
        {
            // Each character is XOR-ed with a key chosen by its position modulo 5, cycling through
            // five keys; the same scheme the divider class uses.
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            propertyKey = new String(chars).intern();
        }

        public NetPropertyhandler(final NetSplitPaneUI ui) {
            // PropertyHandler is an inner class of BasicSplitPaneUI, so its constructor needs an
            // enclosing UI instance, given by the qualified super call.
            ui.super();
            this.ui = ui;
        }

        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            super.propertyChange(propertyChangeEvent);
            // Only events from this UI's own split pane with the matching property name trigger
            // doLayout, so property changes on other sources are ignored.
            if (propertyChangeEvent.getSource() == NetSplitPaneUI.getSplitPaneForEvent(ui) && NetPropertyhandler.propertyKey.equals(propertyChangeEvent.getPropertyName())) {
                NetSplitPaneUI.getSplitPaneForLayout(ui).doLayout();
            }
        }
    }
}
