/*
 * Swing action that opens a combo box popup. In alternateMode 0 it is enabled only for a
 * non-editable box whose popup is hidden. When the box serves as a table cell editor, it first
 * scrolls the table's selected cell into view.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JTable;

class NetComboBoxUI$OpenPopupAction extends AbstractAction
{
    private final NetComboBoxUI comboBoxUI;

    private NetComboBoxUI$OpenPopupAction(NetComboBoxUI comboBoxUI)
    {
        this.comboBoxUI = comboBoxUI;
    }

    public boolean isEnabled()
    {
        int mode = NetLookAndFeel.alternateMode;
        boolean editable = NetComboBoxUI.getComboBoxSource(comboBoxUI).isEditable();
        if(mode != 0)
            return editable;
        if(editable)
            return false;
        return !NetComboBoxUI.getComboBoxBase(comboBoxUI).isPopupVisible();
    }

    public void actionPerformed(ActionEvent e)
    {
        int mode = NetLookAndFeel.alternateMode;
        boolean flag = NetComboBoxUI.getComboBoxCore(comboBoxUI).isEditable();
        JComboBox comboBox;
        if(mode == 0)
        {
            // Rechecks editability because actionPerformed can run without consulting isEnabled.
            if(flag)
                return;
            // flag is reused: from here it means the box is a table cell editor.
            flag = NetUtils.isTableCellEditor(NetComboBoxUI.getComboBoxItem(comboBoxUI));
        }
        if(flag)
        {
            comboBox = NetComboBoxUI.getComboBoxModel(comboBoxUI);
            if(mode == 0)
            {
                if(comboBox.getParent() instanceof JTable)
                {
                    // keep the edited cell visible while the popup is shown
                    JTable jtable = (JTable)NetComboBoxUI.getComboBoxOwner(comboBoxUI).getParent();
                    // Passing true to getCellRect includes the intercell spacing in the rectangle
                    // scrolled to.
                    jtable.scrollRectToVisible(jtable.getCellRect(jtable.getSelectedRow(), jtable.getSelectedColumn(), true));
                }
                comboBox = NetComboBoxUI.getComboBoxHolder(comboBoxUI);
            }
        } else
        {
            comboBox = NetComboBoxUI.getComboBoxHolder(comboBoxUI);
        }
        // In mode 0 each path ends by opening the popup on the box fetched through
        // getComboBoxHolder.
        comboBox.setPopupVisible(true);
    }

    // lets NetComboBoxUI reach the private constructor
    NetComboBoxUI$OpenPopupAction(NetComboBoxUI comboBoxUI, NetComboBoxUI$1 accessTag)
    {
        this(comboBoxUI);
    }
}
