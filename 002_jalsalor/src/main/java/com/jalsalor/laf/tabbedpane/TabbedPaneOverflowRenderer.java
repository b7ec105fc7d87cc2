package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * A cell renderer for usage in the overflow popup menu of the tabbed pane.
 * 
 * @see javax.swing.DefaultListCellRenderer
 * @see java.awt.Component
 */
public class TabbedPaneOverflowRenderer
    extends BasicComboBoxRenderer
{

    private JTabbedPane tabbedPane;

    private static Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 1, 19);

    /**
     * Construt a new renderer object, using the states of the given tabbed
     * pane.
     * 
     * @param tP
     *            the tabbed pane used when rendering cells
     */
    public TabbedPaneOverflowRenderer(JTabbedPane tP)
    {
        tabbedPane = tP;
    }

    /**
     * Return a component that has been configured to display the specified
     * value. On each call, this same label is returned.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus)
    {
        int guard = TabbedPaneOverflowPopup.guardFlag;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        this.setBorder(emptyBorder);

        boolean enabledState;
        int myTabIndex = ((Integer) value).intValue();
        enabledState = tabbedPane.isEnabledAt(myTabIndex);
        this.setEnabled(enabledState);

        this.setText(tabbedPane.getTitleAt(myTabIndex));
        this.setIcon(tabbedPane.getIconAt(myTabIndex));
        this.setDisabledIcon(tabbedPane.getDisabledIconAt(myTabIndex));
        this.setDisplayedMnemonic(tabbedPane.getMnemonicAt(myTabIndex));
        if (guard == 0)
        {
            this.setDisplayedMnemonicIndex(tabbedPane.getDisplayedMnemonicIndexAt(myTabIndex));

            if (!enabledState)
            {
                this.setBackground(list.getBackground());
            }
        }
        if (NetUtils.guardEnabled)
        {
            guard++;
            TabbedPaneOverflowPopup.guardFlag = guard;
        }
        return this;
    }

}
