/*
 * Sorts a table by a column chosen through a key on its header. actionPerformed accepts only an
 * enabled JTableHeader whose table model is a PSortableTableModel. It maps the first character of
 * the action command to a column through the owning UI's key-column map, then passes the header,
 * model and column to NetTableHeaderUI.sortByColumn.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.table.PSortableTableModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class NetTableHeaderUI$SortAction extends AbstractAction
{
    NetTableHeaderUI$SortAction(NetTableHeaderUI tableHeaderUI)
    {
        this.tableHeaderUI = tableHeaderUI;
    }

    public void actionPerformed(ActionEvent e)
    {
        int flowFlag = NetLookAndFeel.flowFlag;
        Object source = e.getSource();
        if(flowFlag == 0)
        {
            if(!(source instanceof JTableHeader))
                return;
            source = e.getSource();
        }
        JTableHeader sourceHeader = (JTableHeader)source;
        JTableHeader header = sourceHeader;
        if(flowFlag == 0)
        {
            if(!header.isEnabled())
                return;
            header = sourceHeader;
        }
        TableModel model = header.getTable().getModel();
        TableModel checkedModel = model;
        if(flowFlag == 0)
        {
            if(!(checkedModel instanceof PSortableTableModel))
                return;
            checkedModel = model;
        }
        PSortableTableModel sortModel = (PSortableTableModel)checkedModel;
        String cmd = e.getActionCommand();
        // The column stays -1 when the command is null or empty, or when its character has no
        // entry in the map, and sortByColumn is still called with -1.
        int column = -1;
        if(flowFlag == 0)
        {
label1:
            {
                if(cmd != null)
                {
                    int firstChar = cmd.length();
                    if(flowFlag == 0)
                    {
                        if(firstChar <= 0)
                            break label1;
                        firstChar = cmd.charAt(0);
                    }
                    int cmdChar = firstChar;
                    int compared = cmdChar;
                    int bound = 97;
label2:
                    {
                        // lower-case letters are looked up as upper-case
                        if(flowFlag == 0)
                        {
                            if(compared < bound)
                                break label2;
                            compared = cmdChar;
                            bound = 122;
                        }
                        // Example: the command "b" gives 98, which lies in 97..122 and becomes 66,
                        // the code for 'B'. Digits and other characters are looked up unchanged.
                        if(compared <= bound)
                            cmdChar -= 32;
                    }
                    // The map is looked up with a boxed Integer built from the int character code.
                    Integer i = (Integer)NetTableHeaderUI.keyColumnMap(tableHeaderUI).get(new Integer(cmdChar));
                    if(flowFlag != 0)
                        return;
                    if(i != null)
                        column = i;
                }
            }
            NetTableHeaderUI.sortByColumn(tableHeaderUI, sourceHeader, sortModel, column);
        }
    }

    /**
     * Owning header UI, whose key-column map and sortByColumn this action uses.
     */
    private final NetTableHeaderUI tableHeaderUI;
}
