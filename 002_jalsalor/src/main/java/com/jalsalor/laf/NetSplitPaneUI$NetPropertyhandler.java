package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NetSplitPaneUI$NetPropertyhandler extends BasicSplitPaneUI.PropertyHandler
{
    private final NetSplitPaneUI ui;
    private static final String propertyKey;

    // The property name is stored masked and unmasked once on class load.
    static
    {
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

    public NetSplitPaneUI$NetPropertyhandler(final NetSplitPaneUI ui) {
        ui.super();
        this.ui = ui;
    }

    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        super.propertyChange(propertyChangeEvent);
        if (propertyChangeEvent.getSource() == NetSplitPaneUI.getSplitPaneForEvent(ui) && NetSplitPaneUI$NetPropertyhandler.propertyKey.equals(propertyChangeEvent.getPropertyName())) {
            NetSplitPaneUI.getSplitPaneForLayout(ui).doLayout();
        }
    }
}
