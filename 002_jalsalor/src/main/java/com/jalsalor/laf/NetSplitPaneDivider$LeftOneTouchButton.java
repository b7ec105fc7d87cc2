package com.jalsalor.laf;

import java.awt.Graphics;

public class NetSplitPaneDivider$LeftOneTouchButton extends NetSplitPaneDivider$OneTouchButton
{
    private final NetSplitPaneDivider divider;

    protected NetSplitPaneDivider$LeftOneTouchButton(NetSplitPaneDivider divider)
    {
        super(divider);
        this.divider = divider;
    }

    public void paint(Graphics graphics)
    {
        final int flag = NetLookAndFeel.flag;
        NetSplitPaneDivider divider = this.divider;
        if (flag == 0)
        {
            if (NetSplitPaneDivider.getSplitPaneForLeft(divider) == null)
            {
                return;
            }
            graphics.setColor(NetLookAndFeel.getWhite());
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            divider = this.divider;
        }
        int value = NetSplitPaneDivider.getOrientationForLeft(divider);
        if (flag == 0)
        {
            if (value == 1)
            {
                int iconWidth = NetSplitPaneDivider.theLeftArrowIcon.getIconWidth();
                NetSplitPaneDivider.theLeftArrowIcon.paintIcon(this, graphics, this.getWidth() - iconWidth, 0);
                if (flag == 0)
                {
                    return;
                }
            }
            value = NetSplitPaneDivider.theUpArrowIcon.getIconHeight();
        }
        final int iconHeight = value;
        NetSplitPaneDivider.theUpArrowIcon.paintIcon(this, graphics, 0, this.getHeight() - iconHeight);
    }
}
