package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * A progress dialog implementation. It shows an optional icon, the heading,
 * a detailed message and the progress view of the controller.
 *
 * Note that the ProgressBarDialog is rather a sample implementation to show
 * how to create custom dialogs with the model - view - controller separation
 * in mind.
 *
 */
public class ProgressBarDialog extends AbstractProgressDialog implements ActionListener {

    /**
     * JLabel that will show detailed message of the progress.
     */
    protected JLabel myDetailedMessage;

    /**
     * @param owner The owner of this dialog.
     * @param controller The controller for this progress view.
     */
    public ProgressBarDialog(Frame owner, ProgressDialogController controller) {
        super(owner, controller);
    }

    /**
     * Lays out the icon, heading, detailed message and progress view.
     */
    @Override
    protected void initUI() {
        super.initUI();
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagCons = new GridBagConstraints();
        gridBagCons.fill = GridBagConstraints.NONE;
        gridBagCons.anchor = GridBagConstraints.NORTHWEST;
        gridBagCons.gridy = 0;
        gridBagCons.gridx = 0;
        gridBagCons.ipady = 10;
        gridBagCons.weighty = 100;
        gridBagCons.weightx = 0;

        // With an icon, the icon takes column 0 and the text column gets a smaller left inset (6);
        // without one, the text starts 12 from the edge.
        Image image = myModel.getTopLeftIcon();
        if (image != null) {
            gridBagCons.insets = new Insets(12, 6, 0, 0);
            mainPanel.add(new JLabel(new ImageIcon(image)), gridBagCons);
            gridBagCons.insets = new Insets(12, 6, 0, 12);
        } else {
            gridBagCons.insets = new Insets(12, 12, 0, 12);
        }

        gridBagCons.weightx = 100;
        gridBagCons.gridx = 1;
        gridBagCons.gridy = 0;
        gridBagCons.fill = GridBagConstraints.BOTH;
        // Heading and detail message each occupy the next row only when non-empty, so the progress
        // view moves up when they are missing.
        if (myModel.getHeadingText().length() > 0) {
            mainPanel.add(this.myHeading, gridBagCons);
            gridBagCons.gridy++;
        }
        // Always added, and hidden while its text is empty, so text that appears later is shown.
        myDetailedMessage = PLabel.createValueText();
        String detailedMessage = myModel.getDetailMessage();
        myDetailedMessage.setText(detailedMessage);
        myDetailedMessage.setVisible(detailedMessage.length() > 0);
        mainPanel.add(this.myDetailedMessage, gridBagCons);
        gridBagCons.gridy++;

        gridBagCons.insets = new Insets(12, 12, 12, 12);
        mainPanel.add(myController.getProgressController().getView(), gridBagCons);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // Packing here sets the size that setModel then uses to centre the dialog.
        pack();
    }

    /**
     * Refreshes the UI including the detailed message.
     */
    @Override
    protected void updateUI() {
        String detailedMessage = myModel.getDetailMessage();
        myDetailedMessage.setText(detailedMessage);
        myDetailedMessage.setVisible(detailedMessage.length() > 0);
        super.updateUI();
    }
}
