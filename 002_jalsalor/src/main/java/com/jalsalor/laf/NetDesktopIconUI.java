/*
 * UI delegate for the icon of a minimized internal frame. installComponents fills the icon with a
 * NetInternalFrameTitlePane for the same frame, and installDefaults reads a minimum width from
 * UIManager. Size queries start from that pane's minimum size, so they rely on myIconPane being
 * set, which holds between installComponents and uninstallComponents.
 */
package com.jalsalor.laf;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

/**
 * NetLookAndFeel implementation of internal frame (minimized) icons.
 */
public class NetDesktopIconUI extends BasicDesktopIconUI
{
    // fields
    private static final String lookupKey = decode("").intern();
    protected  JComponent myIconPane;
    /**
     * Stays 0 until installDefaults runs; UIManager.getInt also yields 0 when the key holds no
     * Integer.
     */
    private int minimumWidth = 0;

    // XOR with a fixed five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters, so positions 0, 5 and 10 share one value, and
            // applying the XOR twice restores the input.
            switch(i % 5)
            {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
    
    public static ComponentUI createUI(JComponent c)
    {
        // A new instance for each component, since each one keeps its own title pane and width.
        return new NetDesktopIconUI();
    }

    protected void installComponents()
    {
        myIconPane = new NetInternalFrameTitlePane(frame);
        desktopIcon.setLayout(new BorderLayout());
        desktopIcon.setBorder(BorderFactory.createEmptyBorder());
        // Added without a constraint, the pane takes BorderLayout's center and so fills the icon.
        desktopIcon.add(myIconPane);
    }

    protected void uninstallComponents()
    {
        // Undoes installComponents and drops the pane reference.
        desktopIcon.remove(myIconPane);
        desktopIcon.setLayout(null);
        myIconPane = null;
    }

    protected void installDefaults()
    {
        super.installDefaults();
        minimumWidth = UIManager.getInt(lookupKey);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        return getMinimumSize(c);
    }

    public Dimension getMinimumSize(JComponent c)
    {
        // Copied so the additions below leave the pane's own Dimension unchanged.
        Dimension paneSize = new Dimension(myIconPane.getMinimumSize());
        Border border = frame.getBorder();
        if(NetLookAndFeel.alternateMode == 0)
        {
            if(border != null)
                paneSize.height += border.getBorderInsets(frame).bottom + border.getBorderInsets(frame).top;
            // The width ignores the pane and takes the value read from UIManager.
            paneSize.width = minimumWidth;
        }
        return paneSize;
    }
}
