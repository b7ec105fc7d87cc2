/* Stand-in for the base station: the connection to a stand-in site of this process (no network is
   used). Connecting, the hand shake and logging in run on the connection's own thread; the user and
   password accepted are those of the stand-in's settings. */
package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.security.AuthenticationListener;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.bts.standin.StandInSite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BTSConnectionImpl implements BTSConnection
{
    /** The time that making the connection takes. */
    private static final int CONNECT_TIME = 300;

    private final List<ConnectionInfoListener> myInfoListeners = new CopyOnWriteArrayList<ConnectionInfoListener>();

    private final List<HandShakeListener> myHandShakeListeners = new CopyOnWriteArrayList<HandShakeListener>();

    private ExecutorService myWorker;

    private volatile StandInSite mySite;

    private volatile boolean myLoggedIn;

    public void start()
    {
        myWorker = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            public Thread newThread(Runnable aTask)
            {
                Thread thread = new Thread(aTask, "Base station stand-in connection");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void connect(final String anAddress, int aPort)
    {
        post(new Runnable()
        {
            public void run()
            {
                BaseStationStandIn.pause(CONNECT_TIME);
                if (myWorker.isShutdown())
                {
                    return;
                }
                StandInSite site = BaseStationStandIn.getSite(anAddress);
                if (site == null || !site.addConnection(BTSConnectionImpl.this))
                {
                    for (ConnectionInfoListener listener : myInfoListeners)
                    {
                        listener.btsDisconnected();
                    }
                    return;
                }
                mySite = site;
                for (ConnectionInfoListener listener : myInfoListeners)
                {
                    listener.btsConnected();
                }
                for (HandShakeListener listener : myHandShakeListeners)
                {
                    listener.authorisationRequired(true);
                }
            }
        });
    }

    /**
     * Checks the user and password against the stand-in's settings.
     */
    public void logIn(final AuthenticationListener aListener, final String aUserName, final char[] aPassword)
    {
        post(new Runnable()
        {
            public void run()
            {
                if (mySite == null)
                {
                    aListener.loginFailed();
                }
                else if (BaseStationStandIn.isAccepted(aUserName, aPassword))
                {
                    myLoggedIn = true;
                    aListener.loginGranted();
                }
                else
                {
                    aListener.loginDenied(1);
                }
            }
        });
    }

    public synchronized void disconnect()
    {
        StandInSite site = mySite;
        mySite = null;
        myLoggedIn = false;
        if (site != null)
        {
            site.removeConnection(this);
        }
        post(new Runnable()
        {
            public void run()
            {
                for (ConnectionInfoListener listener : myInfoListeners)
                {
                    listener.disconnectingSucceeded();
                    listener.btsDisconnected();
                }
            }
        });
        myWorker.shutdown();
    }

    private synchronized void post(Runnable aTask)
    {
        if (!myWorker.isShutdown())
        {
            myWorker.execute(aTask);
        }
    }

    /**
     * The site closed the connection (it is resetting).
     */
    public void dropped()
    {
        mySite = null;
        myLoggedIn = false;
        post(new Runnable()
        {
            public void run()
            {
                for (ConnectionInfoListener listener : myInfoListeners)
                {
                    listener.btsDisconnected();
                }
            }
        });
    }

    /**
     * The site of this connection once logged in, else null.
     */
    public StandInSite getSite()
    {
        return myLoggedIn ? mySite : null;
    }

    public boolean isBTSConnected()
    {
        return mySite != null;
    }

    public String getLocalIPAddress()
    {
        return "127.0.0.1";
    }

    public void addConnectionInfoListener(ConnectionInfoListener aListener)
    {
        myInfoListeners.add(aListener);
    }

    public void removeConnectionInfoListener(ConnectionInfoListener aListener)
    {
        myInfoListeners.remove(aListener);
    }

    public void addHandShakeListener(HandShakeListener aListener)
    {
        myHandShakeListeners.add(aListener);
    }

    public void removeHandShakeListener(HandShakeListener aListener)
    {
        myHandShakeListeners.remove(aListener);
    }
}
