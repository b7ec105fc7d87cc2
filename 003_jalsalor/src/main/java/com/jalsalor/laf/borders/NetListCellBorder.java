package com.jalsalor.laf.borders;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;

public class NetListCellBorder extends BaseBorder {

	public NetListCellBorder() {
		super(6, 9, 6, 11);
	}

    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    
    /**
     * comp must be a JComponent. Small components get 2, 6, 2, 6 written into the passed insets,
     * which are then returned.
     */
    public Insets getBorderInsets(Component comp, Insets newInsets) {
        final JComponent jComp = (JComponent) comp;
        // for smaller components, use thinner borders
        if (ComponentUtils.isSmall(jComp)) {
			newInsets.top = 2;
			newInsets.left = 6;
			newInsets.bottom = 2;
			newInsets.right = 6;
        	return newInsets;
        }
        // else use super's
        return super.getBorderInsets(comp, newInsets);
    }
    
}
