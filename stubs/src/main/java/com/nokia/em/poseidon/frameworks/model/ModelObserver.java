/* Stand-in for the host platform: told when an observed model changes. */
package com.nokia.em.poseidon.frameworks.model;

public interface ModelObserver
{
   void modelUpdated(Model aModel);
}
