/*
 * Reuses the radio-button menu item UI with only a different defaults key prefix; each createUI
 * call builds a new instance.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NetCheckBoxMenuItemUI extends NetRadioButtonMenuItemUI
{
    public static ComponentUI createUI(final JComponent c)
    {
        return new NetCheckBoxMenuItemUI();
    }

    @Override
    protected String getPropertyPrefix()
    {
        return "CheckBoxMenuItem";
    }
}
