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
     * Right inset of 19 px, beyond the 5 px left inset.
     */
    private static Border RENDERER_BORDER = BorderFactory.createEmptyBorder(0, 5, 1, 19);
   private JTabbedPane myTabbedPane;

    public TabbedPaneOverflowRenderer(JTabbedPane tabbedpane)
    {
        myTabbedPane = tabbedpane;
    }

    public Component getListCellRendererComponent(JList list, Object obj, int i, boolean flag, boolean flag1)
    {
       super.getListCellRendererComponent(list, obj, i, flag, flag1);
       setBorder(RENDERER_BORDER);
       // Every list element must be an Integer tab index valid for myTabbedPane; a null or
       // out-of-range value throws.
       int j = (Integer)obj;
       boolean flag2 = myTabbedPane.isEnabledAt(j);
       setEnabled(flag2);
       setText(myTabbedPane.getTitleAt(j));
       setIcon(myTabbedPane.getIconAt(j));
       setDisabledIcon(myTabbedPane.getDisabledIconAt(j));
       setDisplayedMnemonic(myTabbedPane.getMnemonicAt(j));
       setDisplayedMnemonicIndex(myTabbedPane.getDisplayedMnemonicIndexAt(j));
       // Disabled rows keep the list background even when selected, so they never look
       // highlighted.
       if (!flag2)
          setBackground(list.getBackground());
       return this;
    }

}
