/*
 * Replaces the inherited details area with a GridBagLayout panel holding a Details title,
 * label/value rows for alarm status and start time, a Reported Alarm title with the alarm code
 * below it, and an additional-information title and text that start hidden. One
 * ExtendedGridBagConstraints object is reused for every component, so each setting carries over
 * until a later step changes it. The value labels go into fields this class does not declare, so
 * the parent view keeps them and can fill them after the panel is built.
 */
package com.jalsalor.sb.ui.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsController;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class SBAlarmDetailsView extends PAlarmDetailsView {

    public SBAlarmDetailsView(PAlarmDetailsController controller) {
    	super(controller);
    }
    
    @Override
    protected JPanel createDetailsArea() {
    	// Strings come from the framework's base bundle, not from a bundle for this class, so the
    	// PAlarmDetailsView keys resolve there.
    	ResourceBundle resourcebundle = I18n.getI18n().getBaseBundle();
    	
    	JPanel panel = new JPanel();
    	panel.setLayout(new GridBagLayout());
    	ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
    	panel.putClientProperty("visibleLowerEdge", false);
    	
    	// Row: Details title
    	PLabel detailstitle = new PLabel();
        detailstitle.setLabelType(ClientProperties.LABEL_TITLE);
        detailstitle.setText(resourcebundle.getString("PAlarmDetailsView.Details_Text"));
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(12,12,12,0);
        panel.add(detailstitle,constraints);

        // Row: Alarm status
        PLabel alarmstatuslabel = new PLabel();
        alarmstatuslabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        alarmstatuslabel.setText(resourcebundle.getString("PAlarmDetailsView.AlarmStatus_Text"));
        constraints.nextRow();
        // weightx is reset to 0 so the label column keeps its natural width and the value column
        // next to it takes the spare width.
        constraints.weightx = 0.0D;
        constraints.insets = new Insets(0, 12, 0, 0);
        panel.add(alarmstatuslabel, constraints);

        myStatusValue = new PStaticLabel();
        myStatusValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        // Value cells get weightx 1 and horizontal fill; the 5-pixel left inset separates them
        // from their label and the 12-pixel right inset matches the panel margin.
        constraints.weightx = 1.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        panel.add(myStatusValue, constraints);
    	
        // Row: Alarm started
        PLabel alarmStartedLabel = new PLabel();
        alarmStartedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        alarmStartedLabel.setText(resourcebundle.getString("PAlarmDetailsView.AlarmStarted_Text"));
        constraints.nextRow();
        constraints.weightx = 0.0D;
        // fill must be reset here because the status value above left it at HORIZONTAL.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        panel.add(alarmStartedLabel, constraints);

        myStartedValue = new PStaticLabel();
        myStartedValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        panel.add(myStartedValue, constraints);

        // Alarm status cleared removed in SB custom view.
        myClearedValue = new PStaticLabel();
        
        // Reported Alarm
        PLabel reportedalarmtitle = new PLabel();
        reportedalarmtitle.setLabelType(ClientProperties.LABEL_TITLE);
        constraints.insets = new Insets(12,12,0,0);
        // gridwidth 2 makes the title span both the label and value columns, and it stays 2 for
        // every later row; fill and weightx are not reset, so this title inherits HORIZONTAL and
        // 1.0 from the started value.
        constraints.gridwidth = 2;
        reportedalarmtitle.setText(resourcebundle.getString("PAlarmDetailsView.ReportedAlarm_Text"));
        constraints.nextRow();
        panel.add(reportedalarmtitle,constraints);
 
        // Row: Alarm code
        myCodeValue = new PStaticLabel();
        myCodeValue.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(0, 9, 0, 12);
        panel.add(myCodeValue, constraints);                
        
        // myAddtionalInfoLabel and myAdditionalInfoText must already be non-null, because this
        // method configures them without creating them; a null here throws NullPointerException.
        myAddtionalInfoLabel.setLabelType(ClientProperties.LABEL_TITLE);
    	constraints.insets = new Insets(12,12,0,0);
        constraints.gridwidth = 2;
        myAddtionalInfoLabel.setText(resourcebundle.getString("PAlarmDetailsView.Addtional_Information"));
        constraints.nextRow();
        panel.add(myAddtionalInfoLabel,constraints);

 
        // Row: Additional info text
        myAdditionalInfoText.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(0, 9, 0, 12);
        panel.add(myAdditionalInfoText, constraints);   
        
        // Both additional-info components start hidden with empty text, and GridBagLayout gives
        // hidden components no space until they are shown.
        myAddtionalInfoLabel.setVisible(false);
        myAdditionalInfoText.setVisible(false);
        myAdditionalInfoText.setText("");
        
        return panel;
    }
}
