package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressState;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * UI for the progress bar. There are two modes: determined and
 * undetermined.
 * <ul>
 * <li>In undetermined mode the indeterminated animation is used if it was set in the model.
 *  Otherwise undeterminated progress bar's "bounce" animation is used.
 * </ul>
 * If progress is set to the determined mode, progress bar's maximum and minimum values are set according
 * to the model's contents.
 */

public class ProgressBarUI extends AbstractProgressUI implements ActionListener
{
	/** Progress bar used when indeterminated animation is not used */
	protected JProgressBar myProgressBar;
	/** Text component to being used with indeterminated animation */
	protected JLabel myIndeterminatedText;
	/**
	 * Set in initUI from the controller's model; setEnabled and the deferred updateData runnable
	 * read it, so neither may run before initUI.
	 */
	protected ProgressBarModel myModel;
	
	private JLabel myLeftImageLabel = new JLabel();
	private JLabel myRightImageLabel = new JLabel();
	
	/** Creates the new progressbar UI */
	public ProgressBarUI(ProgressController inController){
		super(inController);
		// Changing any of these keys means the layout itself differs (animation versus bar, icon
		// labels present or not), so a plain data update is not enough.
		myFullRebuildRequiredKeys.add("animation");
		myFullRebuildRequiredKeys.add("lefticon");
		myFullRebuildRequiredKeys.add("righticon");
		myFullRebuildRequiredKeys.add("disabledlefticon");
		myFullRebuildRequiredKeys.add("disabledrighticon");
	}
	
	/**
	 * UI initialization
	 */
	protected void initUI(){
		super.initUI();
		// get model
		myModel = (ProgressBarModel) myController.getModel();
		// The determined and indeterminated layouts both place their content in CENTER, and the
		// indeterminated text goes in NORTH.
		setLayout(new BorderLayout());
		// creating UI
		if(myModel.isIndeterminatedAnimationUsed()){
			//load animation files
			loadAnimationFiles();
			// draw indetermined animation
			createIndeterminatedAnimationUI();
		}else{
			// draw determined animation
			createDeterminatedUI();
		}
		// Time and data are pushed only after the components exist, because updateData
		// dereferences myProgressBar or the animation label.
		updateTime();
		// update data to components
		updateData();
		revalidate();
	}
	
	/**
	 * Enable or disable progress bar
	 */
	public void setEnabled(boolean enabled){
		// Check that it really is enabled/disabled
		if(super.isEnabled() == enabled){
			// Returning early avoids swapping icons and re-enabling children on every updateData
			// call, which calls setEnabled each time.
			return;
		}
		super.setEnabled(enabled);
		
		// progress bar
		if(myProgressBar!=null) myProgressBar.setEnabled(enabled);
		// labels
		if (myElapsedTimeLabel != null) myElapsedTimeLabel.setEnabled(enabled);
		if (myElapsedTimeValueLabel != null) myElapsedTimeValueLabel.setEnabled(enabled);
		
		// In animation mode there is no progress bar, so only the animation icon reflects the
		// enabled state.
		if(myModel.isIndeterminatedAnimationUsed())
		{
			if(!enabled)
				myAnimationLabel.setIcon(myDisabledAnimation);
			else
				myAnimationLabel.setIcon(myStoppedAnimation);
		}
		else
		{
			// Icons
			Image leftProgressIcon;
			Image rightProgressIcon;
			// Disabled and normal icons are picked as a pair; a null icon leaves that label's
			// current icon unchanged.
			if(!enabled){
				leftProgressIcon = myModel.getLeftDisabledIcon();
				rightProgressIcon = myModel.getRightDisabledIcon();
			}else{
				leftProgressIcon = myModel.getLeftIcon();
				rightProgressIcon = myModel.getRightIcon();
			}
			if(leftProgressIcon != null){
				myLeftImageLabel.setIcon(new ImageIcon(leftProgressIcon));
			}
			if(rightProgressIcon != null){
				myRightImageLabel.setIcon(new ImageIcon(rightProgressIcon));
			}
		}
	}

