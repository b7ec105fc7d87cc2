package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * ProgressBarDialog displays a progress view with an optional icon, heading and detail text.
 * <p>
 * User can extend <code>ProgressBarDialog</code> to provide fully customized progress dialogs.
 * 
 * @see com.jalsalor.widgets.progress.views.AbstractProgressDialog
 */
public class ProgressBarDialog extends AbstractProgressDialog implements ActionListener
{
	protected JLabel myDetailedMessage;
	
    /**
     * Creates a new progress bar dialog.
     * 
     * @param parentWindow
     *            {@link Window} to use as parent, may be <code>null</code>
     * @param progressController
     *            A controller for the dialog
     */
	public ProgressBarDialog(Window parentWindow, ProgressDialogController progressController) 
	{		 
		super(parentWindow, progressController);
	}	
	
	/**
	 * Initializes the UI components
	 */
	protected void initUI()
	{
		super.initUI();
		
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new GridBagLayout());
				
		GridBagConstraints gbc = new GridBagConstraints();
		//image
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridy = 0;
		gbc.gridx = 0;	
		gbc.ipady = 10;
	
		
		gbc.weighty = 100;
		gbc.weightx = 0;
		Image icon = myModel.getTopLeftIcon();
		if(icon!=null)
		{
			// With an icon, the icon sits in column 0 and the text gets a small left gap; without
			// one, the text has a wider left inset of 18 (12 plus 6) to line up with the edge.
			gbc.insets = new Insets(AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.SMALL_COMPONENT_GAP,0,0);
			upperPanel.add(new JLabel(new ImageIcon(icon)), gbc);
			//label after image
			gbc.insets = new Insets(AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.SMALL_COMPONENT_GAP,0,AbstractProgressUI.LARGE_COMPONENT_GAP+ AbstractProgressUI.SMALL_COMPONENT_GAP);
		}
		else
		{
			gbc.insets = new Insets(AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.LARGE_COMPONENT_GAP+ AbstractProgressUI.SMALL_COMPONENT_GAP,0,AbstractProgressUI.LARGE_COMPONENT_GAP+ AbstractProgressUI.SMALL_COMPONENT_GAP);
		}
		
		gbc.weightx = 100;
		gbc.gridx = 1;
		gbc.gridy = 0;		
		gbc.fill = GridBagConstraints.BOTH;		
		
		// Heading is added only when not empty and detail text is hidden while empty, and each
		// takes the next row so there are no empty gaps.
		if(myModel.getHeadingText().length() > 0)
		{
			upperPanel.add(myHeading, gbc);
			gbc.gridy++;
		}
		
		myDetailedMessage = PLabel.createValueText();
		myDetailedMessage.setForeground(UIManager.getColor("OptionPane.messageForeground"));
		String detailsMessage = myModel.getDetailMessage();
		myDetailedMessage.setText(detailsMessage);
		myDetailedMessage.setVisible(detailsMessage.length() > 0);
		upperPanel.add(myDetailedMessage, gbc);
		gbc.gridy++;
		
		if(icon!=null)
		{
			// The progress view gets the last row, with a bottom inset of 12 that the text rows
			// lack.
			gbc.insets = new Insets(AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.SMALL_COMPONENT_GAP,AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.LARGE_COMPONENT_GAP+ AbstractProgressUI.SMALL_COMPONENT_GAP);
		}
		else
		{
			gbc.insets = new Insets(AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.LARGE_COMPONENT_GAP+ AbstractProgressUI.SMALL_COMPONENT_GAP,AbstractProgressUI.LARGE_COMPONENT_GAP,AbstractProgressUI.LARGE_COMPONENT_GAP+ AbstractProgressUI.SMALL_COMPONENT_GAP);
		}	
				
		upperPanel.add( myController.getProgressController().getView(), gbc );
		
		getContentPane().add(upperPanel, BorderLayout.CENTER);
		// The dialog is packed once after all parts are added; being non-resizable, it only
		// changes size when updateUI packs again.
		setResizable(false);
		pack();
	}
	
	/**
	 * Updates the UI components
	 */
	protected void updateUI()
    {
		// The detail text label is always added to the panel, and is shown only while its text is
		// not empty. It is set before super.updateUI packs the dialog, so the size fits the text.
		String detailsMessage = myModel.getDetailMessage();
		myDetailedMessage.setText(detailsMessage);
		myDetailedMessage.setVisible(detailsMessage.length() > 0);
		super.updateUI();		
    }	
}
