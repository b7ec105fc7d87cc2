package com.jalsalor.laf;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.border.Border;

public class NetSplitPaneDivider$OneTouchButton extends JButton
{
    private final NetSplitPaneDivider divider;

    public NetSplitPaneDivider$OneTouchButton(NetSplitPaneDivider divider)
    {
        super();
        final int flag = NetLookAndFeel.flag;
        this.divider = divider;
        final int orientation = NetSplitPaneDivider.getInitialOrientation(divider);
        int height;
        int width;
        if (flag == 0)
        {
            if (orientation == 1)
            {
                height = 6;
                width = 4;
                if (flag != 0)
                {
                    height = 4;
                    width = 6;
                }
            }
            else
            {
                height = 4;
                width = 6;
            }
        }
        else
        {
            height = orientation;
            width = 6;
        }
        this.setMinimumSize(new Dimension(width, height));
        this.setCursor(Cursor.getPredefinedCursor(0));
        this.setFocusPainted(false);
        this.setBorderPainted(false);
        this.setRequestFocusEnabled(false);
    }

    public void setBorder(Border border)
    {
    }

    public boolean isFocusable()
    {
        return false;
    }
}
