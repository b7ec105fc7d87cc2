/* Stand-in for the host platform: the lifecycle states the host announces. */
package com.nokia.em.poseidon.plugin.lifecycle;

public enum LifecycleStatus
{
   /** The application is closing down; listeners save what they keep. */
   CLOSED
}
