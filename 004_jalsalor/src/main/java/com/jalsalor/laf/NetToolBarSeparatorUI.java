/*
 * Toolbar separator delegate that sizes each separator from the "ToolBar.separatorSize" default
 * and recomputes the size when the orientation changes. It draws one line in COLOR_BLUE_5 across
 * the separator. A new instance is made per separator, and it listens to that separator between
 * installListeners and uninstallListeners.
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class NetToolBarSeparatorUI extends BasicToolBarSeparatorUI
    implements PropertyChangeListener
{

    public NetToolBarSeparatorUI()
    {
    }

    protected void installListeners(JSeparator s)
    {
        super.installListeners(s);
        s.addPropertyChangeListener(this);
    }

    protected void uninstallListeners(JSeparator s)
    {
        super.uninstallListeners(s);
        s.removePropertyChangeListener(this);
    }

    /**
     * Only the size is set here; the base class's installDefaults is not called.
     */
    protected void installDefaults(JSeparator s)
    {
        updateSeparatorSize(s);
    }

    private void updateSeparatorSize(JSeparator s)
    {
        // The cast makes JToolBar.Separator a precondition; any other JSeparator throws
        // ClassCastException.
        Dimension size = ((JToolBar.Separator)s).getSeparatorSize();
        // A size the application set (not a UIResource) is kept. Only a missing or theme size is
        // replaced, and a missing default leaves the size as it is.
        if(size == null || (size instanceof UIResource))
        {
            JToolBar.Separator jts = (JToolBar.Separator)s;
            size = (Dimension)UIManager.get("ToolBar.separatorSize");
            if(size != null)
            {
                // A vertical separator swaps the default's width and height, e.g.
                // 10x20 becomes 20x10.
                if(jts.getOrientation() == SwingConstants.VERTICAL)
                    size = new DimensionUIResource(size.height, size.width);
                jts.setSeparatorSize(size);
            }
        }
    }

    public void paint(Graphics g, JComponent c)
    {
        // The base painting runs first and the line goes on top; the caller's colour is restored
        // afterwards.
        super.paint(g, c);
        if(!(c instanceof JSeparator))
            return;
        JSeparator separator = (JSeparator)c;
        Color oldColor = g.getColor();
        g.setColor(NetTheme.COLOR_BLUE_5);
        Insets insets = c.getInsets();
        // The line is centred and kept inside the insets.
        if(separator.getOrientation() == SwingConstants.VERTICAL)
        {
            int x = c.getWidth() / 2;
            g.drawLine(x, insets.top, x, c.getHeight() - insets.bottom);
        } else
        if(separator.getOrientation() == SwingConstants.HORIZONTAL)
        {
            int y = c.getHeight() / 2;
            g.drawLine(insets.left, y, c.getWidth() - insets.right, y);
        }
        g.setColor(oldColor);
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new NetToolBarSeparatorUI();
    }

    /**
     * Only orientation changes are handled, since they swap the default size's width and height.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        String name = e.getPropertyName();
        if("orientation".equals(name))
            updateSeparatorSize((JSeparator)e.getSource());
    }
}
