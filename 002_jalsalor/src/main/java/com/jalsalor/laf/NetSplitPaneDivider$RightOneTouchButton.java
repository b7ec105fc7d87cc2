package com.jalsalor.laf;

import java.awt.Graphics;

public class NetSplitPaneDivider$RightOneTouchButton extends NetSplitPaneDivider$OneTouchButton
{
    private final NetSplitPaneDivider divider;

    protected NetSplitPaneDivider$RightOneTouchButton(NetSplitPaneDivider divider)
    {
        super(divider);
        this.divider = divider;
    }

    public void paint(Graphics graphics)
    {
        final int flag = NetLookAndFeel.flag;
        NetSplitPaneDivider divider = this.divider;
        arrows:
        {
            if (flag == 0)
            {
                if (NetSplitPaneDivider.getSplitPaneForRight(divider) == null)
                {
                    return;
                }
                graphics.setColor(NetLookAndFeel.getWhite());
                graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                if (flag != 0)
                {
                    break arrows;
                }
                divider = this.divider;
            }
            if (NetSplitPaneDivider.getOrientationForRight(divider) != 1)
            {
                NetSplitPaneDivider.theDownArrowIcon.paintIcon(this, graphics, 0, 0);
                return;
            }
            NetSplitPaneDivider.theRightArrowIcon.paintIcon(this, graphics, 0, 0);
        }
        if (flag == 0)
        {
            return;
        }
        NetSplitPaneDivider.theDownArrowIcon.paintIcon(this, graphics, 0, 0);
    }
}
