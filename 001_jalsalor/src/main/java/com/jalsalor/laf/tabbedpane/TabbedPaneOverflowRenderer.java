/*
 * Renders each overflow row from the tab whose index is the row's Integer value, copying that
 * tab's title, icons, mnemonic, tooltip and enabled state. The tab currently selected in the pane
 * gets the theme selection colour. A disabled tab always takes the list background, which
 * overrides both that highlight and the parent renderer's selection colouring.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetListCellRenderer;
import com.jalsalor.laf.NetTheme;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class TabbedPaneOverflowRenderer extends NetListCellRenderer
{
    private static Border RENDERER_BORDER = BorderFactory.createEmptyBorder(2, 10, 2, 15);
    
    private JTabbedPane myTabbedPane;
    private Font myUnselectedFont;

    public TabbedPaneOverflowRenderer(JTabbedPane tabbedPane)
    {
        myTabbedPane = tabbedPane;
        // Captured once at construction, so every row uses this font even if the parent call has
        // changed it.
        myUnselectedFont = getFont();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setBorder( RENDERER_BORDER );
        
        final Integer tabIndex = (Integer) value;
        int modelIndex = tabIndex.intValue();
        boolean enabledTab = myTabbedPane.isEnabledAt(modelIndex);
        
        if( myTabbedPane.getSelectedIndex() == modelIndex )
        {
            setBackground(NetTheme.getSelectionColor());
            setForeground(list.getSelectionForeground());
        }
        setEnabled(enabledTab);
        setFont(myUnselectedFont);
        setText(myTabbedPane.getTitleAt(modelIndex));
        setIcon(myTabbedPane.getIconAt(modelIndex));
        setDisabledIcon(myTabbedPane.getDisabledIconAt(modelIndex));
        setDisplayedMnemonic(myTabbedPane.getMnemonicAt(modelIndex));
        setToolTipText(myTabbedPane.getToolTipTextAt(modelIndex));
        setDisplayedMnemonicIndex(myTabbedPane.getDisplayedMnemonicIndexAt(modelIndex));
        
        if( !enabledTab )
        {
            setBackground(list.getBackground());
        }
        
        return this;
    }
}
