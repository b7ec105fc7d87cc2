/*
 * Modal username/password dialog whose Authenticate button copies both fields into the
 * controller's UserAuthenticationModel and then hides the dialog; Cancel and Help come from
 * SBDialogViewBase. Because the dialog is modal, the code that shows it waits until it closes and
 * can then read the model, where getAuthentication returns an Authentication only when both values
 * were set. Cancel leaves the model unchanged.
 */
package com.jalsalor.sb.ui.authentication;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PPasswordField;
import com.jalsalor.widgets.text.PTextField;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UserAuthenticationView extends SBDialogViewBase {

    private PTextField myUserName;

    private PPasswordField myPassword;

    private PButton myAuthenticateButton;

    public UserAuthenticationView(final Controller controller) throws HeadlessException {
        super(controller, "BTS_UserAuthentication");
        setModal(true);
        buildUI();
    }

    private void buildUI() {
        setTitle(getString("UserAuthentication.Title_Text"));

        JPanel mainPanel = new JPanel();
        
        mainPanel.setLayout(new MigLayout("insets 12"));
        
        PLabel label = new PLabel();
        // Labels and the button get no text here; their names are the keys that localise(this)
        // resolves against the dialog's bundle.
        label.setName("UserAuthentication.UserName");
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mainPanel.add(label);
        
        myUserName = new PTextField();
        myUserName.setName("userName");
        myUserName.setColumns(15);
        myUserName.setMandatoryEntry(false);
        label.setLabelFor(myUserName);

        mainPanel.add(myUserName,"growx, wrap");

        PLabel passwordLabel = new PLabel();
        passwordLabel.setName("UserAuthentication.Password");
        passwordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mainPanel.add(passwordLabel);

        myPassword = new PPasswordField();
        myPassword.setName("password");
        myPassword.setColumns(15);

        passwordLabel.setLabelFor(myPassword);

        mainPanel.add(myPassword,"growx");

        myAuthenticateButton = new PButton();
        myAuthenticateButton.setName("UserAuthentication.Authenticate");
        myAuthenticateButton.setEnabled(true);
        myAuthenticateButton.addActionListener(new ActionListener() {
        		@Override
                public void actionPerformed(final ActionEvent actionevent) {
        			// The model is written before hiding, so it is filled by the time a modal show
        			// call returns; hiding also stores window settings through the base
        			// setVisible.
        			setParametersToModel();
        			setVisible(false);
        		}
        	});

        
        // Passing null gives the cancel button the default SBDialogViewBase.Cancel key.
        AbstractButton buttons[] = { myAuthenticateButton, createCancellButton(null), createHelpButton()};
        PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
        mainPanel.add(buttonBar, "dock south");
        
        myAuthenticateButton.setDefaultButton(true);

        setContentPane(mainPanel);
        // This must run after every component is added, so the whole tree is localised.
        localise(this);
        setResizable(false);
        setModal(true);
    }

    private void setParametersToModel() {

        UserAuthenticationModel model = (UserAuthenticationModel)getController().getModel();
        model.setUsername(myUserName.getText());
        // getPassword returns a char array, which is converted here to a String for the model.
        model.setPassword(new String(myPassword.getPassword()));
    }
}
