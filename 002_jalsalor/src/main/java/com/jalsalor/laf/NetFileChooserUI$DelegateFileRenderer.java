/*
 * Table cell renderer wrapper for the file chooser's table. In alternateMode 0 it tags a
 * JComponent delegate with two client properties before each call: one is always TRUE, and the
 * other says whether the cell being painted is the rollover cell. The delegate then builds the
 * component, which is returned unchanged.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class NetFileChooserUI$DelegateFileRenderer
    implements TableCellRenderer
{

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, 
            int column)
    {
        // The properties are set on every call because one renderer component paints every cell,
        // so the rollover value must be refreshed for each row and column.
        TableCellRenderer renderer = delegate;
        if(NetLookAndFeel.alternateMode == 0)
        {
            if(renderer instanceof JComponent)
            {
                ((JComponent)delegate).putClientProperty(propertyKeys[1], Boolean.TRUE);
                Boolean flag = ComponentUtils.isRolloveredCell(table, row, column);
                ((JComponent)delegate).putClientProperty(propertyKeys[0], flag);
            }
            renderer = delegate;
        }
        // A delegate that is not a JComponent gets no properties and simply renders.
        return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    public NetFileChooserUI$DelegateFileRenderer(NetFileChooserUI chooserUI, TableCellRenderer delegate)
    {
        this.chooserUI = chooserUI;
        this.delegate = delegate;
    }

    /**
     * Wrapped renderer; all rendered output comes from it.
     */
    private TableCellRenderer delegate;
    private final NetFileChooserUI chooserUI;
    private static final String[] propertyKeys;
    /**
     * Keys are decoded and interned once, when the class loads, rather than on each render.
     */
    static 
    {
        String temp[] = new String[2];
        temp[0] = decode("").intern();
        temp[1] = decode("").intern();
        propertyKeys = temp;
    }

    // XOR with a fixed five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            // Same position-modulo-5 scheme as the other decoders, with its own five values.
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
