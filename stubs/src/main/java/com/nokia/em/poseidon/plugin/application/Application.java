/* Stand-in for the host platform: the interface through which the host starts and stops a
 * plug-in application. */
package com.nokia.em.poseidon.plugin.application;

public interface Application
{
   void initialize();

   void startUp();

   void ready();

   void shutDown();

   void exit();
}
