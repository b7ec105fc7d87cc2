/*
 * Menu bar UI that applies NetLookAndFeel's text antialiasing toggle to the graphics before the
 * basic menu bar painting runs.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class NetMenuBarUI extends BasicMenuBarUI {

    public static ComponentUI createUI(JComponent comp) {
        return new NetMenuBarUI();
    }

    @Override
    public void paint(Graphics g, JComponent comp) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, comp);
    }
}
