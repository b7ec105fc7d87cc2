/* Stand-in for the host platform: handles exceptions that no code caught by logging them and
 * showing an error dialog. */
package com.nokia.em.sitemgr.operations.exception;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SitemgrExceptionHandler implements Thread.UncaughtExceptionHandler
{
   public void uncaughtException(Thread aThread, Throwable anException)
   {
      Logger.getLogger(SitemgrExceptionHandler.class).error("Uncaught exception in " + aThread.getName(), anException);
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            showBasicErrorDialog();
         }
      });
   }

   protected void showBasicErrorDialog()
   {
      JOptionPane.showMessageDialog(null, "The application has encountered an unexpected error.", "Error",
                                    JOptionPane.ERROR_MESSAGE);
   }
}
