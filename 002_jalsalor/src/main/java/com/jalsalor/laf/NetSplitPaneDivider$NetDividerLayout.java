package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JSplitPane;

public class NetSplitPaneDivider$NetDividerLayout implements LayoutManager
{
    private final NetSplitPaneDivider divider;

    protected NetSplitPaneDivider$NetDividerLayout(NetSplitPaneDivider divider)
    {
        super();
        this.divider = divider;
    }

    public void addLayoutComponent(String name, Component component)
    {
    }

    public void layoutContainer(Container container)
    {
        final int flag = NetLookAndFeel.flag;
        final JButton leftButton = NetSplitPaneDivider.getLeftButtonForLayout(this.divider);
        final JButton rightButton = NetSplitPaneDivider.getRightButtonForLayout(this.divider);
        final JSplitPane splitPane = NetSplitPaneDivider.getSplitPaneForLayout(this.divider);
        final int orientation = NetSplitPaneDivider.getOrientationForLayout(this.divider);
        final Insets insets = this.divider.getInsets();
        Container target = leftButton;
        if (flag == 0) {
            if (target == null) {
                return;
            }
            target = rightButton;
        }
        if (flag == 0) {
            if (target == null) {
                return;
            }
            target = container;
        }
        if (target == this.divider) {
            int value = splitPane.isOneTouchExpandable() ? 1 : 0;
            hideButtons: {
                if (flag == 0) {
                    if (value == 0) {
                        break hideButtons;
                    }
                    value = orientation;
                }
                if (flag == 0) {
                    if (value == 0) {
                        // Buttons side by side, centred along the divider's width
                        int x = (this.divider.getWidth() - 34) / 2 - 6;
                        int dividerSize = this.divider.getDividerSize();
                        if (flag == 0) {
                            if (insets != null) {
                                dividerSize -= insets.top + insets.bottom;
                            }
                            Math.min(dividerSize, 6);
                        }
                        int y = (this.divider.getDividerSize() - 4) / 2;
                        rightButton.setBounds(x, y, 9, 4);
                        leftButton.setBounds(x + rightButton.getWidth(), y, 7, 4);
                        if (flag == 0) {
                            return;
                        }
                    }
                    value = (this.divider.getHeight() - 34) / 2 - 6;
                }
                // Buttons stacked, centred along the divider's height
                final int y = value;
                int dividerSize = this.divider.getDividerSize();
                if (flag == 0) {
                    if (insets != null) {
                        dividerSize -= insets.left + insets.right;
                    }
                    Math.min(dividerSize, 6);
                }
                int x = (this.divider.getDividerSize() - 4) / 2;
                leftButton.setBounds(x, y, 4, 9);
                rightButton.setBounds(x, y + leftButton.getHeight(), 4, 7);
                if (flag == 0) {
                    return;
                }
            }
            leftButton.setBounds(-5, -5, 1, 1);
            rightButton.setBounds(-5, -5, 1, 1);
        }
    }

    public Dimension minimumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    public Dimension preferredLayoutSize(Container container)
    {
        return new Dimension(0, 0);
    }

    public void removeLayoutComponent(Component component)
    {
    }
}
