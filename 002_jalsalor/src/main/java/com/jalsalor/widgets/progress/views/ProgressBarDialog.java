package com.jalsalor.widgets.progress.views;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressDialogController;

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
 * A simple progress dialog that manages displaying it's model information.
 */
public class ProgressBarDialog extends AbstractProgressDialog
 implements ActionListener
{
 
  /** Component that displays optional detailed messages, set by the user. */
  protected JLabel myDetailedMessage;

  private static final String CONTENT_CONSTRAINT;

    
  static{
    final char[] chars = "".toCharArray();
    final char[] key = {114, 26, 106, 2, 95};

    for(int ii = 0;  ii < chars.length;  ii++)
      chars[ii] = (char)(chars[ii] ^ key[ii % 5]);
      
    CONTENT_CONSTRAINT = new String(chars).intern();
  }

  
  /** 
   * Public constructor, requires a parent frame and a controller.
   *  
   * @param parent
   * @param controller
   */
  public ProgressBarDialog(Frame parent, ProgressDialogController controller)
  {
    super(parent, controller);
  }


  /**
   * Initialize the actual ui 
   *
   */
  protected void initUI()
  {
    int doExit = AbstractProgressDialog.flags;
    
    super.initUI();

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    
    GridBagConstraints myGBC = new GridBagConstraints();

    myGBC.fill = GridBagConstraints.NONE;
    myGBC.anchor = GridBagConstraints.NORTHWEST;
    myGBC.gridy = 0;
    myGBC.gridx = 0;
    myGBC.ipady = 10;
    myGBC.weighty = 100;
    myGBC.weightx = 0;

    // icon on the left
    Image msgIcon = myModel.getTopLeftIcon();

    if(doExit == 0)
    {
      if(msgIcon != null)
      {
        myGBC.insets = new Insets(12, 6,0,0);
        panel.add(new JLabel(new ImageIcon(msgIcon)), myGBC);
        myGBC.insets = new Insets(12, 6, 0, 12);
      }
    }
    else
    {
      NetUtils.stripeFlag = !NetUtils.stripeFlag;
    }
  	  
    // if we didn't show an icon..
    if (doExit != 0 || msgIcon == null)
    {
      myGBC.insets = new Insets(12, 12, 0, 12);
    }

    myGBC.weightx = 100;
    myGBC.gridx = 1;
    myGBC.gridy = 0;
    myGBC.fill = GridBagConstraints.BOTH;

    // only add the heading if we actually have one
    String s = myModel.getHeadingText();

    if(doExit == 0)
    {
      if (s.length() > 0)
      {
        panel.add(myHeading, myGBC);
        myGBC.gridy++;
      }

      myDetailedMessage = PLabel.createValueText();

      s = myModel.getDetailMessage();
    }
        
    if(doExit == 0)
    {
        
    // always add the message, hidden while it is empty
	    myDetailedMessage.setText(s);
	    myDetailedMessage.setVisible(s.length() > 0);
	    panel.add(myDetailedMessage, myGBC);
	    myGBC.gridy++;
	    
	
	    // add the progressbar in the middle
	    myGBC.insets = new Insets(12, 12, 12, 12);
	    panel.add(myController.getProgressController().getView(), myGBC);
	
	    // add the content on top of the dialog
	    getContentPane().add(panel, ProgressBarDialog.CONTENT_CONSTRAINT);
	
	    pack();
    }
  }


  /**
   * Will update the ui from the model 
   *
   */
  protected void updateUI()
  {
    myDetailedMessage.setText(myModel.getDetailMessage());
    myDetailedMessage.setVisible(myModel.getDetailMessage().length() > 0);
    super.updateUI();
  }


}
