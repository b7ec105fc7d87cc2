package com.jalsalor.laf;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.PMenuBar;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * Orange Touch toolbar UI.
 * 
 * @see javax.swing.plaf.basic.BasicToolBarUI
 */
public class NetToolBarUI extends MetalToolBarUI
{
    /**
     * Checked by the button handler to allow overflow buttons while components are being
     * installed. Nothing shown here sets it to true.
     */
    private boolean myInstallingComponents = false;

    /**
     * Creates new instance of the UI.
     * 
     * @param comp passed in component
     * 
     * @return new component UI delegate
     */
    public static ComponentUI createUI(JComponent comp)
    {
        return new NetToolBarUI();
    }

    /**
     * @see javax.swing.plaf.basic.BasicToolBarUI#installDefaults()
     */
    protected void installDefaults()
    {
        // Floating is disabled and rollover is enabled before the Metal defaults are installed, so
        // the rollover borders apply from the start.
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        setRolloverBorders(true);
        super.installDefaults();
        // Buttons added before this UI was installed have no container event, so they are marked
        // here.
        configureChildren(toolBar);
    }

    /**
     * Paints background.
     * 
     * @param g graphics context
     * @param c component
     * 
     * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c)
    {
        Container container = c.getParent();
        if (!(container instanceof PMenuBar))
        {
            Color background = c.getBackground();
            if (background == null || background instanceof UIResource)
            {
                if (c.isOpaque())
                {
                    GradientUtils.drawVerticalBackgroundGradient(c, g);
                }
                paint(g, c);
            } else
            {
                super.update(g, c);
            }
        } else
        {
            super.update(g, c);
        }
    }

    /**
     * Overrides installation of listeners.
     * 
     * @see javax.swing.plaf.basic.BasicToolBarUI#installListeners()
     */
    protected void installListeners()
    {
        super.installListeners();
    }

    /**
     * @see javax.swing.plaf.basic.BasicToolBarUI#createContainerListener()
     */
    protected ContainerListener createContainerListener()
    {
        return new ButtonHandler();
    }

    // recursively configure the buttons.
    private void configureChildren(Container parent)
    {
        Component[] children = parent.getComponents();

        for (int i = 0; i < children.length; i++)
        {
            // configureComponent() returns true if component was
            // configured.
            if (!configureComponent(children[i]) && (children[i] instanceof Container))
            {
                configureChildren((Container) children[i]);
            }
        }
    }

    // marks a button as tool button and updates its UI
    private boolean configureComponent(Component comp)
    {
        // Buttons that ask for a rounded outline keep their normal look and are not turned into
        // tool buttons.
        if ((comp instanceof JButton || comp instanceof JToggleButton) && !ClientPropertyUtil.booleanValue((JComponent) comp, "OrangeTouch.roundedOutline"))
        {
            ((JComponent) comp).putClientProperty("toolButton", Boolean.TRUE);
            ((JComponent) comp).updateUI();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Sets the given component to potentially use a rollover border.
     * 
     * @param comp the target levelComponent.
     * 
     * @see javax.swing.plaf.basic.BasicToolBarUI#setBorderToRollover(java.awt.Component)
     */
    protected void setBorderToRollover(Component comp)
    {
        if (comp instanceof AbstractButton)
        {
            super.setBorderToRollover(comp);
        } else if (comp instanceof Container)
        {
            Container cont = (Container) comp;
            for (int idx = 0; idx < cont.getComponentCount(); ++idx)
            {
                super.setBorderToRollover(cont.getComponent(idx));
            }
        }
    }

    /**
     * The annotation sits above the Javadoc, so the comment below it is not attached as
     * documentation.
     */
    @Override
    protected Border createRolloverBorder()
    {
        return UIManager.getBorder("Button.toolBorder");
    }

    /**
     * Inner class responsible for handling Container events on the Toolbars.
     * 
     */
    private class ButtonHandler extends ContainerAdapter
    {
        /**
         * @see java.awt.event.ContainerAdapter#componentAdded(java.awt.event.ContainerEvent)
         */
        public void componentAdded(ContainerEvent e)
        {
            // An overflow button added outside installation is removed from the toolbar that fired
            // the event.
            if (!myInstallingComponents && e.getChild() instanceof OverflowButton)
            {
                e.getContainer().remove(e.getChild());
            }
            // Even a removed overflow button still passes through configureComponent.
            configureComponent(e.getChild());
        }
    }
}
