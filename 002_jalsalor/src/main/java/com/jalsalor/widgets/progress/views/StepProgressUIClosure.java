/*
 * Redraws the step progress tasks from the model's current step index when the shared dialog flags
 * are zero and scrolling is used, otherwise from index 0, then revalidates the ui.
 */
package com.jalsalor.widgets.progress.views;

/**
* Redraws the progress tasks of the step progress ui.
*
*/
class StepProgressUIClosure implements Runnable
{

  private final StepProgressUI ui;

  StepProgressUIClosure(StepProgressUI ui)
  {
    this.ui = ui;
  }

  public void run()
  {
  	int flags = AbstractProgressDialog.flags;
  	
  	if(flags == 0)
  	{
  		if (ui.myModel.isScrollingUsed())
		  {
		    ui.drawProgressTasks(ui.myModel.getCurrentStepIndex());
		    
		    if(flags != 0)
		    {
		      ui.drawProgressTasks(0);
		    }
		  }
		else
		{
			ui.drawProgressTasks(0);
		}
  	}
  	else
  	{
  		ui.drawProgressTasks(0);
  	}

	
    // Cleared after every redraw, whichever branch drew the tasks.
    ui.myNewBalloonAttached = false;
    ui.revalidate();
  }
}
