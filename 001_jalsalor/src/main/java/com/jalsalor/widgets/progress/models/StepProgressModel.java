package com.jalsalor.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered, flat list of steps where children follow their parent; statuses are plain
 * integers set on each step.
 */
public class StepProgressModel extends ProgressModel
{
	//indicates if scrolling is used for progress info or not
	public static final String USE_SCROLLING = "usescrolling";

	//stores all the existing steps associated with the step progress visible in the UI
	protected List<StepProgressTask> mySteps = new ArrayList<StepProgressTask>();

	//index of the current step
	protected int myCurrentStepIndex;

	@Override
	public void reset()
	{
		super.reset();
		// reset runs from the ProgressModel constructor before field initialisers, so mySteps is
		// still null then.
		if (mySteps != null)
		{ 
			mySteps.clear(); 
		}
		setUseScrolling(false);
		// -1 means no current step; startNewTask pre-increments it to reach index 0.
		myCurrentStepIndex = -1;

		modelUpdated();
	}

	@Override
	public void cancelProgress()
	{
		super.cancelProgress();

		//mark all steps as cancelled
		for (int i = 0; i < mySteps.size(); i++)
		{
			StepProgressTask step = mySteps.get(i);
			// Status 6 is what this class writes for a cancelled step.
			step.setStatus(6);
		}

		setProgressState(1);

		modelUpdated();
	}

	/**
	 * Returns true if the progress is scrolled, false otherwise.
	 * @return true if the progress is scrolled, false otherwise.
	 */
	public boolean isScrollingUsed()
	{
		return getBooleanProperty(USE_SCROLLING);
	}
    
	/**
	 * Sets the progress as scrolled or not.
	 * @param value the value to be set.
	 */
	public void setUseScrolling(boolean value)
	{
		setProperty(USE_SCROLLING, value);
	}
	
    /**
     * Adds a step given as parameter to the component.
     * @param step the step to be added.
     */
    public void addStep(StepProgressTask step)
    {
        // Top-level steps are appended; a child is inserted after its parent and the parent's
        // existing children.
        if(step.getParent() == null)
        {
            mySteps.add(step);
        }
        else
        {
            //we use parent location as reference to put the children
            int lastChildIndex = mySteps.indexOf(step.getParent())+1;
            
            //we want our new step to be added at the bottom of the existing children
            for (int i = lastChildIndex; i < mySteps.size(); i++)
            {
                // Every descendant of the parent after that point is counted, not only adjacent
                // ones.
                if(isDescendantOf(mySteps.get(i), step.getParent()))
                {
                    lastChildIndex++;
                }
            }
            
            //all children of the parent should be placed after the parent, before any other unrelated task
            mySteps.add(lastChildIndex, step);
        }
        
        modelUpdated();
    }

