package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

class NetInternalFrameUI$InternalFrameLayout implements LayoutManager, UIResource {
    LayoutManager delegate;
    private final NetInternalFrameUI ui;
    private static final String lookupString = decode("");

    public NetInternalFrameUI$InternalFrameLayout(NetInternalFrameUI ui, LayoutManager layoutManager) {
        this.ui = ui;
        delegate = layoutManager;
    }

    public void addLayoutComponent(String name, Component c) {
        delegate.addLayoutComponent(name, c);
    }

    public void layoutContainer(Container c) {
        // Set the UI default for the delegate's layout and restore it afterwards
        Object o = UIManager.get(lookupString);
        UIManager.put(lookupString, Boolean.TRUE);
        delegate.layoutContainer(c);
        UIManager.put(lookupString, o);
    }

    public Dimension minimumLayoutSize(Container c) {
        return delegate.minimumLayoutSize(c);
    }

    public Dimension preferredLayoutSize(Container c) {
        return delegate.preferredLayoutSize(c);
    }

    public void removeLayoutComponent(Component c) {
        delegate.removeLayoutComponent(c);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
