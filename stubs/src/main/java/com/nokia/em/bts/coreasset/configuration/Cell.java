/* Stand-in for the base station: a cell of a site, with its states; blocking and unblocking run on
   their own thread and report to the listener and to the cell's change listeners. */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.standin.BaseStationStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cell implements BTSConfigObject
{
    public static final int STATE_WORKING = 52;
    public static final int STATE_FAULTY = 54;
    public static final int STATE_RESETTING = 58;
    public static final int BLOCKED = 55;
    public static final int UNBLOCKED = 57;
    public static final int DEFERRED_BLOCK = 62;
    public static final int ACTIVE = 46;
    public static final int INACTIVE = 47;
    public static final int ENABLED = 27;
    public static final int DISABLED = 28;

    /** How long a normal (not emergency) block waits for the calls of the cell to end. */
    private static final int DEFERRED_BLOCK_TIME = 2000;

    private final int myCellId;

    private final int myGlobalCellId;

    private final boolean myFaulty;

    private final List<ObjectChangeListener> myListeners = new CopyOnWriteArrayList<ObjectChangeListener>();

    private volatile int myBlockingState = UNBLOCKED;

    private volatile boolean myResetting;

    public Cell(int aCellId, int aGlobalCellId, boolean aFaulty)
    {
        myCellId = aCellId;
        myGlobalCellId = aGlobalCellId;
        myFaulty = aFaulty;
    }

    public int getCellId()
    {
        return myCellId;
    }

    public int getGlobalCellId()
    {
        return myGlobalCellId;
    }

    public boolean isFaulty()
    {
        return myFaulty;
    }

    public int getState()
    {
        return myResetting ? STATE_RESETTING : myFaulty ? STATE_FAULTY : STATE_WORKING;
    }

    public int getBlockingState()
    {
        return myBlockingState;
    }

    public int getAvailability()
    {
        return getState() == STATE_WORKING && myBlockingState != BLOCKED ? ACTIVE : INACTIVE;
    }

    public int getOperationalState()
    {
        return getState() == STATE_WORKING ? ENABLED : DISABLED;
    }

    /**
     * "_administrativeState": locked when blocked, shutting down while a block waits, else unlocked.
     */
    public String getCustomAttributeValue(String aName)
    {
        if (!"_administrativeState".equals(aName))
        {
            return null;
        }
        return myBlockingState == BLOCKED ? "locked" : myBlockingState == DEFERRED_BLOCK ? "shutting down" : "unlocked";
    }

    public void addObjectChangeListener(ObjectChangeListener aListener)
    {
        myListeners.add(aListener);
    }

    public void removeObjectChangeListener(ObjectChangeListener aListener)
    {
        myListeners.remove(aListener);
    }

    /**
     * Blocks the cell; unless anEmergency is set, the cell first waits in deferred block while its
     * calls end.
     */
    public void block(final ChangeStateListener aListener, final int anEmergency)
    {
        changeState(aListener, anEmergency != 0 ? BLOCKED : DEFERRED_BLOCK);
    }

    public void unblock(final ChangeStateListener aListener, final int anInactive)
    {
        changeState(aListener, UNBLOCKED);
    }

    private void changeState(final ChangeStateListener aListener, final int aState)
    {
        new Thread("Base station stand-in cell " + myGlobalCellId)
        {
            @Override
            public void run()
            {
                BaseStationStandIn.pause(300);
                if (myResetting)
                {
                    aListener.stateChangeRequestDenied(1);
                    return;
                }
                aListener.stateChangeRequestAccepted();
                if (aState == DEFERRED_BLOCK && myBlockingState != BLOCKED)
                {
                    setBlockingState(DEFERRED_BLOCK);
                    BaseStationStandIn.pause(DEFERRED_BLOCK_TIME);
                }
                if (myResetting)
                {
                    aListener.stateChangeFailed(1);
                    return;
                }
                setBlockingState(aState == DEFERRED_BLOCK ? BLOCKED : aState);
                aListener.stateChangeCompleted();
            }
        }.start();
    }

    /**
     * Start or end of a reset of the site.
     */
    public void setResetting(boolean aResetting)
    {
        myResetting = aResetting;
        fireChanged();
    }

    private void setBlockingState(int aState)
    {
        myBlockingState = aState;
        fireChanged();
    }

    private void fireChanged()
    {
        for (ObjectChangeListener listener : myListeners)
        {
            listener.objectChanged(this);
        }
    }
}
