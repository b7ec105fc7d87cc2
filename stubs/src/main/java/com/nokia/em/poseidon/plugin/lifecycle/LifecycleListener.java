/* Stand-in for the host platform: told when the application's lifecycle status changes. */
package com.nokia.em.poseidon.plugin.lifecycle;

public interface LifecycleListener
{
   void lifecycleUpdated(LifecycleStatus aNewStatus);
}
