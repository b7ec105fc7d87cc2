/*
 * Paints a table header cell shown as a toggle button, reading the header through
 * PTableHeaderRenderer.getTableHeader for the stored renderer. Text painting also sets or clears
 * the renderer's tooltip, and the icon is moved against the right inset.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetToggleButtonUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.table.JTableHeader;

/**
 * Private class to handle the painting of the header in case it's a toggle button.
 */
class PTableHeaderRenderer$HeaderToggleButtonUI extends NetToggleButtonUI
{
    private final PTableHeaderRenderer headerRenderer;
    private static final String[] STRINGS;

    // decodes the obfuscated string constants
    static
    {
        String[] strings = {"", ""};
        for(int n = 0; n < strings.length; n++)
        {
            char[] chars = strings[n].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int mask;
                switch(i % 5)
                {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
        STRINGS = strings;
    }

    private PTableHeaderRenderer$HeaderToggleButtonUI(PTableHeaderRenderer renderer)
    {
        headerRenderer = renderer;
    }

    /**
     * Ignores its extra argument and forwards to the private constructor, so code outside this
     * class can create the UI.
     */
    PTableHeaderRenderer$HeaderToggleButtonUI(PTableHeaderRenderer renderer, PTableHeaderRenderer$1 unused)
    {
        this(renderer);
    }

    protected Color getDisabledTextColor() {
        JTableHeader header = PTableHeaderRenderer.getTableHeader(headerRenderer);
        // A disabled button in an enabled table keeps the header's foreground; with no header, no
        // table or a disabled table the superclass colour applies.
        return (header == null || header.getTable() == null || !header.getTable().isEnabled()) ? super.getDisabledTextColor() : header.getForeground();
    }

    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
    {
        super.paintText(g, b, textRect, text);

        // show the full header text as tooltip when the painted text differs from it
        JTableHeader header = PTableHeaderRenderer.getTableHeader(headerRenderer);
        if(header == null)
            return;

        // Runs only when the header has no tooltip and the button's client property under the
        // first constant is Boolean.TRUE.
        if((header.getToolTipText() == null) && Boolean.TRUE.equals(b.getClientProperty(STRINGS[0])))
        {
            String rendererText = headerRenderer.getText();
            if(rendererText == null)
                return;
            // Shows the full text as tooltip only when the painted text differs from it and starts
            // or ends with the second constant; otherwise clears it so an earlier paint's text is
            // not kept.
            if((text != null) && (!rendererText.equals(text)) && (text.endsWith(STRINGS[1]) || text.startsWith(STRINGS[1])))
                headerRenderer.setToolTipText(headerRenderer.getText());
            else
                headerRenderer.setToolTipText(null);
        }
    }

    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
        int iconWidth = b.getIcon().getIconWidth();
        Insets insets = b.getInsets();
        // With width 100, right inset 2 and an 8-pixel icon, x becomes 90, so the icon ends at the
        // inset.
        iconRect.x = b.getWidth() - insets.right - iconWidth;
        super.paintIcon(g, b, iconRect);
    }
}