	/**
	 * Creates and locates progress bar UI components for determined progress
	 */
	protected void createDeterminatedUI(){
		Box upperBox = Box.createHorizontalBox();
		
		if(myModel.isEstimatedDurationVisible())
		{
			upperBox.add(myDurationLabel);
			upperBox.add(myDurationValueLabel);
			upperBox.add(Box.createHorizontalGlue());
		}
		// Icons
		myRightImageLabel = new JLabel();
		// New labels are made on each rebuild so that labels from an earlier layout are not reused
		// inside the new boxes.
		myLeftImageLabel = new JLabel();
		// progressbar and elapsed time
		Box middleBox = Box.createHorizontalBox();
		if(myModel.getLeftIcon() != null){
			myLeftImageLabel.setIcon(new ImageIcon(myModel.getLeftIcon()));
			middleBox.add(myLeftImageLabel);
			
			// A 6 pixel gap is added only when the icon is present, so a missing icon leaves no
			// stray spacing.
			middleBox.add(Box.createHorizontalStrut(6));
		}
		// progressbar
		myProgressBar = new JProgressBar();
		middleBox.add(myProgressBar);
		
		if(myModel.getRightIcon() != null){
			myRightImageLabel.setIcon(new ImageIcon(myModel.getRightIcon()));
			middleBox.add(Box.createHorizontalStrut(6));
			middleBox.add(myRightImageLabel);
		}
		
		// elapsed time
		if(myModel.isTimeFieldVisible()){
			middleBox.add(Box.createHorizontalStrut(6));
			middleBox.add(myElapsedTimeValueLabel);
		}
		// action button
		if(myModel.isActionButtonVisible()){
			middleBox.add(Box.createHorizontalStrut(12));
			middleBox.add(myActionButton);
			updateActionButton();
		}
		Box bigBox = Box.createVerticalBox();
		bigBox.add(upperBox);
		bigBox.add(Box.createVerticalStrut(6));
		bigBox.add(middleBox);
		add(bigBox, BorderLayout.CENTER);
		// State 2 is shown disabled; the same rule is applied again after every data update.
		setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
	}
	
	/**
	 * Creates and locates progress animation related UI components for indetermined progress
	 */
	protected void createIndeterminatedAnimationUI(){
		
		Box middleBox = Box.createHorizontalBox();
		
		middleBox.add(Box.createHorizontalGlue());
		// The animation label is updated before it is added so that it shows the current state at
		// first layout.
		updateAnimationLabel();
		middleBox.add(myAnimationLabel);
		if(myModel.isTimeFieldVisible()){
			middleBox.add(Box.createHorizontalStrut(12));
			middleBox.add(myElapsedTimeValueLabel);
		}
		if(myModel.isActionButtonVisible()){
			middleBox.add(Box.createHorizontalStrut(12));
			
			middleBox.add(myActionButton);
			updateActionButton();
		}
		middleBox.add(Box.createHorizontalGlue());
		add(middleBox, BorderLayout.CENTER);
		
		// The text sits in NORTH above the centred animation, with a 12 pixel bottom gap
		// separating them.
		myIndeterminatedText = PLabel.createValueText(myModel.getProgressText());
		myIndeterminatedText.setBorder(new EmptyBorder(0,0,12,0));
		add(myIndeterminatedText, BorderLayout.NORTH);
	}
	
	/**
	 * Update data to progress components. The data is updated to the components
	 * using EventQueue's invokeLater(), which is good if this method is called
	 * from other than ui thread
	 */
	protected void updateData()
	{
		// Runs on the caller's thread; the component changes below are deferred to the event
		// thread.
		super.updateData();
		// update data from model to components
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
            	// if indeterminated animation only need to update animation and text
        		if(myModel.isIndeterminatedAnimationUsed())
        		{
        			updateAnimationLabel();
        			// The text label exists only when the animation layout was built.
        			if(myIndeterminatedText != null && myModel != null)
        				myIndeterminatedText.setText(myModel.getProgressText());
        		}
        		else if(myModel.isIndeterminated())
        		{
        			// Only state 0 bounces; any other state shows a static bar, empty for states 2
        			// and 3 and full otherwise.
        			myProgressBar.setIndeterminate(myModel.getProgressState() == ProgressState.STARTED);
        			myProgressBar.setStringPainted(myModel.isProgressTextVisible());
        			myProgressBar.setString(myModel.getProgressText());
        			if(myModel.getProgressState() == ProgressState.DISABLED || myModel.getProgressState() == ProgressState.FAILED){
        				myProgressBar.setValue(myProgressBar.getMinimum());
        			}else{
        				myProgressBar.setValue(myProgressBar.getMaximum());
        			}
        		}
        		else
        		{
        			int min = myModel.getMinimumValue();
        			int max = myModel.getMaximumValue();
        			int current = myModel.getCurrentValue();
            		myProgressBar.setMinimum(min);
            		myProgressBar.setMaximum(max);
            		myProgressBar.setValue(current);
            		myProgressBar.setStringPainted(myModel.isProgressTextVisible());
            		if(myModel.isProgressTextVisible())
            		{
            			String progressText = myModel.getProgressText();
            			if(progressText == null || progressText.length() == 0)
            			{
            				// Without text the percentage is current divided by max, e.g. 30 of
            				// 120 gives 25%. The minimum is not subtracted, and a max of 0 gives
            				// an infinite or NaN float whose int cast is not a real percentage.
            				progressText = String.valueOf((int)((((float) current) / max) * 100)) +"%";
            			}
            			myProgressBar.setString(progressText);
            		}
        		}
        		
        		if(myModel != null)
        		{
                    // Done after the component update so the enabled icons match the state just
                    // shown.
                    setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
        		}
        		repaint();
            }
        });
	}
	
}
