package com.jalsalor.widgets.progress.views;

import javax.swing.SwingUtilities;

/**
* Refreshes the progress ui.
*
*/
class AbstractProgressUIClosure implements Runnable
{

  private final AbstractProgressUI ui;


  AbstractProgressUIClosure(AbstractProgressUI ui)
  {
    this.ui = ui;
  }


  private static final String GUI_EVENT_NAME;


  static {
    final char[] chars = "".toCharArray();
    final char[] key = {126, 18, 79, 21, 91};

    for(int ii = 0;  ii < chars.length;  ii++)
      chars[ii] = (char)(chars[ii] ^ key[ii % 5]);

    GUI_EVENT_NAME = new String(chars).intern();
  }


  public void run()
  {
    int doExit = AbstractProgressDialog.flags;
    ui.updateTime();
    boolean updateButton = ui.myUIRebuildRequired;

    // only do an init ui in the very first pass!
    // after that we're just changing ui elements on the dialog
  	if(doExit == 0)
  	{
      if (updateButton)
      {
        ui.myUIRebuildRequired = false;
        ui.initUI();
        
        if(SwingUtilities.getWindowAncestor(ui) != null)
        {
	       	SwingUtilities.getWindowAncestor(ui).invalidate();
        }
	        
        
        // notify listeners that the ui was rebuilt
        ui.fireGuiEvent(new ProgressGuiEvent(GUI_EVENT_NAME));
      }
     
      updateButton = ui.myModel.isActionButtonVisible();
  	}
  	
    if (updateButton)
    {
      ui.updateActionButton();
    }

    ui.updateDurationText();
    ui.updateAnimationLabel();
  }


}
