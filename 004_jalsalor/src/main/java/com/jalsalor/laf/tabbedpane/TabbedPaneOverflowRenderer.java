/*
 * Draws each overflow list value, an Integer tab index, as that tab's title, icon, disabled icon
 * and mnemonics. Each row is enabled or disabled to match its tab, on top of the combo-box
 * renderer's selection colours.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class TabbedPaneOverflowRenderer extends BasicComboBoxRenderer
{
    /**
     * Shared by all renderers: 5 px left, 1 px bottom and 19 px right padding.
     */
    private static Border RENDERER_BORDER = BorderFactory.createEmptyBorder(0, 5, 1, 19);
   private JTabbedPane myTabbedPane;

    public TabbedPaneOverflowRenderer(JTabbedPane tabbedpane)
    {
        myTabbedPane = tabbedpane;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
       super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
       setBorder(RENDERER_BORDER);
       // The value must be an Integer within the tab range, or the cast or tab lookups throw.
       int modelIndex = (Integer)value;
       boolean enabledTab = myTabbedPane.isEnabledAt(modelIndex);
       setEnabled(enabledTab);
       setText(myTabbedPane.getTitleAt(modelIndex));
       setIcon(myTabbedPane.getIconAt(modelIndex));
       setDisabledIcon(myTabbedPane.getDisabledIconAt(modelIndex));
       setDisplayedMnemonic(myTabbedPane.getMnemonicAt(modelIndex));
       setDisplayedMnemonicIndex(myTabbedPane.getDisplayedMnemonicIndexAt(modelIndex));
       // Disabled rows keep the list background, so a selected disabled tab is not highlighted.
       if (!enabledTab)
          setBackground(list.getBackground());
       return this;
    }

}
