/*
 * Drives a progress model and its view from start, stop and cancel requests, and relays those
 * requests to any registered progress sources. The view reports user clicks through guiUpdated,
 * which routes each event ID to one of the three actions. Each action calls a handle method that
 * changes the model state and then loops over the sources. Model and view may be set in either
 * order, because each setter pushes the model into the view once both exist. Start, stop, fail and
 * the handlers need the model set, and destroy needs the view.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ProgressController implements GuiListener
{
    protected ProgressModel myModel;

    protected AbstractProgressUI myView;

    /**
     * Raw list of registered sources in insertion order; duplicates are allowed, and removeSource
     * drops only the first equal entry.
     */
    protected List mySources = new ArrayList<ProgressSource>();

    protected Action myCancelAction = new CancelAction();

    protected Action myStartAction = new StartAction();

    protected Action myStopAction = new StopAction();

    public void start(boolean startProgress)
    {
        // Already running
        if (myModel.getProgressState() == 0)
        {
            return;
        }
        // The timer is started even when startProgress is false, so start(false) runs the timer
        // while the state stays unchanged; a later start call reaches this line again, because the
        // early return only checks for state 0.
        myModel.startElapsedTimeTimer();

        if (startProgress)
        {
            myModel.setProgressState(0);
        }
    }

    public void start()
    {
        this.start(true);
    }

    public void stop()
    {
        myModel.setProgressState(1);
        myModel.stopElapsedTimeTimer();
    }

    public void fail()
    {
        myModel.setProgressState(3);
        myModel.stopElapsedTimeTimer();
    }

    public void destroy()
    {
        // Needs a view to be set; after the listener is removed the controller no longer receives
        // GUI events from it.
        myView.destroy();
        myView.removeGuiListener(this);
    }

    public boolean isStarted()
    {
        return myModel.getProgressState() == 0;
    }

    public void addSource(ProgressSource source)
    {
        mySources.add(source);
    }

    public void removeSource(ProgressSource source)
    {
        mySources.remove(source);
    }

    public void setModel(ProgressModel model)
    {
        this.myModel = model;

        // Pushes the new model into an existing view; when no view is set yet, setView pushes it
        // later.
        if (myView != null)
        {
            myView.setModel(myModel);
        }
    }

    public ProgressModel getModel()
    {
        return myModel;
    }

    public void setView(AbstractProgressUI view)
    {
        this.myView = view;
        myView.addGuiListener(this);
        if (myModel != null)
        {
            myView.setModel(myModel);
        }
    }

    public AbstractProgressUI getView()
    {
        return myView;
    }

    @Override
    public void guiUpdated(ProgressGuiEvent event)
    {
        // IDs that match none of the three strings are ignored; the ActionEvent IDs 0, 1 and 2
        // only tag the request and are not read by the shown actions.
        if (event.getID().equals("cancelaction"))
        {
            myCancelAction.actionPerformed(new ActionEvent(myView,
                    0, "cancelaction"));
        }
        else if (event.getID().equals("startaction"))
        {
            myStartAction.actionPerformed(new ActionEvent(myView,
                    1, "startaction"));
        }
        else if (event.getID().equals("stopaction"))
        {
            myStopAction.actionPerformed(new ActionEvent(myView,
                    2, "stopaction"));
        }
    }

    protected void handleStop()
    {
        stop();

        // Sources are stopped only after the model state and its timer have been stopped.
        Iterator iterator = mySources.iterator();

        while (iterator.hasNext())
        {
            ((ProgressSource) iterator.next()).stop();
        }

        // Stays true when there are no sources, so an empty controller always offers the start
        // action again; otherwise the first source that refuses ends the loop. Example: sources
        // answering true, false, true stop the loop at the second one, and the action button is
        // disabled.
        boolean restartOK = true;

        iterator = mySources.iterator();
        while (iterator.hasNext())
        {
            restartOK = ((ProgressSource) iterator.next()).canBeRestarted();
            if (!restartOK)
            {
                break;
            }
        }
        if (restartOK)
        {
            myModel.setCurrentAction("startaction");
        }
        else
        {
            myModel.setActionButtonEnabled(false);
        }
    }

    protected void handleStart()
    {
        // Sources are started before the model, and the current action becomes stopaction even
        // when start() returned early because the state was already 0.
        Iterator iterator = mySources.iterator();

        while (iterator.hasNext())
        {
            ((ProgressSource) iterator.next()).start();
        }

        start();
        myModel.setCurrentAction("stopaction");
    }

    protected void handleCancel()
    {
        // Cancels the model first and then each source, but only when every source agreed; a
        // single refusal leaves the model and all sources untouched.
        boolean cancelOK = requestCancel();

        if (cancelOK)
        {
            myModel.cancelProgress();
            Iterator iterator = mySources.iterator();
            while (iterator.hasNext())
            {
                ((ProgressSource) iterator.next()).cancel();
            }
        }
    }

    protected boolean requestCancel()
    {
        // With an empty source list cancelling is allowed.
        boolean cancelOK = true;

        Iterator iterator = mySources.iterator();
        while (iterator.hasNext())
        {
            if (!((ProgressSource) iterator.next()).canBeCancelled())
            {
                cancelOK = false;
                break;
            }
        }

        return cancelOK;
    }

    public Action getCancelAction()
    {
        return myCancelAction;
    }

    public Action getStartAction()
    {
        return myStartAction;
    }

    public Action getStopAction()
    {
        return myStopAction;
    }

    public List getSources()
    {
        // Returns the live list, so changes the caller makes to it decide which sources later
        // handlers reach.
        return mySources;
    }

    protected class CancelAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            handleCancel();
        }
    }

    protected class StartAction extends AbstractAction
    {
        private static final long serialVersionUID = -4518372576402677182L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            handleStart();
        }
    }

    protected class StopAction extends AbstractAction
    {
        private static final long serialVersionUID = 5360156452895168929L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            handleStop();
        }
    }
}
