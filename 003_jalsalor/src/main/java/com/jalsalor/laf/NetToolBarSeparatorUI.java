/*
 * Sizes and paints JToolBar separators. The size comes from the UIManager key
 * ToolBar.separatorSize, with width and height swapped for vertical separators. It is recomputed
 * whenever the orientation property changes, because the UI registers itself as a property
 * listener on its separator. Painting draws one line in the theme outline colour across the
 * middle, with a white line beside it for vertical separators.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class NetToolBarSeparatorUI extends BasicToolBarSeparatorUI implements PropertyChangeListener {
	
    /**
     * A new instance per separator, since each instance is added as a listener to the one
     * separator it is installed on.
     */
    public static ComponentUI createUI(JComponent separator) {
        return new NetToolBarSeparatorUI();
    }

    @Override
	protected void installListeners (JSeparator s) {
		super.installListeners(s);
		s.addPropertyChangeListener(this);
	}

    @Override
	protected void uninstallListeners (JSeparator s) {
		super.uninstallListeners(s);
		s.removePropertyChangeListener(this);
	}

    @Override
	protected void installDefaults(JSeparator s) {
        // The Basic defaults are not called. Only the separator size is installed.
        updateSeparatorSize(s);
    }

    private void updateSeparatorSize(JSeparator s) {
        Dimension size = ((JToolBar.Separator) s).getSeparatorSize();
        // Only a null or UIResource size is replaced, so a size set by the application survives
        // orientation changes. The cast requires a JToolBar.Separator. For a vertical separator, a
        // key value 10 wide and 20 high becomes 20 wide and 10 high.
        if (size == null || size instanceof UIResource) {
            JToolBar.Separator sep = (JToolBar.Separator)s;
            size = (Dimension)UIManager.get("ToolBar.separatorSize");
            if (size != null) {
                if (sep.getOrientation() == JSeparator.VERTICAL) {
                    size = new DimensionUIResource(size.height,size.width);
                }
                sep.setSeparatorSize(size);
            }
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
            if (!(c instanceof JSeparator)) {
                return;
            }
            JSeparator separator = (JSeparator)c;
            Color oldColor = g.getColor();
            g.setColor(NetTheme.getComponentOutlineColor());
            Insets insets = c.getInsets();
            if (separator.getOrientation() == JSeparator.VERTICAL) {
                // The vertical line sits at half the width, for example x 5 for width 10, with its
                // white companion at x 6. A horizontal separator gets a single line at half the
                // height.
                int x = c.getWidth() / 2;
                int y = insets.top;
                g.drawLine(x, y, x, c.getHeight() - insets.bottom);
                g.setColor(NetLookAndFeel.getWhite());
                g.drawLine(x + 1, y, x + 1, c.getHeight() - insets.bottom);
            } else if ( separator.getOrientation() == JSeparator.HORIZONTAL) {
                int y = c.getHeight()/2;
                int x = insets.left;
                g.drawLine(x,y, c.getWidth() - insets.right, y);
            }
            g.setColor(oldColor);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("orientation".equals(evt.getPropertyName())) {
            updateSeparatorSize((JSeparator)evt.getSource());
        }
    }
   
}
