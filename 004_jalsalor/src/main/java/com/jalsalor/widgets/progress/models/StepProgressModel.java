package com.jalsalor.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for step progress.
 */
public class StepProgressModel extends ProgressModel
{
    // property identifiers
    /** Use scrolling property */
    public final static String USE_SCROLLING = "usescrolling";

    /** List of individual step tasks */
    protected List mySteps;

    /** Index to current task */
    protected int myCurrentStepIndex;
    
    /**
     * Default constructor
     */
    public StepProgressModel()
    {
        mySteps = new ArrayList();
    }
    
    /**
     * @see ProgressModel#reset()
     */
    public void reset()
    {
        // Runs from the ProgressModel constructor before mySteps is assigned, hence the null check
        // below.
        super.reset();
        // The super constructor calls reset() before the step list exists
        if (mySteps != null)
        {
            mySteps.clear();
        }
        setUseScrolling(false);
        // -1 means no current step; the first startNewTask(true) moves to index 0.
        myCurrentStepIndex = -1;
        modelUpdated();
    }

    /**
     * @see ProgressModel#cancelProgress()
     */
    public void cancelProgress()
    {
        super.cancelProgress();
        // Every step is given status 6, including steps already finished.
        for (int i = 0; i < mySteps.size(); i++)
        {
            ((StepProgressTask)mySteps.get(i)).setStatus(StepProgressTask.STATUS_CANCELLED);
        }
        // Repeats what super.cancelProgress() already set.
        setProgressState(ProgressState.STOPPED);
        modelUpdated();
    }
    
    /**
     * Get use scrolling property.
     * 
     * @return boolean
     */
    public boolean isScrollingUsed()
    {
        return getBooleanProperty(USE_SCROLLING);
    }
    
    /**
     * Set use scrolling property.
     * 
     * @param aScrolling
     */
    public void setUseScrolling(boolean aScrolling)
    {
        setProperty(USE_SCROLLING, aScrolling);
    }

    /**
     * Add new step task to this step progress. A task with a parent is placed after its parent's other children.
     *
     * @param aTask
     */
    public void addStep(StepProgressTask aTask)
    {
        // Top-level tasks are appended to the end, after any existing branches.
        if (aTask.getParent() == null)
        {
            mySteps.add(aTask);
        }
        else
        {
            // Add the new task as the last one in the parent's branch.
            int index = mySteps.indexOf(aTask.getParent()) + 1;
            
            // Counts the parent's existing descendants after it, grandchildren included, so a new
            // child lands after the whole branch.
            for(int i = index; i < mySteps.size(); i++)
            {
                if(isDescendantOf((StepProgressTask)mySteps.get(i), aTask.getParent()))
                {
                    index++;
                }
            }
            // If the parent is not in the list, indexOf gives -1, so the search starts at index 0.
            mySteps.add(index,aTask);
        }
        modelUpdated();
    }

