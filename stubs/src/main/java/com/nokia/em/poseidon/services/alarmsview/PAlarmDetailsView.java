/* Stand-in for the host platform: the details of the alarm selected in the alarm view. The
 * application's subclass lays out the value labels in createDetailsArea; this class fills them. */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JPanel;

public abstract class PAlarmDetailsView extends JPanel
{
   protected PStaticLabel myStatusValue;
   protected PStaticLabel myStartedValue;
   protected PStaticLabel myClearedValue;
   protected PStaticLabel myCodeValue;
   protected PLabel myAddtionalInfoLabel = new PLabel();
   protected PStaticLabel myAdditionalInfoText = new PStaticLabel();

   public PAlarmDetailsView(PAlarmDetailsController aController)
   {
      super(new BorderLayout());
      add(createDetailsArea(), BorderLayout.CENTER);
   }

   protected abstract JPanel createDetailsArea();

   /**
    * Shows the alarm, or empties the view when it is null.
    */
   public void showAlarm(PAlarmEntry anAlarm)
   {
      myStatusValue.setText(anAlarm == null ? "" : anAlarm.isActive() ? "Active" : "Cleared");
      myStartedValue.setText(anAlarm == null ? "" : format(anAlarm.getTime()));
      myClearedValue.setText(anAlarm == null ? "" : format(anAlarm.getClearTime()));
      myCodeValue.setText(anAlarm == null ? "" : anAlarm.getCode() + " " + anAlarm.getText());
      String info = anAlarm == null ? null : anAlarm.getAdditionalInfo();
      boolean hasInfo = info != null && info.length() > 0;
      myAdditionalInfoText.setText(hasInfo ? info : "");
      myAddtionalInfoLabel.setVisible(hasInfo);
      myAdditionalInfoText.setVisible(hasInfo);
   }

   static String format(Calendar aTime)
   {
      return aTime == null ? "" : DateFormat.getDateTimeInstance().format(aTime.getTime());
   }
}
