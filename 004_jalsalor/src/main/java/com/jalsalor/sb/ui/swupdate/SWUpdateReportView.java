/*
 * Shows a text report file read-only in a resizable modal dialog with Close, Help and Save
 * buttons. The constructor stores the file and casts the given controller to
 * SWUpdateReportController, then builds the UI. buildUI calls initReportArea, which reads the
 * whole file into the text area before that area is wrapped in a scroll pane. Saving is passed to
 * the controller with the same File object that the view displays.
 */
package com.jalsalor.sb.ui.swupdate;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Report viewer for software update operations
 */
public class SWUpdateReportView extends SBDialogViewBase {
    
    private JTextArea myTextArea;
    private PButton myCloseButton;
    private PButton mySaveButton;
    private File myReportFile;
    /**
     * Holds the constructor argument after a cast, so the Save listener can call saveReport. A
     * controller of any other type makes the constructor throw ClassCastException.
     */
    SWUpdateReportController myController;
    private static final Logger myLogger = Logger.getLogger(NetworkModel.class);
    
    public SWUpdateReportView(Controller inController, String reportPath) throws HeadlessException {
        super(inController, "BTS_SoftwareUpdateReport");
        // Must be set before buildUI, because initReportArea reads this file while the dialog is
        // being built.
        myReportFile = new File(reportPath);
        myController = (SWUpdateReportController)(inController);
        buildUI();
    }

    private void buildUI() {
        setTitle(getString("SWReport.Title_Text"));
        this.setResizable(true);
        JPanel panel = new JPanel(new MigLayout("insets 12"));
        
        // Create label
        PLabel label = new PLabel(getString("SWReportHeader_Text"));
        label.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add( label, "wrap indent" );

        // Must come before the next line, which wraps myTextArea in a scroll pane; the area is
        // created only inside initReportArea.
        initReportArea();
        panel.add(new JScrollPane(myTextArea), "w 600, h 400, grow, push"); 
        myCloseButton = new PButton();
        myCloseButton.setName("SWReport.Close");
        myCloseButton.setEnabled(true);
        myCloseButton.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent inE) {
                // The dialog is hidden first, and then the base class runs its window-closing
                // handling.
                SWUpdateReportView.this.setVisible(false);
                SWUpdateReportView.this.handleWindowClosing();
                
            }
        });
        mySaveButton = new PButton();
        mySaveButton.setName("SWReport.Save");
        mySaveButton.setEnabled(true);
        mySaveButton.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent inE) {
                myController.saveReport(myReportFile);
            }
        });
               
        // If building the button bar throws, the error is logged and the dialog is shown with no
        // buttons at all, Save included.
        try {
        final PTaskViewButtonBar pTaskViewButtonBar = new PTaskViewButtonBar(new AbstractButton[]{        
                myCloseButton,
                createHelpButton()});
            
            
            pTaskViewButtonBar.addFunctionButton(mySaveButton);
            panel.add(pTaskViewButtonBar, "dock south");
        }catch (Exception e) {
            myLogger.error("Button bar creation failed." + e.getMessage());
        }                    
        
        this.setContentPane(panel);
        // Localisation runs after the content pane is set, so it sees every component, including
        // the buttons that were given only names here.
        localise(SWUpdateReportView.this);
        this.setModal(true);
        
    }
    
    
    private void initReportArea() {
        myTextArea = new JTextArea();
        myTextArea.setEditable(false);
        myTextArea.setLineWrap(true);
        myTextArea.setWrapStyleWord(true);
        myTextArea.setBackground(this.getBackground());
        
        BufferedReader bReader = null;
        // If opening fails, bReader stays null. The read loop below then throws, that exception is
        // logged as a read failure, and the area ends up with empty text.
        try {
            bReader = new BufferedReader(new FileReader(myReportFile));
        } catch (Exception e) {
            myLogger.error("Failed to open report file: " + e.getMessage());
        }
        StringBuffer rows = new StringBuffer();
        
        try {
            String line = null;
            while ((line = bReader.readLine()) != null) {
                rows.append(line);
                // readLine strips line endings, so each line is given the platform separator
                // again, including the last line.
                rows.append(System.getProperty("line.separator"));
            }
        } catch (Exception e) {
            myLogger.error("Failed to read report file: " + e.getMessage());
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (Exception e) {
                    myLogger.error("Failed to close report file: " + e.getMessage());
                }
            }
        }
        myTextArea.setText(rows.toString());
        // Puts the caret back at offset 0, so the dialog opens showing the first line rather than
        // wherever setText left the caret.
        myTextArea.setCaretPosition(0);
    }

}
