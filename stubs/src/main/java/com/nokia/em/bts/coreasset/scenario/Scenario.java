/* Stand-in for the base station: a task run on a site, on a thread of its own. */
package com.nokia.em.bts.coreasset.scenario;

public abstract class Scenario
{
    private volatile boolean myAborted;

    private volatile boolean myDone;

    public void execute()
    {
        Thread thread = new Thread("Base station stand-in scenario")
        {
            @Override
            public void run()
            {
                try
                {
                    Scenario.this.run();
                }
                finally
                {
                    myDone = true;
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Asks the scenario to stop.
     *
     * @return false when the scenario had already ended
     */
    public boolean abort()
    {
        myAborted = true;
        return !myDone;
    }

    protected boolean isAborted()
    {
        return myAborted;
    }

    protected abstract void run();
}
