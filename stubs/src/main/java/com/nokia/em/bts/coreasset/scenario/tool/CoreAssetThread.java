/* Stand-in for the base station: runs construct() on a thread of its own. */
package com.nokia.em.bts.coreasset.scenario.tool;

public abstract class CoreAssetThread
{
    protected abstract Object construct();

    public void start()
    {
        new Thread("Base station stand-in worker")
        {
            @Override
            public void run()
            {
                construct();
            }
        }.start();
    }
}
