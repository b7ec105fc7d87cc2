/*
 * Shows a progress controller's state in a Swing panel, either as a JProgressBar with optional
 * time rows and action button, or, when the model asks for the indeterminated animation, as an
 * animation label or small bar with a text label above it. initUI takes the model from the
 * controller, picks one of the two builders, then calls updateTime and updateData. updateData
 * queues work on the event dispatch thread that copies range, value, text and state from the model
 * into the widgets and re-applies the enabled state each time.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * User interface for the progress bar component.
 */
public class ProgressBarUI extends AbstractProgressUI implements ActionListener {
	
	/** progress bar */
	protected JProgressBar myProgressBar;
	
	/** text shown with the indeterminated animation */
	protected JLabel myIndeterminatedText;

	/** widget model */
	protected ProgressBarModel myProgressBarModel;
	
	/**
	 * Constructor
	 *
	 * @param controller an ProgressController
	 */
	public ProgressBarUI(ProgressController controller) {
		super(controller);
		// Adds "animation" to the inherited myFullRebuildRequiredKeys set; whether the animation
		// or the bar layout is built is decided only in initUI.
		myFullRebuildRequiredKeys.add("animation");
	}

	/**
	 * Initialize User Interface
	 */
	@Override
	protected void initUI() {
		// Defaults to TRUE on the first build. On a rebuild the old bar's value is read here,
		// before createDeterminatedUI replaces myProgressBar with a new instance, so the setting
		// carries over. If the old bar never had the property, null is put back, which removes it.
		Object stringPaintedOnTrack = Boolean.TRUE;
		
		if (myProgressBar != null) {
			stringPaintedOnTrack = myProgressBar.getClientProperty("OrangeTouch.stringPaintedOnTrack");
		}
		
		super.initUI();
		myProgressBarModel = (ProgressBarModel)myController.getModel();

		setLayout(new BorderLayout());
		
		if (myProgressBarModel.isIndeterminatedAnimationUsed()) {
			loadAnimationFiles();
			createIndeterminatedAnimationUI();
		} else {
			createDeterminatedUI();
			if (myProgressBar != null) {
				myProgressBar.putClientProperty("OrangeTouch.stringPaintedOnTrack", stringPaintedOnTrack);
			}
		}

		// In animation mode with neither time nor duration row, no bar is created, so accessible
		// info is skipped.
		if (myProgressBar != null) {
			setAccessibleInfo();
		}
		
		updateTime();
		updateData();
		
		revalidate();
	}    

	/**
	 * No null check: calling this before any bar has been built throws NullPointerException. The
	 * next updateData that uses a bar overwrites the property from the model.
	 */
	public void setStringPaintedOnTrack(boolean stringPaintedOnTrack) {
		myProgressBar.putClientProperty("OrangeTouch.stringPaintedOnTrack", stringPaintedOnTrack);
	}
	
	/**
	 * Sets the enabled state of a component and its subcomponents.
	 *
	 * @param enabled <code>true</code> for enabled, or <code>false</code> for disabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		boolean oldEnabled = super.isEnabled();
		// Returning early when nothing changed keeps the frequent calls from updateData from
		// resetting the children and the animation icon.
		if (oldEnabled == enabled) {
			return;
		}
		super.setEnabled(enabled);
		if (myProgressBar != null) {
			myProgressBar.setEnabled(enabled);
			
		}		
		if (myElapsedTimeLabel != null) {
			myElapsedTimeLabel.setEnabled(enabled);
		}
		if (myElapsedTimeValueLabel != null) {
			myElapsedTimeValueLabel.setEnabled(enabled);
		}
		if (myDurationLabel != null) {
			myDurationLabel.setEnabled(enabled);
		}
		if (myDurationValueLabel != null) {
			myDurationValueLabel.setEnabled(enabled);
		}
		// In animation mode the icon follows the enabled flag: disabled icon when disabled,
		// stopped icon when enabled.
		if (myProgressBarModel.isIndeterminatedAnimationUsed()) {
			if (!enabled) {
				myAnimationLabel.setIcon(myDisabledAnimation);
			} else {
				myAnimationLabel.setIcon(myStoppedAnimation);
			}
		}
	}
	
	/**
	 * Creates the user interface components.
	 */
	protected void createDeterminatedUI() {
		// progress bar and action button
		Box progressBox = Box.createHorizontalBox();
		// A new bar is made on every build; any earlier instance is dropped here.
		myProgressBar = new JProgressBar();
		progressBox.add(myProgressBar);
		
		if (myProgressBarModel.isActionButtonVisible()) {
			progressBox.add(Box.createHorizontalStrut(12));
			progressBox.add(myActionButton);
			updateActionButton();
		}
		
		// time fields
		Box labelBox = Box.createVerticalBox();
		Box valueBox = Box.createVerticalBox();
		Box timesBox = Box.createHorizontalBox();
		// Duration row comes first; the 6 px spacer goes between the rows only when both are
		// shown, and the vertical glue keeps them at the top.
		if (myProgressBarModel.isEstimatedDurationVisible()) {
			labelBox.add(myDurationLabel);
			valueBox.add(myDurationValueLabel);
		}
		if (myProgressBarModel.isTimeFieldVisible()) {
			if (myProgressBarModel.isEstimatedDurationVisible()) {
				labelBox.add(Box.createRigidArea(new Dimension(0, 6)));
				valueBox.add(Box.createRigidArea(new Dimension(0, 6)));
			}
			labelBox.add(myElapsedTimeLabel);
			valueBox.add(myElapsedTimeValueLabel);
		}
		labelBox.add(Box.createVerticalGlue());
		valueBox.add(Box.createVerticalGlue());
		// Labels column, 6 px gap, values column, then glue so the columns stay on the left.
		timesBox.add(labelBox);
		timesBox.add(Box.createHorizontalStrut(6));
		timesBox.add(valueBox);
		timesBox.add(Box.createHorizontalGlue());
		
		// assemble the box
		Box contentBox = Box.createVerticalBox();
		contentBox.add(progressBox);
		contentBox.add(Box.createVerticalStrut(6));
		contentBox.add(timesBox);
		
		add(contentBox, BorderLayout.CENTER);
		// progress state 2 means disabled
		setEnabled((myProgressBarModel.getProgressState() != 2));
	}

