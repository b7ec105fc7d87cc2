/*
 * Builds the dialog's top area: a heading row with an optional info button and an optional
 * animation pushed to the right, with the progress controller's view below it. Both rows go in a
 * GridBag panel at the north of the content pane, and the window is then packed.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.infotip.InfoButton;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * class for creating step progress dialog realized as a decorated window
 */
public class StepProgressDialog extends AbstractProgressDialog{

	/**
	 * constructor
	 * 
	 * @param parentWindow Window to which the progress panel is set
	 * @param progressController {@link ProgressDialogController} to be used
	 */
	public StepProgressDialog(Window parentWindow, ProgressDialogController progressController) {
		super(parentWindow, progressController);
	}

	@Override
	protected void initUI() {
		// The base setup runs first; myHeading, myModel and the content pane used below come from
		// the superclass.
		super.initUI();
		
		JPanel upperPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The same constraints serve both rows: top left, 12 px top and 18 px side insets, extra
		// width taken but not filled; only gridy changes.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(12, 18,0,18);
		gbc.fill = GridBagConstraints.NONE;
		
		JPanel headingPanel = new JPanel();
		headingPanel.setLayout(new BoxLayout(headingPanel, BoxLayout.X_AXIS));
		headingPanel.add(myHeading);
		
		// info icon
		if (myModel.getAdditionalInfo() != null && myModel.getAdditionalInfo().length() > 0) {
			InfoButton infoButton = new InfoButton(myModel.getAdditionalInfo());
			headingPanel.add(infoButton);
		}
		
		// animation
		if (myModel.isAnimationVisible()) {
			// 32 px minimum gap, glue to push the animation right, 12 px right margin; animation
			// files are loaded before the label is fetched.
			headingPanel.add(Box.createHorizontalStrut(32));
			headingPanel.add(Box.createHorizontalGlue());
			myController.getProgressController().getView().loadAnimationFiles();
			JLabel animationLabel = myController.getProgressController().getView().getAnimationLabel();
			headingPanel.add(animationLabel);
			headingPanel.add(Box.createHorizontalStrut(12));
		}
		upperPanel.add(headingPanel, gbc);
		gbc.gridy++;
		upperPanel.add(myController.getProgressController().getView(), gbc);
		getContentPane().add(upperPanel,BorderLayout.NORTH);
		
		// Packing sizes the window to the preferred sizes of the parts just added.
		pack();
	}
}
