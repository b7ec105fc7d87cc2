package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * A border for rollover buttons to allow the margin to be modified
 *
 */
class NetBorderFactory$RolloverMarginBorder extends EmptyBorder {
    
    private NetBorderFactory$RolloverMarginBorder() {
        super(0, 0, 0, 0);
    }
    
    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        Insets margin = null;
        int mode = NetLookAndFeel.flowMode;

        if (mode == 0) {
            if (c instanceof AbstractButton) {
                margin = ((AbstractButton) c).getMargin();
            }
        } else {
            margin = ((AbstractButton) c).getMargin();
        }
        
        Insets target = margin;
        if (mode == 0) {
            if (margin != null && !(margin instanceof UIResource)) {
                // a margin set by the application wins over the default
                insets.left = margin.left;
                insets.top = margin.top;
                insets.right = margin.right;
                insets.bottom = margin.bottom;
                return insets;
            }
            insets.left = this.left;
            insets.top = this.top;
            insets.right = this.right;
            target = insets;
        }
        target.bottom = this.bottom;
        if (mode == 0) {
            return insets;
        }
            
        insets.left = margin.left;
        insets.top = margin.top;
        insets.right = margin.right;
        insets.bottom = margin.bottom;
        
        return insets;
    }
}