	/**
	 * Creates indeterminated progress animation
	 */
	protected void createIndeterminatedAnimationUI() {
		PVerticalLayout verticalLayout = new PVerticalLayout(4, 3, 6, 6);
		verticalLayout.setHMargin(0);
		JPanel verticalBox = new JPanel(verticalLayout);
		Box contentBox = Box.createHorizontalBox();
		
		// Runs before myIndeterminatedText is made for this build, and returns early when there is
		// no bar yet.
		updateAnimationLabel();
		myIndeterminatedText = PLabel.createValueText(myProgressBarModel.getProgressText());
		myIndeterminatedText.setBorder(BorderFactory.createEmptyBorder(3,0,0,0));
		verticalBox.add(myIndeterminatedText);
		
		// With no time or duration row only the animation label is shown; otherwise a 170x15 bar
		// takes its place, starting disabled until updateAnimationLabel sees state 0.
		if (!myProgressBarModel.isTimeFieldVisible() && !myProgressBarModel.isEstimatedDurationVisible()) {
			contentBox.add(myAnimationLabel);
		} else {
			myProgressBar = new JProgressBar();
			myProgressBar.setPreferredSize(new Dimension(170, 15));
			myProgressBar.setIndeterminate(myProgressBarModel.isIndeterminated());
			myProgressBar.setEnabled(false);
			contentBox.add(myProgressBar);
		}
		
		if (myProgressBarModel.isActionButtonVisible()) {
			contentBox.add(Box.createHorizontalStrut(12));
			contentBox.add(myActionButton);
			updateActionButton();
		}		
		contentBox.add(Box.createHorizontalGlue());
		verticalBox.add(contentBox);
		
		// Labels are added as label/value pairs.
		PMatrixLayout layout = new PMatrixLayout(2, 12, 0, 0, 0);
		layout.setMatrixHorizontalAlignment(4);
		JPanel textPanel = new JPanel(layout);
		// Unlike the determinated layout, the duration row also needs a duration set by the
		// client. If that is false and the time field is hidden, an empty textPanel is still added
		// below.
		if (myProgressBarModel.isEstimatedDurationVisible() && myProgressBarModel.isEstimatedDurationSetByClient()) {
			textPanel.add(myDurationLabel);
			textPanel.add(myDurationValueLabel);
		}
		if (myProgressBarModel.isTimeFieldVisible()) {
			textPanel.add(myElapsedTimeLabel);
			textPanel.add(myElapsedTimeValueLabel);
		}
		if (myProgressBarModel.isEstimatedDurationVisible() || myProgressBarModel.isTimeFieldVisible()) {
			verticalBox.add(textPanel);
		}
		
		add(verticalBox, BorderLayout.CENTER);
	}
	
