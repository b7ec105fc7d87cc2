package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class NetBorderFactory$ShadowPopupMenuBorder extends NetBorderFactory$BaseBorder {

    private int width;
    
    public NetBorderFactory$ShadowPopupMenuBorder(int width) {
        super(new Insets(0, 0, width, width));

        this.width = width;

        NetBorderFactory.getBorderSnapshot().setWidth(width);
    }
    
    public NetBorderFactory$ShadowPopupMenuBorder() {
        this(3);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        int mode = NetLookAndFeel.flowMode;
        g.translate(x, y);

        Image snap = NetBorderFactory.getBorderSnapshot().getBeneathSnapshot();
        if (mode == 0) {
            if(snap != null) {
                g.drawImage(NetBorderFactory.getBorderSnapshot().getBeneathSnapshot(), x,
                        y + h - width, c);
            }
        	snap = NetBorderFactory.getBorderSnapshot().getRightwardSnapshot();
        }
        
        if(snap != null) {
            g.drawImage(NetBorderFactory.getBorderSnapshot().getRightwardSnapshot(), x + w - width,
                    y, c);
        }
        
        g.setColor(shadowColor(160));
        
        int count = 0;
        for(int index = width; index >= 0; --index) {

            if (mode == 0) {
                // the innermost lines fade out step by step
                if (index < 4) {
                    count++;
                    int alpha = 160 - (count * 40);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    g.setColor(shadowColor(alpha));
                }
            } else {
                g.setColor(shadowColor(index - 4));
            }
            
            g.drawLine(width-1+count, h - index, w - index-2, h - index);
            g.drawLine(w - index-1, h - index, w - index-1, h - index-1);
            g.drawLine(w - index, width-1+count, w - index, h - index-1);
            
            if (mode != 0) {
                break;
            }
        }
    }

    private Color shadowColor(int alpha) {
        return new Color(NetTheme.COLOR_SHADOW.getRed(),
                         NetTheme.COLOR_SHADOW.getGreen(),
                         NetTheme.COLOR_SHADOW.getBlue(), alpha);
    }
}
