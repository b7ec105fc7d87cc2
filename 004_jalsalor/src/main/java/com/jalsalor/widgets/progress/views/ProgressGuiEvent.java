package com.jalsalor.widgets.progress.views;

/**
 * Event indicating that progress view has been changed
 */
public class ProgressGuiEvent			
{
	/** ID of the changed element */
	protected String myID;
	
	/**
	 * Create new gui event
	 */
	public ProgressGuiEvent(String inID)
	{
		// The ID tells listeners which element changed, such as StepProgressUI's animation update
		// event.
		myID = inID;
	}
	
	/**
	 * Get the ID of the changed element
	 */
	public String getID()
	{
		return myID;
	}
}
