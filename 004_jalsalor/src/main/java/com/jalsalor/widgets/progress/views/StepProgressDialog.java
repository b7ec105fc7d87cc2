/*
 * Builds the step dialog's content: a heading row, optionally followed by the progress view's
 * animation label on the right, stacked above the progress view itself in a grid-bag panel placed
 * in the content pane's center.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Dialog for Steps Progress element.
 */
public class StepProgressDialog extends AbstractProgressDialog
{
	/** Create new dialog */
	public StepProgressDialog(Frame inParent, ProgressDialogController inController){
		super(inParent, inController);
	}
	
	/**
	 * Creates the dialog UI
	 */
	protected void initUI(){
		// The superclass setup runs first, before any of the layout below is built.
		super.initUI();
		JPanel topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints layout = new GridBagConstraints();
		layout.anchor = GridBagConstraints.NORTHWEST;
		layout.gridy = 0;
		layout.gridx = 0;
		layout.weightx = 1;
		layout.insets = new Insets(12,12,0,12);
		// One constraints object serves both rows, so each row fills the full width and gets a
		// 12-pixel gap on the top, left and right.
		layout.fill = GridBagConstraints.BOTH;
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(myHeading);
		if(myModel.isAnimationVisible()){
			panel.add(Box.createHorizontalStrut(32));
			panel.add(Box.createHorizontalGlue());
			myController.getProgressController().getView().loadAnimationFiles();
			panel.add(myController.getProgressController().getView().getAnimationLabel());
			panel.add(Box.createHorizontalStrut(12));
		}
		topPanel.add(panel, layout);
		// Moving down one row puts the progress view directly under the heading row.
		layout.gridy++;
		topPanel.add(myController.getProgressController().getView(), layout);
		getContentPane().add(topPanel, BorderLayout.CENTER);
		// Packing after both rows are added sizes the dialog to their preferred sizes.
		pack();
	}
}
