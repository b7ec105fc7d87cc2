/* Stand-in for the host platform: the alarm view, a table of the raised alarms beside the details
 * of the selected one. */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class PAlarmView extends JPanel
{
   private static final String[] COLUMNS = { "Source", "Alarm", "Text", "Started" };

   private final List<PAlarmEntry> myAlarms = new ArrayList<PAlarmEntry>();
   private final AlarmTableModel myTableModel = new AlarmTableModel();
   private final JTable myTable = new JTable(myTableModel);
   private final JSplitPane mySplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
   private final List<PAlarmGuiListener> myListeners;
   private PAlarmDetailsView myDetailsView;
   private PAlarmEntry mySelected;

   PAlarmView(List<PAlarmGuiListener> someListeners)
   {
      super(new BorderLayout());
      myListeners = someListeners;
      myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            if (!e.getValueIsAdjusting())
            {
               selectionChanged();
            }
         }
      });
      mySplit.setLeftComponent(new JScrollPane(myTable));
      mySplit.setResizeWeight(0.7);
      add(mySplit, BorderLayout.CENTER);
   }

   void setDetailsView(PAlarmDetailsView aDetailsView)
   {
      myDetailsView = aDetailsView;
      mySplit.setRightComponent(aDetailsView);
      myDetailsView.showAlarm(mySelected);
   }

   /**
    * Shows the alarms; the selected alarm stays selected while it is among them.
    */
   void setAlarms(List<PAlarmEntry> someAlarms)
   {
      PAlarmEntry selected = mySelected;
      myAlarms.clear();
      myAlarms.addAll(someAlarms);
      myTableModel.fireTableDataChanged();
      int row = myAlarms.indexOf(selected);
      if (row >= 0)
      {
         myTable.getSelectionModel().setSelectionInterval(row, row);
      }
   }

   private void selectionChanged()
   {
      int row = myTable.getSelectedRow();
      PAlarmEntry selected = row < 0 ? null : myAlarms.get(row);
      if (selected == mySelected)
      {
         return;
      }
      PAlarmEntry deselected = mySelected;
      mySelected = selected;
      if (myDetailsView != null)
      {
         myDetailsView.showAlarm(selected);
      }
      for (PAlarmGuiListener listener : myListeners)
      {
         if (deselected != null)
         {
            listener.alarmDeselectedNotify(deselected);
         }
         if (selected != null)
         {
            listener.alarmSelectedNotify(selected);
         }
      }
   }

   private class AlarmTableModel extends AbstractTableModel
   {
      public int getRowCount()
      {
         return myAlarms.size();
      }

      public int getColumnCount()
      {
         return COLUMNS.length;
      }

      public String getColumnName(int aColumn)
      {
         return COLUMNS[aColumn];
      }

      public Object getValueAt(int aRow, int aColumn)
      {
         PAlarmEntry alarm = myAlarms.get(aRow);
         switch (aColumn)
         {
            case 0:
               return alarm.getSource();
            case 1:
               return alarm.getCode();
            case 2:
               return alarm.getText();
            default:
               return PAlarmDetailsView.format(alarm.getTime());
         }
      }
   }
}