    private static boolean isDescendantOf(StepProgressTask task, StepProgressTask ancestor)
    {
        for (StepProgressTask p = task.getParent(); p != null; p = p.getParent())
        {
            if (p == ancestor)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a step given as parameter to the component.
     * @param step the step to be added.
     */
    public void addStep(StepProgressTask step, StepProgressTask parentStep)
    {
        // The parent is set first because the one-argument addStep reads it to choose the
        // position.
        step.setParent(parentStep);
        addStep(step);
    }

    public void addStep(StepProgressTask step, String parentStepId)
    {
        // An unknown parent id leaves the step unadded.
        StepProgressTask parentStep = getStep(parentStepId);
        if(parentStep != null)
            addStep(step, parentStep);
    }
    
    /**
     * Returns the list of all steps in this progress bar.
     * @return the list of all steps in this progress bar.
     */
    public List<StepProgressTask> getAllSteps()
    {
        // Returns a copy, so callers can change the list without changing the model; the steps
        // themselves are shared.
        return new ArrayList<StepProgressTask>(mySteps);
    }
    
    /**
     * Returns the list of all visible steps in this progress bar.
     * @return the list of all visible steps in this progress bar.
     */
    public List<StepProgressTask> getVisibleSteps()
    {
        List<StepProgressTask> visibleTasks = new ArrayList<StepProgressTask>();
        for (StepProgressTask task : mySteps)
        {
            if(task.isVisible())
            {
                visibleTasks.add(task);
            }
        }
        return visibleTasks;
    }

    public boolean hasChildrenTasks(String parentID)
    {
        boolean childrenFound = false;
        for (int i = 0; i < mySteps.size(); i++) 
        {
            StepProgressTask step = mySteps.get(i);
            // When parentID is unknown, getStep returns null and any top-level step counts as a
            // child.
            if(step.getParent() == getStep(parentID))
            {
                childrenFound = true;
                break;
            }
        }
        return childrenFound;
    }
    
    public boolean areChildrenTasksReady(String parentID)
    {                           
        boolean childrenReady = true;

        // Status 0 or 1 in any descendant, checked recursively, makes the parent not ready; with
        // no children the result is true.
        for (int i = 0; i < getChildrenTasks(parentID).size(); i++)
        {
            StepProgressTask child = getChildrenTasks(parentID).get(i);
            //a child which is not started or still running is not ready
            if(child.getStatus() == 0 || child.getStatus() == 1)
            {
                childrenReady = false;
                break;
            }
            if(hasChildrenTasks(child.getID()))
            {
                if(!areChildrenTasksReady(child.getID()))
                {
                    childrenReady = false;
                    break;
                }
            }                       
        }
        return childrenReady;
    }
    
    /**
     * Resets all children and parents to "not started"
     */
    public void resetStepStatuses()
    {
        //reset all sub-task statuses
        for (int i = 0; i < getAllSteps().size(); i++)
        {
            // getAllSteps copies the list on each iteration, so this loop does O(n²) copying.
            StepProgressTask task = getAllSteps().get(i);
            task.setStatus(0);
        }
        myCurrentStepIndex = -1; 

        modelUpdated();
    }

	/**
	 * Returns the children of a given task, given the parentID
	 * @param parentID
	 * @return the children of a given task
	 */
	public List<StepProgressTask> getChildrenTasks(String parentID)
	{
		List<StepProgressTask> children = new ArrayList<StepProgressTask>();
		for(int i = 0; i < mySteps.size(); i++)
		{
		    StepProgressTask task = mySteps.get(i);
            if(task.getParent() != null && task.getParent().getID().equals(parentID))
            {
                children.add(task);
            }
		}
		return children;
	}

	/**
	 * Generates the new correct status of a parent task given the current
	 * status of the children.
	 * @param task
	 * @return the corrected status for the task (not necessary the old task's status value)
	 */
	public int getCorrectedStatus(StepProgressTask task)
	{
		// Only status 3 can be corrected; a 3 with any direct child at 4 is reported as 5.
		if(task.getStatus() == 3)
		{
			for (int i = 0; i < mySteps.size(); i++)
            {
                StepProgressTask aTask = mySteps.get(i);
                if(aTask.getParent() != null && aTask.getParent().getID().equals(task.getID()))
                {
                    //a failed child turns the parent's status into 5
                    if(aTask.getStatus() == 4)
                    {
                        return 5;
                    }
                }
            }
		}

		return task.getStatus();
	}

	/**
	 * Returns the current step index
	 * @return the current step index
	 */
	public int getCurrentStepIndex()
	{
		return myCurrentStepIndex;
	}

	/**
	 * Returns the current step.
	 * @return the current step.
	 */
	public StepProgressTask getCurrentStep()
	{
		// Out-of-range indexes, including -1 and past the end, give null.
		if(myCurrentStepIndex >= 0 && myCurrentStepIndex < mySteps.size())
		{
			return mySteps.get(myCurrentStepIndex);
		}

		return null;				
	}

	public void setCurrentStepStatus(int status, boolean moveToNextStep)
	{
	    //update the model only if the progress was not cancelled
	    if(isCanceled())
	    {
	        return;
	    }
	    
		if(myCurrentStepIndex >= 0 && myCurrentStepIndex < mySteps.size())
		{
			StepProgressTask currentStep = mySteps.get(myCurrentStepIndex);
		    // Direct children receive the same status as the current step before the step itself
		    // is updated.
		    if(hasChildrenTasks(currentStep.getID()) || currentStep.getParent() != null)
	        {
	            for (int j = 0; j < getChildrenTasks(currentStep.getID()).size(); j++)
	            {
	                StepProgressTask child = getChildrenTasks(currentStep.getID()).get(j);
                    child.setStatus(status);
	            }
	        }
			currentStep.setStatus(status);
		}

		startNewTask(moveToNextStep);

        modelUpdated();
	}

	public void setCurrentStepCancelled(boolean moveToNextStep)
	{
		setCurrentStepStatus(6,moveToNextStep);
	}

	public void setCurrentStepCompleted(boolean currentStepSucceeded,boolean moveToNextStep)
	{
	    //update the model only if the progress was not cancelled
	    if(isCanceled())
	    {
	        return;
	    }
	    
	    // With no current step the method still advances when moveToNextStep is true.
	    StepProgressTask currentStep = getCurrentStep();
	    
	    if(currentStep != null)
	    {
	        // A step with no parent and no children finishes as 3 or 4; steps in a hierarchy get 2
	        // or 4 and wait for updateReadyTasks.
	        if (!hasChildrenTasks(currentStep.getID()) && currentStep.getParent() == null)
	        {
	            int status = currentStepSucceeded ? 3 : 4;
	            currentStep.setStatus(status);
	        }
	        else
	        {
	            if(currentStep.isCollapsed() && currentStepSucceeded)
	            {
	                // A collapsed step that succeeded is kept at 1; updateReadyTasks later moves it
	                // to 3 once its children are ready.
	                currentStep.setStatus(1);
	            }
	            else
	            {
	                int status = currentStepSucceeded ? 2 : 4;
	                currentStep.setStatus(status);
	            }
	            updateReadyTasks();
	        }
	    }

        startNewTask(moveToNextStep);

        modelUpdated();
	}

	public void moveNext(boolean currentStepSucceeded)
	{
		setCurrentStepCompleted(currentStepSucceeded,true);
	}

	public void startStep(String stepID)
	{
		if (getStep(stepID) != null)
		{ 
			getStep(stepID).setStatus(1); 
		}

		// An unknown id sets the index to -1.
		myCurrentStepIndex = getStepIndex(stepID);

		modelUpdated();
	}

	public void stopStep(String stepID, boolean stepSucceeded)
	{
		if (getStep(stepID) != null)
		{
			if (stepSucceeded)
			{
				getStep(stepID).setStatus(2);
				// Only success can make parents ready, so only this branch rechecks them.
				updateReadyTasks(); //update the existing tasks to reflect an eventual progress change
			}
			else
			{
				getStep(stepID).setStatus(4);
			}
		}

		modelUpdated();
	}

	public void cancelStep(String stepID)
	{
		if (getStep(stepID) != null)
		{ 
			getStep(stepID).setStatus(6); 
		}

		modelUpdated();
	}

	public void resetStep(String stepID)
	{
		if (getStep(stepID) != null)
		{ 
			getStep(stepID).setStatus(0); 
		}

		modelUpdated();
	}

	/**
	 * Changes the status of all partially completed parent tasks to successfully completed if
	 * all their children are all done completing.
	 */
	public void updateReadyTasks()
	{
		for (int i = 0; i < mySteps.size(); i++)
		{
			StepProgressTask step = mySteps.get(i);

			// Parents at status 2, or collapsed at 1, become 3 when all descendants are past 0 and
			// 1; their children at 2 also become 3.
			if (step.getStatus() == 2 || (step.isCollapsed() && step.getStatus() == 1))
			{
				if(areChildrenTasksReady(step.getID()))
				{
					//all children of the parent should be displayed as successfully completed
					for (int j = 0; j < getChildrenTasks(step.getID()).size(); j++)
					{
						StepProgressTask child = getChildrenTasks(step.getID()).get(j);
						if(child.getStatus() == 2)
							child.setStatus(3);
					}
					step.setStatus(3);
				}
			}
		}
	}

	/**
	 * Returns the step with the given id
	 * @param stepId
	 * @return a step represented by the given id, null if no step has such an id
	 */
	public StepProgressTask getStep(String stepId)
	{
		StepProgressTask targetStep = null;

		for (int i = 0; i < mySteps.size(); i++)
		{
			StepProgressTask step = mySteps.get(i);
			// Throws NullPointerException if any step has a null id; the first matching id wins
			// when ids repeat.
			if (step.getID().equals(stepId))
			{
				targetStep = step;
				break;
			}
		}

		return targetStep;
	}

	/**
	 * Returns the step index given the step id
	 * @param stepId
	 * @return a steps index represented by the given id, -1 if no step has such an id
	 */
	public int getStepIndex(String stepId)
	{
		for (int index = 0; index < mySteps.size(); index++)
		{
			StepProgressTask step = mySteps.get(index);
			if (step.getID().equals(stepId))
			{
				return index;
			}
		}

		return -1;
	}

	/**
	 * Sets the description of the step given by the ID
	 * @param stepID
	 */
	public void setStepDescription(String stepID, String description)
	{
		StepProgressTask task = getStep(stepID);
		if (task != null)
		{
			task.setDescription(description);
		}

		modelUpdated();
	}

	/**
	 * Expands the given step and makes all tasks below it visible.
	 * @param stepID
	 */
	public void expandStep(String stepID)
	{
		StepProgressTask step = getStep(stepID);
		if (step != null)
		{
			step.setCollapsed(false);

			//expand all tasks below the current one
			setHierarchyVisibility(stepID,true);
		}
	}

	/**
	 * Collapses the given step and hides all tasks below it.
	 * @param stepID
	 */
	public void collapseStep(String stepID)
	{
		StepProgressTask step = getStep(stepID);
		if (step != null)
		{   
			step.setCollapsed(true);

			// Hiding the subtree also hides the step itself, so it is made visible again
			// afterwards.
			setHierarchyVisibility(stepID,false);

			//make parent task visible after collapsing
			step.setVisible(true);
		}
	}

	/**
	 * Sets the visible property to ALL tasks "below" the current task
	 * which is identified by the given stepID
	 * @param stepID
	 * @param visible
	 */
	protected void setHierarchyVisibility(String stepID, boolean visible)
	{
		// Recurses through getChildrenTasks; a cycle in parent links would never end.
		StepProgressTask step = getStep(stepID);
		
		if(step != null)
		{
		    step.setVisible(visible);
		    
		    for (int i = 0; i < getChildrenTasks(stepID).size(); i++)
		    {
		        StepProgressTask child = getChildrenTasks(stepID).get(i);
		        setHierarchyVisibility(child.getID(), visible);
		    }
		}
	}

	/**
	 * Starts the processing of a new task.
	 * If the current state of the progress bar is not running, a the new progress bar state will become running
	 * if there are still tasks which need to be processed.
	 * @param moveToNextStep
	 */
	protected void startNewTask(boolean moveToNextStep)
	{
		//if there are still any steps to be done
        if(moveToNextStep && ++myCurrentStepIndex < mySteps.size())
        {
            StepProgressTask currentStep = mySteps.get(myCurrentStepIndex);
            if (currentStep.getStatus() == 0)
            {
                currentStep.setStatus(1);
            }

            //the progress display will be amended only if the current progress is not already active
            if (getProgressState() != 0)
            {
                setProgressState(0);
            }
        }
        //it means we reached the end of the task list and there are no more tasks to be started
        else if (myCurrentStepIndex >= mySteps.size() - 1 && getProgressState() == 0)
        {
            //the progress state will be set as finished
            setProgressState(1);
        }
	}
}
