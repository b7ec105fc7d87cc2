/* Stand-in for the host platform: Swing thread helpers. */
package com.nokia.em.poseidon.services.ui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class UIUtil
{
   /**
    * Runs the code on the event dispatch thread and returns when it has run; an exception it
    * throws is thrown here.
    */
   public static void runAndWaitOnEDT(Runnable aRunnable)
   {
      if (EventQueue.isDispatchThread())
      {
         aRunnable.run();
         return;
      }
      try
      {
         EventQueue.invokeAndWait(aRunnable);
      }
      catch (InterruptedException e)
      {
         Thread.currentThread().interrupt();
      }
      catch (InvocationTargetException e)
      {
         Throwable cause = e.getCause();
         throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
      }
   }
}