	/**
	 * Updates animation state according to progress controller state
	 */
	@Override
	protected void updateAnimationLabel() {
		super.updateAnimationLabel();
		
		// With no bar, no model or no animation mode, only the superclass update runs.
		if (myProgressBar == null || myProgressBarModel == null || 
				!myProgressBarModel.isIndeterminatedAnimationUsed()) {
			return;
		}
		
		if (myIndeterminatedText != null) {
			// Reads the label's current text; updateData calls this before setText, so visibility
			// follows the previous text until the next update.
			myIndeterminatedText.setVisible(!"".equals(myIndeterminatedText.getText()));
		}
		
		// State 0 runs and enables the bar; 1 fills it to the maximum; 3 and any other state empty
		// it to 0.
		if (myProgressBarModel.getProgressState() == 0) {
			myProgressBar.setIndeterminate(true);
			myProgressBar.setEnabled(true);
		} else if (myProgressBarModel.getProgressState() == 1) {
			myProgressBar.setIndeterminate(false);
			myProgressBar.setValue(myProgressBar.getMaximum());
		} else if (myProgressBarModel.getProgressState() == 3) {
			myProgressBar.setIndeterminate(false);
			myProgressBar.setValue(0);
		} else {
			myProgressBar.setIndeterminate(false);
			myProgressBar.setValue(0);
		}
	}
	
	/**
	 * Carries out all time dependent updates.
	 */
	@Override
	protected void updateData() {
		super.updateData();
		// Deferred to the event dispatch thread, so the model is read when the task runs, not when
		// updateData is called.
		EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				if (myProgressBarModel.isIndeterminatedAnimationUsed()) {
					updateAnimationLabel();
					if (myIndeterminatedText != null && myProgressBarModel != null) {
						myIndeterminatedText.setText(myProgressBarModel.getProgressText());
					}
				} else if (myProgressBarModel.isIndeterminated()) {
					myProgressBar.setIndeterminate(myProgressBarModel.getProgressState() == 0);
					myProgressBar.setStringPainted(myProgressBarModel.isProgressTextVisible());
					myProgressBar.setString(myProgressBarModel.getProgressText());
					myProgressBar.putClientProperty("OrangeTouch.stringPaintedOnTrack", myProgressBarModel.isStringPaintedOnTrack());
					if (myProgressBarModel.getProgressState() != 2 && myProgressBarModel.getProgressState() != 3) {
						myProgressBar.setValue(myProgressBar.getMaximum());
					} else {
						myProgressBar.setValue(myProgressBar.getMinimum());
					}
				} else {
					myProgressBar.putClientProperty("OrangeTouch.stringPaintedOnTrack", myProgressBarModel.isStringPaintedOnTrack());
					
					int minValue = myProgressBarModel.getMinimumValue();
					int maxValue = myProgressBarModel.getMaximumValue();
					int curValue = myProgressBarModel.getCurrentValue();
					// The value is set last so it is clamped against the new range, not the old
					// one.
					myProgressBar.setMinimum(minValue);
					myProgressBar.setMaximum(maxValue);
					myProgressBar.setValue(curValue);
					myProgressBar.setStringPainted(myProgressBarModel.isProgressTextVisible());
					
					if (myProgressBarModel.isProgressTextVisible()) {
						String progressText = myProgressBarModel.getProgressText();
						if (progressText == null || progressText.length() == 0) {
							// Fallback text divides by the maximum only: current 30, maximum 120
							// gives 0.25 times 100 = "25%". A maximum of 0 gives NaN or infinity,
							// which the int cast turns into 0 or an int bound.
							progressText = String.valueOf((int)((float)curValue/maxValue*100.0F))+"%";
						}
						myProgressBar.setString(progressText);
					}
				}
				if (myProgressBarModel != null) {
					// Re-applies enabled on every update; state 2 disables the panel and its
					// children.
					ProgressBarUI.this.setEnabled((myProgressBarModel.getProgressState() != 2));
				}
				repaint();
			}
		});
	}
	
	/**
	 * Set up widget's accessibility properties.
	 */
	private void setAccessibleInfo() {
		myProgressBar.getAccessibleContext().setAccessibleName(WidgetResources.getString("ProgressBar.Default.AcessibleName"));
		myProgressBar.getAccessibleContext().setAccessibleDescription(WidgetResources.getString("ProgressBar.Default.AccessibleDescription"));		
	}
	
	/**
	 * returns progressbar accessible context object
	 * 
	 * @return the progress bar's accessible context, or <code>null</code> if there is no progress bar
	 */
	public AccessibleContext getProgressBarAccessibleContext() {
		// Null when the animation layout built no bar.
		return (myProgressBar == null ? null : myProgressBar.getAccessibleContext());
	}
}
