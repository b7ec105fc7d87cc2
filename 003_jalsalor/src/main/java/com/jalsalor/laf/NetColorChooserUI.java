package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

/**
 * Color chooser UI that installs the color chooser border.
 */
public class NetColorChooserUI extends BasicColorChooserUI
{
    /**
     * Return the ui
     * 
     * @param c -
     *            component to be created.
     * @return the NetColorChooserUI.
     */
    public static ComponentUI createUI(JComponent c)
    {
        // A new instance per chooser, because the basic UI keeps per-chooser state.
        return new NetColorChooserUI();
    }

    /**
     * Install default border.
     */
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // The border is installed only if the chooser's border is null or a UIResource, so a
        // border set by the application is kept.
        LookAndFeel.installBorder(chooser, "ColorChooser.border");
    }
}
