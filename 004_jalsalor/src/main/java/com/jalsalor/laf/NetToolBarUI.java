/*
 * Toolbar delegate that makes toolbars non-floatable with rollover borders. It tags every JButton
 * and JToggleButton inside, including ones nested in other containers, with the "toolButton"
 * client property and reinstalls their UI so the button delegates apply tool styling. Children
 * already present are tagged at install time. ButtonHandler, the toolbar's container listener,
 * tags ones added later and removes any OverflowButton added while myInstallingComponents is
 * false.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.toolbar.OverflowButton;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.plaf.metal.MetalToolBarUI;

public class NetToolBarUI extends MetalToolBarUI
{
    private static class ButtonHandler extends ContainerAdapter
    {

        public void componentAdded(ContainerEvent e)
        {
            // overflow buttons added from outside the UI's own installation are dropped
            if(!toolBarUI.myInstallingComponents && (e.getChild() instanceof OverflowButton))
                toolBarUI.toolBar.remove(e.getChild());
            toolBarUI.configureComponent(e.getChild());
        }

        private final NetToolBarUI toolBarUI;

        private ButtonHandler(NetToolBarUI ui)
        {
            super();
            toolBarUI = ui;
        }
    }


    protected OverflowButton myOverflowButton;
    private boolean myInstallingComponents;

    public NetToolBarUI()
    {
        myInstallingComponents = false;
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new NetToolBarUI();
    }

    /**
     * Floating is turned off and rollover borders are turned on before the Metal defaults are
     * installed.
     */
    protected void installDefaults()
    {
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        setRolloverBorders(true);
        super.installDefaults();
        configureChildren(toolBar);
    }

    protected void installListeners()
    {
        super.installListeners();
    }

    protected ContainerListener createContainerListener()
    {
        return new ButtonHandler(this);
    }

    /**
     * Recurses only into containers that are not tagged buttons, so a button's own children are
     * never visited.
     */
    private void configureChildren(Container container)
    {
        Component components[] = container.getComponents();
        for(int i = 0; i < components.length; i++)
            if(!configureComponent(components[i]) && (components[i] instanceof Container))
                configureChildren((Container)components[i]);

    }

    private boolean configureComponent(Component component)
    {
        // updateUI reinstalls the button's delegate, whose installDefaults then sees the property;
        // e.g. NetToggleButtonUI installs the tool border and toolbar colours.
        if(component instanceof JButton)
        {
            ((JComponent)component).putClientProperty("toolButton", Boolean.TRUE);
            ((JComponent)component).updateUI();
            return true;
        }
        if(component instanceof JToggleButton)
        {
            ((JComponent)component).putClientProperty("toolButton", Boolean.TRUE);
            ((JComponent)component).updateUI();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Buttons get the rollover border directly; for any other container only its direct children
     * are passed to the base method, one level deep.
     */
    protected void setBorderToRollover(Component c)
    {
        if(c instanceof AbstractButton)
        {
            super.setBorderToRollover(c);
        } else
        {
            if(c instanceof Container)
            {
                Container container = (Container)c;
                for(int i = 0; i < container.getComponentCount(); i++)
                    super.setBorderToRollover(container.getComponent(i));

            }
        }
    }

    protected Border createRolloverBorder()
    {
        // UIManager.getBorder returns null when "Button.toolBorder" is not defined.
        return UIManager.getBorder("Button.toolBorder");
    }
}
