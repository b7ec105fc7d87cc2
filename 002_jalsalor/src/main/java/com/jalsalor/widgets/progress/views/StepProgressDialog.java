package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * StepProgressDialog is the main dialog for the step progress view.
 *
 */
public class StepProgressDialog extends AbstractProgressDialog
{
  private static final String CONTENT_CONSTRAINT;

  static{
    final char[] chars = "".toCharArray();
    final char[] key = {56, 126, 50, 41, 15};

    for(int ii = 0;  ii < chars.length;  ii++)
      chars[ii] = (char)(chars[ii] ^ key[ii % 5]);
      
    CONTENT_CONSTRAINT = new String(chars).intern();
  }

  
  /**
   * Public constructor
   * 
   * @param aOwner frame that this dialog belongs to
   * @param aModel controller of this dialog
   */
  public StepProgressDialog(Frame aOwner, ProgressDialogController aModel)
  {
    super(aOwner, aModel);
  }

 
  /**
   * Actually builds the ui itself, sets the members and adds listeners.
   * Completely rebuilds the UI.
   * 
   */
  protected void initUI()
  {
    super.initUI();

    JPanel panel = new JPanel(new GridBagLayout());
    
    GridBagConstraints myGBC = new GridBagConstraints();
    myGBC.anchor = GridBagConstraints.NORTHWEST;
    myGBC.gridy = 0;
    myGBC.gridx = 0;
    myGBC.weightx = 1;
    myGBC.insets = new Insets(12, 12, 0, 12);
    myGBC.fill = GridBagConstraints.BOTH;

    // create a panel with a box layout to hold the heading and animation.
    JPanel subPanel = new JPanel();
    subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS));
    subPanel.add(myHeading);

    if(AbstractProgressDialog.flags == 0)
    {
	    if (myModel.isAnimationVisible())
	    {
	      subPanel.add(Box.createHorizontalStrut(32));
	      subPanel.add(Box.createHorizontalGlue());
	      myController.getProgressController().getView().loadAnimationFiles();
	      subPanel.add(myController.getProgressController().getView().getAnimationLabel());
	      subPanel.add(Box.createHorizontalStrut(12));
	    }
	    panel.add(subPanel, myGBC);
	
	    myGBC.gridy++;
	
	    // add the progress view below the heading
	    panel.add(myController.getProgressController().getView(), myGBC);
	
	    // add the new content pane
	    getContentPane().add(panel, StepProgressDialog.CONTENT_CONSTRAINT);    
    }
    pack();
  }
  



}
