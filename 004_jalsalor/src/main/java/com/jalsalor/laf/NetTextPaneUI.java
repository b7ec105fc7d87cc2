/*
 * Text pane delegate that lets NetLookAndFeel adjust text antialiasing on the graphics before each
 * paint, then paints as BasicTextPaneUI does. When SystemUtils.isAfterJava14 is false, an
 * "enabled" change also resets the foreground from the UIManager, but only if NetUtils says the
 * current colour may be replaced.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

public class NetTextPaneUI extends BasicTextPaneUI
{

    public NetTextPaneUI()
    {
    }

    protected void paintSafely(Graphics g)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }

    protected void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        if(!SystemUtils.isAfterJava14())
            if("enabled".equals(evt.getPropertyName()))
            {
                Component c = getComponent();
                // The key is the property prefix plus ".foreground" or ".inactiveForeground",
                // chosen by the new enabled state.
                if(NetUtils.lookAndFeelCanReplace(c.getForeground()))
                    if(c.isEnabled())
                        c.setForeground(UIManager.getColor((new StringBuffer()).append(getPropertyPrefix()).append(".foreground").toString()));
                    else
                        c.setForeground(UIManager.getColor((new StringBuffer()).append(getPropertyPrefix()).append(".inactiveForeground").toString()));
            }
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new NetTextPaneUI();
    }
}
