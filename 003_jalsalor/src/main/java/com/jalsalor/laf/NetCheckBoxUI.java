/*
 * Check boxes get the radio button UI's behaviour under the "CheckBox." key prefix, and every
 * check box shares the one instance that createUI returns, whatever component is passed.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/*****************************************************************
 * The basic L&F implementation of a JCheckBox.
 * 
 */
public class NetCheckBoxUI extends NetRadioButtonUI
{
    private final static NetCheckBoxUI theCheckBoxUI = new NetCheckBoxUI();
    private static final String thePropertyPrefix = "CheckBox.";

    public static ComponentUI createUI(JComponent comp)
    {
        return theCheckBoxUI;
    }

    @Override
    public String getPropertyPrefix()
    {
        return thePropertyPrefix;
    }

}
