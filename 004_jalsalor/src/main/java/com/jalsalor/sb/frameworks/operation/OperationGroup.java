/*
 * Groups operations run against one site node over a shared connection, splitting them by isAsync
 * into an async list started all at once and a sync list run one at a time. The group registers
 * itself as observer of every operation, so each completion reaches modelUpdated. That method
 * advances the sync index, starts the async batch once the sync ones are done (unless asyncs go
 * first), and notifies the group's own observers when every operation reports executed.
 * abortAllOperations shares the aborted flag, abort text and connection with execute, so an abort
 * requested before execute is finished when execute is later called.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

@SuppressWarnings({"ClassWithoutLogger"})
public class OperationGroup extends ModelBase
{
    // either we execute sync first or async first.
    private List<Operation> myAsyncOperations;
    private List<Operation> mySyncOperations;

    private Logger myLogger;

    private SiteNode myNode;

    private String myAbortText;
    private ResourceBundle myRB;
    // Set by abortAllOperations; once true, execute only finishes the abort and modelUpdated stops
    // advancing the sync chain.
    private boolean myAborted;
    private boolean myExecutionStarted;
    // Keeps the async batch from starting twice, since modelUpdated checks it before starting them
    // after the last sync operation.
    private boolean myAsyncExecutionStarted;
    private String myName;
    private Connection myConnection;

    // Index into mySyncOperations of the sync operation now running; reset to 0 by execute and
    // advanced by modelUpdated.
    private int mySyncOperationId;
    private boolean myAsyncsAreExecutedFirst;

    public boolean isFileTransferNeeded()
    {
        return myFileTransferNeeded;
    }

    public void setFileTransferNeeded(boolean aFileTransferNeeded)
    {
        myFileTransferNeeded = aFileTransferNeeded;
    }

    private boolean myFileTransferNeeded;

    public boolean isAsyncsAreExecutedFirst()
    {
        return myAsyncsAreExecutedFirst;
    }

    public void setAsyncsAreExecutedFirst(boolean aAsyncsAreExecutedFirst)
    {
        myAsyncsAreExecutedFirst = aAsyncsAreExecutedFirst;
    }

    public OperationGroup(SiteNode aNode, String aName, Operation... operations)
    {
        myName = aName;
        myAsyncsAreExecutedFirst = false;
        myLogger = Logger.getLogger(this.getClass());
        myAbortText = null;
        myAborted = false;
        myExecutionStarted = false;
        myAsyncExecutionStarted = false;
        myRB = I18n.getI18n().getBundle(this.getClass());
        myNode = aNode;
        myAsyncOperations = new CopyOnWriteArrayList<Operation>();
        mySyncOperations = new CopyOnWriteArrayList<Operation>();

        // This only covers an explicit null array; a call with no operations passes an empty
        // array.
        if (operations != null)
        {
            addOperations(operations);
        }
    }

    public void addOperations(Operation... operations)
    {
        for (Operation operation : operations)
        {
            // Registering the group as observer is what routes each operation's completion into
            // modelUpdated.
            operation.addObserver(this);
            if (operation.isAsync())
            {
                myAsyncOperations.add(operation);
            }
            else
            {
                mySyncOperations.add(operation);
            }
        }
    }

    // Builds a new list on each call, async ones first, so callers iterate a snapshot even while
    // the backing lists change or are cleared.
    public List<Operation> getOperations()
    {
        List<Operation> result = new ArrayList<Operation>();
        result.addAll(myAsyncOperations);
        result.addAll(mySyncOperations);
        return result;
    }


    public synchronized void execute(Connection aConnection)
    {
        myExecutionStarted = true;

        myConnection = aConnection;

        if (myAborted)
        {
            finishAbort();
        }
        else
        {
            // With no sync operations the async batch must start here, because modelUpdated only
            // starts it after a sync operation finishes.
            if (isAsyncsAreExecutedFirst() || mySyncOperations.size() == 0)
            {
                executeAsyncOperations(aConnection);
            }

            mySyncOperationId = 0;
            executeNextSyncOperation();
        }
    }

    private void executeAsyncOperations(Connection aConnection)
    {
        myAsyncExecutionStarted = true;
        for (Operation operation : myAsyncOperations)
        {
            operation.execute(myNode, aConnection);
        }
    }

    public boolean hasSyncOperations()
    {
        // Example: with two sync operations the index goes 0, 1, 2 and this turns false at 2.
        return mySyncOperationId < mySyncOperations.size();
    }

    public void executeNextSyncOperation()
    {
        if (!hasSyncOperations())
        {
            myLogger.debug(getName() + " no sync operations for id " + mySyncOperationId);
            return;
        }

        mySyncOperations.get(mySyncOperationId).execute(myNode, myConnection);
    }

    public void setExecuted()
    {
        // Emptying both lists makes isExecuted return true from then on, because its loop then has
        // nothing to check.
        myAsyncOperations.clear();
        mySyncOperations.clear();
        notifyObservers(this);
    }

    @SuppressWarnings({"RefusedBequest"})
    public boolean isExecuted()
    {
        // True only when every operation in the snapshot reports executed; an empty group counts
        // as executed.
        for (Operation operation : getOperations())
        {
            myLogger.debug(operation.getClass().getCanonicalName() + "isExecuted " + operation.isExecuted());
            if ((operation == null) || (!operation.isExecuted()))
            {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"RefusedBequest"})
    @Override
    public void modelUpdated(Model aModel)
    {
        // Checked first so the last completion of any kind, sync or async, notifies the group's
        // observers.
        if (isExecuted())
        {
            notifyObservers(this);
        }
        else if (aModel instanceof Operation)
        {
            Operation operation = (Operation) aModel;
            if ((!operation.isAsync()) && (operation.isExecuted()) && !myAborted)
            {
                // a sync operation has ended, execute next..
                mySyncOperationId++;
                if (hasSyncOperations())
                {
                    executeNextSyncOperation();
                }
                else if (!hasSyncOperations() && !isAsyncsAreExecutedFirst())
                {
                    // Reached when asyncs were not set to go first, so this starts the async batch
                    // after the last sync operation.
                    if (!myAsyncExecutionStarted)
                    {
                        // we run the async ones
                        executeAsyncOperations(myConnection);
                    }
                }
            }
        }
    }

    @SuppressWarnings({"CallToThreadDumpStack"})
    public synchronized void abortAllOperations()
    {
        myAborted = true;
        boolean abortSucceeded = true;
        // Captured before aborting, so the branches below reflect whether the node was running
        // when the abort was requested.
        boolean running = myNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING);
        if (running)
        {
            myAbortText = myRB.getString("Site.Operation.Stopping");
            myNode.refresh();
        }
        for (Operation o : getOperations())
        {
            if (!o.isExecuted())
            {
                myLogger.debug("Aborting " + o);
                if (!o.abort())
                {
                    abortSucceeded = false;
                }
            }
        }

        // All aborted after execution started on a running node: disconnect and finish the abort.
        // All aborted otherwise: only disconnect. Some abort returned false after execution
        // started: show the cannot-stop text. Before execute, the flag alone makes execute finish
        // the abort later.
        if (abortSucceeded && myExecutionStarted && running)
        {
            if ((myConnection != null) && (myConnection.isConnected()))
            {
                myConnection.disconnect();
            }
            finishAbort();
        }
        else if (abortSucceeded && (myConnection != null) && (myConnection.isConnected()))
        {
            myConnection.disconnect();
        }
        else if (!abortSucceeded && myExecutionStarted)
        {
            myAbortText = myRB.getString("Site.Operation.Cannot.Stopped");
            myNode.refresh();
        }
    }

    public boolean isAborted()
    {
        return myAborted;
    }

    private void finishAbort()
    {
        myAbortText = null;
        // Runs before setExecuted, so the async list still holds the operations whose texts are
        // appended.
        String additions = generateOperationStopAdditions();
        myNode.setState(SiteNode.ProcessIconState.OK,
            myName + " " + myRB.getString("Site.Operation.Stopped") +
            (additions == null ? "" : additions));
        setExecuted();
    }

    public String getName()
    {
        return myName;
    }

    public String generateOperationStopAdditions()
    {
        // Each text is prefixed by the separator, so texts A and B give ", A, B", appended right
        // after the stopped message; null when no async operation has text.
        String separator = ", ";
        StringBuffer buffer = new StringBuffer();
        for (Operation o : myAsyncOperations)
        {
            if (o.getOperationText()!= null)
            {
                buffer.append(separator);
                buffer.append(o.getOperationText());
            }
        }

        return buffer.length() > 0 ? buffer.toString() : null;
    }

    public String getAbortText()
    {
        return myAbortText;
    }
}
