/*
 * Provides the shared lifecycle for operations. execute records the target site, marks execution
 * as started, runs beforeOperation and then the subclass's executeOperation. Subclasses end by
 * calling finishOperation, which notifies observers immediately and then, on the Swing event
 * thread, sets the executed flag, notifies again and detaches every observer. abort sets the abort
 * flag, refuses if the operation is already executed, and otherwise lets doAbort decide whether to
 * finish now. Observers are supplied through setParameters, and co-operations are held in a list
 * that subclasses search by type.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class OperationBase extends ModelBase implements Operation
{
    public static final String OPERATION_FILE = "Operation.File";

    /**
     * This executed flag is cleared by beforeOperation and set only inside the task that
     * finishOperation queues on the event thread.
     */
    private boolean myExecutionStatus;

    private OperationParameters myParameters;

    private SiteNode myTargetSite;

    /**
     * Both fields are initialised with the runtime class, so each subclass gets its own bundle and
     * logger.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    protected Logger myLogger = Logger.getLogger(getClass());

    private List<Operation> myCoOperations;

    private boolean myStateInfoNeeded;

    private boolean myAbortRequested;

    private boolean myExecutionStarted;

    /**
     * Async mode is on by default. setToSyncMode only switches it off, and nothing switches it
     * back on.
     */
    private boolean myAsyncMode = true;

    public OperationBase()
    {
        myStateInfoNeeded = true;
        myCoOperations = new ArrayList<Operation>();
        myExecutionStarted = false;
    }

    public boolean isAsync()
    {
        return myAsyncMode;
    }

    public void setToSyncMode()
    {
        myAsyncMode = false;
    }

    @Override
    public void addCoOperation(Operation aOp)
    {
        myCoOperations.add(aOp);
    }

    public boolean isStateInfoNeeded()
    {
        return myStateInfoNeeded;
    }

    public List<Operation> getCoOperations()
    {
        return myCoOperations;
    }

    /**
     * Returns the first co-operation that is an instance of aClass, subclasses included, or null
     * if there is none. The cast cannot fail because isInstance has already been checked.
     */
    public <T> T getCoOperation(Class<T> aClass)
    {
        for ( Operation op : myCoOperations )
        {
            if ( aClass.isInstance(op) )
            {
                return (T)op;
            }
        }

        return null;
    }

    public OperationParameters getParameters()
    {
        return myParameters;
    }

    public void execute(SiteNode aTargetSite, Connection aConnection)
    {
        myTargetSite = aTargetSite;

        // The started flag is set before executeOperation, so doAbort already sees the operation
        // as started while executeOperation and its callbacks run.
        myExecutionStarted = true;

        beforeOperation();

        executeOperation(aTargetSite, aConnection);
    }

    public boolean isExecutionStarted()
    {
        return myExecutionStarted;
    }

    public void setStateInfoOn(boolean v)
    {
        myStateInfoNeeded = v;
    }

    public final SiteNode getTargetSite()
    {
        return myTargetSite;
    }

    public void beforeOperation()
    {
        myExecutionStatus = false;
    }

    public void finishOperation()
    {
        // Observers are notified at once on the calling thread; the operation is
        // then marked executed and its observers released on the EDT
        notifyObservers(this);

        // isExecuted stays false until this queued task runs, so observers see the first
        // notification while the operation still reports as not executed.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                myExecutionStatus = true;

                notifyObservers(OperationBase.this);

                releaseObservers();
            }
        });
    }

    /**
     * Execute the operation.
     */
    public abstract void executeOperation(SiteNode aTargetSite, Connection aConnection);

    protected void releaseObservers()
    {
        // Once the observers are released, any later notification from this operation reaches no
        // one.
        for ( ModelObserver obs : (List<ModelObserver>)(List)getObservers() )
        {
            removeObserver(obs);
        }
    }

    @Override
    public void setParameters(OperationParameters parameters)
    {
        myParameters = parameters;

        if ( myParameters != null )
        {
            // Null parameters leave existing observers untouched. The factory has already added
            // the site node before this call.
            for ( ModelObserver observer : parameters.getOperationObservers() )
            {
                addObserver(observer);
            }
        }
    }

    public boolean isExecuted()
    {
        return myExecutionStatus;
    }

    public final boolean abort()
    {
        myAbortRequested = true;

        // For example, abort called after finishOperation's queued task has run returns false. The
        // abort flag is still left set, so callbacks that check isAbortRequested stay silent.
        if ( isExecuted() )
        {
            // Operation has been finished already, cannot abort
            return false;
        }

        boolean doAbort = doAbort();

        if ( doAbort )
        {
            // When doAbort agrees, abort finishes the operation here, and a subclass's doAbort
            // does not need to call finishOperation itself.
            finishOperation();
        }

        return doAbort;
    }

    public String getOperationText()
    {
        return null;
    }

    public boolean doAbort()
    {
        // By default an operation may be aborted at any point before it is executed.
        return true;
    }

    public boolean isAbortRequested()
    {
        return myAbortRequested;
    }
}
