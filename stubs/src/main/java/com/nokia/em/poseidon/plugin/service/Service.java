/* Stand-in for the host platform: a service that the host starts and registers in the runtime. */
package com.nokia.em.poseidon.plugin.service;

public interface Service
{
   void start();

   void stop();
}