    private static boolean isDescendantOf(StepProgressTask aTask, StepProgressTask anAncestor)
    {
        for (StepProgressTask parent = aTask.getParent(); parent != null; parent = parent.getParent())
        {
            if (parent == anAncestor)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Add new step task under given parent task. Sets the given task as the new task's parent.
     *
     * @param aTask
     * @param aParentTask 
     */
    public void addStep(StepProgressTask aTask, StepProgressTask aParentTask)
    {
        // The parent is set before insertion because addStep(StepProgressTask) places the task by
        // its parent.
        aTask.setParent(aParentTask);
        addStep(aTask);
    }
    
    /**
     * Add new step task under the parent task with the given identifier. Nothing is added if no such parent exists.
     *
     * @param aTask
     * @param aParentId 
     */
    public void addStep(StepProgressTask aTask, String aParentId)
    {
        StepProgressTask parentTask = getStep(aParentId);
        if (parentTask != null)
        {
            addStep(aTask, parentTask);
        }
    }
    
    /**
     * Get a copy of all step tasks of this step progress.
     *
     * @return List
     */
    public List getAllSteps()
    {
        // Returns a shallow copy: changes to the list do not affect the model, but the tasks are
        // shared.
        return new ArrayList(mySteps);
    }
    
    /**
     * Returns true if the step is a parent task for some other task.
     *
     * @param aTaskId
     * @return boolean
     */
    public boolean hasChildrenTasks(String aTaskId)
    {
        boolean isParent = false;
        for (int i = 0; i<mySteps.size(); i++)
        {
            // Compares by identity with the task found by id; an unknown id gives null, which
            // matches every top-level task.
            if (((StepProgressTask)mySteps.get(i)).getParent() == getStep(aTaskId))
            {
                isParent = true;
                break;
            }
        }
        return isParent;
    }

    /**
     * Checks if all children tasks of the task, recursively, have left status 0 and 1.
     *
     * @return boolean
     */
    public boolean areChildrenTasksReady(String aTaskId)
    {
        boolean allDone = true;

        // The child list is rebuilt on every iteration, so this is quadratic in the number of
        // steps for each level.
        for (int j = 0; j < getChildrenTasks(aTaskId).size(); j++)
        {
            StepProgressTask task = (StepProgressTask)getChildrenTasks(aTaskId).get(j);

            // Status 0 and 1 count as unfinished; any other status counts as ready.
            if (task.getStatus() == StepProgressTask.STATUS_NOT_STARTED || 
                task.getStatus() == StepProgressTask.STATUS_STARTED)
            {
                allDone = false;
                break;
            }
            else if (hasChildrenTasks(task.getID()))
            {
                // Recurses down the subtree, so one unfinished grandchild keeps the whole branch
                // not ready.
                if (!areChildrenTasksReady(task.getID()))
                {
                    allDone = false;
                    break;
                }
            }
        }
        return allDone;
    }
    
    /**
     * Resets the statuses of all steps.
     */
    public void resetStepStatuses()
    {
        // getAllSteps() copies the list on every condition check and access; statuses change on
        // the shared tasks.
        for (int i = 0; i < getAllSteps().size(); i++)
        {
            ((StepProgressTask)getAllSteps().get(i)).setStatus(StepProgressTask.STATUS_NOT_STARTED);
        }
        myCurrentStepIndex = -1;
        modelUpdated();
    }
    
    /**
     * Get all children tasks for the given task.
     *
     * @param aTaskId
     * @return List
     */
    public List getChildrenTasks(String aTaskId)
    {
        List childTaskList = new ArrayList();
        
        for (int i = 0; i < mySteps.size(); i++)
        {
            StepProgressTask task = (StepProgressTask)mySteps.get(i);

            // Matches parents by id rather than by identity, unlike hasChildrenTasks.
            if (task.getParent() != null && task.getParent().getID().equals(aTaskId))
            {
                childTaskList.add(task);
            }
        }
        
        return childTaskList;
    }

    /**
     * Get status code of the given task.
     *
     * @param aTask
     * @return int
     */
    public int getCorrectedStatus(StepProgressTask aTask)
    {
        // Only direct children are checked, so a status 4 deeper down does not turn 3 into 5.
        int status = aTask.getStatus();
        
        // A status of 3 becomes 5 when any direct child has status 4
        if (status == StepProgressTask.STATUS_COMPLETED)
        {
            for (int i = 0; i < mySteps.size(); i++)
            {
                StepProgressTask task = (StepProgressTask)mySteps.get(i);
                
                if (task.getParent() != null && 
                    task.getParent().getID().equals(aTask.getID()) && 
                    task.getStatus() == StepProgressTask.STATUS_FAILED)
                {
                    status = StepProgressTask.STATUS_PARTIALLY_FAILED;
                    break;
                }
            }
        }
        return status;
    }
    
    /**
     * Get the index of current step.
     * 
     * @return int
     */
    public int getCurrentStepIndex()
    {
        return myCurrentStepIndex;
    }
     
    /**
     * Get the current step or null if current step index is not valid.
     * 
     * @return StepProgressTask
     */
    public StepProgressTask getCurrentStep()
    {
        // -1 before the first step and mySteps.size() after the last both give null.
        if (myCurrentStepIndex >= 0 && myCurrentStepIndex < mySteps.size())
        {
            return (StepProgressTask)mySteps.get(myCurrentStepIndex);
        }
        return null;
    }
    
    /**
     * Update the status of current step. If the aProceed parameter is true then the next step, if any,
     * becomes the current step.
     * 
     * @param aStatus
     * @param aProceed
     */
    public void setCurrentStepStatus(int aStatus, boolean aProceed)
    {
        // Once cancelled, status updates and step advancement are ignored.
        if (isCanceled())
        {
            return;
        }
        
        // An index equal to mySteps.size(), after moving past the last step, means no current step.
        if (myCurrentStepIndex >= 0 && myCurrentStepIndex < mySteps.size())
        {
            StepProgressTask currentStep = (StepProgressTask)mySteps.get(myCurrentStepIndex);
            
            if (hasChildrenTasks(currentStep.getID()) || currentStep.getParent() != null)
            {
                // Only direct children receive the status; grandchildren keep their own.
                for (int i = 0; i < getChildrenTasks(currentStep.getID()).size(); i++) 
                {
                    ((StepProgressTask)(getChildrenTasks(currentStep.getID())).get(i)).setStatus(aStatus);
                }
            }
            
            currentStep.setStatus(aStatus);
        }
        // Runs even when there is no current step, so the first call with aProceed true starts
        // step 0.
        startNewTask(aProceed);
        
        modelUpdated();
    }
    
    /**
     * Set current step to status cancelled and if aProceed is true then update current step task.
     *
     * @param aProceed
     */
    public void setCurrentStepCancelled(boolean aProceed)
    {
        setCurrentStepStatus(StepProgressTask.STATUS_CANCELLED, aProceed);
    }
    
    /**
     * Updates status of the current task and makes child tasks of already completed parent tasks ready.
     *
     * @param aSuccess
     * @param aProceed
     */
    public void setCurrentStepCompleted(boolean aSuccess, boolean aProceed)
    {
        if (isCanceled())
        {
            return;
        }
        
        if (myCurrentStepIndex >= 0 && myCurrentStepIndex < mySteps.size())
        {
            StepProgressTask currentTask = (StepProgressTask)mySteps.get(myCurrentStepIndex);
            
            if (hasChildrenTasks(currentTask.getID()) || currentTask.getParent() != null)
            {
                // A collapsed branch task that succeeded stays at status 1 until updateReadyTasks
                // finds all its children ready.
                if (currentTask.isCollapsed() && aSuccess)
                {
                    currentTask.setStatus(StepProgressTask.STATUS_STARTED);
                }
                else
                {
                    // Branch tasks take 2 on success, leaving updateReadyTasks to raise them to 3
                    // once children finish.
                    currentTask.setStatus(aSuccess ? StepProgressTask.STATUS_STOPPED : StepProgressTask.STATUS_FAILED);
                }
                
                updateReadyTasks();
            }
            else
            {
                // Leaf tasks go straight to 3 on success; 4 means failure for both kinds.
                currentTask.setStatus(aSuccess ? StepProgressTask.STATUS_COMPLETED : StepProgressTask.STATUS_FAILED);
            }
        }
        startNewTask(aProceed);
        modelUpdated();
    }

    /**
     * Complete current step with the given result and move to next step.
     * 
     */
    public void moveNext(boolean aSuccess)
    {
        // Equivalent to completing the current step and always advancing.
        this.setCurrentStepCompleted(aSuccess, true);
    }
    
    /**
     * Starts the step.
     *
     * @param aTaskId 
     */
    public void startStep(String aTaskId)
    {
        if (getStep(aTaskId) != null)
        {
            getStep(aTaskId).setStatus(StepProgressTask.STATUS_STARTED);
        }
        
        modelUpdated();
    }

    /**
     * Stops the step.
     *
     * @param aTaskId 
     */
    public void stopStep(String aTaskId, boolean aSuccess)
    {
        if (getStep(aTaskId) != null)
        {
            if (aSuccess) 
            {
                getStep(aTaskId).setStatus(StepProgressTask.STATUS_STOPPED);
                // Stepping to 2 can promote this task and its waiting children to 3 right away.
                updateReadyTasks();
            }
            else
            {
                getStep(aTaskId).setStatus(StepProgressTask.STATUS_FAILED);
            }
        }
        
        modelUpdated();
    }

    /**
     * Cancels the step.
     *
     * @param aTaskId 
     */
    public void cancelStep(String aTaskId)
    {
        if (getStep(aTaskId) != null)
        {
            getStep(aTaskId).setStatus(StepProgressTask.STATUS_CANCELLED);
        }
        modelUpdated();
    }

    /**
     * Sets the step to be pending.
     *
     * @param aTaskId 
     */
    public void resetStep(String aTaskId)
    {
        if (getStep(aTaskId) != null)
        {
            getStep(aTaskId).setStatus(StepProgressTask.STATUS_NOT_STARTED);
        }
        
        modelUpdated();
    }

    /**
     * Updates child tasks of parent tasks, which are all already complete and can move on to next task. Not necessarily
     * all parent tasks are at this stage but all the parents that have their children in this state can take the child 
     * tasks out of the ready state.
     */
    public void updateReadyTasks()
    {
        for (int i = 0; i < mySteps.size(); i++)
        {
            StepProgressTask task = ((StepProgressTask)mySteps.get(i));
            
            // Parents at status 2, or collapsed ones at 1, are candidates to become 3.
            if (task.getStatus() == StepProgressTask.STATUS_STOPPED ||
                task.isCollapsed() && task.getStatus() == StepProgressTask.STATUS_STARTED)
            {
                // Now that this parent task has completed it's own task it can set the child tasks to their completed state
                if (areChildrenTasksReady(task.getID()))
                {
                    for (int j = 0; j < getChildrenTasks(task.getID()).size(); j++)
                    {
                        StepProgressTask child = ((StepProgressTask)getChildrenTasks(task.getID()).get(j));
                        
                        // Only children waiting at 2 are promoted; children at other finished
                        // statuses keep them.
                        if (child.getStatus() == StepProgressTask.STATUS_STOPPED)
                        {
                            child.setStatus(StepProgressTask.STATUS_COMPLETED);
                        }
                    }
                    // The list is scanned once in order, so a parent listed before a child that is
                    // promoted later in the same pass waits for the next call.
                    task.setStatus(StepProgressTask.STATUS_COMPLETED);
                }
            }
        }
    }
    
    /**
     * Get step task with the given identifier.
     *
     * @param aTaskId
     * @return StepProgressTask
     */
    public StepProgressTask getStep(String aTaskId)
    {
        StepProgressTask task = null;
        
        for (int i = 0; i < mySteps.size(); i++)
        {
            StepProgressTask tempTask = ((StepProgressTask)mySteps.get(i));
            // Throws NullPointerException if any task in the list has a null id.
            if (tempTask.getID().equals(aTaskId))
            {
                task = tempTask;
                break;
            }
        }
        
        return task;
    }

    /**
     * Sets step description for the task with given identifier.
     *
     * @param aTaskId
     * @param aStepTxt
     */
    public void setStepDescription(String aTaskId, String aStepTxt)
    {
        StepProgressTask task = getStep(aTaskId);
        
        if (task != null)
        {
            task.setDescription(aStepTxt);
        }
        // Observers are notified even when no task matched the id.
        modelUpdated();
    }

    /**
     * Expands the task and makes its whole subtree visible.
     *
     * @param aTaskId
     */
    public void expandStep(String aTaskId)
    {
        StepProgressTask task = getStep(aTaskId);
        
        if (task != null)
        {
            // Unlike collapseStep, this sends no model notification; observers are not told.
            task.setCollapsed(false);
            setHierarchyVisibility(aTaskId, true);
        }
    }

    /**
     * Collapses the task and hides all the nodes below it.
     *
     * @param aTaskId
     */
    public void collapseStep(String aTaskId)
    {
        StepProgressTask task = getStep(aTaskId);
        
        if (task != null)
        {
            task.setCollapsed(true);
            // This hides the task too, hence making it visible again below.
            setHierarchyVisibility(aTaskId, false);
            
            // Keep the collapsed task itself visible.
            task.setVisible(true);
        }
    }
    
    /**
     * Changes the visibility of the whole hierarchy below the root node.
     *
     * @param aTaskId 
     * @param aVisible
     */
    protected void setHierarchyVisibility(String aTaskId, boolean aVisible)
    {
        StepProgressTask aTask = getStep(aTaskId);
        
        if (aTask != null)
        {
            // Recursion ends at leaves; a cycle in parent links would recurse without end.
            aTask.setVisible(aVisible);
            
            for (int i = 0; i < getChildrenTasks(aTaskId).size(); i++)
            {
                setHierarchyVisibility(((StepProgressTask)getChildrenTasks(aTaskId).get(i)).getID(), aVisible);
            }
        }
    }

    /**
     * Activates new task and makes progress active. If no new tasks available then progress will become
     * inactive.
     *
     * @param aProceed
     */
    protected void startNewTask(boolean aProceed)
    {
        // The index is incremented only when aProceed is true, and stays at mySteps.size() once
        // past the end.
        if (aProceed && ++myCurrentStepIndex < mySteps.size())
        {
            StepProgressTask newTask = (StepProgressTask)mySteps.get(myCurrentStepIndex);
            // A step already given a status, such as 6 after a cancel, keeps it instead of
            // becoming 1.
            if (newTask.getStatus() == StepProgressTask.STATUS_NOT_STARTED)
            {
                newTask.setStatus(StepProgressTask.STATUS_STARTED);
            }
            
            if (getProgressState() != ProgressState.STARTED)
            {
                setProgressState(ProgressState.STARTED);
            }
        }
        else if (myCurrentStepIndex >= mySteps.size() - 1)
        {
            // With no step left to start, a started progress is stopped; FAILED or DISABLED stay
            // unchanged.
            if (getProgressState() == ProgressState.STARTED)
            {
                setProgressState(ProgressState.STOPPED);
            }
        }
    }
}
